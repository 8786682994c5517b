/*
 * Stand-in for Facebook Conceal's KeyChainException: the key could not be had. Crypto's stream
 * methods declare it as Conceal's do (FileCopyUtil catches it); this stand-in's key chain never
 * throws it.
 */
package com.facebook.crypto.exception;

public class KeyChainException extends Exception {
}
