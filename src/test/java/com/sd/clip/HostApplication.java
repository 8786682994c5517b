package com.sd.clip;

import com.sd.clip.base.MyApplication;

/** MyApplication on the host that Phone sets up before the app starts (robolectric.properties names it). */
public class HostApplication extends MyApplication {
	@Override
	public void onCreate() {
		Phone.setUpHost(this);
		super.onCreate();
	}
}
