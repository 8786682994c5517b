package com.sd.clip.bean;

/**
 * One text message as read from or written to the SMS provider; every value is kept as the
 * provider's text.
 */
public class SmsInfo {
	/** Time in milliseconds, as text. */
	private String date;
	private String phoneNumber;
	private String smsbody;
	/** 1 received, 2 sent. */
	private String type;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getSmsbody() {
		return smsbody;
	}

	public void setSmsbody(String smsbody) {
		this.smsbody = smsbody;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
