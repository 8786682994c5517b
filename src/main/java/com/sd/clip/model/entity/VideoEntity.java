/*
 * Video file entry whose thumbnail Universal Image Loader draws from a file URI built from the
 * stored path. The display options match the photo entry's, but use the video icon while loading,
 * for an empty URI and after a failure, and cache in memory only.
 */
package com.sd.clip.model.entity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.velneria.sdclip.R;

public class VideoEntity extends FileInterface {

	private static DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.tubiao28)
	.showImageForEmptyUri(R.drawable.tubiao28)
	.showImageOnFail(R.drawable.tubiao28)
	.cacheInMemory(true)
	.cacheOnDisk(false)
	.considerExifParams(false)
	.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();
			
	@Override
	public void loadDrawable(ImageView imageview) {
		ImageLoader.getInstance().displayImage("file://"+getData(), imageview, options);
	}

	@Override
	public int getFileType() {
		return TYPE_VIDEO;
	}

	@Override
	public int getDefaultImageId() {
		return R.drawable.tubiao28;
	}

}
