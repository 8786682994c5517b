/*
 * Builds one TextView per pager page inside a horizontal LinearLayout and draws the indicator,
 * underline and dividers itself in onDraw. The listener added in setViewPager updates
 * currentPosition and currentPositionOffset while the pager scrolls, which only causes a redraw.
 * When a page settles it also sets selectedPosition, which recolours the tab texts through
 * updateTabStyles. setViewPager must run once the pager has its adapter; until then tabCount is 0
 * and onDraw draws nothing.
 */
package com.sd.clip.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.sdclip.R;

/**
 * A row of tabs, one per page title of the pager's adapter. Tapping a tab shows its page; a line
 * under the tabs follows the pager while it scrolls, and the current tab takes the selected text
 * colour. The colours, line heights and text caps come from the PagerSlidingTabStrip attributes.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * The only child of this scroll view, and each tab is one of its children, so a child index
	 * equals its page index.
	 */
	private LinearLayout tabsContainer;
	private ViewPager pager;

	private int tabCount;
	/**
	 * The left page of the pair shown during a scroll. currentPositionOffset, from 0 to 1, is the
	 * fraction scrolled toward the next page; both only place the indicator.
	 */
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;
	/**
	 * The page whose tab text takes tabTextSelectedColor. It changes only when a page is selected,
	 * not during a scroll.
	 */
	private int selectedPosition = 0;

	private Paint rectPaint;
	private Paint dividerPaint;

	private int indicatorColor;
	private int underlineColor;
	private int dividerColor;
	private int indicatorHeight;
	private int underlineHeight;
	private int dividerPadding;
	private int tabPadding;
	/**
	 * false by default, so each tab takes its text width and a wide row scrolls sideways.
	 */
	private boolean shouldExpand = false;
	private boolean textAllCaps;
	private int tabTextUnselectedColor;
	private int tabTextSelectedColor;
	private int tabTextSize;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the tab container to the strip's width when the tabs are narrower, which the
		// equal-weight layout of shouldExpand relies on.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default; without this the indicator, underline and dividers
		// would never appear.
		setWillNotDraw(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Pixel defaults of 24dp side padding per tab and 14sp text; neither is read from the
		// attributes.
		tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, dm);
		tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
		indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_indicatorColor, 0xFF666666);
		underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_underlineColor, 0x1A000000);
		dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_dividerColor, 0x1A000000);
		indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_indicatorHeight,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm));
		underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_underlineHeight,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_dividerPadding,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm));
		textAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_textAllCaps, true);
		tabTextUnselectedColor = a.getColor(R.styleable.PagerSlidingTabStrip_tabTextUnselectedColor, 0xFF666666);
		tabTextSelectedColor = a.getColor(R.styleable.PagerSlidingTabStrip_tabTextSelectedColor, 0xFF000000);
		a.recycle();

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);

		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
	}

	/**
	 * Call after the pager has its adapter: one tab is made per page.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(new PageListener());

		// Clearing the old tabs lets a repeated call rebuild the row from the adapter's current
		// count.
		tabsContainer.removeAllViews();
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			addTab(i, pager.getAdapter().getPageTitle(i));
		}
		// Starts the indicator and the highlighted text on the pager's current page rather than on
		// page 0.
		currentPosition = pager.getCurrentItem();
		selectedPosition = currentPosition;
		updateTabStyles();
	}

	/**
	 * true: the tabs share the whole width equally instead of taking their text width.
	 */
	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabStyles();
	}

	private void addTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is captured per tab, so each tab selects its own page; the page
				// listener then restyles the tabs.
				pager.setCurrentItem(position);
			}
		});
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		tabsContainer.addView(tab);
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// A zero width with weight 1 splits the container's width equally among the tabs;
			// otherwise each tab wraps its text.
			tab.setLayoutParams(shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			// tabTextSize already holds pixels, so the PX unit keeps it from being scaled a second
			// time.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
			tab.setAllCaps(textAllCaps);
			tab.setTextColor(i == selectedPosition ? tabTextSelectedColor : tabTextUnselectedColor);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tabCount == 0) {
			return;
		}
		final int height = getHeight();

		// the indicator slides between the current tab and the next one while the pager scrolls
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// The indicator is interpolated linearly toward the next tab. Example: offset 0.25,
		// current tab 0..100 and next tab 100..260 give lineLeft 25 and lineRight 140. On the last
		// tab there is no next tab, so the offset is ignored.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

		// The underline spans the container's full width, which can be wider than the visible
		// strip when the tabs scroll.
		rectPaint.setColor(underlineColor);
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		dividerPaint.setColor(dividerColor);
		// Dividers sit at the right edge of every tab except the last, inset by dividerPadding at
		// the top and bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	private class PageListener extends ViewPager.SimpleOnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Only the indicator follows the scroll; text colours wait for onPageSelected.
			currentPosition = position;
			currentPositionOffset = positionOffset;
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			currentPosition = position;
			// A zero offset snaps the indicator onto the selected tab until the next scroll
			// callback.
			currentPositionOffset = 0f;
			updateTabStyles();
			invalidate();
		}
	}
}
