/*
 * Runs a four-digit PIN keypad that either checks an entry against the stored code or sets a new
 * code by entering it twice. Key taps go through onKeyInput or onBackspaceInput into
 * setCurrentText, which lights the dots and, at the fourth digit, calls onInputFinished. That
 * method may move the state and then always calls onStateChanged, which clears the entry and shows
 * the prompt for the new state. The stored code is read once from PasswordModel during setup, and
 * success returns RESULT_OK and finishes.
 */
package com.sd.clip.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sd.clip.base.BaseActivity;
import com.sd.clip.model.entrypt.PasswordModel;
import com.sd.clip.view.EntryptKeyView;
import com.velneria.sdclip.R;

public class ActivityEncryptInput extends BaseActivity {

	/**
	 * Input modes: check the code, check the old code before a reset, and the first and second
	 * entries of a new code.
	 */
	private static final int STATE_INPUT_NOMAL = 0;
	private static final int STATE_INPUT_OLD_PWD = 1;
	private static final int STATE_INPUT_SET_PWD = 2;
	private static final int STATE_INPUT_SET_PWD_2 = 3;

	private ImageView[] mDotArray = new ImageView[4];
	/**
	 * Array index is the key position: 0 to 8 type digits 1 to 9, 9 is reset, 10 types 0 and 11 is
	 * backspace.
	 */
	private int[] mKeyViewIds = new int[] { R.id.key_view_0, R.id.key_view_1,
			R.id.key_view_2, R.id.key_view_3, R.id.key_view_4, R.id.key_view_5,
			R.id.key_view_6, R.id.key_view_7, R.id.key_view_8, R.id.key_view_9,
			R.id.key_view_10, R.id.key_view_11 };
	private EntryptKeyView[] mKeyViews = new EntryptKeyView[mKeyViewIds.length];

	private int state;
	private TextView mTipText;
	private String mCurrent;
	private String mPassword;
	private String mFirstInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_encrypt_input);

		mCurrent = "";
		setupViews();
	}

	private void setupViews() {
		for (int i = 0; i < mKeyViewIds.length; i++) {
			mKeyViews[i] = (EntryptKeyView) findViewById(mKeyViewIds[i]);
			if (i < 9) {
				mKeyViews[i].setText(String.valueOf(i + 1));
				mKeyViews[i]
						.setBackgroundResource(R.drawable.encrypt_key_selector);
			} else if (i == 9) {
				mKeyViews[i].setText(getString(R.string.entrypt_reset));
				mKeyViews[i]
						.setBackgroundResource(R.drawable.encrypt_key_selector_2);
			} else if (i == 10) {
				mKeyViews[i].setText("0");
				mKeyViews[i]
						.setBackgroundResource(R.drawable.encrypt_key_selector);
			} else if (i == 11) {
				mKeyViews[i].setImageResource(R.drawable.encrypt_backspace);
				mKeyViews[i]
						.setBackgroundResource(R.drawable.encrypt_key_selector_2);
			}
			mKeyViews[i].setOnClickListener(new KeyClickListener(i));
		}

		LinearLayout dotParent = (LinearLayout) findViewById(R.id.encrypt_input_dot_parent);

		for (int i = 0; i < mDotArray.length; i++) {
			// The dots are the first four children of the parent, in order, one per digit.
			mDotArray[i] = (ImageView) dotParent.getChildAt(i);
		}

		mTipText = (TextView) findViewById(R.id.encrypt_input_tip);

		mPassword = PasswordModel.getEntrypt();
		// With no stored code, setting one is the only mode; the "reset" extra turns a plain check
		// into old-code verification first.
		if (getIntent().getBooleanExtra("reset", false)) {
			state = mPassword == null ? STATE_INPUT_SET_PWD
					: STATE_INPUT_OLD_PWD;
		} else {
			state = mPassword == null ? STATE_INPUT_SET_PWD : STATE_INPUT_NOMAL;
		}

		onStateChanged();
	}

	private void setCurrentText(String current) {
		mCurrent = current;

		int n = mCurrent == null ? 0 : mCurrent.length();

		for (int i = 0; i < mDotArray.length; i++) {
			mDotArray[i].setSelected(i < n);
		}

		// The fourth digit triggers evaluation at once, so entering 1, 2, 3, 4 evaluates "1234"
		// without a confirm key.
		if (mCurrent.length() == 4) {
			onInputFinished();
		}
	}

	private void onStateChanged() {
		setCurrentText("");

		switch (state) {
		case STATE_INPUT_NOMAL:
			mTipText.setText(R.string.entrypt_input_password);
			mFirstInput = null;
			break;
		case STATE_INPUT_OLD_PWD:
			mTipText.setText(R.string.entrypt_input_old_password);
			mFirstInput = null;
			break;
		case STATE_INPUT_SET_PWD:
			mTipText.setText(R.string.entrypt_input_new_password);
			mFirstInput = null;
			break;
		// mFirstInput is kept here because it holds the first entry that the repeat is compared with.
		case STATE_INPUT_SET_PWD_2:
			mTipText.setText(R.string.entrypt_input_new_password_repeat);
			break;
		}
	}

	private void onBackspaceInput() {
		// Backspace on an empty entry does nothing.
		if (mCurrent.length() > 0) {
			setCurrentText(mCurrent.substring(0, mCurrent.length() - 1));
		}
	}

	private void onKeyInput(int n) {
		// Because a full entry is evaluated and cleared immediately, this guard only matters if
		// the entry stays at four digits.
		if (mCurrent.length() < 4) {
			setCurrentText(mCurrent + n);
		}
	}

	private void onInputFinished() {
		switch (state) {
		case STATE_INPUT_NOMAL:
			// A wrong code leaves the state unchanged; the onStateChanged call below clears the
			// dots, so the user can retry with no attempt limit.
			if (mCurrent.equals(mPassword)) {
				doSuccessOperation();
			}
			break;
		case STATE_INPUT_OLD_PWD:
			if (mCurrent.equals(mPassword)) {
				// Only a correct old code moves on to setting a new one; otherwise the old-code
				// prompt repeats.
				state = STATE_INPUT_SET_PWD;
			}
			break;
		case STATE_INPUT_SET_PWD:
			// The first entry is saved before the state changes; onStateChanged keeps mFirstInput
			// only for the repeat state.
			mFirstInput = mCurrent;
			state = STATE_INPUT_SET_PWD_2;
			break;
		case STATE_INPUT_SET_PWD_2:
			// On a mismatch the state stays at the repeat step with the first entry kept, so only
			// the second entry is asked again.
			if (mCurrent.equals(mFirstInput)) {
				PasswordModel.setEntrypt(mCurrent);
				doSuccessOperation();
			}
			break;
		}

		// Runs after every evaluation, including success just before finishing, so the dots and
		// prompt always reset.
		onStateChanged();
	}

	public void doSuccessOperation() {
		setResult(RESULT_OK);
		finish();
	}

	class KeyClickListener implements android.view.View.OnClickListener {

		private int position;

		public KeyClickListener(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Reset restarts from the old-code check, or from setting a code if none is stored,
			// and drops any partial entry.
			if (position == 9) {
				state = mPassword == null ? STATE_INPUT_SET_PWD
						: STATE_INPUT_OLD_PWD;
				onStateChanged();

			} else if (position == 11) {
				onBackspaceInput();
			} else {
				// Positions 0 to 8 map to digits 1 to 9, and position 10 maps to 0.
				onKeyInput(position < 9 ? position + 1 : 0);
			}
		}

	}

}
