package com.sd.clip;

import android.Manifest;
import android.app.ApplicationPackageManager;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.RemoteException;

import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's package manager (robolectric.properties names it). Robolectric's does nothing on
 * freeStorageAndNotify; here, as on a phone asked for more space than the caches can free, the
 * caches of all installed apps (the sizes Phone.setUpHost gave them) are emptied, then the observer
 * is told; an app without the system permission CLEAR_APP_CACHE gets a SecurityException, as on a
 * phone. As on a phone too, an app's sizes come back on a binder thread, not on the main thread.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class HostPackageManager extends ShadowApplicationPackageManager {

	/** PackageManager's own form (Robolectric's shadow of it does nothing either). */
	@Implementation
	protected void freeStorageAndNotify(long idealStorageSize, IPackageDataObserver observer) {
		freeStorageAndNotify(null, idealStorageSize, observer);
	}

	@Implementation
	protected void freeStorageAndNotify(String volumeUuid, long idealStorageSize,
			IPackageDataObserver observer) {
		if (RuntimeEnvironment.getApplication().checkCallingOrSelfPermission(
				Manifest.permission.CLEAR_APP_CACHE) != PackageManager.PERMISSION_GRANTED)
			throw new SecurityException("Neither user nor current process has "
					+ Manifest.permission.CLEAR_APP_CACHE + ".");
		Map<String, PackageStats> stats = ReflectionHelpers.getStaticField(ShadowPackageManager.class,
				"packageStatsMap");
		for (PackageStats s : stats.values())
			s.cacheSize = 0;
		if (observer != null) {
			try {
				observer.onRemoveCompleted(volumeUuid, true);
			} catch (RemoteException e) {
				throw new RuntimeException(e);
			}
		}
	}

	@Implementation
	protected void getPackageSizeInfoAsUser(String packageName, int userId, final Object observer) {
		Map<String, PackageStats> stats = ReflectionHelpers.getStaticField(ShadowPackageManager.class,
				"packageStatsMap");
		final PackageStats s = stats.get(packageName);
		new Thread("Binder:" + packageName) {
			@Override
			public void run() {
				try {
					((IPackageStatsObserver) observer).onGetStatsCompleted(s, s != null);
				} catch (RemoteException e) {
					throw new RuntimeException(e);
				}
			}
		}.start();
	}
}
