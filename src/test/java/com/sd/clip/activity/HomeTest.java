/*
 * Launches the app on the Phone test host and checks the home screen. The launcher activity must
 * be SDManagerActivity and must show the detection, file, encryption, backup and app tiles. The
 * two round progress bars must hold the storage sizes the host reports, in bytes, read from the
 * bars' private fields by reflection.
 */
package com.sd.clip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sd.clip.Phone;
import com.sd.clip.view.RoundProgressBar;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void startsOnHomeWithBothCardsAndFourTiles() {
		Phone p = new Phone();
		assertTrue(p.launch() instanceof SDManagerActivity);
		List<String> texts = p.texts();
		assertTrue(texts.toString(), texts.containsAll(
				java.util.Arrays.asList("首次检测", "文件管理", "文件加密", "备份还原", "应用管理")));
		RoundProgressBar phone = (RoundProgressBar) p.view("roundprogressbar_left");
		RoundProgressBar sd = (RoundProgressBar) p.view("roundprogressbar_right");
		// 16 GB phone with 6 GB free, 8 GB card with 5 GB free (Phone.setUpHost)
		assertEquals(16L << 30, (long) ReflectionHelpers.getField(phone, "totalSize"));
		// Used is total minus free: 16 − 6 = 10 GiB, so 10L << 30 = 10,737,418,240 bytes. The card
		// follows the same way, 8 − 5 = 3 GiB.
		assertEquals(10L << 30, (long) ReflectionHelpers.getField(phone, "usedSize"));
		assertEquals(8L << 30, (long) ReflectionHelpers.getField(sd, "totalSize"));
		assertEquals(3L << 30, (long) ReflectionHelpers.getField(sd, "usedSize"));
	}
}
