package com.sd.clip.view;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

public class CountView extends TextView {

	int duration = 1500;
	private boolean isCount;
	private ObjectAnimator mObjectAnimator;

	public CountView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void showNumberWithAnimation(float currentNum, float number) {
		synchronized(this) {
			if(!isCount) {
				isCount = true;
				// Property name "number" makes the animator call setNumber(float) every frame, so
				// getNumber and setNumber must keep this name and float type.
				// A count still running gives way to the new one, so two animators never set the
				// number by turns.
				if (mObjectAnimator != null) {
					mObjectAnimator.cancel();
				}
				mObjectAnimator = ObjectAnimator.ofFloat(this,"number", currentNum, number);
				mObjectAnimator.setDuration(duration);
				mObjectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
				mObjectAnimator.start();
				isCount = false;
			}
		}
	}

	float number;

	public float getNumber() {
		return number;
	}

	/**
	 * Runs once per animation frame, reformatting the value with an empty prefix and suffix.
	 */
	public void setNumber(float number) {
		this.number = number;
		DecimalFormatter decimalFormatter = new DecimalFormatter();
		setText(decimalFormatter.format("", "", number));
	}
}
