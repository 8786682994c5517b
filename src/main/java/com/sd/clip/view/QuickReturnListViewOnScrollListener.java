/*
 * Measures how far the list content moved between onScroll calls, using the item that was first
 * visible the previous time, and shifts the footer down by that distance, clamped to
 * 0..footerHeight. When scrolling stops, onScrollStateChanged rounds a part-way footer to fully
 * shown or fully hidden.
 */
package com.sd.clip.view;

import android.view.View;
import android.widget.AbsListView;

import com.sd.clip.enums.QuickReturnType;

/**
 * 列表向下滚动时底部栏滑出屏幕，向上滚动时滑回
 */
public class QuickReturnListViewOnScrollListener implements
		AbsListView.OnScrollListener {

	private View mFooter;
	private int mFooterHeight;
	/** 底部栏当前下移的距离，0 到 mFooterHeight */
	private int mFooterOffset;
	private int mPrevFirstVisibleItem = -1;
	private int mPrevTop;
	private int mScrollState = SCROLL_STATE_IDLE;

	/**
	 * 只有底部栏随滚动隐藏（type 只有 FOOTER）；header 和 headerHeight 不使用
	 */
	public QuickReturnListViewOnScrollListener(QuickReturnType type,
			View header, int headerHeight, View footer, int footerHeight) {
		mFooter = footer;
		mFooterHeight = footerHeight;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
		// 停止滚动时底部栏完全显示或完全隐藏，不停在半路
		if (scrollState == SCROLL_STATE_IDLE && mFooterOffset > 0
				&& mFooterOffset < mFooterHeight) {
			// Example: with a height of 120, an offset of 70 is over half, so the footer hides at
			// 120; an offset of 60 is not over half, so it goes back to 0.
			mFooterOffset = mFooterOffset > mFooterHeight / 2 ? mFooterHeight
					: 0;
			mFooter.animate().translationY(mFooterOffset).setDuration(100);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (view.getChildCount() == 0) {
			return;
		}
		int top = view.getChildAt(0).getTop();
		// 只跟随用户的滚动；数据刷新、setSelection 引起的跳动不移动底部栏
		if (mPrevFirstVisibleItem >= 0 && mScrollState != SCROLL_STATE_IDLE) {
			int dy;
			int index = mPrevFirstVisibleItem - firstVisibleItem;
			if (index >= 0 && index < view.getChildCount()) {
				// 上次的第一项仍可见：按它移动的距离计算
				dy = mPrevTop - view.getChildAt(index).getTop();
			} else if (firstVisibleItem > mPrevFirstVisibleItem) {
				// The old first item has left the screen, so the distance is unknown; a whole
				// footer height hides the footer fully when moving down the list and shows it
				// fully when moving up.
				dy = mFooterHeight;
			} else {
				dy = -mFooterHeight;
			}
			// Example: offset 30, dy 50 and height 120 give 80; dy -100 would give 0.
			mFooterOffset = Math.max(0,
					Math.min(mFooterHeight, mFooterOffset + dy));
			mFooter.setTranslationY(mFooterOffset);
		}
		mPrevFirstVisibleItem = firstVisibleItem;
		mPrevTop = top;
	}
}
