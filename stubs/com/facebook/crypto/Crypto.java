/*
 * Stand-in for Facebook Conceal's Crypto (com.facebook.crypto.Crypto). Conceal needs its
 * Android-only native library, so this replacement does the encryption with javax.crypto:
 * AES/CBC/PKCS5Padding under the key of the key chain; each stream starts with its random IV.
 */
package com.facebook.crypto;

import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain;
import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;
import com.facebook.crypto.util.SystemNativeCryptoLibrary;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	private final SharedPrefsBackedKeyChain mKeyChain;

	public Crypto(SharedPrefsBackedKeyChain keyChain, SystemNativeCryptoLibrary nativeCryptoLibrary) {
		mKeyChain = keyChain;
	}

	/**
	 * Writes the IV, then the ciphertext of everything written to the returned stream; closing it
	 * writes the last block and closes out.
	 */
	public OutputStream getCipherOutputStream(OutputStream out, Entity entity)
			throws IOException, CryptoInitializationException, KeyChainException {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = newCipher(Cipher.ENCRYPT_MODE, iv);
		out.write(iv);
		return new CipherOutputStream(out, cipher);
	}

	/**
	 * Reads the IV from in; the returned stream gives the plaintext.
	 */
	public InputStream getCipherInputStream(InputStream in, Entity entity)
			throws IOException, CryptoInitializationException, KeyChainException {
		byte[] iv = new byte[IV_LENGTH];
		new DataInputStream(in).readFully(iv);
		Cipher cipher = newCipher(Cipher.DECRYPT_MODE, iv);
		return new CipherInputStream(in, cipher);
	}

	private Cipher newCipher(int mode, byte[] iv) throws CryptoInitializationException {
		byte[] key = mKeyChain.getCipherKey();
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
			return cipher;
		} catch (GeneralSecurityException e) {
			throw new CryptoInitializationException(e);
		}
	}
}
