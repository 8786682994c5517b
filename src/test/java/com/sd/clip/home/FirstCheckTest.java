/*
 * Tests the speed check on the home screen. The first check measures read speed, write speed and
 * speed level for phone storage and for the card, then unlocks pager scrolling, moves to page 1,
 * adds two dots and clears the first-check flag. Later starts show the result stored in
 * PreferenceUtil, keyed by the test file's path. A tap on a ring measures again, at most once per
 * 10 s. The other tests cover a check stopped midway, a card whose test file cannot be made, and
 * the write-speed thresholds behind each level.
 */
package com.sd.clip.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.sd.clip.Phone;
import com.sd.clip.model.backup.FileUtil;
import com.sd.clip.model.home.HomeRightModle;
import com.sd.clip.model.home.SdSpeedModle;
import com.sd.clip.util.PreferenceUtil;
import com.sd.clip.view.CustomViewPager;
import com.sd.clip.view.RoundProgressBar;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FirstCheckTest {

	static String text(Phone p, String id) {
		return ((TextView) p.view(id)).getText().toString();
	}

	@Test
	public void firstCheckMeasuresEachVolumeThenUnlocksThePagerWithDots() {
		Phone p = new Phone();
		p.launch();
		CustomViewPager pager = (CustomViewPager) p.view("viewpager");
		// Swiping stays locked until the first check has finished.
		assertFalse(ReflectionHelpers.<Boolean>getField(pager, "isScrolled"));
		p.tap("home_left_text");
		assertEquals("正在检测…", text(p, "home_left_text"));
		p.waitFor(4); // the first result is held back 10 s of the phone's clock
		for (String card : new String[] { "1", "2" }) {
			// Speeds show one decimal digit, and the level is always one of these five values.
			assertTrue(text(p, "speed_read_" + card).matches("读取速度：\\d+\\.\\dM/s"));
			assertTrue(text(p, "speed_write_" + card).matches("写入速度：\\d+\\.\\dM/s"));
			assertTrue(text(p, "speed_level_" + card).matches("速度等级：(13|26|40|66|133)x"));
		}
		assertTrue(ReflectionHelpers.<Boolean>getField(pager, "isScrolled"));
		assertEquals(1, pager.getCurrentItem());
		// One dot for each of the two pages.
		assertEquals(2, ((ViewGroup) p.view("v_viewGroup")).getChildCount());
		assertFalse(PreferenceUtil.getInstance().getFirstCheckPreferenceValue());
		assertEquals("清理垃圾", text(p, "home_left_text"));
	}

	@Test
	public void tappingTheCardMeasuresAgainButNotTwiceWithin10s() {
		// The stored result is keyed by the phone's speed test file path.
		String phoneFile = Phone.phone.getAbsolutePath()
				+ "/Android/data/com.velneria.sdclip/files/.SD_SPEED_TEXT";
		PreferenceUtil.getInstance().setFirstCheckPreferenceValue(false);
		// A stored result of read 2.0, write 1.0 and level 13x, in the JSON shape the model saves.
		PreferenceUtil.getInstance().setSpeedPreferenceValue(phoneFile,
				"{\"writeSpeed\":\"1.0M/s\",\"readSpeed\":\"2.0M/s\",\"speedLevel\":\"13x\"}");
		Phone p = new Phone();
		p.launch();
		p.waitFor(1);
		// a later start shows the stored result
		assertEquals("读取速度：2.0M/s", text(p, "speed_read_1"));

		p.tap("roundprogressbar_left").waitFor(5);
		assertNotEquals("读取速度：2.0M/s", text(p, "speed_read_1"));
		// A new measurement overwrites the stored value for this path.
		assertFalse(PreferenceUtil.getInstance().getSpeedPreferenceValue(phoneFile).contains("2.0M"));
		// the rings end on the cards' used sizes (16 GB phone with 6 GB free, 8 GB card with 5 GB free)
		RoundProgressBar phone = (RoundProgressBar) p.view("roundprogressbar_left");
		RoundProgressBar sd = (RoundProgressBar) p.view("roundprogressbar_right");
		// A 16 GB phone with 6 GB free gives 10 GB used, 10L << 30; the 8 GB card with 5 GB free
		// gives 3L << 30.
		assertEquals(10L << 30, (long) ReflectionHelpers.getField(phone, "usedSize"));
		assertEquals(3L << 30, (long) ReflectionHelpers.getField(sd, "usedSize"));

		// This tap comes within 10 s of the last measuring, so only a toast appears and no
		// measuring starts.
		p.tap("roundprogressbar_left");
		assertEquals("操作太过频繁，请10s后重试...", ShadowToast.getTextOfLatestToast());
		HomeRightModle right = ReflectionHelpers.getField(p.top(), "mRightModel");
		assertFalse(right.isDoSpeedOperate);
		// 10 s after the last measuring a tap measures again
		ReflectionHelpers.setField(right, "mTime", System.currentTimeMillis() - 10000);
		p.tap("roundprogressbar_left");
		assertTrue(right.isDoSpeedOperate);
		p.waitFor(1);
	}

	@Test
	public void aStoppedCheckIsMeasuredAgainAtTheNextStart() {
		Phone p = new Phone();
		p.launch();
		p.tap("home_left_text");
		SdSpeedModle.getInstance(null).onDestroy(); // what the home screen does as it closes
		p.waitFor(2);
		p.launch();
		// After the singleton was stopped mid-check, a new check must still give a nonzero write
		// speed.
		p.tap("home_left_text").waitFor(4);
		for (String card : new String[] { "1", "2" }) {
			assertTrue(text(p, "speed_write_" + card).matches("写入速度：\\d+\\.\\dM/s"));
			assertNotEquals("写入速度：0.0M/s", text(p, "speed_write_" + card));
		}
	}

	@Test
	public void aCardWhereTheTestFileCannotBeMadeShowsNoSpeed() {
		// a file where the app's folder on the card goes (the tests run as root, so a read-only
		// folder would still take the file)
		File dir = new File(Phone.sd, "Android/data/com.velneria.sdclip/files");
		FileUtil.deleteFile(dir);
		Phone.file(dir, 1);
		Phone p = new Phone();
		p.launch();
		p.tap("home_left_text").waitFor(4);
		assertTrue(text(p, "speed_write_1").matches("写入速度：\\d+\\.\\dM/s"));
		// Card 1 is still measured, while the card whose file cannot be made shows no speed.
		assertEquals("写入速度：无", text(p, "speed_write_2"));
		// The check still ends, so the model does not stay calculating.
		assertFalse(SdSpeedModle.getInstance(null).isCalculating());
	}

	@Test
	public void speedLevelFollowsTheWriteSpeedWithStrictBounds() {
		SdSpeedModle m = SdSpeedModle.getInstance(null);
		// Each case is {write speed in M/s, level}. 15.1 gives 133x but exactly 15 gives 66x, so
		// the top tier needs a speed strictly above 15.
		String[][] cases = { { "15.1", "133x" }, { "15", "66x" }, { "10", "40x" }, { "6", "26x" },
				{ "4", "13x" } };
		for (String[] c : cases)
			assertEquals(c[0], c[1], ReflectionHelpers.callInstanceMethod(m, "getSpeedLevel",
					ReflectionHelpers.ClassParameter.from(double.class, Double.parseDouble(c[0]))));
	}
}
