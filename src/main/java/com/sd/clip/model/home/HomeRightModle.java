/*
 * Drives the right home page: two ring bars for phone storage and the SD card, and six speed
 * labels. Tapping the left ring asks the activity for a speed test, at most once per 10 seconds
 * and only while isDoSpeedOperate is false; this class sets that flag but never clears it.
 */
package com.sd.clip.model.home;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sd.clip.activity.SDManagerActivity;
import com.sd.clip.view.RoundProgressBar;
import com.velneria.sdclip.R;

public class HomeRightModle {
	private View mRoot;
	private RoundProgressBar mProgressLeft;
	private RoundProgressBar mProgressRight;
	private TextView mSpeedText[] = new TextView[6];
	protected static final long MIN_INTERVAL_TIME = 10 * 1000;
	private long mTime;
	private SDManagerActivity mActivity;
	/**
	 * The labels are ordered read, write and level, two of each, which setSpeed indexes by column.
	 */
	private int[] mSpeedIds = new int[] { R.id.speed_read_1, R.id.speed_read_2,
			R.id.speed_write_1, R.id.speed_write_2, R.id.speed_level_1,
			R.id.speed_level_2 };
	public boolean isDoSpeedOperate = false;

	public HomeRightModle(SDManagerActivity activity) {
		mActivity = activity;
		LayoutInflater inflater = mActivity.getLayoutInflater();
		mRoot = inflater.inflate(R.layout.home_right, null);
	}

	public void setupView() {
		for (int i = 0; i < mSpeedIds.length; i++) {
			mSpeedText[i] = (TextView) mRoot.findViewById(mSpeedIds[i]);
		}
		mProgressLeft = (RoundProgressBar) mRoot
				.findViewById(R.id.roundprogressbar_left);
		mProgressRight = (RoundProgressBar) mRoot
				.findViewById(R.id.roundprogressbar_right);

		mProgressLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isDoSpeedOperate) {
					long time = System.currentTimeMillis();
					// mTime starts at 0, so the first tap passes; a tap 4 s after a started test
					// only shows a retry toast, and mTime is not moved by it.
					if (time - mTime < MIN_INTERVAL_TIME) {
						Toast.makeText(mActivity.getApplicationContext(),
								"操作太过频繁，请10s后重试...", Toast.LENGTH_SHORT)
								.show();
					} else {
						isDoSpeedOperate = true;
						mTime = time;
						doSpeedOperate();
					}
				}

			}
		});
		setCardSize();
	}

	

	private void doSpeedOperate() {
		mActivity.doSpeedOperate();
	}

	public View getRootView() {
		return mRoot;
	}

	/**
	 * index picks the column, 0 or 1: index 1 fills speed_read_2, speed_write_2 and speed_level_2;
	 * a null speed shows the none text in all three.
	 */
	public void setSpeed(int index, SdSpeedModle.Speed speed) {
		String none = mActivity.getString(R.string.none);
		mSpeedText[index].setText(mActivity.getString(
				R.string.sd_info_speed_read, speed == null ? none
						: speed.readSpeed));
		mSpeedText[index + 2].setText(mActivity.getString(
				R.string.sd_info_speed_write, speed == null ? none
						: speed.writeSpeed));
		mSpeedText[index + 4].setText(mActivity.getString(
				R.string.sd_info_speed_level, speed == null ? none
						: speed.speedLevel));
	}

	/**
	 * Index 0 of the size arrays is the phone and index 1, when present, the SD card; with one
	 * entry the right ring shows a no-card text.
	 */
	public void setCardSize() {
		SdSpeedModle.CardSize size = SdSpeedModle.getInstance(mActivity)
				.getCardSize();
		mProgressLeft.setCardType("手机");
		mProgressLeft.setCardSize(size.usedSize[0], size.totalSize[0]);

		if (size.usedSize.length > 1) {
			mProgressRight.setCardType("SD卡");
			mProgressRight.setCardSize(size.usedSize[1], size.totalSize[1]);
		} else {
			mProgressRight.setNullString("暂无SD卡");
		}
	}

	/**
	 * Shows the given sizes, still asking getCardSize only whether a second card exists.
	 */
	public void setCardSize(long internalSize, long internalTotle,
			long externalSize, long externalTotle) {

		SdSpeedModle.CardSize size = SdSpeedModle.getInstance(mActivity)
				.getCardSize();
		mProgressLeft.setCardType("手机");
		mProgressLeft.setCardSize(internalSize, internalTotle);

		if (size.usedSize.length > 1) {
			mProgressRight.setCardType("SD卡");
			mProgressRight.setCardSize(externalSize, externalTotle);
		} else {
			mProgressRight.setNullString("暂无SD卡");
		}
	}
}
