/*
 * Calls the fade-in only when a load returns a bitmap and its URI is not yet in the static
 * synchronized list, then records the URI there. Later loads of that URI, in any list, skip the
 * animation for the rest of the process.
 */
package com.sd.clip.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片第一次显示时淡入，之后再显示同一张图片时直接显示
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	private static final int FADE_IN_TIME = 500;
	/** 已经显示过的图片地址，所有列表共用 */
	private static final List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null && !displayedImages.contains(imageUri)) {
			FadeInBitmapDisplayer.animate(view, FADE_IN_TIME);
			displayedImages.add(imageUri);
		}
	}
}
