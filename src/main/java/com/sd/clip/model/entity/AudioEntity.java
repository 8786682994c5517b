/*
 * Audio file entry that uses one fixed icon both as its thumbnail and as its default image, and
 * reports TYPE_AUDIO.
 */
package com.sd.clip.model.entity;

import android.widget.ImageView;

import com.velneria.sdclip.R;

public class AudioEntity extends FileInterface {

	@Override
	public void loadDrawable(ImageView imageview) {
		imageview.setImageResource(R.drawable.tubiao34);
	}

	@Override
	public int getFileType() {
		return TYPE_AUDIO;
	}

	@Override
	public int getDefaultImageId() {
		return R.drawable.tubiao34;
	}

}
