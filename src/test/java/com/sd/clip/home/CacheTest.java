/*
 * Tests app cache handling. After a later start, the home screen sums every app's cache from the
 * package manager shadow, shows the total and sets the face icon. ClearCacheActivity lists only
 * apps that have cache and empties them through the package manager. A denied CLEAR_APP_CACHE
 * permission leaves every cache in place. laterStart puts the preferences and the application flag
 * into the state each of these tests needs.
 */
package com.sd.clip.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageStats;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.sd.clip.Phone;
import com.sd.clip.activity.ClearCacheActivity;
import com.sd.clip.activity.SDManagerActivity;
import com.sd.clip.base.MyApplication;
import com.sd.clip.model.home.HomeLeftModle;
import com.sd.clip.util.PreferenceUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {

	/** A later start: the first check was done before. */
	static Phone laterStart() {
		// With the first check already done, launch skips the speed check and takes the
		// later-start path that sums caches.
		PreferenceUtil.getInstance().setFirstCheckPreferenceValue(false);
		MyApplication.mAlreadyCleared = false; // a new process has cleared nothing yet
		Phone p = new Phone();
		p.launch();
		return p;
	}

	@Test
	public void laterStartSumsTheAppsCachesAndSetsTheFace() {
		Phone p = laterStart();
		p.waitFor(11); // the sizes are summed 10 s after the start
		// Notes 12 MB + Maps 48 MB (Phone.setUpHost); Game has none
		assertTrue(p.texts().toString(), p.texts().contains("已产生60.00MB垃圾"));
		// 60L << 20 = 62,914,560 bytes, so the shown 60.00MB is the total divided by 2^20.
		assertEquals(60L << 20, ((SDManagerActivity) p.top()).totleCacheSize);
		ImageView face = (ImageView) p.view("home_left_face");
		// 60 MB is at most 200 MB, so the face is in its good state: enabled and selected.
		assertTrue(face.isEnabled() && face.isSelected());
	}

	@Test
	public void clearCachesListsTheAppsWithCacheAndEmptiesThem() {
		Phone p = laterStart();
		p.waitFor(11);
		p.tap("home_left_text").waitFor(1.5);
		assertTrue(p.top() instanceof ClearCacheActivity);
		List<String> texts = p.texts();
		// The rows divide by 1,000,000, while the header divides by 2^20. So Notes' 12 << 20 =
		// 12,582,912 bytes shows as 12.58 MB, and Maps' 48 << 20 as 50.33 MB.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("60.00", "MB", "Notes", "12.58 MB",
				"Maps", "50.33 MB", "一键清理")));
		// An app with zero cache gets no row.
		assertFalse(texts.contains("Game"));

		p.tap("clear_button").waitFor(1);
		assertEquals("清理完毕", ShadowToast.getTextOfLatestToast());
		assertTrue(p.texts().toString(), p.texts().contains("没有可清理的缓存"));
		// Reads the shadow's static stats map to prove the clear really zeroed each app's
		// cacheSize.
		Map<String, PackageStats> stats = ReflectionHelpers.getStaticField(ShadowPackageManager.class,
				"packageStatsMap");
		assertEquals(0, stats.get("com.example.notes").cacheSize);
		assertEquals(0, stats.get("com.example.maps").cacheSize);

		p.back();
		assertTrue(p.top() instanceof SDManagerActivity);
		// After a successful clear, the home screen hides its cache size label.
		assertEquals(View.INVISIBLE, p.view("tv_clear_cache_size").getVisibility());
	}

	@Test
	public void theCacheListChangesOnlyOnTheMainThread() throws InterruptedException {
		Phone p = laterStart();
		p.waitFor(11);
		// the package service is busy while the screen opens; the sizes then come on binder threads
		// while the main thread is busy too, and the shown list must not change under it
		synchronized (ReflectionHelpers.getStaticField(ShadowPackageManager.class, "lock")) {
			p.tap("home_left_text");
		}
		Thread.sleep(1500);
		ListView list = (ListView) p.view("listview");
		// Android requires the ListView's cached count to match its adapter's. A mismatch here
		// means the data behind the adapter changed off the main thread.
		assertEquals(list.getCount(), list.getAdapter().getCount());
		p.waitFor(0.5);
		// Once the main looper has run, the list holds the two apps that have cache.
		assertEquals(2, list.getCount());
	}

	@Test
	public void aRefusedClearSaysSoAndKeepsTheCaches() {
		Phone p = laterStart();
		p.waitFor(11);
		p.tap("home_left_text").waitFor(1.5);
		// the phone keeps its system permission from the app
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CLEAR_APP_CACHE);
		p.tap("clear_button").waitFor(1);
		assertEquals("清理失败", ShadowToast.getTextOfLatestToast());
		assertTrue(p.texts().toString(), p.texts().containsAll(Arrays.asList("Notes", "Maps", "一键清理")));
		p.back();
		assertEquals(View.VISIBLE, p.view("tv_clear_cache_size").getVisibility());
		// A failed clear leaves the application's cleared flag unset, so the home screen still
		// counts the caches.
		assertFalse(MyApplication.mAlreadyCleared);
	}

	@Test
	public void faceIsGoodUpTo200MbFairUpTo500MbThenBad() {
		Phone p = new Phone();
		SDManagerActivity home = (SDManagerActivity) p.launch();
		HomeLeftModle left = ReflectionHelpers.getField(home, "mLeftModel");
		ImageView face = (ImageView) p.view("home_left_face");
		// Each case is {MB, enabled, selected}. 200 gives enabled and selected; 201 and 500 give
		// enabled but not selected; 501 gives disabled. So both bounds, 200 and 500, are
		// inclusive.
		long[][] cases = { { 200, 1, 1 }, { 201, 1, 0 }, { 500, 1, 0 }, { 501, 0, 0 } };
		for (long[] c : cases) {
			// Selection is reset each round so one case's state cannot make the next pass.
			face.setSelected(false);
			home.totleCacheSize = c[0] << 20;
			left.setFaceState();
			assertEquals(c[0] + " MB", c[1] == 1, face.isEnabled());
			// Selection is only checked where the face is enabled.
			if (c[1] == 1)
				assertEquals(c[0] + " MB", c[2] == 1, face.isSelected());
		}
	}
}
