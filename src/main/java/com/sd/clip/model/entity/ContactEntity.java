/*
 * Holds one contact read from the Android contacts provider: display name, phone numbers, e-mail
 * addresses and postal addresses, plus the raw contact id they were fetched by.
 * queryContactFromMediaStore records the id and then runs four separate queries, each filling its
 * own field. The lists are not cleared first, so a second call on the same object appends again.
 * equals compares the name and the three lists through the nested value classes and ignores id.
 */
package com.sd.clip.model.entity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;

import com.sd.clip.model.backup.MediaStoreUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactEntity {
	public String nick = "";
	public List<JennPhone> phoneList = new ArrayList<JennPhone>();
	public List<JennEmail> emailList = new ArrayList<JennEmail>();
	public List<JennAdrress> structuredList = new ArrayList<JennAdrress>();

	/**
	 * Raw contact id substituted into every query's selection; it plays no part in equals.
	 */
	public int id;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ContactEntity)) {
			return false;
		}

		ContactEntity other = (ContactEntity) o;

		// List.equals compares element by element in order, so the same numbers returned in a
		// different order make two contacts unequal.
		if (!nick.equals(other.nick)
				|| !phoneList.equals(other.phoneList)
				|| !emailList.equals(other.emailList)
				|| !structuredList.equals(other.structuredList)) {
			return false;
		}
		return true;
	}

	
	public void queryContactFromMediaStore(int rawContactId, ContentResolver cr) {
		// The id must be set before the queries, since each builds its selection from this field.
		id = rawContactId;
		queryNickFromMediaStore(cr);
		queryPhoneNumbleFromMediaStore(cr);
		queryEmailFromMediaStore(cr);
		queryStructuredFromMediaStore(cr);
	}
	
	public void queryNickFromMediaStore(ContentResolver cr) {
		Cursor cursor = null;
		try {
			final String[] projection = new String[] { ContactsContract.Data.DISPLAY_NAME};

			cursor = cr.query(
                    ContactsContract.Data.CONTENT_URI, projection,
                    ContactsContract.Data.RAW_CONTACT_ID + "=" + id, null, null);

            // Each row's name overwrites nick, so the last row for the raw contact wins.
            if (cursor.getCount() > 0) {
            	cursor.moveToFirst();
                do {
                	// All spaces are removed, so "Ann Lee" becomes "AnnLee". A null name throws
                	// inside replaceAll, the empty catch swallows it, and nick keeps its earlier
                	// value.
                	nick = cursor.getString(0).replaceAll(" ", "").trim();
                } while (cursor.moveToNext());
            }
		} catch (Exception e) {
		} finally {
			MediaStoreUtil.closeCursor(cursor);
		}
	}

	public void queryPhoneNumbleFromMediaStore(ContentResolver cr) {
		Cursor cursor = null;
		try {
			// A null projection fetches every column of the phone rows, so column positions are
			// looked up by name.
			cursor = cr.query(Phone.CONTENT_URI, null, Phone.RAW_CONTACT_ID
					+ "=" + id, null, null);

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					String number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
					int type = cursor.getInt(cursor.getColumnIndex(Phone.TYPE));
					// 只保存有号码的数据
					if (!TextUtils.isEmpty(number)) {
						JennPhone pn = new JennPhone();
						pn.setNumber(number);
						pn.setType(type);
						phoneList.add(pn);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			MediaStoreUtil.closeCursor(cursor);
		}
	}

	public void queryEmailFromMediaStore(ContentResolver cr) {
		Cursor cursor = null;
		try {
			//查询email信息
			cursor = cr.query(
					Data.CONTENT_URI,
					new String[] { Data.DATA1, Email.TYPE },
					Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
					new String[] { id+"", Email.CONTENT_ITEM_TYPE }, null);

			// The selection limits the generic data table to e-mail rows of this raw contact,
			// where DATA1 holds the address. The id is passed as a bound argument.
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					String email = cursor.getString(cursor.getColumnIndex(Data.DATA1));
					int type = cursor.getInt(cursor.getColumnIndex(Email.TYPE));
					if (!TextUtils.isEmpty(email)) {
						JennEmail je = new JennEmail();
						je.setAdress(email);
						je.setType(type);
						emailList.add(je);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			MediaStoreUtil.closeCursor(cursor);
		}
	}

	public void queryStructuredFromMediaStore(ContentResolver cr) {
		Cursor cursor = null;
		try {
			final String[] projection = new String[] { StructuredPostal.COUNTRY,
					StructuredPostal.CITY, StructuredPostal.STREET,
					StructuredPostal.POSTCODE, StructuredPostal.TYPE };

			// Here the id is concatenated into the selection, and the StructuredPostal URI already
			// restricts rows to postal addresses.
			String selection = ContactsContract.Data.RAW_CONTACT_ID + "=" + id;

			cursor = cr.query(
                    StructuredPostal.CONTENT_URI, projection,
                    selection, null, null);

			// Every postal row is kept, even one whose fields are all empty. The setters turn null
			// columns into empty strings, which lets equals call String.equals on them.
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					String country = cursor.getString(cursor.getColumnIndex(StructuredPostal.COUNTRY));
					String city = cursor.getString(cursor.getColumnIndex(StructuredPostal.CITY));
					String street = cursor.getString(cursor.getColumnIndex(StructuredPostal.STREET));
					String postcod = cursor.getString(cursor.getColumnIndex(StructuredPostal.POSTCODE));
					int type = cursor.getInt(cursor.getColumnIndex(StructuredPostal.TYPE));

					// 保存地址信息
					JennAdrress ja = new JennAdrress();
					ja.setCountry(country);
					ja.setCity(city);
					ja.setStreet(street);
					ja.setPostcod(postcod);
					ja.setType(type);

					structuredList.add(ja);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		}finally {
			MediaStoreUtil.closeCursor(cursor);
		}
	}

	/**
	 * A phone number with its Phone type code, defaulting to an empty number and the mobile type.
	 * Equality needs an exact text match and the same type, so "123 456" and "123456" differ.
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

	}

	/**
	 * An e-mail address with its Email type code, defaulting to an empty address and the work
	 * type. Two are equal only when both parts match.
	 */
	public static class JennEmail {
		private String Adress = "";
		private int type = Email.TYPE_WORK;

		public String getAdress() {
			return Adress;
		}

		public void setAdress(String adress) {
			Adress = adress;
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
			if (!(o instanceof JennEmail)) {
				return false;
			}

			JennEmail other = (JennEmail) o;

			if (!Adress.equals(other.getAdress()) || type != other.getType()) {
				return false;
			}

			return true;
		}
	}

	/**
	 * The four text fields start as null and become non-null only through their setters, which map
	 * null to an empty string. equals dereferences them, so it expects every setter to have been
	 * called, as queryStructuredFromMediaStore does.
	 */
	public static class JennAdrress {
		private String country;
		private String city;
		private String street;
		private String postcod;
		private int type = StructuredPostal.TYPE_WORK;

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

		public String getCountry() {
			return country;
		}

		public void setCountry(String country) {
			this.country = country == null?"":country;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city == null?"":city;
		}

		public String getStreet() {
			return street;
		}

		public void setStreet(String street) {
			this.street = street == null?"":street;
		}

		public String getPostcod() {
			return postcod;
		}

		public void setPostcod(String postcod) {
			this.postcod = postcod == null?"":postcod;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		@Override
		public String toString() {
			// Joins country, city and street with no separator and leaves out postcode and type,
			// so "Land", "Town" and "Road 1" give "LandTownRoad 1".
			return country + city + street;
		}

	}
}
