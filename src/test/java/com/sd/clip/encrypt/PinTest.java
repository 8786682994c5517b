/*
 * Works through the PIN screen that guards the encryption tile, entering digits by tapping keypad
 * views. A new PIN is stored only after it is entered twice the same. A wrong four-digit entry
 * clears the dots and keeps the screen open. The reset key asks for the old PIN, then a new one
 * twice. PasswordModel is read and written directly to check or preset the stored PIN.
 */
package com.sd.clip.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.sd.clip.Phone;
import com.sd.clip.activity.ActivityEncryptInput;
import com.sd.clip.activity.FileEncryptActivity;
import com.sd.clip.model.entrypt.PasswordModel;
import com.sd.clip.util.Utils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PinTest {

	@Test
	public void setsThePinTwiceThenTheTileAsksForIt() {
		// the tests of this class share the storage root: start without a PIN
		new File(Utils.getEntryptDir(), ".EHLSDADF").delete();
		Phone p = new Phone();
		p.launch();
		// With no PIN set, the tile opens the encrypted files, and iv_right leads to PIN entry.
		p.tap("activity_file_secret_rl").tap("iv_right");
		enter(p, "2580");
		assertTrue(p.texts().contains("请再次输入密码"));
		enter(p, "2580");
		assertTrue(p.top() instanceof FileEncryptActivity);
		assertEquals("2580", PasswordModel.getEntrypt());

		// The tile now asks for the PIN before the encrypted files open.
		p.back().tap("activity_file_secret_rl");
		assertTrue(p.top() instanceof ActivityEncryptInput);
		enter(p, "2580");
		assertTrue(p.top() instanceof FileEncryptActivity);
	}

	@Test
	public void aWrongPinClearsTheDotsAndTheResetKeyChangesThePin() {
		PasswordModel.setEntrypt("1234");
		Phone p = new Phone();
		p.launch();
		p.tap("activity_file_secret_rl");
		enter(p, "124");
		assertEquals(3, dots(p));
		// The fourth digit completes 1243, which does not match 1234, so the dots are cleared.
		enter(p, "3");
		assertEquals(0, dots(p));
		assertFalse(p.top().isFinishing());

		// key_view_9 is neither a digit key nor 0, and it starts the PIN reset.
		p.tap("key_view_9");
		assertTrue(p.texts().contains("请输入原密码"));
		enter(p, "1234");
		enter(p, "9070");
		enter(p, "9070");
		assertTrue(p.top() instanceof FileEncryptActivity);
		assertEquals("9070", PasswordModel.getEntrypt());
	}

	/** key_view_0..8 are 1..9, key_view_10 is 0 */
	static void enter(Phone p, String pin) {
		for (char c : pin.toCharArray())
			p.tap("key_view_" + (c == '0' ? 10 : c - '1'));
	}

	static int dots(Phone p) {
		// Each digit entered marks one child dot as selected, so the count of selected children is
		// the number of digits entered.
		ViewGroup g = (ViewGroup) p.view("encrypt_input_dot_parent");
		int n = 0;
		for (int i = 0; i < g.getChildCount(); i++)
			n += g.getChildAt(i).isSelected() ? 1 : 0;
		return n;
	}
}
