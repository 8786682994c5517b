package com.sd.clip.bean;

import com.sd.clip.model.entity.ContactEntity;

import java.util.List;

/**
 * A contact read from the phone (ShareFileUtil.getContactInfo) or to be written to it
 * (ShareFileUtil.addContactInfo): a ContactEntity, with getters.
 */
public class ContactInfoBean extends ContactEntity {

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public List<JennPhone> getPhoneList() {
		return phoneList;
	}

	public List<JennEmail> getEmailList() {
		return emailList;
	}

	public List<JennAdrress> getStructuredList() {
		return structuredList;
	}
}
