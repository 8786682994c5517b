/*
 * Shows a two-page file manager: page 0 is a grid of file categories with per-category counts and
 * storage usage bars, and page 1 is a directory browser over the device volumes. Background
 * threads, both the category counters and the paste worker, never touch views. They post message
 * codes to the handler, which applies each result on the UI thread. The browser keeps the current
 * directory in currutPath and rebuilds fileList in place, and fileAdapter renders that same list.
 * Selection lives in the static selectInfo. Copy and cut record paths that a later paste writes
 * into whatever directory is current at that moment.
 */
package com.sd.clip.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sd.clip.adapter.BackupPagerAdapter;
import com.sd.clip.adapter.FileAdapter;
import com.sd.clip.adapter.FileMangerTypeAdapter2;
import com.sd.clip.adapter.MyPopuAdapter;
import com.sd.clip.base.MyApplication;
import com.sd.clip.bean.FileInfoNew;
import com.sd.clip.bean.MusicInfo;
import com.sd.clip.bean.PhoneData;
import com.sd.clip.bean.PhotosInfo;
import com.sd.clip.in.LoadDataInterface;
import com.sd.clip.util.PreferenceUtil;
import com.sd.clip.util.SDCardUtil;
import com.sd.clip.util.ShareFileUtil;
import com.sd.clip.util.SortComparator;
import com.sd.clip.util.Utils;
import com.sd.clip.view.DeleteDialog;
import com.velneria.sdclip.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件管理
 */
public class FileManagerActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Message code for one category count arriving; arg1 carries the grid position and arg2 the
	 * count.
	 */
	protected static final int LOAD_SUCESS = 0x1111;
	private static final int INDEX_SD = 0;
	private ImageView iv_back;
	private ViewPager viewPager;
	private LayoutInflater mInflater;
	private GridView gv_manager_type;
	private TextView mobileMemoryTextView, sdCardTextView;
	private ProgressBar mobileMemoryProgress, sdCardProgress;
	private RelativeLayout layout_sd_size_2;
	private LayoutInflater inflater;
	private ArrayList<View> views = new ArrayList<View>();
	private ListView lv;
	private TextView txt_category, txt_title, txt_path_scan;
	private RelativeLayout manage_storage;
	public RelativeLayout activity_file_phone_botton;
	public PopupWindow popuWindow;
	/**
	 * 0 is the category grid and 1 is the directory browser, matching the order in which initSD
	 * and initPhone add their pages to views.
	 */
	private int currentPage = 0;
	private PhoneData phoneData = MyApplication.phoneData;
	/**
	 * Maps grid position to file count. A missing key means that count has not arrived yet, and
	 * onItemClick opens a category only when its count is above zero.
	 */
	public SparseArray<Integer> mSizeData = new SparseArray<Integer>();
	/**
	 * The four sizes are in bytes, filled by loadDiskSize from StatFs before the handler formats
	 * them.
	 */
	private long mobileMemoryUsedSize;
	private long mobileMemoryTotalSize;
	private long sdCardUsedSize;
	private long sdCardTotalSize;
	/**
	 * Static, so the selection belongs to the class rather than one activity instance; it is
	 * cleared on directory changes, deletes, favourites and cancelAll.
	 */
	public static  ArrayList<FileInfoNew> selectInfo = new ArrayList<FileInfoNew>();
	/**
	 * Computed once when the class loads. Its PHONE_STORAGE, EXTERNAL_STORAGE and
	 * SECONDARY_STORAGE values are the roots at which the back button and back key finish the
	 * activity instead of going up a level.
	 */
	public static Map<String, String> map_path = Utils.storageInit();
	/**
	 * Directory the browser page currently lists; the popup, directory taps and both back paths
	 * change it, and paste copies into it.
	 */
	private String currutPath = Utils.getPath();
	/**
	 * When true, listings go through the share filter; when false, every entry is listed.
	 */
	public static boolean isCan = true;
	/**
	 * While true, taps on browser rows are ignored; entering a directory or going back resets it
	 * to false.
	 */
	public static boolean isChooes = false;
	/**
	 * Sort key handed to SortComparator for every listing; nothing shown here changes it from 0.
	 */
	private int type = 0;
	private TextView activity_tools_file_manager_storage_main_address;
	private LinearLayout acitivity_file_select_del_ll,
			acitivity_file_select_copy_ll, acitivity_file_select_cut_ll,
			acitivity_file_select_share_ll, acitivity_file_select_sc_ll;
	private View activity_tools_file_manager_paste;
	public View activity_tools_file_manager_botton;
	private ImageView activity_course_sd_iv,activity_course_phone_iv;
	private MyReceiver receiver;
	/**
	 * Root of the volume last chosen in the popup; onKeyDown finishes outright when currutPath
	 * equals it.
	 */
	private String mRootPath = currutPath;
	/**
	 * Copy and cut set these two flags as opposites, and the paste worker reads them to pick the
	 * source list and whether the originals are deleted.
	 */
	public boolean isCopy = false;
	public boolean isCut = false;
	private ProgressDialog dialog;
	private DeleteDialog deleteDialog;
	/**
	 * Paths captured at the moment copy or cut is tapped, so later navigation only changes the
	 * destination, not the sources.
	 */
	private List<String> copyList, cutList;
	private FileMangerTypeAdapter2 adapter;
	private static final int INDEX_PHONE = 1;
	private ProgressBar phone_psize;
	private TextView phone_tsize;
	private static final String LOG_TAG = "LoadClassify";
	private final int UPDATE_MEMORYSIZE = 1;
	private final int HIDE_SD_MEMORYSIZE = 2;
	private final int UPDATE_SD_VIEW = 3;
	private final int NO_PERMISSION = 4;
	private Button btn_paste, btn_cancel;
	/**
	 * The no-argument constructor binds the handler to the looper of the thread running the field
	 * initialiser, which is the main thread for an activity. This is why worker threads can post
	 * here and have views updated safely.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UPDATE_MEMORYSIZE:
				sdCardTextView.setText("SD卡: 已用"
						+ Formatter.formatFileSize(FileManagerActivity.this,
								sdCardUsedSize) + "/共"
						+ Formatter.formatFileSize(FileManagerActivity.this,
								sdCardTotalSize));
				sdCardProgress
						.setProgress((int) (((double) sdCardUsedSize * 100L / sdCardTotalSize)));
				break;
			case HIDE_SD_MEMORYSIZE:
				layout_sd_size_2.setVisibility(View.GONE);
				break;
			case UPDATE_SD_VIEW:
				fileAdapter.notifyDataSetChanged();
				break;
			case NO_PERMISSION:
				Utils.showLongToast(FileManagerActivity.this, "读取该文件的权限不足");
				break;
			// Codes 1001, 1003 and 1006 are raw numbers next to Utils.COPYFAILED, the named codes 1–4 and
			// LOAD_SUCESS. This handler is also given to Utils.copyFolder and Utils.copyFile, so
			// every code posted here has to stay distinct.
			case 1001:
				// Sent after a delete or a favourite; it relists the current directory so removed
				// or changed entries disappear.
				setNotify();
				break;
			case Utils.COPYFAILED:
				Utils.showLongToast(FileManagerActivity.this, "复制失败");
				break;
			case 1003:
				// The paste path creates the dialog before starting the worker that sends 1003, so
				// it exists by the time this runs.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				// Resets flags, selection and bars, relists the destination directory, and then
				// scrolls back to the first row.
				cancelAll();
				lv.setSelection(0);
				break;
			case 1006:
				mobileMemoryTextView.setText("本机: 已用"
						+ Formatter.formatFileSize(FileManagerActivity.this,
								mobileMemoryUsedSize) + "/共"
						+ Formatter.formatFileSize(FileManagerActivity.this,
								mobileMemoryTotalSize));
				mobileMemoryProgress
						.setProgress((int) (((double) mobileMemoryUsedSize * 100L / mobileMemoryTotalSize)));
				break;
			case LOAD_SUCESS:
				// arg1 is the grid position, arg2 its count: mSizeData is only written here, on
				// the UI thread that also reads it
				mSizeData.put(msg.arg1, msg.arg2);
				adapter.setData(mSizeData);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};
	/** 使用到的是数据库分类查找  **/
	String volumeName = "external";
	/**
	 * Stays -1 until the first grid tap, and it is sent to the category screen as the "type"
	 * extra.
	 */
	private int currentClick = -1;

	public class CategoryInfo {
		public long count;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before addListeners, because the listeners attach to views that initSD
		// and initPhone look up. initData comes after both so counts and listings have views to
		// land in.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_manager_layout);
		initView();
		addListeners();
		initData();
		receiver = new MyReceiver();
		// Registered here and unregistered in onDestroy, so MyReceiver only runs while this
		// activity exists.
		registerReceiver(receiver, new IntentFilter(ShareFileUtil.ACTION_LOAD_DATA));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the analytics onPause call in onPause.
		MobclickAgent.onResume(this);
	}

	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// mInflater inflates the storage popup, while inflater builds the two pager pages.
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater = LayoutInflater.from(this);
		// The call order fixes the page indices: the grid is added first (0) and the browser
		// second (1).
		initSD();
		initPhone();
		
		iv_back = (ImageView) findViewById(R.id.iv_back);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(getString(R.string.file_manager_name));
		activity_course_sd_iv = (ImageView) findViewById(R.id.activity_course_sd_iv);
		activity_course_sd_iv.setVisibility(View.VISIBLE);
		activity_course_phone_iv = (ImageView) findViewById(R.id.activity_course_phone_iv);
		activity_course_phone_iv.setVisibility(View.GONE);
		
		txt_category = (TextView) findViewById(R.id.txt_category);
		txt_path_scan = (TextView) findViewById(R.id.txt_path_scan);
		// The adapter gets views only after both pages have been added to it.
		viewPager.setAdapter(new BackupPagerAdapter(views));
		viewPager.setCurrentItem(currentPage);
	}

	private void addListeners() {
		iv_back.setOnClickListener(this);
		txt_category.setOnClickListener(this);
		txt_path_scan.setOnClickListener(this);
		acitivity_file_select_del_ll.setOnClickListener(this);
		acitivity_file_select_copy_ll.setOnClickListener(this);
		acitivity_file_select_cut_ll.setOnClickListener(this);
		acitivity_file_select_share_ll.setOnClickListener(this);
		acitivity_file_select_sc_ll.setOnClickListener(this);
		// Keeps currentPage and the two tab indicator images in step when the user swipes rather
		// than tapping a tab.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				switch (position) {
				case 0:
					activity_course_sd_iv.setVisibility(View.VISIBLE);
					activity_course_phone_iv.setVisibility(View.GONE);
					break;
				case 1:
					activity_course_sd_iv.setVisibility(View.GONE);
					activity_course_phone_iv.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private void initData() {
		// Starts the background category counts, then measures the volumes and fills the first
		// directory listing on this thread.
		loadaClassifyData();
		loadDiskSize();
	}

	/**
	 * Index 0 of the volume paths is treated as phone storage and index 1 as the SD card. An early
	 * return on no paths or a missing first path also skips the first directory listing.
	 */
	private void loadDiskSize() {
		// 1. SD卡总容量, 已用容量
		// 2. 手机总容量, 已用容量
		List<String> paths = SDCardUtil.getVolumnPaths(getApplicationContext());
		if (paths == null || paths.size() <= 0) {
			return;
		}

		File file = new File(paths.get(0));
		if(!file.exists()){
			return ;
		}
		File[] files = file.listFiles();
		// The header format is label (path), four spaces, then the entry count and 个. Later code
		// cuts everything before "(" to reuse the label, so the parenthesis must stay.
		activity_tools_file_manager_storage_main_address.setText(getResources()
						.getString(R.string.file_manager_phone)
						+ "("
						+ paths.get(0)
						+ ")"
						+ "    "
						+(files == null ? 0 : files.length)+"个"
						);
		StatFs mobileMemorySF = new StatFs(paths.get(0));
		long mobileMemoryBlockCount = mobileMemorySF.getBlockCount();
		long mobileMemoryBlockSize = mobileMemorySF.getBlockSize();
		long mobileMemoryAvailableBlockCount = mobileMemorySF
				.getAvailableBlocks();
		// Used equals total blocks minus available blocks, times block size. For example, 1000
		// blocks with 250 available at 4096 bytes gives 750 × 4096 = 3,072,000 bytes.
		mobileMemoryUsedSize = (mobileMemoryBlockCount - mobileMemoryAvailableBlockCount)
				* mobileMemoryBlockSize;
		mobileMemoryTotalSize = mobileMemoryBlockCount * mobileMemoryBlockSize;
		// The SD bar is filled only when a second volume path exists; otherwise its layout is
		// hidden.
		if (paths.size() > 1) {
			StatFs sdCardSF = new StatFs(paths.get(1));
			long sdCardBlockCount = sdCardSF.getBlockCount();
			long sdCardBlockSize = sdCardSF.getBlockSize();
			long sdCardAvailableBlockCount = sdCardSF.getAvailableBlocks();
			sdCardUsedSize = (sdCardBlockCount - sdCardAvailableBlockCount)
					* sdCardBlockSize;
			sdCardTotalSize = sdCardBlockCount * sdCardBlockSize;
			// Even on the UI thread the update goes through the queue, so it is drawn after the
			// current call returns.
			Message msg = handler.obtainMessage(UPDATE_MEMORYSIZE);
			handler.sendMessage(msg);
		} else {
			Message msg = handler.obtainMessage(HIDE_SD_MEMORYSIZE);
			handler.sendMessage(msg);
		}
		Message msg = handler.obtainMessage(1006);
		handler.sendMessage(msg);
		// Lists currutPath, the starting path from Utils.getPath(), not necessarily the first
		// volume path.
		showFileListView(currutPath, type);
		
	}
	private void loadaClassifyData() {
		// The preference defaults to true, so without a stored false the counts are always
		// computed on the thread pool.
		boolean isFirstLoad = PreferenceUtil.getInstance().mPreferences
				.getBoolean("isFirstLoad", true);
		if (isFirstLoad) {
			loadDataByExecutorsPool();
		} else {
			loadDataBySP();
		}
	}

	private void loadDataBySP() {
	}

	@TargetApi(11)
	private void loadDataByExecutorsPool() {
		// A cached pool makes a new thread whenever none is idle, so all nine counting tasks can
		// run at once. shutdown lets them finish but accepts no more work.
		ExecutorService pool = Executors.newCachedThreadPool();
		// Each Thread object is used only as a Runnable: the pool calls run() on its own threads
		// and start() is never called on these objects.
		Thread t1 = new Thread() {
			@Override
			public void run() {
				String[] paths = Utils.getDownloadPaths();
				int fileCount = ShareFileUtil.getDownloadFileCount(paths,
						MyApplication.getContext());
				// Each thread posts only its own key with LOAD_SUCESS, so the grid can redraw up
				// to nine times as counts arrive, in no fixed order. Keys 0, 3, 7 and 8 are also
				// saved to preferences; the rest are not.
				PreferenceUtil.getInstance().saveInt("downloadFileCount",
						fileCount);
				Message msg = handler.obtainMessage(LOAD_SUCESS, 0, fileCount);
				handler.sendMessage(msg);
			}

		};
		Thread t2 = new Thread() {
			@Override
			public void run() {
				// Pictures are counted through the Images content URI. Threads t4 to t7 all use
				// the Files URI and differ only in the category they pass.
				Uri uri = MediaStore.Images.Media
						.getContentUri(volumeName);
				int fileCount = Utils.getFileCount(Utils.FileCategory.Picture, uri,FileManagerActivity.this);
				Message msg = handler.obtainMessage(LOAD_SUCESS, 1, fileCount);
				handler.sendMessage(msg);
			}

		};
		Thread t3 = new Thread() {
			@Override
			public void run() {
				Uri uri = MediaStore.Audio.Media.getContentUri(volumeName);
				int fileCount =Utils.getFileCount(Utils.FileCategory.Music, uri,FileManagerActivity.this);
				Message msg = handler.obtainMessage(LOAD_SUCESS, 2, fileCount);
				handler.sendMessage(msg);
			}

		};
		Thread t4 = new Thread() {
			@Override
			public void run() {
				Uri uri = MediaStore.Files.getContentUri(volumeName);
				int fileCount = Utils.getFileCount(Utils.FileCategory.Video, uri,FileManagerActivity.this);
				PreferenceUtil.getInstance().saveInt("videoFileCount", fileCount);
				Message msg = handler.obtainMessage(LOAD_SUCESS, 3, fileCount);
				handler.sendMessage(msg);
			}

		};
		Thread t5 = new Thread() {
			@Override
			public void run() {
				Uri uri = MediaStore.Files.getContentUri(volumeName);
				int fileCount = Utils.getFileCount(Utils.FileCategory.Apk, uri,FileManagerActivity.this);
				Message msg = handler.obtainMessage(LOAD_SUCESS, 4, fileCount);
				handler.sendMessage(msg);
			}

		};
		Thread t6 = new Thread() {
			@Override
			public void run() {
				Uri uri = MediaStore.Files.getContentUri(volumeName);
				int fileCount = Utils.getFileCount(Utils.FileCategory.Doc, uri,FileManagerActivity.this);
				Message msg = handler.obtainMessage(LOAD_SUCESS, 5, fileCount);
				handler.sendMessage(msg);
			}

		};
		Thread t7 = new Thread() {
			@Override
			public void run() {
				Uri uri = MediaStore.Files.getContentUri(volumeName);
				int fileCount = Utils.getFileCount(Utils.FileCategory.Zip, uri,FileManagerActivity.this);
				Message msg = handler.obtainMessage(LOAD_SUCESS, 6, fileCount);
				handler.sendMessage(msg);
			}

		};
		Thread t8 = new Thread() {
			@Override
			public void run() {

				// Counts entries in the folder path that FileDeleteActivity.createFile returns for
				// "collect", the same folder the favourite action copies into.
				int fileCount = ShareFileUtil.getDownloadFileCount(
						FileDeleteActivity.createFile("collect"),
						MyApplication.getContext());
				PreferenceUtil.getInstance()
						.saveInt("collectFileCount", fileCount);
				Message msg = handler.obtainMessage(LOAD_SUCESS, 7, fileCount);
				handler.sendMessage(msg);
			}

		};
		Thread t9 = new Thread() {
			@Override
			public void run() {
				// Counts recordings through Utils. The result is saved under recordFileCount
				// before being posted as position 8.
				int fileCount = Utils
						.getRecordFileCount(MyApplication.getContext());
				PreferenceUtil.getInstance()
						.saveInt("recordFileCount", fileCount);
				Message msg = handler.obtainMessage(LOAD_SUCESS, 8, fileCount);
				handler.sendMessage(msg);
			}

		};
		pool.execute(t1);
		pool.execute(t2);
		pool.execute(t3);
		pool.execute(t4);
		pool.execute(t5);
		pool.execute(t6);
		pool.execute(t7);
		pool.execute(t8);
		pool.execute(t9);
		pool.shutdown();
	}

	/**
	 * Builds the storage chooser once. Its two rows are the phone label and then either the SD
	 * label or the SD-missing label, and a tap is matched by that label text.
	 */
	private void initPopuWindow() {
		View view = mInflater.inflate(R.layout.activity_popuwidom, null);
		popuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popuWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.activity_pop_item_background));
		popuWindow.setOutsideTouchable(false);
		ListView listView = (ListView) view
				.findViewById(R.id.acitivty_pop_lv);
		final List<String> path = SDCardUtil.getVolumnPaths(getApplicationContext());
		final List<String> pathist = new ArrayList<String>();
		pathist.add(getResources().getString(R.string.file_manager_phone));
		// The row list is fixed when the popup is built. The click handler reads the volume paths
		// again, so the two may differ if volumes change in between.
		if (path.size() >= 2) {
			pathist.add(getResources().getString(R.string.file_manager_sd));
		} else {
			pathist.add(getResources().getString(R.string.file_manager_sd_not_exit));
		}
		MyPopuAdapter adapter = new MyPopuAdapter(this,pathist);
		listView.setAdapter(adapter);
		// A focusable popup receives key input while it is shown, and outside touches are not
		// passed through.
		popuWindow.setFocusable(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popuWindow.dismiss();
				List<String> paths = SDCardUtil
						.getVolumnPaths(getApplicationContext());
				// Choosing the SD row with only one volume leaves currutPath as it was, but it
				// still resets mRootPath and relists that directory.
				if (paths != null && paths.size() > 0) {
					if ((pathist.get(position)).equals(getResources()
							.getString(R.string.file_manager_phone))) {
						currutPath = paths.get(0);
						File file = new File(currutPath);
						if(!file.exists()){
							return;
						}
						File[] files = file.listFiles();
						activity_tools_file_manager_storage_main_address
								.setText(getResources().getString(
										R.string.file_manager_phone)
										+ "("
										+ currutPath
										+ ")"
										+ "    "
										+(files == null ? 0 : files.length)+"个"
										);
					} else {
						if (paths.size() >= 2) {
							currutPath = paths.get(1);
							File file = new File(currutPath);
							if(!file.exists()){
								return;
							}
							File[] files = file.listFiles();
							activity_tools_file_manager_storage_main_address
									.setText(getResources().getString(
											R.string.file_manager_sd)
											+ "("
											+ currutPath
											+ ")"
											+ "    "
											+(files == null ? 0 : files.length)+"个"
											);
						}
					}
					// The chosen volume becomes the root at which the back key finishes.
					mRootPath = currutPath;
					setPathText(currutPath);
					showFileListView(currutPath, type);
				}

			}
		});
	}

	private ArrayList<FileInfoNew> fileList = new ArrayList<FileInfoNew>();
	private FileAdapter fileAdapter;

	/**
	 * Runs on the calling thread and rebuilds fileList in place, the same list fileAdapter holds,
	 * so clearing must come first. Readable entries are described, the list is sorted, and a
	 * refresh is posted; any exception is only printed.
	 */
	public void showFileListView(String selectedPath, final int type) {
		try {
			// 首先清空
			fileList.clear();
			File selectedFile = new File(selectedPath);
			if (selectedFile.canRead()) {

				File file[];
				if (isCan) {
					file = selectedFile
							.listFiles(ShareFileUtil.getShareFileUtil().filter);
				} else {
					file = selectedFile.listFiles();
				}

				for (int i = 0; file != null && i < file.length; i++) {
					// Entries this process cannot read are left out of the list.
					if (file[i].canRead()) {
						FileInfoNew share = new FileInfoNew();
						share.fileImage = ShareFileUtil.getShareFileUtil()
								.getFileImage(file[i]);
						share.fileType = ShareFileUtil.getShareFileUtil()
								.getFileType(file[i]);
						share.fullName = file[i].getName();
						share.path = file[i].getPath();
						share.isDirectory = file[i].isDirectory();
						if (share.isDirectory) {
							// list() returns null for a directory it cannot list. The resulting
							// NullPointerException is caught and the count becomes 0.
							String[] fileList = file[i].list();
							try {
								share.fileCount = fileList.length;
							} catch (Exception e) {
								e.printStackTrace();
								share.fileCount = 0;
							}
						}

						// Builds a formatter per entry. The pattern yields year/month/day
						// hour:minute in the default locale, kept next to the raw millisecond
						// value used for sorting.
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy/MM/dd HH:mm", Locale.getDefault());
						String lastTime = sdf.format(new Date(file[i]
								.lastModified()));
						share.time = lastTime;
						share.lastTime = file[i].lastModified();

						fileList.add(share);
					}
				}

				Log.e("fileList", fileList.size()+"");
				SortComparator comparator = new SortComparator(type, true);
				Collections.sort(fileList, comparator);
			} else {
				// Whether or not the directory was readable, a refresh is posted, so an unreadable
				// directory shows as an empty list.
				Message msg = handler.obtainMessage(UPDATE_SD_VIEW);
				handler.sendMessage(msg);
			}
			Message msg = handler.obtainMessage(UPDATE_SD_VIEW);
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setPathText(String path) {
		if (null != map_path.get("PHONE_STORAGE")) {
			path.replace(map_path.get("PHONE_STORAGE"), "SDCARD");
		}
		if (null != map_path.get("EXTERNAL_STORAGE")) {
			path.replace(map_path.get("EXTERNAL_STORAGE"), "EXTERNAL_STORAGE");
		}
		if (null != map_path.get("SECONDARY_STORAGE")) {
			path.replace(map_path.get("SECONDARY_STORAGE"),
					"SECONDARY_STORAGE");
		}
	}

	/**
	 * Builds page 0. The grid adapter receives mSizeData itself, and the handler passes the same
	 * map again with each new count.
	 */
	private void initSD() {
		View v = inflater.inflate(R.layout.activity_file_manager_sd, null);
		gv_manager_type = (GridView) v
				.findViewById(R.id.gv_file_manager_type);
		mobileMemoryTextView = (TextView) v
				.findViewById(R.id.layout_sd_size_text_1);
		mobileMemoryProgress = (ProgressBar) v
				.findViewById(R.id.layout_sd_size_progress_1);
		sdCardTextView = (TextView) v.findViewById(R.id.layout_sd_size_text_2);
		sdCardProgress = (ProgressBar) v
				.findViewById(R.id.layout_sd_size_progress_2);
		layout_sd_size_2 = (RelativeLayout) v
				.findViewById(R.id.layout_sd_size_2);
		adapter = new FileMangerTypeAdapter2(this, mSizeData);
		gv_manager_type.setAdapter(adapter);
		gv_manager_type.setOnItemClickListener(this);
		views.add(v);
	}

	/**
	 * Builds page 1: the file list, storage chooser, selection and paste bars, and the internal
	 * storage bar. It also creates the popup, so it must run before any chooser tap.
	 */
	private void initPhone() {
		View v = inflater.inflate(R.layout.activity_file_manager_phone, null);
		lv = (ListView) v.findViewById(R.id.activity_file_manager_lv);
		manage_storage = (RelativeLayout) v
				.findViewById(R.id.activity_tools_file_manager_storage_chooes_storage);
		activity_tools_file_manager_storage_main_address = (TextView) v
				.findViewById(R.id.activity_tools_file_manager_storage_main_address);
		manage_storage.setOnClickListener(this);
		activity_tools_file_manager_botton = v.findViewById(R.id.activity_file_phone_btn);
		activity_file_phone_botton = (RelativeLayout) v
				.findViewById(R.id.activity_file_phone_botton);
		activity_tools_file_manager_paste = v
				.findViewById(R.id.activity_tools_file_manager_paste);
		acitivity_file_select_del_ll = (LinearLayout) v
				.findViewById(R.id.acitivity_file_select_del_ll);
		acitivity_file_select_copy_ll = (LinearLayout) v
				.findViewById(R.id.acitivity_file_select_copy_ll);
		acitivity_file_select_cut_ll = (LinearLayout) v
				.findViewById(R.id.acitivity_file_select_cut_ll);
		acitivity_file_select_share_ll = (LinearLayout) v
				.findViewById(R.id.acitivity_file_select_share_ll);
		acitivity_file_select_sc_ll = (LinearLayout) v
				.findViewById(R.id.acitivity_file_select_sc_ll);
		// Created here, once, before any copy or cut tap can fill them.
		copyList = new ArrayList<String>();
		cutList = new ArrayList<String>();
		btn_paste = (Button) v.findViewById(R.id.btn_paste);
		btn_paste.setOnClickListener(this);
		btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		setPathText(currutPath);
		// The adapter shares fileList, so showFileListView changes what it shows without a new
		// adapter.
		fileAdapter = new FileAdapter(this, fileList);
		lv.setAdapter(fileAdapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				FileInfoNew sharefile = (FileInfoNew) fileAdapter
						.getItem(position);
				view.setPressed(true);
				// While isChooes is false, a file row toggles its selection (unless a paste is
				// pending) and a directory row descends into it.
				if (!isChooes) {
					if (!sharefile.isDirectory) {
						if (!isCopy && !isCut) {
							// 与点选框相同：isSelect、selectInfo 和底部栏一起改变
							view.findViewById(R.id.share_file_view_files_right_iv).performClick();
							try {
								Thread.sleep(500);
							} catch (Exception e) {

							}
							fileAdapter.notifyDataSetChanged();
						}
					} else {
						currutPath = sharefile.path;
						File file = new File(currutPath);
						if(!file.exists()){
							return ;
						}
						File[] files = file.listFiles();
						String pathName = activity_tools_file_manager_storage_main_address
								.getText().toString();
						// Relies on the header already containing "(" as written by loadDiskSize
						// or the popup; indexOf returning -1 would make subSequence throw.
						CharSequence rootPathName = pathName.subSequence(0,
								pathName.indexOf("("));
						activity_tools_file_manager_storage_main_address
								.setText(rootPathName + "("
										+ sharefile.getPath() + ")" + "    "
										+(files == null ? 0 : files.length)+"个"
										);
						// Entering a directory drops any selection and hides both bottom bars, so
						// actions never apply to rows that are no longer listed.
						selectInfo.clear();
						isChooes = false;
						if (activity_tools_file_manager_botton.isShown()) {
							activity_tools_file_manager_botton.setVisibility(View.GONE);
							activity_file_phone_botton.setVisibility(View.GONE);
						}
						view.setPressed(false);
						setPathText(currutPath);
						showFileListView(currutPath, type);
						
					}
				}
			}
		});
		// Returning true consumes the long press, so it does not also count as a click.
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				return true;
			}
		});
		initPopuWindow();
		// The bar shows the free share of the data partition. For example, 8 GB free of 32 GB sets
		// progress to 25.
		long total = getTotalInternalMemorySize();
		long now = getAvailableInternalMemorySize();
		phone_tsize = (TextView) v.findViewById(R.id.phone_txt_size);
		phone_tsize.setText(Formatter.formatFileSize(this, now) + "/"
				+ Formatter.formatFileSize(this, total));
		phone_psize = (ProgressBar) v.findViewById(R.id.phone_pb);
		double percent = (double) now / total * 100;
		phone_psize.setProgress((int) percent);
		views.add(v);
	}

	private void setEmptyView(boolean isTrue) {
	}

	/**
	 * Starts the category screen with the grid position saved in currentClick.
	 */
	private void openCategory() {
		Intent intent = new Intent(
				FileManagerActivity.this, FileDeleteActivity.class);
		intent.putExtra("type", currentClick);
		startActivity(intent);

	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		// The parent is found by cutting at the last '/', for example /storage/emulated/0/DCIM
		// becomes /storage/emulated/0. The three storage roots are checked first and finish the
		// activity instead.
		case R.id.iv_back:
			String newPath = currutPath.substring(0,
					currutPath.lastIndexOf("/"));
			if (null != map_path.get("PHONE_STORAGE")
					&& map_path.get("PHONE_STORAGE").equals(currutPath)) {
				allFinish();
				break;
			}
			if (null != map_path.get("EXTERNAL_STORAGE")
					&& map_path.get("EXTERNAL_STORAGE").equals(currutPath)) {
				allFinish();
				break;
			}
			if (null != map_path.get("SECONDARY_STORAGE")
					&& map_path.get("SECONDARY_STORAGE").equals(currutPath)) {
				allFinish();
				break;
			}
			currutPath = newPath;
			setPathText(currutPath);
			File file = new File(currutPath);
			if(!file.exists()){
				return;
			}
			File[] files = file.listFiles();
			String pathName = activity_tools_file_manager_storage_main_address
					.getText().toString();
			CharSequence rootPathName = pathName.subSequence(0,
					pathName.indexOf("("));
			activity_tools_file_manager_storage_main_address.setText(rootPathName + "("
					+ currutPath + ")" + "    " + (files == null ? 0 : files.length) + "个");

			showFileListView(currutPath, type);
			break;
		case R.id.iv_right:
			allFinish();
			break;
		// The dialog gets two listeners. One deletes every selected file, removes it from fileList
		// and relists through 1001; the other only unselects. Both clear selectInfo and hide the
		// bottom bar.
		case R.id.acitivity_file_select_del_ll:
			deleteDialog = new DeleteDialog(this);
			deleteDialog.setOneLinstener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (selectInfo.size() != 0) {
						for (int i = 0; i < selectInfo.size(); i++) {
							File file = new File(selectInfo.get(i).path);
							selectInfo.get(i).setSelect(false);
							// remove(Object) goes by equals, which matches here because the
							// selected entries are the objects the list holds.
							fileList.remove(selectInfo.get(i));
							Utils.deleteFile(file,FileManagerActivity.this);

						}
						selectInfo.clear();

						fileAdapter.refresh();
					}
					deleteDialog.dismiss();
					activity_file_phone_botton.setVisibility(View.GONE);
					handler.sendEmptyMessage(1001);

				}
			});
			deleteDialog.setSeLinstener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (selectInfo.size() != 0) {
						for (int i = 0; i < selectInfo.size(); i++) {
							new File(selectInfo.get(i).path);
							selectInfo.get(i).setSelect(false);
						}
						selectInfo.clear();

						fileAdapter.refresh();
					}
					deleteDialog.dismiss();
					activity_file_phone_botton.setVisibility(View.GONE);
				}
			});
			deleteDialog.show();
			break;
		// Swaps the action bar for the paste bar. Copy and cut both clear the two lists, so only
		// the most recent choice is pasted.
		case R.id.acitivity_file_select_copy_ll:
			activity_tools_file_manager_botton.setVisibility(View.GONE);
			activity_tools_file_manager_paste.setVisibility(View.VISIBLE);
			isCopy = true;
			isCut = false;
			copyList.clear();
			cutList.clear();

			for (FileInfoNew fileInfoNew : selectInfo) {
				copyList.add(fileInfoNew.getPath());
			}
			break;
		case R.id.acitivity_file_select_cut_ll:
			activity_tools_file_manager_botton.setVisibility(View.GONE);
			activity_tools_file_manager_paste.setVisibility(View.VISIBLE);
			isCopy = false;
			isCut = true;
			copyList.clear();
			cutList.clear();
			for (FileInfoNew fileInfoNew : selectInfo) {
				cutList.add(fileInfoNew.getPath());

			}
			break;

		case R.id.acitivity_file_select_share_ll:
			ArrayList<String> share = new ArrayList<String>();
			for (int i = 0; i < selectInfo.size(); i++) {
				share.add(selectInfo.get(i).path);
			}
			// Shares every selected path with the wildcard MIME type.
			Utils.shareAll(this, share, "*/*");
			break;

		case R.id.acitivity_file_select_sc_ll:

			// Favouriting copies each selected file into the collect folder under its own name,
			// then relists and rebuilds the stored collection through addSc.
			if (selectInfo.size() != 0) {
				for (int i = 0; i < selectInfo.size(); i++) {
					FileInfoNew info = selectInfo.get(i);
					info.isSelect = false;
					Utils.CopySdcardFile(
							info.getPath(),
							FileDeleteActivity.createFile("collect") + "/"
									+ info.getFullName());

				}
				selectInfo.clear();
			}
			handler.sendEmptyMessage(1001);
			Utils.showLongToast(this, "收藏成功");
			activity_file_phone_botton.setVisibility(View.GONE);
			addSc();
			break;
		case R.id.txt_category:
			activity_course_sd_iv.setVisibility(View.VISIBLE);
			activity_course_phone_iv.setVisibility(View.GONE);
			currentPage = 0;
			viewPager.setCurrentItem(currentPage);
			break;
		case R.id.txt_path_scan:
			activity_course_sd_iv.setVisibility(View.GONE);
			activity_course_phone_iv.setVisibility(View.VISIBLE);
			currentPage = 1;
			viewPager.setCurrentItem(currentPage);
			break;
		case R.id.activity_tools_file_manager_storage_chooes_storage:
			// The same control opens and closes the chooser.
			if(popuWindow!=null){
				if (!popuWindow.isShowing()) {
					popuWindow.showAsDropDown(v);
				}else{
					popuWindow.dismiss();
				}
			}
			break;
		case R.id.btn_paste:

			// The dialog is created once and reused. It cannot be cancelled, so the user cannot
			// act while the worker is still copying.
			if (dialog == null) {
				dialog = new ProgressDialog(this);
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
			}
			dialog.show();
			new Thread(new Runnable() {

				@Override
				public void run() {
					boolean isDelete = false;
					List<String> list_path = new ArrayList<String>();
					// If neither flag is set, the list stays empty and the worker only sends 1003.
					if (isCopy && !isCut) {
						isDelete = false;
						list_path.addAll(copyList);
					} else if (!isCopy && isCut) {
						isDelete = true;
						list_path.addAll(cutList);
					}
					// Sources that no longer exist are skipped. Directories and files go to
					// different Utils copies, which receive the handler and delete the original
					// when this is a cut.
					for (String path : list_path) {
						File file = new File(path);
						if (file.exists()) {
							if (file.isDirectory()) {
								Utils.copyFolder(path, currutPath, handler,
										isDelete);
							} else {
								Utils.copyFile(path, currutPath, handler,
										isDelete);
							}
						}
					}
					handler.sendEmptyMessage(1003);
				}
			}).start();
			break;
		case R.id.btn_cancel:
			cancelAll();
			break;

		default:
			break;
		}
	}

	private void setNotify() {
		showFileListView(currutPath, type);

	}

	/**
	 * Clears the pending paste and the selection, unmarks every listed entry, and relists so the
	 * checkmarks disappear.
	 */
	private void cancelAll() {
		activity_file_phone_botton.setVisibility(View.GONE);
		activity_tools_file_manager_paste.setVisibility(View.GONE);
		isCopy = false;
		isCut = false;
		selectInfo.clear();
		for (FileInfoNew info : fileList) {
			info.setSelect(false);
		}
		setNotify();
	}

	/**
	 * Available bytes are available blocks times block size on the data partition;
	 * getTotalInternalMemorySize uses the total block count the same way.
	 */
	public static long getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}

	public static long getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Must match the registerReceiver call in onCreate, or the receiver would outlive the
		// activity.
		unregisterReceiver(receiver);
		phoneData.destroy();
		// 清空后重新加载，再次打开文件管理时数据仍在
		MyApplication.getInstance().startLoadPhoneData();
	}

	// 获取所有的ebook客户端文件
	private void getAlldata(final LoadDataInterface load) {
		// On a new thread, each JSON object becomes an entry in allInfo. ModifyTime is in seconds
		// and is scaled to milliseconds, so 1000 becomes 1,000,000, and ShowName gets "." plus
		// Type appended. finishLoad runs after the loop even if parsing failed.
		new Thread() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void run() {
				super.run();
				SimpleDateFormat dateformat = new SimpleDateFormat(
						"yyyy/MM/dd HH:mm");
				try {
					JSONArray jsonarray = Utils.getFileJson(FileManagerActivity.this);
					for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject jsonObject = jsonarray.getJSONObject(i);
						FileInfoNew info = new FileInfoNew();
						info.ID = jsonObject.getString("ID");
						info.fileType = 2;
						info.fullName = jsonObject.getString("ShowName");
						info.lastTime = jsonObject.getLong("ModifyTime") * 1000;
						info.path = jsonObject.getString("Path");
						String end = "." + jsonObject.getString("Type");
						info.fullName = info.fullName + end;
						info.size = jsonObject.getLong("Size");
						info.time = dateformat.format(new Date(info.lastTime));
						allInfo.add(info);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				load.finishLoad();
			}
		}.start();
	}

	private ArrayList<FileInfoNew> largerList = new ArrayList<FileInfoNew>();
	private ArrayList<FileInfoNew> lyList = new ArrayList<FileInfoNew>();
	private ArrayList<FileInfoNew> apkList = new ArrayList<FileInfoNew>();
	private ArrayList<FileInfoNew> allInfo = new ArrayList<FileInfoNew>();
	private ArrayList<FileInfoNew> downInfo = new ArrayList<FileInfoNew>();
	private boolean fileLoad = false;
	private boolean zipLoad = false;
	private boolean lyLoad = false;
	private boolean apkLoad = false;
	private boolean musicLoad = false;
	private boolean photoLoad = false;
	private boolean videoLoad = false;
	private ArrayList<MusicInfo> musicInfos;
	private ArrayList<PhotosInfo> photoInfos;
	private ArrayList<FileInfoNew> downInfo1 = new ArrayList<FileInfoNew>();

	/**
	 * Takes phoneData's music and photo lists only when they report loaded; otherwise it uses
	 * empty lists and clears the matching flags.
	 */
	private void getAllData() {
		// 音乐
		if (phoneData.isMusicLoaded()) {
			musicInfos = phoneData.getMusicList();
			musicLoad = true;
		} else {
			musicInfos = new ArrayList<MusicInfo>();
			musicLoad = false;
		}
		// 照片
		if (phoneData.isPhotoLoaded()) {
			photoInfos = phoneData.getPhotoslist();
			photoLoad = true;
		} else {
			photoInfos = new ArrayList<PhotosInfo>();
			photoLoad = false;
		}
	}

	/**
	 * The slide animation is set right after finish so it applies to this closing.
	 */
	private void allFinish() {
		finish();
		overridePendingTransition(R.anim.in_from_right,
				R.anim.out_left);
	}

	/**
	 * Collect load is marked false while the collection is rebuilt from the folder, then true once
	 * phoneData holds the new entries.
	 */
	private void addSc() {
		if (phoneData != null) {
			phoneData.setCollectLoad(false);
			showDownView(FileDeleteActivity.createFile("collect"));
			phoneData.getCollectInfo().clear();
			phoneData.getCollectInfo().addAll(downInfo1);
			phoneData.setCollectLoad(true);
		}
	}

	/**
	 * Lists the folder like showFileListView but also records sizes. The returned list is reused
	 * and cleared on every call, so callers see it overwritten by the next call.
	 */
	public ArrayList<FileInfoNew> showDownView(String selectedPath) {
		downInfo1.clear();
		File selectedFile = new File(selectedPath);
		if (selectedFile.canRead()) {
			File file[] = selectedFile
					.listFiles(ShareFileUtil.getShareFileUtil().filter);
			for (int i = 0; i < file.length; i++) {
				if (file[i].canRead()) {
					FileInfoNew share = new FileInfoNew();
					share.fileImage = ShareFileUtil.getShareFileUtil()
							.getFileImage(file[i]);
					share.fileType = ShareFileUtil.getShareFileUtil()
							.getFileType(file[i]);
					share.fullName = file[i].getName();
					share.path = file[i].getPath();
					share.isDirectory = file[i].isDirectory();
					share.size = file[i].length();
					if (share.isDirectory) {
						String[] fileList = file[i].list();
						try {
							share.fileCount = fileList.length;
						} catch (Exception e) {
							e.printStackTrace();
							share.fileCount = 0;
						}
					}

					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy/MM/dd HH:mm", Locale.getDefault());
					String lastTime = sdf
							.format(new Date(file[i].lastModified()));
					share.time = lastTime;
					share.lastTime = file[i].lastModified();

					downInfo1.add(share);
				}
			}

			// Sends a broadcast with 10, the type that MyReceiver answers by refreshing the grid.
			ShareFileUtil.sendBroadcast(FileManagerActivity.this, 10);
		} else {
			Utils.showLongToast(this, "读取该文件的权限不足");
		}
		return downInfo1;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes when off the browser page, when no root was chosen, at the chosen
		// root, or at any storage root. Otherwise it moves up one level: from
		// /storage/emulated/0/DCIM/Camera to /storage/emulated/0/DCIM.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (viewPager.getCurrentItem() != 1
					|| mRootPath == null
					|| (mRootPath != null && mRootPath.equals(currutPath))) {
				finish();
			} else {
				if (null != map_path.get("PHONE_STORAGE")
						&& map_path.get("PHONE_STORAGE").equals(currutPath)) {
					finish();
				} else if (null != map_path.get("EXTERNAL_STORAGE")
						&& map_path.get("EXTERNAL_STORAGE").equals(currutPath)) {
					finish();
				} else if (null != map_path.get("SECONDARY_STORAGE")
						&& map_path.get("SECONDARY_STORAGE").equals(currutPath)) {
					finish();
				}else{
					File file = new File(currutPath);
					currutPath = file.getParent();
					selectInfo.clear();
					isChooes = false;
					if (activity_tools_file_manager_botton.isShown()) {
						activity_tools_file_manager_botton.setVisibility(View.GONE);
						activity_file_phone_botton.setVisibility(View.GONE);
					}
					setPathText(currutPath);
					// The list is refreshed before the header, so the header count is taken from
					// the new parent directory.
					showFileListView(currutPath, type);
					File parentDir = new File(currutPath);
					if (parentDir.exists()) {
						File[] files = parentDir.listFiles();
						String pathName = activity_tools_file_manager_storage_main_address
								.getText().toString();
						CharSequence rootPathName = pathName.subSequence(0,
								pathName.indexOf("("));
						activity_tools_file_manager_storage_main_address.setText(rootPathName + "("
								+ currutPath + ")" + "    " + (files == null ? 0 : files.length) + "个");
					}
				}

			}
		}
		// Only the back key is handled here; the other keys (volume and the rest) go on to the
		// default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Reacts to the "type" extra. Types 2 and 3 take the loaded photo or music list from
	 * phoneData, and every handled type redraws the category grid.
	 */
	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int type = intent.getIntExtra("type", -1);
			switch (type) {
			case 2:
				photoLoad = true;
				photoInfos = phoneData.getPhotoslist();
				adapter.notifyDataSetChanged();
				break;
			case 3:
				musicLoad = true;
				musicInfos = phoneData.getMusicList();
				adapter.notifyDataSetChanged();
				break;
			case 10:
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Handles taps on the category grid, not on the file list, which has its own listener.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Saved so that openCategory can pass it on.
		currentClick = position;
		if (mSizeData.get(position) != null
				&& mSizeData.get(position).intValue() > 0) {
			openCategory();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Paired with the analytics onResume call in onResume.
		MobclickAgent.onPause(this);
	}
}
