package com.sd.clip;

import com.sd.clip.base.MyApplication;
import com.sd.clip.update.RecodeInfo;
import com.velneria.updateserver.UpdateServer;

import java.io.File;
import java.io.IOException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** MyApplication on the host that Phone sets up before the app starts (robolectric.properties names it). */
public class HostApplication extends MyApplication {
	@Override
	public void onCreate() {
		Phone.setUpHost(this);
		// the update stand-in on 127.0.0.1 holds a newer APK (1.1) than the app's versionName 1.0
		try {
			File apk = new File(RuntimeEnvironment.getTempDirectory().create("updateserver").toFile(), "sdclip-1.1.apk");
			System.setProperty("update.host", new UpdateServer(Phone.file(apk, 65536), "1.1").host());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		// the phone's player knows every sound (the download's completion sound among them)
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		super.onCreate();
		// the phone's /data/data/<package> is the app's data folder on this host
		RecodeInfo.mTaskListSavePath = getFilesDir().getParent() + "/downloadInfo";
	}
}
