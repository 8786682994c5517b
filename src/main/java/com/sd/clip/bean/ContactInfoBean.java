package com.sd.clip.bean;

import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact read from the phone (ShareFileUtil.getContactInfo) or to be written to it
 * (ShareFileUtil.addContactInfo). Same shape as model.entity.ContactEntity; the lists start empty.
 */
public class ContactInfoBean {
	public String nick = "";
	public List<JennPhone> phoneList = new ArrayList<JennPhone>();
	public List<JennEmail> emailList = new ArrayList<JennEmail>();
	public List<JennAdrress> structuredList = new ArrayList<JennAdrress>();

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

	/**
	 * Name and the three lists must match, list items in the same order.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ContactInfoBean)) {
			return false;
		}

		ContactInfoBean other = (ContactInfoBean) o;

		if (!(nick == null ? other.nick == null : nick.equals(other.nick))
				|| !phoneList.equals(other.phoneList)
				|| !emailList.equals(other.emailList)
				|| !structuredList.equals(other.structuredList)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = nick == null ? 0 : nick.hashCode();
		result = 31 * result + phoneList.hashCode();
		result = 31 * result + emailList.hashCode();
		result = 31 * result + structuredList.hashCode();
		return result;
	}

	/**
	 * A new phone is "" with mobile type until the setters run.
	 */
	public static class JennPhone {
		private String number = "";
		private int type = Phone.TYPE_MOBILE;

		public String getNumber() {
			return number;
		}

		public void setNumber(String number) {
			this.number = number;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (!(o instanceof JennPhone)) {
				return false;
			}

			JennPhone other = (JennPhone) o;

			if (!number.equals(other.getNumber()) || type != other.getType()) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return 31 * number.hashCode() + type;
		}
	}

	/**
	 * An email is "" with work type; nothing fills one in yet.
	 */
	public static class JennEmail {
		private String Adress = "";
		private int type = Email.TYPE_WORK;

		public String getAdress() {
			return Adress;
		}

		public int getType() {
			return type;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (!(o instanceof JennEmail)) {
				return false;
			}

			JennEmail other = (JennEmail) o;

			if (!Adress.equals(other.getAdress()) || type != other.getType()) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return 31 * Adress.hashCode() + type;
		}
	}

	/**
	 * An address whose parts are "" with work type; nothing fills one in yet.
	 */
	public static class JennAdrress {
		private String country = "";
		private String city = "";
		private String street = "";
		private String postcod = "";
		private int type = StructuredPostal.TYPE_WORK;

		public String getCountry() {
			return country;
		}

		public String getCity() {
			return city;
		}

		public String getStreet() {
			return street;
		}

		public String getPostcod() {
			return postcod;
		}

		public int getType() {
			return type;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (!(o instanceof JennAdrress)) {
				return false;
			}

			JennAdrress other = (JennAdrress) o;

			if (!country.equals(other.getCountry())
					|| !city.equals(other.getCity())
					|| !street.equals(other.getStreet())
					|| !postcod.equals(other.getPostcod())
					|| type != other.getType()) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			int result = country.hashCode();
			result = 31 * result + city.hashCode();
			result = 31 * result + street.hashCode();
			result = 31 * result + postcod.hashCode();
			return 31 * result + type;
		}
	}
}
