/*
 * Binds a list of PhotoInfo entries to list rows, showing each photo's name, a formatted size and
 * a thumbnail that the shared Universal Image Loader singleton reads from the photo's local path.
 * The adapter keeps the list it is given rather than a copy, so each row's check mark reads and
 * writes that PhotoInfo's isSelect flag directly. Tapping a row's check image flips the flag and
 * redraws the list. It then mirrors the change into FileDeleteActivity's static selectPhoto
 * collection and shows or hides the owning activity's bottom bars by how many photos are selected.
 */
package com.sd.clip.adapter;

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
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sd.clip.activity.FileDeleteActivity;
import com.sd.clip.bean.PhotoInfo;
import com.sd.clip.util.Mlog;
import com.sd.clip.view.AnimateFirstDisplayListener;
import com.velneria.sdclip.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FilePhotoAdapter extends BaseAdapter {

	/** 上下文句柄 */
	private FileDeleteActivity context;

	/** 用户信息 */
	private ArrayList<PhotoInfo> infos = new ArrayList<PhotoInfo>();

	/** 布局填充器 */
	private LayoutInflater inflater;
	/** Init ImageLoader */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	DisplayImageOptions options;

	public FilePhotoAdapter(FileDeleteActivity context,
			ArrayList<PhotoInfo> infos) {
		this.context = context;
		this.setUserInfos(infos);
		this.inflater = LayoutInflater.from(context);
		// All three placeholder states (loading, empty URI, failure) use the same drawable, so a
		// row whose photo cannot be read looks like one still loading. RGB_565 stores 2 bytes per
		// pixel instead of 4, which halves thumbnail memory.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.tubiao27) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.tubiao27) // Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.tubiao27) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565).build(); // 设置图片解码类型
		// Configures the process-wide ImageLoader singleton with its default settings. getView
		// relies on this having run, because displayImage needs an initialised loader.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));

	}

	/**
	 * A null argument is ignored and the current list is kept, so getCount never sees null after
	 * construction. A non-null list is held as given, not copied.
	 */
	public void setUserInfos(ArrayList<PhotoInfo> infos) {

		if (infos != null) {
			this.infos = infos;
			Mlog.e("photo", infos.size() + "");
		}

	}

	@Override
	public int getCount() {

		return this.infos.size();
	}

	@Override
	public PhotoInfo getItem(int position) {

		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Replaces the list without the null check that setUserInfos does, and does not redraw.
	 * Callers pass a non-null list and call notifyDataSetChanged for the change to show.
	 */
	public void setData(ArrayList<PhotoInfo> infos) {
		this.infos = infos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Only a freshly inflated row looks up its views; a recycled row reuses the ViewHolder
		// stored in its tag. Every field below is therefore set on each bind, so a row never keeps
		// a previous photo's state.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.activity_all_file_manager_item, null);
			holder.headPortraits = (ImageView) convertView
					.findViewById(R.id.activity_all_file_manager_item_iv);
			holder.name = (TextView) convertView
					.findViewById(R.id.activity_all_file_manager_item_tv1);
			holder.size = (TextView) convertView
					.findViewById(R.id.activity_all_file_manager_item_tv2);
			holder.support = (ImageView) convertView
					.findViewById(R.id.activity_all_file_manager_item_ck);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Mlog.e("photo", "position" + position);
		PhotoInfo photo = infos.get(position);

		holder.name.setText(photo.getFullName());
		holder.size.setText(FormetFileSize(photo.getSize()));
		imageLoader.displayImage("file://" + photo.path, holder.headPortraits,
				options);
		holder.support.setSelected(photo.isSelect);

		// A new listener is attached on every bind and captures this row's position. It replaces
		// the listener left on a recycled view.
		holder.support.setOnClickListener(new MyOClickListener(position));

		Mlog.i("adapter", infos.size() + "");
		// getView is only called for an existing position, so the list has at least one entry
		// here.
		Mlog.i("adapter", infos.get(0).fullName);
		if (infos.size() > 1) {
			Mlog.i("adapter", infos.get(1).fullName);
		}

		return convertView;
	}

	class ViewHolder {
		private ImageView headPortraits;

		private TextView name;

		private TextView size;

		private ImageView support;
	}

	/**
	 * 转换文件的大小 格式为0.00B 或者 0.00K或者 0.00M 或者0.00G
	 */
	public String FormetFileSize(long fileS)// 转换文件大小
	{
		// The bands are below 1024, below 1024² and below 1024³, and the pattern always prints two
		// decimals. For example, 1536 bytes divided by 1024 gives 1.5 and prints as 1.50K, and
		// 3221225472 bytes prints as 3.00G.
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "K";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}

	/**
	 * Holds the position of the row it was attached to at bind time, which is the index into infos
	 * that a tap toggles.
	 */
	class MyOClickListener implements View.OnClickListener {

		private int position;

		public MyOClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.activity_all_file_manager_item_ck:
				PhotoInfo mi = infos.get(position);
				// The flag is flipped before notifyDataSetChanged so the redraw shows the new
				// check state. The static collection is then updated to match it.
				mi.setSelect(!mi.isSelect);
				notifyDataSetChanged();
				if (mi.isSelect) {
					FileDeleteActivity.selectPhoto.add(mi);	
				} else {
					FileDeleteActivity.selectPhoto.remove(mi);
				}

				// Visibility follows the size of the whole selection. With nothing selected, both
				// bottom bars and the paste view are hidden and the count is reset to 0. Otherwise
				// the bars are shown, the paste view stays hidden, and the count shown is the
				// collection's size.
				if (FileDeleteActivity.selectPhoto.size() == 0) {
					context.isShowBotton(false);
					context.activity_file_phone_botton.setVisibility(View.GONE);
					context.botton.setVisibility(View.GONE);
					context.past.setVisibility(View.GONE);
					context.setSelectNUM(0);

				} else {
					context.isShowBotton(true);
					context.activity_file_phone_botton
							.setVisibility(View.VISIBLE);
					context.botton.setVisibility(View.VISIBLE);
					context.past.setVisibility(View.GONE);
					context.setSelectNUM(FileDeleteActivity.selectPhoto.size());
				}
				break;

			default:
				break;
			}

		}

	}

}
