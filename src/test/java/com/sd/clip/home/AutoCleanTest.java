/*
 * Tests the home screen's automatic cleaning. Picking an interval in CleanActivity stores it
 * through PreferenceUtil. A later launch, once that interval has passed since the stored last
 * clear time, shows the cleaning text on the left panel and deletes the listed root folders. It
 * keeps the DCIM and Download files, toasts when done and stores a new last clear time. Each test
 * builds a Phone, launches it and moves its clock on with waitFor.
 */
package com.sd.clip.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.sd.clip.Phone;
import com.sd.clip.activity.CleanActivity;
import com.sd.clip.model.home.ClearDataModel;
import com.sd.clip.util.PreferenceUtil;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AutoCleanTest {

	/**
	 * 86,400,000 ms, in the same unit the interval preference stores, as the assertion after the
	 * one-day tap shows.
	 */
	static final long DAY = 24L * 60 * 60 * 1000;

	/**
	 * The tests use this label to see whether auto clean has started.
	 */
	static String leftText(Phone p) {
		return ((TextView) p.view("home_left_text")).getText().toString();
	}

	@Test
	public void aLaterStartDeletesTheListedRootFoldersOnceTheChosenIntervalHasPassed() {
		Phone p = new Phone();
		p.launch();
		p.tap("iv_manager_more").tap("rl_clean");
		assertTrue(p.top() instanceof CleanActivity);
		p.tap("clean_intervel_one_day");
		assertEquals(DAY, PreferenceUtil.getInstance().getClearIntervalPreferenceValue());
		p.back().back();
		// Each file sits in a root folder the clean removes; app.log is two levels down, so the
		// whole log tree must go, not only its inner folder.
		File tmp = Phone.file(new File(Phone.phone, "tmp/upload.part"), 100);
		File log = Phone.file(new File(Phone.phone, "log/old/app.log"), 100);
		File cache = Phone.file(new File(Phone.phone, ".cache/x.dat"), 100);

		p.launch(); // a later start: never cleared before, so the interval has passed
		p.waitFor(1.5); // autoClean starts 3 s after the start
		assertEquals("正在自动清理…", leftText(p));
		assertEquals(0, ((ViewPager) p.view("viewpager")).getCurrentItem());
		p.waitFor(9); // the cleaning shows for at least 30 s
		// Checking parents instead of the files shows the folders themselves are deleted, not only
		// emptied.
		assertFalse(tmp.getParentFile().exists() || log.getParentFile().getParentFile().exists()
				|| cache.getParentFile().exists());
		assertTrue(new File(Phone.phone, "DCIM/Camera/IMG_0001.jpg").exists());
		assertTrue(new File(Phone.phone, "Download/readme.txt").exists());
		assertEquals("垃圾清理完成", ShadowToast.getTextOfLatestToast());
		long last = PreferenceUtil.getInstance().getLastClearTimePreferenceValue();
		// The clean records its finish time, so the next start waits a full interval again.
		assertTrue(System.currentTimeMillis() - last < 60000);
		assertFalse(ClearDataModel.getInstance().isCleaning());
	}

	@Test
	public void aCleanAfterTheSharedModelWasStoppedStillDeletes() {
		Phone p = new Phone();
		// No last clear time is stored here, so the interval counts as passed at launch.
		PreferenceUtil.getInstance().setClearIntervalPreferenceValue(DAY);
		File tmp = Phone.file(new File(Phone.phone, "tmp/upload.part"), 100);
		ClearDataModel.getInstance().onDestroy(); // what the home screen does as it closes
		p.launch();
		p.waitFor(10);
		assertFalse(tmp.getParentFile().exists());
		assertEquals("垃圾清理完成", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void autoCleanStartsOnlyWhenAnIntervalIsSetAndHasPassed() {
		Phone p = new Phone();
		long now = System.currentTimeMillis();
		// Each case is {interval, last clear time}. An interval of 0 never cleans. Three days with
		// the last clear 60,000 ms short of three days ago has not passed. Exactly three days ago
		// has passed, so the bound is inclusive and only cases[2] cleans.
		long[][] cases = { { 0, 0 }, { 3 * DAY, now - 3 * DAY + 60000 }, { 3 * DAY, now - 3 * DAY } };
		for (long[] c : cases) {
			PreferenceUtil.getInstance().setClearIntervalPreferenceValue(c[0]);
			PreferenceUtil.getInstance().setLastClearTimePreferenceValue(c[1]);
			p.launch();
			p.waitFor(1);
			// The message names the failing case; c == cases[2] compares arrays by reference.
			assertEquals(c[0] + "/" + c[1], c == cases[2], leftText(p).equals("正在自动清理…"));
		}
	}
}
