/*
 * Lists music entries with name, formatted size and album art, each with a toggle that selects it
 * for the delete screen. Selection lives in two places: the isSelect flag on each MusicInfo and
 * the static FileDeleteActivity.selectMusic collection. Every toggle updates both and then shows
 * or hides the activity's action views according to how many items are selected. The adapter holds
 * the caller's list without copying it, so flag changes are seen by the caller's MusicInfo
 * objects.
 */
package com.sd.clip.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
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
import com.sd.clip.bean.MusicInfo;
import com.sd.clip.view.AnimateFirstDisplayListener;
import com.velneria.sdclip.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FileMusicAdapter extends BaseAdapter {

	private ArrayList<MusicInfo> infos = new ArrayList<MusicInfo>();
	private LayoutInflater inflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	DisplayImageOptions options;

	public FileMusicAdapter(FileDeleteActivity context,
			ArrayList<MusicInfo> infos) {
		this.context = context;
		// Keeps a reference to the caller's list; null becomes an empty list, so getCount returns
		// 0.
		setUserInfos(infos);
		inflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.tubiao30)
				.showImageForEmptyUri(R.drawable.tubiao30)
				.showImageOnFail(R.drawable.tubiao30).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Sets up the shared ImageLoader singleton with the default configuration built from this
		// activity.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	private FileDeleteActivity context;

	public void setUserInfos(ArrayList<MusicInfo> infos) {
		if (infos == null) {
			this.infos = new ArrayList<MusicInfo>();
		} else {
			this.infos = infos;
		}
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public MusicInfo getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_all_file_manager_item, null);
			holder.headPortraits = (ImageView) convertView.findViewById(R.id.activity_all_file_manager_item_iv);
			holder.name = (TextView) convertView.findViewById(R.id.activity_all_file_manager_item_tv1);
			holder.size = (TextView) convertView.findViewById(R.id.activity_all_file_manager_item_tv2);
			holder.support = (ImageView) convertView.findViewById(R.id.activity_all_file_manager_item_ck);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MusicInfo music = infos.get(position);
		String alburtArt = music.getAlburtArt();
		holder.name.setText(music.getFilename());
		holder.size.setText(FormetFileSize(music.getSize()));
		if (alburtArt == null) {
			holder.headPortraits.setImageResource(R.drawable.tubiao30);
		} else {
			// The art file is decoded synchronously on the UI thread each time the row binds. A
			// missing or undecodable file gives a null bitmap and falls back to the default icon.
			Bitmap bm = BitmapFactory.decodeFile(alburtArt);
			BitmapDrawable bmpDraw = new BitmapDrawable(bm);
			if (bm == null) {
				holder.headPortraits.setImageResource(R.drawable.tubiao30);
			} else {
				holder.headPortraits.setImageDrawable(bmpDraw);
			}
		}
		// The checked state is taken from the item on each bind, so a recycled row never keeps the
		// previous item's state.
		holder.support.setSelected(infos.get(position).isSelect);
		// A new listener is attached on every bind and captures the position of the item currently
		// shown in this row.
		holder.support.setOnClickListener(new MyOClickListener(position));
		return convertView;
	}

	class ViewHolder {
		private ImageView headPortraits;
		private TextView name;
		private TextView size;
		private ImageView support;
	}

	/**
	 * Steps are powers of 1024 and "#.00" always prints two decimals. For example, 1536 is under
	 * 1048576, so it is divided by 1024 and gives "1.50K". 512 gives "512.00B", and 0 gives ".00B"
	 * because the integer part is optional.
	 */
	public String FormetFileSize(long fileS) {// 格式化文件大小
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

	class MyOClickListener implements View.OnClickListener {
		private int position;

		public MyOClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.activity_all_file_manager_item_ck:
				MusicInfo mi = infos.get(position);
				// The flag is flipped first so that both the redraw and the add/remove below see
				// the new state.
				mi.setSelect(!mi.isSelect);
				notifyDataSetChanged();
				if (mi.isSelect) {
					FileDeleteActivity.selectMusic.add(mi);
				} else {
					FileDeleteActivity.selectMusic.remove(mi);
				}
				// The size of the shared selection set drives the action views: at zero they are
				// hidden and the count is reset, otherwise they are shown with the current count.
				// The past view is hidden in both branches.
				if (FileDeleteActivity.selectMusic.size() == 0) {
					context.isShowBotton(false);
					context.activity_file_phone_botton.setVisibility(View.GONE);
					context.botton.setVisibility(View.GONE);
					context.setSelectNUM(0);
					context.past.setVisibility(View.GONE);
				} else {
					context.isShowBotton(true);
					context.activity_file_phone_botton.setVisibility(View.VISIBLE);
					context.botton.setVisibility(View.VISIBLE);
					context.past.setVisibility(View.GONE);
					context.setSelectNUM(FileDeleteActivity.selectMusic.size());
				}
				break;
			}
		}
	}
}
