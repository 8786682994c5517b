/*
 * Lets the user choose how often junk cleaning runs: never, daily, every three days or weekly. The
 * choice is stored as an interval in milliseconds through PreferenceUtil. On start, the stored
 * value is mapped back to a radio button. Each change of selection writes the new interval
 * straight back, and the screen's resume and pause are reported to the analytics agent.
 */
package com.sd.clip.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sd.clip.util.PreferenceUtil;
import com.velneria.sdclip.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 清理垃圾
 *
 */
public class CleanActivity extends Activity implements
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Intervals in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000 for one day, three times that
	 * for three days, and seven times that for a week.
	 */
	private static final long ONE_DAY = Long.valueOf("86400000");
	private static final long THREE_DAY = Long.valueOf("259200000");
	private static final long ONE_WEEK = Long.valueOf("604800000");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clean);
		findViewById(R.id.iv_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CleanActivity.this.onBackPressed();
					}
				});
		((TextView) findViewById(R.id.txt_title))
				.setText(R.string.clean_interverl);
		RadioGroup mRadioGroup = (RadioGroup) findViewById(R.id.clean_intervel_group);
		// The stored choice is checked before the listener is attached, so restoring it does not
		// write the preference back.
		mRadioGroup.check(getCheckedRadioId());
		mRadioGroup.setOnCheckedChangeListener(this);
	}

	private int getCheckedRadioId() {
		long value = PreferenceUtil.getInstance()
				.getClearIntervalPreferenceValue();
		// Any stored value other than the three intervals, including 0, selects the "close"
		// option.
		int checkedViewId = R.id.clean_intervel_close;
		if (value == ONE_DAY) {
			checkedViewId = R.id.clean_intervel_one_day;
		} else if (value == THREE_DAY) {
			checkedViewId = R.id.clean_intervel_three_day;
		} else if (value == ONE_WEEK) {
			checkedViewId = R.id.clean_intervel_one_week;
		}
		return checkedViewId;
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An unmatched id writes 0, the same value as the close option.
		long interverl = 0;
		switch (checkedId) {
		case R.id.clean_intervel_one_day:
			interverl = ONE_DAY;
			break;
		case R.id.clean_intervel_three_day:
			interverl =  THREE_DAY;
			break;
		case R.id.clean_intervel_one_week:
			interverl = ONE_WEEK;
			break;
		case R.id.clean_intervel_close:
			interverl = 0;
			break;
		}
		// Each change is saved immediately; there is no separate confirm step.
		PreferenceUtil.getInstance().setClearIntervalPreferenceValue(interverl);
	}

	@Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
