/*
 * A ViewPager with an on/off switch for paging. While isScrolled is false, its starting value,
 * swipes are neither handled nor intercepted and every scrollTo call is dropped.
 */
package com.sd.clip.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
	private boolean isScrolled;
	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public void setScrolled(boolean isScroll){
		isScrolled = isScroll;
	}
	
	@Override
	public void scrollTo(int x, int y) {
		if(isScrolled){
			super.scrollTo(x, y);
		}
	}
	
	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(isScrolled){
			return super.onTouchEvent(event);
		}
		// Returning false leaves the touch unconsumed, so it passes back to the parent view.
		return false;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if(isScrolled){
			return super.onInterceptTouchEvent(event);
		}
		return false;
	}
}
