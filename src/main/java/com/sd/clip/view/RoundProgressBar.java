/*
 * Draws a ring whose arc shows used over total space, with the card type above the centre and the
 * used/total sizes below it. setCardType, setCardSize and setNullString only store values and
 * invalidate, and onDraw reads them all. While nullString is set, the ring is drawn empty with
 * that text alone; setCardType clears it again.
 */
package com.sd.clip.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;

import com.velneria.sdclip.R;

/**
 * 存储卡用量圆环：圆环显示已用比例，中间显示卡类型和 已用/总量；
 * 没有卡时只显示 setNullString 的文字
 */
public class RoundProgressBar extends View {
	/**
	 * All drawing steps share this paint, so onDraw sets the style, colour and text size before
	 * each use.
	 */
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();
	/** 圆环底色 */
	private int roundColor;
	/** 已用部分的颜色 */
	private int roundProgressColor;
	private float roundWidth;
	private int textColor;
	/** 卡类型文字大小 */
	private float textSize;
	/** 容量文字大小 */
	private float textSize2;

	private String cardType;
	private long usedSize;
	private long totalSize;
	/** 不为 null 时表示没有卡，显示这段文字 */
	private String nullString;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, 0);
		roundProgressColor = a.getColor(
				R.styleable.RoundProgressBar_roundProgressColor, 0);
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 0);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, 0);
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 0);
		textSize2 = a.getDimension(R.styleable.RoundProgressBar_textSize_2, 0);
		a.recycle();
	}

	public void setCardType(String type) {
		cardType = type;
		nullString = null;
		invalidate();
	}

	public void setCardSize(long used, long total) {
		usedSize = used;
		totalSize = total;
		invalidate();
	}

	public void setNullString(String text) {
		nullString = text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Half the stroke is subtracted so the ring's outer edge stays inside the view. A view
		// smaller than the stroke draws nothing.
		float radius = Math.min(cx, cy) - roundWidth / 2;
		if (radius <= 0) {
			return;
		}
		// 圆环底色
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(cx, cy, radius, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(textColor);
		paint.setTextAlign(Paint.Align.CENTER);
		if (nullString != null) {
			paint.setTextSize(textSize);
			// Subtracting half of descent plus ascent centres the text vertically on cy.
			canvas.drawText(nullString, cx, cy - (paint.descent() + paint.ascent()) / 2,
					paint);
			return;
		}

		// 已用部分，从正上方顺时针
		if (totalSize > 0 && usedSize > 0) {
			// Used space is capped at the total, so the arc never goes past a full circle.
			// Example: 3 GB used of 8 GB sweeps 135 degrees, starting from -90, the top.
			float sweep = 360f * Math.min(usedSize, totalSize) / totalSize;
			oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(roundProgressColor);
			canvas.drawArc(oval, -90, sweep, false, paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
		}

		if (cardType != null) {
			paint.setTextSize(textSize);
			// A baseline of cy minus descent puts the card type's lowest point on the centre line.
			// The size text uses cy minus ascent, so its top starts there.
			canvas.drawText(cardType, cx, cy - paint.descent(), paint);
		}
		paint.setTextSize(textSize2);
		String size = Formatter.formatFileSize(getContext(), usedSize) + "/"
				+ Formatter.formatFileSize(getContext(), totalSize);
		canvas.drawText(size, cx, cy - paint.ascent(), paint);
	}
}
