/*
 * Robolectric tests that open the app's application list through the Phone helper and read the
 * screen through texts, view and top; tap returns the Phone itself, so calls chain into waitFor.
 * The first test registers a launchable Maps activity, expands its row and checks the intents that
 * its uninstall, run and info buttons start, then drops the package and broadcasts the removal.
 * The second installs an app with a bold label and reopens the list. The third blocks the package
 * service while the screen opens. The row helper finds a laid-out row by its name text.
 */
package com.sd.clip.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sd.clip.Phone;
import com.sd.clip.base.MyApplication;
import com.velneria.sdclip.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppsTest {

	@Test
	public void appsAreListedTheirBarSendsUninstallRunInfoAndARemovedAppLeaves() throws Exception {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName mapsMain = new ComponentName("com.example.maps", "com.example.maps.Main");
		// Maps gets an activity with a MAIN/LAUNCHER filter, so the package manager can resolve a
		// launch intent for it; the run button is later expected to start exactly mapsMain.
		pm.addActivityIfNotPresent(mapsMain);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(mapsMain, launcher);
		Phone p = new Phone();
		p.launch();
		p.tap("activity_file_move_rl").waitFor(2);
		List<String> texts = p.texts();
		// containsAll ignores order and extra texts, so the list may hold more rows than the three
		// named here.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("应用管理", "Notes", "Maps", "Game",
				"版本号：2.1", "大    小：0.2M")));

		// Each row's operation bar starts hidden. A click on a row's app_item shows that row's bar
		// only, which the Notes check after the click confirms.
		assertEquals(View.GONE, row(p, "Maps").findViewById(R.id.llItemOperate).getVisibility());
		row(p, "Maps").findViewById(R.id.app_item).performClick();
		p.follow();
		assertEquals(View.VISIBLE, row(p, "Maps").findViewById(R.id.llItemOperate).getVisibility());
		assertEquals(View.GONE, row(p, "Notes").findViewById(R.id.llItemOperate).getVisibility());

		row(p, "Maps").findViewById(R.id.linean_app_uninstall).performClick();
		// getNextStartedActivity takes the intent off the shadow's queue, so each of the three
		// checks sees only what its own click started; uninstall and info both carry the URI
		// package:com.example.maps.
		Intent uninstall = shadowOf(p.top()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.example.maps", uninstall.getDataString());
		row(p, "Maps").findViewById(R.id.ivRun).performClick();
		assertEquals(mapsMain, shadowOf(p.top()).getNextStartedActivity().getComponent());
		row(p, "Maps").findViewById(R.id.ivAppInfo).performClick();
		Intent info = shadowOf(p.top()).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
		assertEquals("package:com.example.maps", info.getDataString());

		// the phone removes the app and says so
		pm.removePackage("com.example.maps");
		// Changing the shadow package list does not reach the app's receivers, so the
		// ACTION_PACKAGE_REMOVED broadcast with the package URI is what the list reacts to.
		// waitFor(0.5) gives it time to drop the row.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.maps")));
		p.waitFor(0.5);
		assertFalse(p.texts().toString(), p.texts().contains("Maps"));
		assertTrue(p.texts().containsAll(Arrays.asList("Notes", "Game")));
	}

	/** An app whose label is styled text is listed once the phone's data is read again. */
	@Test
	public void anAppWithAStyledLabelIsListed() {
		Phone p = new Phone();
		p.launch();
		p.waitFor(3);
		SpannableString label = new SpannableString("Styled");
		// The span covers the whole text, so the label is a Spanned rather than a String; the list
		// must still show it, matched through toString as plain Styled.
		label.setSpan(new StyleSpan(Typeface.BOLD), 0, label.length(), 0);
		PackageInfo styled = new PackageInfo();
		styled.packageName = "com.example.styled";
		styled.applicationInfo = new ApplicationInfo();
		styled.applicationInfo.packageName = styled.packageName;
		styled.applicationInfo.nonLocalizedLabel = label;
		// sourceDir names a real 1000-byte file beside Phone.phone, so reading the APK's size
		// finds a file.
		styled.applicationInfo.sourceDir = Phone.file(new File(Phone.phone.getParentFile(), "styled.apk"), 1000)
				.getPath();
		// The app is installed only after the launch's load has run, so the list can show it only
		// after a later read.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(styled);
		// closing the file manager reads the phone's data again
		p.tap("activity_file_manager_rl").waitFor(3);
		p.back().waitFor(3);
		p.tap("activity_file_move_rl").waitFor(2);
		assertTrue(p.texts().toString(), p.texts().containsAll(Arrays.asList("Styled", "Notes")));
	}

	@Test
	public void appsLoadedOnOpeningReachTheListOnTheMainThread() throws InterruptedException {
		Phone p = new Phone();
		p.launch();
		p.waitFor(2);
		MyApplication.phoneData.setAppLoaded(false); // the start's load has not reached the apps yet
		// the package service is busy while the screen opens; the apps then load while the main
		// thread is busy too, and the shown list must not change under it
		synchronized (ReflectionHelpers.getStaticField(ShadowPackageManager.class, "lock")) {
			p.tap("activity_file_move_rl");
		}
		// This is a real sleep, not waitFor. The background load can finish while the main looper
		// stays idle, so nothing posted to the main thread has run yet.
		Thread.sleep(1500);
		ListView list = (ListView) p.view("lv_app");
		// ListView keeps the count it took at its last data-change notice. If the load had changed
		// the adapter's data without going through the main thread, getAdapter().getCount() would
		// differ from it.
		assertEquals(list.getCount(), list.getAdapter().getCount());
		p.waitFor(0.5);
		assertTrue(p.texts().toString(), p.texts().containsAll(Arrays.asList("Notes", "Maps", "Game")));
	}

	/** The shown row of the list whose app name is label. */
	static View row(Phone p, String label) {
		ListView list = (ListView) p.view("lv_app");
		// Only rows currently laid out as children are searched, so a row scrolled out of view
		// counts as missing and ends in the AssertionError below.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (label.equals(((TextView) row.findViewById(R.id.txt_app_name)).getText().toString()))
				return row;
		}
		throw new AssertionError("no row " + label);
	}
}
