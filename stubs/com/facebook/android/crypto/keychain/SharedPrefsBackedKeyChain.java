/*
 * Stand-in for Facebook Conceal's SharedPrefsBackedKeyChain: the AES key lives in the app's
 * SharedPreferences (Base64), made once with SecureRandom and kept.
 */
package com.facebook.android.crypto.keychain;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

public class SharedPrefsBackedKeyChain {

	private static final String PREFS_NAME = "crypto";
	private static final String KEY_CIPHER = "cipher_key";
	private static final int KEY_LENGTH = 16;

	private final SharedPreferences mPreferences;

	public SharedPrefsBackedKeyChain(Context context) {
		mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public synchronized byte[] getCipherKey() {
		String stored = mPreferences.getString(KEY_CIPHER, null);
		if (stored == null) {
			byte[] key = new byte[KEY_LENGTH];
			new SecureRandom().nextBytes(key);
			mPreferences.edit().putString(KEY_CIPHER, Base64.encodeToString(key, Base64.NO_WRAP)).commit();
			return key;
		}
		return Base64.decode(stored, Base64.NO_WRAP);
	}
}
