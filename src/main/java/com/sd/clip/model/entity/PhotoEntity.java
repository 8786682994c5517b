/*
 * Photo file entry whose thumbnail is the file itself, loaded from its stored path by Universal
 * Image Loader. The shared options show the photo icon while loading or after a failure, cache
 * results in memory only, and decode downsampled RGB_565 bitmaps.
 */
package com.sd.clip.model.entity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.velneria.sdclip.R;

public class PhotoEntity extends FileInterface {


	private static DisplayImageOptions options = null;
	static {
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.tubiao27)
		.showImageForEmptyUri(R.drawable.tubiao27)
		.showImageOnFail(R.drawable.tubiao27)
		.cacheInMemory(true)
		.cacheOnDisk(false)
		.considerExifParams(false)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
	
	@Override
	public void loadDrawable(ImageView imageview) {
		ImageLoader.getInstance().displayImage("file://"+getData(), imageview, options);
	}

	@Override
	public int getFileType() {
		return TYPE_PHOTO;
	}
	
	@Override
	public int getDefaultImageId() {
		return R.drawable.tubiao27;
	}

}
