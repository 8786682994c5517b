/*
 * Music file entry whose thumbnail is album art that Universal Image Loader fetches from the media
 * store's album-art content URI, keyed by the album id set on the entry.
 */
package com.sd.clip.model.entity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.velneria.sdclip.R;

public class MusicEntity extends FileInterface {

	private static final String AUDIO_ALBUM_URI = "content://media/external/audio/albumart/";
	/**
	 * Shared by all instances: the fallback icon covers loading, empty and failed requests, and
	 * images are cached in memory only, downsampled by powers of two and decoded as RGB_565.
	 */
	private static DisplayImageOptions options;
	static {
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.tubiao30)
		.showImageForEmptyUri(R.drawable.tubiao30)
		.showImageOnFail(R.drawable.tubiao30)
		.cacheInMemory(true)
		.cacheOnDisk(false)
		.considerExifParams(false)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	private int albumId;
	
	@Override
	public void loadDrawable(ImageView imageview) {
		// The album id is appended as the last path segment; an id that was never set stays 0.
		ImageLoader.getInstance().displayImage(AUDIO_ALBUM_URI + albumId, imageview, options);
	}

	public int getAlbumId() {
		return albumId;
	}

	public void setAlbumId(int artId) {
		this.albumId = artId;
	}

	@Override
	public int getFileType() {
		return TYPE_MUSIC;
	}

	@Override
	public int getDefaultImageId() {
		return R.drawable.tubiao30;
	}

}
