/*
 * Shows one row per file category with its item count, taking each category's list from the shared
 * PhoneData cache when present and otherwise scanning for it on a new thread. The row position is
 * the category number: it picks the icon, the name and the branch of loadData. A worker thread
 * stores its result both in an adapter field and in PhoneData and sets that category's loaded
 * flag. It then posts a message whose what is the category number, and a Handler on the UI thread
 * writes "(n)" into the row's size text. Later binds of the same category read the cached list and
 * set the text at once.
 */
package com.sd.clip.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sd.clip.activity.FileDeleteActivity;
import com.sd.clip.bean.FileInfoNew;
import com.sd.clip.bean.MusicInfo;
import com.sd.clip.bean.PhoneData;
import com.sd.clip.bean.PhotoInfo;
import com.sd.clip.bean.PhotosInfo;
import com.sd.clip.util.ShareFileUtil;
import com.sd.clip.util.Utils;
import com.velneria.sdclip.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.json.JSONException;

public class FileMangerTypeAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Per-category lists, one per case of loadData. Worker threads write them and the handler
	 * reads them. On a cache hit they are copied from PhoneData.
	 */
	private ArrayList<PhotoInfo> photoinfos;
	private ArrayList<FileInfoNew> fileList;
	private ArrayList<FileInfoNew> largerList;
	private ArrayList<FileInfoNew> videoList;
	private ArrayList<FileInfoNew> apkList;
	private ArrayList<FileInfoNew> lyList;
	private ArrayList<FileInfoNew> collectList;
	private ArrayList<FileInfoNew> downList;
	private ArrayList<MusicInfo> musicList;
	/**
	 * Shared cache that is read before any scan and written by every worker. It outlives this
	 * adapter's own lists.
	 */
	private PhoneData phoneData;
	public FileMangerTypeAdapter(Context context, PhoneData phoneData) {
		this.context = context;
		this.phoneData = phoneData;
		// Entries follow the category numbers used in loadData (0 download through 8 recording).
		// getView indexes this array by position, so the name array from resources must not be
		// longer than these nine entries.
		type_icon = new int[] { R.drawable.file_manager_dowload, R.drawable.file_manager_photo,
				R.drawable.file_manager_music, R.drawable.file_manager_video, R.drawable.file_manager_app_apk,
				R.drawable.file_manager_file, R.drawable.file_manager_rar, R.drawable.file_manager_collect,
				R.drawable.file_manager_record };
		type_names = context.getResources().getStringArray(R.array.file_manager_type);
	}
	/**
	 * Only swaps the cache reference; the adapter's own lists and the rows already on screen stay
	 * as they are until the next getView consults the new object.
	 */
	public void setData(PhoneData phoneData){
		this.phoneData = phoneData;
	}
	
	private String[] type_names;
	private int[] type_icon;
	@Override
	public int getCount() {
		// The row count comes from the string resource, not from the icon array.
		return type_names.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is just its position, which is also its category number.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_file_manager_type_adapter, null);
			holder = new ViewHolder();
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_type_name);
			holder.txt_size = (TextView) convertView.findViewById(R.id.txt_type_size);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.iv_icon.setImageResource(type_icon[position]);
		holder.txt_name.setText(type_names[position]);
		// Each bind starts a lookup. While a category has no cached list yet, every rebind of that
		// row starts another scanning thread.
		loadData(holder.txt_size,position);
		return convertView;
	}
	
	private class ViewHolder {
		private ImageView iv_icon;
		private TextView txt_name;
		private TextView txt_size;
	}
	private void loadData(final TextView tv,int type) {
		// Built with no Looper argument, this Handler uses the looper of the calling thread, which
		// is the UI thread inside getView. handleMessage therefore runs where TextView updates are
		// allowed. The message's what is the category number.
		final Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// The row may have been reused for another category while the scan ran.
				if (!Integer.valueOf(msg.what).equals(tv.getTag())) {
					return;
				}
				// A null list means the scan itself returned null, and the row shows the failure
				// text instead of a count.
				switch (msg.what) {
				case 0:
					if (downList==null) {
						tv.setText("获取失败");
					}else {
						tv.setText("("+downList.size()+")");
					}
					break;
				case 1:
					if (photoinfos==null) {
						tv.setText("获取失败");
					}else {
						tv.setText("("+photoinfos.size()+")");
					}
					break;
				case 2:
					if (musicList==null) {
						tv.setText("获取失败");
					}else {
						tv.setText("("+musicList.size()+")");
					}
					break;
				case 3:
					if (videoList==null) {
						tv.setText("获取失败");
					}else {
						tv.setText("("+videoList.size()+")");
					}
					break;
				case 4:
					if (apkList==null) {
						tv.setText("获取失败");
					}else {
						tv.setText("("+apkList.size()+")");
					}
					break;
				case 5:
					if (fileList==null) {
						tv.setText("获取失败");
					}else {
						tv.setText("("+fileList.size()+")");
					}
					break;
				case 6:
					if (largerList==null) {
						tv.setText("获取失败");
					}else {
						tv.setText("("+largerList.size()+")");
					}
					break;
				case 7:
					if (collectList==null) {
						tv.setText("获取失败");
					}else {
						tv.setText("("+collectList.size()+")");
					}
					break;
				case 8:
					if (lyList==null) {
						tv.setText("获取失败");
					}else {
						tv.setText("("+lyList.size()+")");
					}
					break;
				default:
					break;
				}
			}
		};
		// The tag is set before any thread starts. If this TextView is rebound to another
		// category, its tag changes and the check in handleMessage drops the older message.
		tv.setTag(type);
		switch (type) {
		case 0:
			// A category counts as uncached only while its PhoneData getter returns null; an empty
			// list is a valid cache entry and shows "(0)".
			if (phoneData.getDownInfo()==null) {
				new Thread(){
					public void run() {
						// Lists the Download folder under the base path returned by
						// Utils.getPath().
						downList=ShareFileUtil.getDownloadList(Utils.getPath()+"/"+"Download",context);
						phoneData.setDownInfo(downList);
						// The loaded flag is set before the message is posted, so PhoneData
						// already shows the category as loaded when the row text changes.
						phoneData.setDownLoad(true);
						Message msg=handler.obtainMessage(0);
						handler.sendMessage(msg);
					};
				}.start();
			}else {
				downList=phoneData.getDownInfo();
				phoneData.setDownLoad(true);
				// Cache hit: the text is set directly without the handler, e.g. a cached list of
				// 12 entries shows "(12)".
				tv.setText("("+downList.size()+")");
			}
			
			break;
		case 1:
			if (phoneData.getPhotolist()==null) {
				new Thread(){
					public void run() {
						photoinfos=ShareFileUtil.getPhotoInfo(context);
						phoneData.setPhotolist(photoinfos);
						phoneData.setPhotoLoaded(true);
						Message msg=handler.obtainMessage(1);
						handler.sendMessage(msg);
					};
				}.start();
			}else {
				photoinfos=phoneData.getPhotolist();
				phoneData.setPhotoLoaded(true);
				tv.setText("("+photoinfos.size()+")");
			}
			
			break;
			
		case 2:
			if (phoneData.getMusicList()==null) {
				new Thread(){
					public void run() {
						musicList=ShareFileUtil.getMusicInfo(context);
						phoneData.setMusicList(musicList);
						phoneData.setMusicLoaded(true);
						Message msg=handler.obtainMessage(2);
						handler.sendMessage(msg);
					};
				}.start();
			}else {
				musicList=phoneData.getMusicList();
				phoneData.setMusicLoaded(true);
				tv.setText("("+musicList.size()+")");
			}
			break;
		case 3:
			if (phoneData.getVideoInfo()==null) {
				new Thread(){
					public void run() {
						// On JSONException nothing is stored in PhoneData and no message is sent.
						// The row keeps its previous text, and the next bind scans again.
						try {
							videoList=Utils.getFileInfo(context,Utils.VIDEO);
							phoneData.setVideoInfo(videoList);
							phoneData.setVideoLoad(true);
							Message msg=handler.obtainMessage(3);
							handler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					};
				}.start();
			}else {
				videoList=phoneData.getVideoInfo();
				phoneData.setVideoLoad(true);
				tv.setText("("+videoList.size()+")");
			}
			break;
			
		case 4:
			if (phoneData.getApkList()==null) {
				new Thread(){
					public void run() {
						try {
							apkList=Utils.getFileInfo(context,Utils.APK);
							phoneData.setApkLoad(true);
							Message msg=handler.obtainMessage(4);
							handler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// This runs after the try/catch, so it executes even when getFileInfo
						// threw. In that case apkList keeps its earlier value, which is stored as
						// is, and no message is posted.
						phoneData.setApkList(apkList);
					};
				}.start();
			}else {
				apkList=phoneData.getApkList();
				phoneData.setApkLoad(true);
				tv.setText("("+apkList.size()+")");
			}
			break;
		case 5:
			if (phoneData.getFileList()==null) {
				new Thread(){
					public void run() {
						try {
							fileList=Utils.getFileInfo(context,Utils.DOCUMENT);
							phoneData.setFileList(fileList);
							phoneData.setFileLoad(true);
							Message msg=handler.obtainMessage(5);
							handler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					};
				}.start();
			}else {
				fileList=phoneData.getFileList();
				phoneData.setFileLoad(true);
				tv.setText("("+fileList.size()+")");
			}
			break;
		case 6:
			if (phoneData.getLargerList()==null) {
				new Thread(){
					public void run() {
						try {
							largerList=Utils.getFileInfo(context,Utils.LARGE);
							phoneData.setLargerList(largerList);
							// The large-files category reports its state through the zip flag.
							phoneData.setZipLoad(true);
							Message msg=handler.obtainMessage(6);
							handler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					};
				}.start();
			}else {
				largerList=phoneData.getLargerList();
				phoneData.setZipLoad(true);
				tv.setText("("+largerList.size()+")");
			}
			break;
		case 7:
			if (phoneData.getCollectInfo()==null) {
				new Thread(){
					public void run() {
						// Uses the same listing call as downloads, on the location returned by
						// FileDeleteActivity.createFile("collect").
						collectList=ShareFileUtil.getDownloadList(FileDeleteActivity.createFile("collect"), context);
						phoneData.setCollectInfo(collectList);
						phoneData.setCollectLoad(true);
						Message msg=handler.obtainMessage(7);
						handler.sendMessage(msg);
					};
				}.start();
			}else {
				collectList=phoneData.getCollectInfo();
				phoneData.setCollectLoad(true);
				tv.setText("("+collectList.size()+")");
			}
			break;
		case 8:
			if (phoneData.getLyList()==null) {
				new Thread(){
					public void run() {
						try {
							// The recording category is position 8, matching the last icon.
							lyList=Utils.getFileInfo(context,Utils.RECODING);
							phoneData.setLyList(lyList);
							phoneData.setLyLoad(true);
							Message msg=handler.obtainMessage(8);
							handler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					};
				}.start();
			}else {
				lyList=phoneData.getLyList();
				phoneData.setLyLoad(true);
				tv.setText("("+lyList.size()+")");
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Replaces the photo list with a new one holding every PhotoInfo value from each entry's map,
	 * so the list cached in PhoneData stays as it is. A null argument leaves it empty.
	 */
	public void setUserInfos(ArrayList<PhotosInfo> photos) {
		photoinfos = new ArrayList<PhotoInfo>();
		if (photos != null) {
			for (PhotosInfo photodata : photos) {
				Map<String, PhotoInfo> typePhotoMap = photodata.getPhotoMap();
				Collection<PhotoInfo> photoinfoCol = typePhotoMap.values();
				photoinfos.addAll(photoinfoCol);
			}

		}
	}
}
