package com.sd.clip.model.entity;

/**
 * One text message as the SMS provider holds it and as a backup stores it; every value is the
 * provider's text. Two messages are equal when all four values are.
 */
public class SmsEntity {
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

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof SmsEntity)) {
			return false;
		}

		SmsEntity other = (SmsEntity) o;

		return same(date, other.date) && same(phoneNumber, other.phoneNumber)
				&& same(smsbody, other.smsbody) && same(type, other.type);
	}

	@Override
	public int hashCode() {
		int result = date == null ? 0 : date.hashCode();
		result = 31 * result + (phoneNumber == null ? 0 : phoneNumber.hashCode());
		result = 31 * result + (smsbody == null ? 0 : smsbody.hashCode());
		result = 31 * result + (type == null ? 0 : type.hashCode());
		return result;
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
