/*
 * Lists FileInfoNew entries for one file category, showing an icon, name and formatted size on
 * each row, plus a check image that toggles selection. The category number passed at construction
 * picks the row icon in getView. Through MyOClickListener and doHandler, it also picks the static
 * FileDeleteActivity selection list that a tap updates. The activity's bottom bars and selection
 * count are then set from that list's size. The private helpers at the end can pull a video frame
 * through MediaMetadataRetriever and write a bitmap out as a JPEG whose path is kept in thumbPath.
 */
package com.sd.clip.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sd.clip.activity.FileDeleteActivity;
import com.sd.clip.bean.FileInfoNew;
import com.sd.clip.util.Mlog;
import com.velneria.sdclip.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Shared by several categories. The category field picks the row icon and which static selection
 * list in FileDeleteActivity a toggle updates.
 */
@SuppressLint("NewApi")
public class FileTxtAdapter extends BaseAdapter {

	/** 上下文句柄 */
	private FileDeleteActivity context;

	/** 用户信息 */
	private ArrayList<FileInfoNew> infos;

	/** 布局填充器 */
	private LayoutInflater inflater;

	/**
	 * Set by saveVideoThumb to the generated file path before the bitmap is written, so it holds
	 * that path even if writing fails.
	 */
	String thumbPath;

	/**
	 * Category code fixed at construction, not a row index.
	 */
	private int category;

	/**
	 * A null list is replaced by a new empty one, so getCount returns 0 instead of failing.
	 */
	public void setUserInfos(ArrayList<FileInfoNew> infos) {
		if (infos == null) {
			this.infos = new ArrayList<FileInfoNew>();
		} else {
			this.infos = infos;
		}
	}

	public FileTxtAdapter(FileDeleteActivity context,
			ArrayList<FileInfoNew> infos, int category) {
		this.context = context;
		this.category = category;
		this.setUserInfos(infos);
		this.inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {

		return this.infos.size();
	}

	@Override
	public FileInfoNew getItem(int position) {

		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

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

		FileInfoNew file = infos.get(position);
		// Categories 0, 5 and 7 share one icon, and 3 uses the entry's prepared video thumbnail.
		// Any other value matches no case and leaves the ImageView unchanged, which on a recycled
		// row means the previous entry's icon.
		switch (category) {
		case 0:
			holder.headPortraits.setImageResource(R.drawable.tubiao31);
			break;
		case 3: {

			// The thumbnail is read from the entry rather than decoded here. When it is null, the
			// row falls back to the generic video drawable.
			Bitmap bitmap = file.thumbnailvideo;
			if (bitmap != null) {
				BitmapDrawable background = new BitmapDrawable(bitmap);
				holder.headPortraits.setImageDrawable(background);
			} else {
				Mlog.e("FileTxtAdapter", "bitmap为null");
				holder.headPortraits.setImageResource(R.drawable.tubiao28);
			}

		}

			break;

		case 4:
			holder.headPortraits.setImageResource(R.drawable.tubiao29);

			break;
		case 5:
			holder.headPortraits.setImageResource(R.drawable.tubiao31);

			break;
		case 6:
			holder.headPortraits.setImageResource(R.drawable.tubiao33);

			break;
		case 7:
			holder.headPortraits.setImageResource(R.drawable.tubiao31);

			break;

		case 8:
			holder.headPortraits.setImageResource(R.drawable.tubiao34);
			break;

		}

		holder.name.setText(file.getFullName());
		holder.size.setText(FormetFileSize(file.getSize()));
		holder.support.setSelected(file.isSelect);

		// The adapter's category is passed on so the listener knows which static list to update.
		holder.support.setOnClickListener(new MyOClickListener(position,
				category));
		return convertView;
	}

	class ViewHolder {
		private ImageView headPortraits;

		private TextView name;

		private TextView size;

		private ImageView support;
	}

	class MyOClickListener implements View.OnClickListener {

		private int position;

		private int category;

		public MyOClickListener(int position, int category) {
			this.position = position;
			this.category = category;
		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.activity_all_file_manager_item_ck:
				FileInfoNew mi = infos.get(position);
				mi.setSelect(!mi.isSelect);
				notifyDataSetChanged();
				// Uses the same category numbers as getView. A category with no case here still
				// flips isSelect, but it updates no list and leaves the bars untouched.
				switch (category) {
				case 0:
					doHandler(mi, FileDeleteActivity.slectDownList);
					break;
				case 3:
					doHandler(mi, FileDeleteActivity.slectVideoList);
					break;
				case 4:
					doHandler(mi, FileDeleteActivity.slectApkList);
					break;
				case 5:
					doHandler(mi, FileDeleteActivity.slectFileList);
					break;
				case 6:
					doHandler(mi, FileDeleteActivity.slectZipList);
					break;
				case 7:
					doHandler(mi, FileDeleteActivity.slectCollectList);
					break;
				case 8:
					doHandler(mi, FileDeleteActivity.slectlyList);
					break;
				}
				break;

			default:
				break;
			}

		}

	}

	/**
	 * The bars and the count depend only on the list passed in; other categories' lists are not
	 * counted. For example, with two videos in slectVideoList, deselecting one removes it, the
	 * size becomes 1, the bars stay visible and setSelectNUM(1) is called.
	 */
	private void doHandler(FileInfoNew mi, ArrayList<FileInfoNew> info) {
		if (mi.isSelect) {
			info.add(mi);
		} else {
			info.remove(mi);
		}

		if (info.size() == 0) {
			context.isShowBotton(false);
			context.activity_file_phone_botton.setVisibility(View.GONE);
			context.botton.setVisibility(View.GONE);
			context.past.setVisibility(View.GONE);
			context.setSelectNUM(0);
		} else {
			context.isShowBotton(true);
			context.activity_file_phone_botton.setVisibility(View.VISIBLE);

			context.past.setVisibility(View.GONE);
			context.botton.setVisibility(View.VISIBLE);

			context.setSelectNUM(info.size());
		}

	}

	// 转换文件的大小 格式为0.00B 或者 0.00K或者 0.00M 或者0.00G
	public String FormetFileSize(long fileS) {
		// With the pattern #.00, DecimalFormat prints zero as .00 because # drops a zero integer
		// part. Zero is therefore returned directly as 0.00B.
		if (fileS == 0) {
			return "0.00B";
		}
		// For example, 2048 bytes falls in the second band: 2048/1024 = 2, which prints as 2.00K.
		// Likewise, 5242880 bytes gives 5.00M.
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

	public void refresh() {
		this.notifyDataSetChanged();
	}

	@SuppressLint("NewApi")
	private Bitmap getPic(String path) {
		Bitmap bmp = null;
		MediaMetadataRetriever media = new MediaMetadataRetriever();
		try {
			media.setDataSource(path);
			new File(path).getName();

			// Duration comes back as a string of milliseconds. A missing value counts as 0, and a
			// non-numeric one throws inside the try and leaves bmp null.
			String duration_s = media
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			int duration = duration_s != null ? Integer.valueOf(duration_s)
					: 0;
			if (duration > 1) {

				// The time is in microseconds, so this asks for the sync frame closest to one
				// second in. Videos of 1 ms or less get no frame, and null is returned.
				bmp = media.getFrameAtTime(1000000,
						MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				// release runs on every path, and its own failure is only logged, so the result
				// (possibly null) is still returned.
				media.release();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return bmp;
	}

	private Bitmap getVideoThumb(String filePath) {// 只能获取本地地址视频缩略图
		Bitmap bitmap = null;
		// Any runtime failure of the retriever is logged and leaves bitmap null.
		// IllegalArgumentException is itself a RuntimeException and only gets the first handler.
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(filePath);
			// 1000 µs is 1 ms. OPTION_PREVIOUS_SYNC takes the nearest sync frame at or before that
			// time.
			bitmap = retriever.getFrameAtTime(1000, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);

		} catch (IllegalArgumentException ex) {
			// Assume this is a corrupt video file
			ex.printStackTrace();
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
				// Ignore failures while cleaning up.
				// 忽略清理时失败
				ex.printStackTrace();
			}
		}
		return bitmap;

	}

	private void saveVideoThumb(Bitmap bitmap, String path) {
		// The given path is a prefix. For prefix thumb_ and a clock of 12345 ms, the file becomes
		// thumb_12345.JPG, so repeated saves write new files rather than overwrite.
		path = path + System.currentTimeMillis() + ".JPG";
		this.thumbPath = path;
		File f = new File(path);
		if (!f.exists()) {
			try {
				// A create failure is only logged; the FileOutputStream below also tries to create
				// the file.
				f.createNewFile();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

		FileOutputStream fos = null;

		try {
			fos = new FileOutputStream(path);
			// Quality 100 means the least compression. The stream is closed in finally whether or
			// not compress succeeds.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

}
