/*
 * Stand-in for the Umeng social SDK's factory (com.umeng.socialize.controller.UMServiceFactory).
 * Hands out a local UMSocialService; nothing is shared or sent anywhere.
 */
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
