/*
 * Stand-in for the Umeng social SDK's share service (com.umeng.socialize.controller.UMSocialService).
 * Only its config is used (MoreActivity clears the config's listeners).
 */
package com.umeng.socialize.controller;

public class UMSocialService {

	private final SocializeConfig mConfig = new SocializeConfig();

	public SocializeConfig getConfig() {
		return mConfig;
	}

	/**
	 * Stand-in for the Umeng social SDK's share config; it holds no listeners, so clearing them
	 * does nothing.
	 */
	public static class SocializeConfig {

		public void cleanListeners() {
		}
	}
}
