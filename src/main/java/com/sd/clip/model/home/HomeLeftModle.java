/*
 * Drives the left home page: a face icon showing how large the cache is, a text button and a
 * rotating animation. setupView must run after the constructor, since the views and the animation
 * are only looked up there. A click runs a speed test while the first-check preference is set, and
 * opens ClearCacheActivity after that. Cleaning goes through ClearDataModel, whose end callback
 * stops the animation and shows a good face.
 */
package com.sd.clip.model.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.sd.clip.activity.ClearCacheActivity;
import com.sd.clip.activity.SDManagerActivity;
import com.sd.clip.util.PreferenceUtil;
import com.velneria.sdclip.R;

import java.util.List;

public class HomeLeftModle {

	private static final int STATE_GOOD = 0;
	private static final int STATE_COMMEN = 1;
	private static final int STATE_BAD = 2;
	private static final long ONE_DAY = 1000 * 60 * 60 * 24;

	private View mRoot;
	private TextView mText;
	private SDManagerActivity mActivity;
	private Animation mRotateAnim;
	private View mAnimView;
	private ImageView mFaceView;

	public HomeLeftModle(SDManagerActivity activity) {
		mActivity = activity;
		LayoutInflater inflater = mActivity.getLayoutInflater();
		mRoot = inflater.inflate(R.layout.home_left, null);
	}

	private void handleClick(View v) {
		boolean isFirst = PreferenceUtil.getInstance()
				.getFirstCheckPreferenceValue();
		// The flag is cleared only in the speed test callback, so until a test ends each click
		// starts another.
		if (isFirst) {
			startAnim(R.string.first_check_now);
			doSpeedOperation();
		} else {
			Intent intent = new Intent(mActivity, ClearCacheActivity.class);
			mActivity.startActivityForResult(intent, 1110);
		}
	}

	/**
	 * Good is enabled and selected, common is enabled but not selected, bad is only disabled; any
	 * other value changes nothing.
	 */
	private void onFaceStateChanged(int state) {
		switch (state) {
		case STATE_GOOD:
			mFaceView.setEnabled(true);
			mFaceView.setSelected(true);
			break;
		case STATE_COMMEN:
			mFaceView.setEnabled(true);
			mFaceView.setSelected(false);
			break;
		case STATE_BAD:
			mFaceView.setEnabled(false);
			break;
		}
	}

	public void doCleanOperation() {
		// The shared model holds one listener, so this replaces any earlier one; the callback runs
		// on the main thread, where ClearDataModel posts it.
		ClearDataModel.getInstance().setOnClearDataListener(
				new ClearDataModel.OnClearDataListener() {

					@Override
					public void onClearEnded() {
						onFaceStateChanged(STATE_GOOD);
						stopAnim(R.string.clear_rubbish);
						mActivity.showToast(R.string.clear_rubbish_finished);
						mActivity.setCardSize();
					}
				});
		ClearDataModel.getInstance().startClearOperation(
				mActivity.getApplicationContext());
	}

	private void startAnim(int resId) {
		// Clearing first makes the rotation restart from its beginning.
		mAnimView.clearAnimation();
		mAnimView.startAnimation(mRotateAnim);
		mAnimView.setVisibility(View.VISIBLE);
		mText.setEnabled(false);
		mText.setText(resId);
	}

	private void stopAnim(int resId) {
		mAnimView.clearAnimation();
		mAnimView.setVisibility(View.GONE);
		mText.setEnabled(true);
		mText.setText(resId);
	}

	public void doSpeedOperation() {
		SdSpeedModle.getInstance(mActivity.getApplicationContext())
				.doSpeedTestOperation(mActivity.getApplicationContext(),
						new SdSpeedModle.OnSpeedTestedListener() {

							@Override
							public void onSpeedTested(
									List<SdSpeedModle.Speed> speed) {
								// Ending the first test clears the first-check flag, so later
								// clicks open ClearCacheActivity.
								stopAnim(R.string.clear_rubbish);
								PreferenceUtil
										.getInstance()
										.setFirstCheckPreferenceValue(false);
								mActivity.handleSpeedResult(speed);
							}
						});
	}

	public void setupView() {
		mText = (TextView) mRoot.findViewById(R.id.home_left_text);
		mFaceView = (ImageView) mRoot.findViewById(R.id.home_left_face);
		mAnimView = mRoot.findViewById(R.id.home_left_anim);
		mRotateAnim = AnimationUtils.loadAnimation(mActivity, R.anim.tip);
		mText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handleClick(v);
			}
		});
	}

	public void setFaceState() {
		int state = calculateFaceState();
		onFaceStateChanged(state);
		if (PreferenceUtil.getInstance().getFirstCheckPreferenceValue()) {
			mText.setText(R.string.first_check);
		} else {
			mText.setText(R.string.clear_rubbish);
		}
	}

	/**
	 * Sizes are in bytes: 300 MB gives common, exactly 200 MB stays good, and 600 MB gives bad.
	 */
	private int calculateFaceState() {
		int ret = STATE_GOOD;
		if (mActivity.totleCacheSize > 200 * 1024 * 1024) {
			if (200 * 1024 * 1024 < mActivity.totleCacheSize
					&& mActivity.totleCacheSize <= 500 * 1024 * 1024) {
				ret = STATE_COMMEN;
			} else if (mActivity.totleCacheSize > 500 * 1024 * 1024) {
				ret = STATE_BAD;
			}
		}
		return ret;
	}

	public View getRootView() {
		return mRoot;
	}

	public void autoClean() {
		// After 3 seconds, on the UI thread, switches to page 0, starts the animation and begins
		// cleaning.
		mRoot.postDelayed(new Runnable() {

			@Override
			public void run() {
				mActivity.setPagerCurrentItem(0);
				startAnim(R.string.auto_clean_now);
				doCleanOperation();
			}
		}, 3 * 1000);
	}
}
