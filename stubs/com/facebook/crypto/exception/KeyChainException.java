/*
 * Stand-in for Facebook Conceal's KeyChainException: the key could not be had.
 */
package com.facebook.crypto.exception;

public class KeyChainException extends Exception {

	public KeyChainException(String message) {
		super(message);
	}
}
