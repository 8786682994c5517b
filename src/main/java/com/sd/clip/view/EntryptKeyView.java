/*
 * Replaces ImageView's own drawing with centred white text, or with the image shrunk to a small
 * square when no text is set. Text of up to two characters goes on one line at 30dp. Longer text
 * is split, with the first two characters above the centre and the rest below, both at 16dp.
 */
package com.sd.clip.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

public class EntryptKeyView extends ImageView {
	private String text;
	private Paint mTextPaint;
	private float textSize1;
	private float textSize2;

	public EntryptKeyView(Context context) {
		super(context);
		init();
	}

	public EntryptKeyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EntryptKeyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setColor(Color.WHITE);
		textSize1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
				getResources().getDisplayMetrics());
		textSize2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				getResources().getDisplayMetrics());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int x = getWidth() / 2;
		int y = getHeight() / 2;
		// At density 2, 16dp is 32px, so this is 16, and the two text lines centre 21px above and
		// below the middle.
		int halfSmallTextSize = (int) textSize2 / 2;
		// An empty, non-null string takes the one-line branch and draws nothing, not even the
		// image.
		if (text != null) {
			if (text.length() > 2) {
				mTextPaint.setTextSize(textSize2);
				canvas.drawText(text.substring(0, 2), x,
						getTextBaseLine(y - halfSmallTextSize - 5, mTextPaint),
						mTextPaint);
				canvas.drawText(text.substring(2, text.length()), x,
						getTextBaseLine(y + halfSmallTextSize + 5, mTextPaint),
						mTextPaint);

			} else {
				mTextPaint.setTextSize(textSize1);
				canvas.drawText(text, x, getTextBaseLine(y, mTextPaint),
						mTextPaint);
			}
		} else {
			// With no text, the drawable is drawn as a square of side twice halfSmallTextSize, centred.
			Drawable drawable = getDrawable();
			if (drawable != null) {
				drawable.setBounds(x - halfSmallTextSize, y - halfSmallTextSize, x
						+ halfSmallTextSize, y + halfSmallTextSize);
				drawable.draw(canvas);
			}
		}
	}

	/**
	 * Turns a wanted vertical centre into a baseline using the paint's current font metrics, so
	 * the text size must be set before the call.
	 */
	private float getTextBaseLine(float viewY, Paint p) {
		Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
		return viewY - fontMetrics.descent
				+ (fontMetrics.bottom - fontMetrics.top) / 2;
	}

	public void setText(String text) {
		this.text = text;
	}
}
