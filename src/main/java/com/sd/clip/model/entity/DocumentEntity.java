/*
 * Document file entry that uses one fixed icon both as its thumbnail and as its default image, and
 * reports TYPE_DOCUMENT.
 */
package com.sd.clip.model.entity;

import android.widget.ImageView;

import com.velneria.sdclip.R;

public class DocumentEntity extends FileInterface {

	@Override
	public void loadDrawable(ImageView imageview) {
		imageview.setImageResource(R.drawable.tubiao31);
	}

	@Override
	public int getFileType() {
		return TYPE_DOCUMENT;
	}

	@Override
	public int getDefaultImageId() {
		return R.drawable.tubiao31;
	}

}
