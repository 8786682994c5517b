/*
 * Stand-in for Facebook Conceal's Entity (com.facebook.crypto.Entity): the name data is
 * encrypted under. FileCopyUtil uses a single entity, so this replacement (see Crypto) does not
 * mix the name into the cipher.
 */
package com.facebook.crypto;

public class Entity {

	public Entity(String name) {
	}
}
