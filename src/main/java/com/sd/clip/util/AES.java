package com.sd.clip.util;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC of short texts (file names, paths, the PIN). The key and IV come from the SHA-256 of
 * the key string, so the same text always gives the same result. The result is URL-safe Base64
 * without padding or line breaks, so it can be used as a file name.
 */
public class AES {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final int FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

	public static String encrypt(String key, String text) {
		try {
			Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key);
			return Base64.encodeToString(cipher.doFinal(text.getBytes(UTF8)), FLAGS);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Returns null for text that encrypt did not make with this key. */
	public static String decrypt(String key, String text) {
		try {
			Cipher cipher = cipher(Cipher.DECRYPT_MODE, key);
			byte[] plain = cipher.doFinal(Base64.decode(text, FLAGS));
			return UTF8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT)
					.decode(ByteBuffer.wrap(plain)).toString();
		} catch (Exception e) {
			// not Base64, wrong length or padding, or not UTF-8 text
			return null;
		}
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF8));
		SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOfRange(hash, 0, 16), "AES");
		IvParameterSpec iv = new IvParameterSpec(Arrays.copyOfRange(hash, 16, 32));
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, keySpec, iv);
		return cipher;
	}
}
