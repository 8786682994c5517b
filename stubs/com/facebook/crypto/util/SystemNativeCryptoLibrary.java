/*
 * Stand-in for Facebook Conceal's SystemNativeCryptoLibrary, the loader of Conceal's Android-only
 * native library. This replacement encrypts with javax.crypto (see Crypto), so there is nothing to load.
 */
package com.facebook.crypto.util;

public class SystemNativeCryptoLibrary {
}
