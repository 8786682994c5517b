/*
 * Shows a flat list of photos, each row with a thumbnail loaded from the photo's path, its file
 * name, its size and a check image that reflects the photo's isSelect flag. Clicking the check
 * image flips that flag and calls notifyDataSetChanged, so getView draws the new state. The
 * adapter keeps the caller's list, so that list sets the row count and order.
 */
package com.sd.clip.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sd.clip.bean.PhotoInfo;
import com.velneria.sdclip.R;

import java.util.ArrayList;

public class BackupPictureAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<PhotoInfo> photos;


	private ImageLoader imgLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public BackupPictureAdapter(Context context, ArrayList<PhotoInfo> photos)
	{
		this.context = context;
		this.photos = photos;

		// Same options as the expandable backup list: tubiao27 for loading, empty and failed
		// images, memory and disc caching, EXIF rotation and RGB_565 decoding.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.tubiao27)
				.showImageForEmptyUri(R.drawable.tubiao27)
				.showImageOnFail(R.drawable.tubiao27)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		imgLoader.init(ImageLoaderConfiguration.createDefault(context));

	}

	@Override
	public int getCount()
	{
		// An empty list yields no rows; getItem and getView index the same list.
		return photos.size();
	}

	@Override
	public Object getItem(int position)
	{
		return photos.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_all_file_manager_item, null);

			holder.img = (ImageView) convertView
					.findViewById(R.id.activity_all_file_manager_item_iv);
			holder.check = (ImageView) convertView
					.findViewById(R.id.activity_all_file_manager_item_ck);
			holder.tv1 = (TextView) convertView
					.findViewById(R.id.activity_all_file_manager_item_tv1);

			holder.tv2 = (TextView) convertView
					.findViewById(R.id.activity_all_file_manager_item_tv2);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		PhotoInfo p = photos.get(position);
		holder.tv1.setText(p.getFilename());
		// Shows the raw size number unformatted, so a size of 2048 reads 2048.
		holder.tv2.setText(""+p.getSize());
		imgLoader.displayImage("file://"+p.path, holder.img, options);

		holder.check.setSelected(p.isSelect);
		// Each bind attaches a fresh listener holding this position, so a recycled row's check
		// image acts on the photo now shown.
		holder.check.setOnClickListener(new MyOClickListener( position) );

		return convertView;
	}

	private class ViewHolder {
		public ImageView img,check;
		public TextView tv1,tv2;

	}

	class MyOClickListener implements android.view.View.OnClickListener {
		private int position;

		public MyOClickListener(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The listener is attached only to the check image, whose id this case matches.
			switch (v.getId()) {
			case R.id.activity_all_file_manager_item_ck:

				PhotoInfo p = photos.get(position);
				p.setSelect(!p.isSelect);
				notifyDataSetChanged();
				break;
			}
		}
	}

}
