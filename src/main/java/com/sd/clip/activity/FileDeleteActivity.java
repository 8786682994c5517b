/*
 * Shows one category of phone files in a single ListView and lets the user select, delete, share,
 * collect, copy, cut, sort, search and refresh them; the category comes from the integer extra
 * "type" (0 through 8). onCreate wires the views, then initData creates the adapter for that type
 * and starts a loader. For most types the loader is a BaseAsyncTask subclass: its loadData fills
 * the category's full list, and its refreshUI pushes that list to the adapter, the counters and
 * the item-click listener; videos instead load on a thread that posts batches to mHandler.
 * Selection is kept in static lists plus an isSelect flag on each item, and most actions switch on
 * type to pick the matching list and adapter. Copy and cut swap the list for a directory browser
 * rooted at currutPath, paste copies into that folder on a worker thread, and message 1003 brings
 * the category view back through cancelAll.
 */
package com.sd.clip.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask.Status;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sd.clip.adapter.FileAdapter;
import com.sd.clip.adapter.FileAppAdapter;
import com.sd.clip.adapter.FileMusicAdapter;
import com.sd.clip.adapter.FilePhotoAdapter;
import com.sd.clip.adapter.FilePostAdapter;
import com.sd.clip.adapter.FileTxtAdapter;
import com.sd.clip.adapter.FileVideoAdapter;
import com.sd.clip.base.BaseActivity;
import com.sd.clip.base.BaseAsyncTask;
import com.sd.clip.base.MyApplication;
import com.sd.clip.bean.AppInfo;
import com.sd.clip.bean.FileInfoNew;
import com.sd.clip.bean.MusicInfo;
import com.sd.clip.bean.PhoneData;
import com.sd.clip.bean.PhotoInfo;
import com.sd.clip.bean.PhotosInfo;
import com.sd.clip.bean.VideoInfo;
import com.sd.clip.util.Mlog;
import com.sd.clip.util.PreferenceUtil;
import com.sd.clip.util.ShareFileUtil;
import com.sd.clip.util.SortComparator;
import com.sd.clip.util.Utils;
import com.sd.clip.util.Utils.FileCategory;
import com.sd.clip.view.DeleteDialog;
import com.sd.clip.view.SortDialog;
import com.velneria.sdclip.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Every branch keyed on type follows one mapping: 0 is files from download paths (downList,
 * downAdapter, slectDownList), 1 MediaStore images, 2 MediaStore audio, 3 FileCategory.Video, 4
 * FileCategory.Apk, 5 FileCategory.Doc, 6 FileCategory.Zip, 7 the SDclip/collect folder, and 8
 * FileCategory.Record (recordList, lyAdapter, slectlyList). The activity is its own
 * OnClickListener, so the action, sort, refresh, select-all, search and paste controls all land in
 * onClick. A type outside 0 to 8 matches no case in any switch.
 */
public class FileDeleteActivity extends BaseActivity implements
		OnClickListener {
	private ImageView iv_back;
	/** 删除，复制，剪切，分享，收藏 按钮 */
	public LinearLayout bottom, sort, refresh, select_all, acitivity_file_select_del_ll,
			acitivity_file_select_copy_ll, acitivity_file_select_cut_ll,acitivity_file_select_share_ll, acitivity_file_select_sc_ll;
	/**
	 * cancel_select is the R.id.iv_delete view. onClick routes it to selectOrCancel(false),
	 * isShowBotton shows it only while the selection is non-empty, and isSelectAll sets its
	 * selected state.
	 */
	private LinearLayout order, cancel_select;
	/**
	 * activity_file_phone_botton holds both the action bar (botton) and the paste bar (past). copy
	 * and cut show it together with past, isShowBotton shows it together with botton, and
	 * cancelAll hides all three.
	 */
	public RelativeLayout activity_file_phone_botton;

	/** 取消，粘贴按钮 */
	public View botton, past;
	/**
	 * btn_paste and btn_cancel sit in the paste bar and lead to paste() and cancelAll() through
	 * onClick.
	 */
	private Button btn_cancel, btn_paste;
	/**
	 * txt_total and txt_select show the counts written by setTotalNUM and setSelectNUM; most paths
	 * that change a list or a selection call both.
	 */
	private TextView txt_total, txt_select;
	public ListView listView;
	/**
	 * phoneData comes from the application object in initView. cancelAll reloads the type 4 to 8
	 * lists from it instead of keeping the lists the loaders built.
	 */
	private PhoneData phoneData;
	private static final String TAG = "FileDeleteActivity";
	private ArrayList<AppInfo> appInfos;
	private FileAdapter fileAdapter;

//----------------------------------选中列表--------------------------------------------------------------------------------
	/**
	 * 选中后存储的列表
	 */
	public static ArrayList<MusicInfo> selectMusic = new ArrayList<MusicInfo>();
	/**
	 * These static selection lists outlive any one activity instance and can be reached from other
	 * classes, so initView empties them through cleanAllSelect. Items also carry an isSelect flag.
	 * delete() and the deselect dialog rebuild the list from those flags, while copy, cut, share
	 * and collect read the list itself.
	 */
	public static ArrayList<PhotoInfo> selectPhoto = new ArrayList<PhotoInfo>();
	public static ArrayList<VideoInfo> selectVideo = new ArrayList<VideoInfo>();
	public static ArrayList<AppInfo> selectApp = new ArrayList<AppInfo>();

	// 工具列表选中的
	public static ArrayList<FileInfoNew> slectlyList = new ArrayList<FileInfoNew>();
	/**
	 * Selected items per type: slectDownList for 0, slectVideoList for 3, slectApkList for 4,
	 * slectFileList for 5, slectZipList for 6, slectCollectList for 7 and slectlyList for 8, with
	 * selectPhoto and selectMusic serving types 1 and 2.
	 */
	public static ArrayList<FileInfoNew> slectApkList = new ArrayList<FileInfoNew>();
	public static ArrayList<FileInfoNew> slectFileList = new ArrayList<FileInfoNew>();
	public static ArrayList<FileInfoNew> slectZipList = new ArrayList<FileInfoNew>();
	public static ArrayList<FileInfoNew> slectVideoList = new ArrayList<FileInfoNew>();
	public static ArrayList<FileInfoNew> slectDownList = new ArrayList<FileInfoNew>();
	public static ArrayList<FileInfoNew> slectCollectList = new ArrayList<FileInfoNew>();

	// 是否全选
	public static boolean isCollectAll = false;
	/**
	 * selectOrCancel sets the flag for the current type to true on select-all and to false on
	 * clear: isDownAll for 0, isPicAll 1, isMusicAll 2, isVideoAll 3, isAppAll 4, isFileAll 5,
	 * isZipAll 6, isCollectAll 7, isLyAll 8.
	 */
	public static boolean isDownAll = false;
	public static boolean isPicAll = false;
	public static boolean isMusicAll = false;
	public static boolean isVideoAll = false;
	public static boolean isAppAll = false;
	public static boolean isFileAll = false;
	public static boolean isZipAll = false;
	public static boolean isLyAll = false;

	// 获取存储目录
	public static Map<String, String> map_path = Utils.storageInit();

	/**
	 * isChooes gates the browser's item clicks in initAllFiles. While it is false, a tap on a
	 * folder navigates into it and a tap on a file toggles its selection. The code in this class
	 * only ever assigns it false.
	 */
	public static boolean isChooes = false;
//----------------------------------选中列表  end--------------------------------------------------------------------------------

	public ArrayList<FileInfoNew> documentList = new ArrayList<FileInfoNew>();
	/**
	 * Each category keeps a full list and a searched list. searchList fills the searched list and
	 * gives it to the adapter, but sort, select-all, delete and the loaders work on the full list.
	 * An empty query hands the full list back to the adapter.
	 */
	public ArrayList<FileInfoNew> searchedDocumentList = new ArrayList<FileInfoNew>();
	
	public ArrayList<FileInfoNew> zipList = new ArrayList<FileInfoNew>();
	public ArrayList<FileInfoNew> searchedZipList = new ArrayList<FileInfoNew>();
	
	public ArrayList<FileInfoNew> recordList = new ArrayList<FileInfoNew>();
	public ArrayList<FileInfoNew> searchedRecordList = new ArrayList<FileInfoNew>();
	
	private ArrayList<FileInfoNew> allInfo = new ArrayList<FileInfoNew>();
	
	public ArrayList<FileInfoNew> apkList = new ArrayList<FileInfoNew>();
	public ArrayList<FileInfoNew> searchedApkList = new ArrayList<FileInfoNew>();
	
	public ArrayList<FileInfoNew> downList = new ArrayList<FileInfoNew>();
	public ArrayList<FileInfoNew> searchedDownList = new ArrayList<FileInfoNew>();
	
	public ArrayList<FileInfoNew> videoList = new ArrayList<FileInfoNew>();
	public ArrayList<FileInfoNew> searchedVideoList = new ArrayList<FileInfoNew>();
	
	public ArrayList<FileInfoNew> collectList = new ArrayList<FileInfoNew>();
	public ArrayList<FileInfoNew> searchedCollectList = new ArrayList<FileInfoNew>();
	
	/**
	 * photoinfos is the list object for type 1. PhotoAsyncTask.loadData and setUserInfos replace
	 * it with a new list, so any holder of the earlier reference keeps the earlier contents.
	 */
	public ArrayList<PhotoInfo> photoinfos = new ArrayList<PhotoInfo>();
	public ArrayList<PhotoInfo> searchedPhotoinfos = new ArrayList<PhotoInfo>();
	
	public ArrayList<MusicInfo> musicInfos = new ArrayList<MusicInfo>();
	public ArrayList<MusicInfo> searchedmusicInfos = new ArrayList<MusicInfo>();
	
	public ArrayList<PhotosInfo> photoInfos;
	
	/**
	 * The loader tasks are kept in fields so onDestroy can cancel a running one; refresh()
	 * overwrites the field with a new task each time it runs.
	 */
	private ApkAsyncTask apkAsyncTask;
	private CollectAsyncTask collectAsyncTask;
	private CollectDownloadAsyncTask collectDownloadAsyncTask;
	private CollectPhotoAsyncTask collectPhotoAsyncTask;
	private DocumentAsyncTask documentAsyncTask;
	private MusicAsyncTask musicAsyncTask;
	private PhotoAsyncTask photoAsyncTask;
	private RecordAsyncTask recordAsyncTask;
	private ZipAsyncTask zipAsyncTask;
	private DownloadAsyncTask downloadAsyncTask;
	private VideoAsyncTask videoAsyncTask;

	/**
	 * initData and cancelAll create only the adapter for the current type, so the others stay
	 * null. Each FileTxtAdapter gets its type number as the third argument.
	 */
	public FileTxtAdapter apkAdapter, downAdapter, videonAdapter, collectAdapter, lyAdapter, zipAdaper, txtAdapter;
	public FileAppAdapter appAdapter;
	public FileVideoAdapter videoAdapter;
	public FilePhotoAdapter photoAdapter;
	public FileMusicAdapter musicadapter;
	/**
	 * showFileAdapter backs the directory browser that copy and cut open. It wraps fileAllList,
	 * which showFileListView clears and refills in place.
	 */
	private FilePostAdapter showFileAdapter;
	

	/**
	 * sortDialog is rebuilt on each showSortDialog call, comp holds the comparator of the latest
	 * sort, and dialog holds the DeleteDialog built by delete().
	 */
	private SortDialog sortDialog;
	private SortComparator comp;
	private DeleteDialog dialog;

	/**
	 * collect() sets saveFile to the SDclip/collect folder and the collect tasks read it, so
	 * collect() must assign it before starting them.
	 */
	private String saveFile = "";

	private ArrayList<FileInfoNew> scList = new ArrayList<FileInfoNew>();

	private static final int SORT_FILENAME_UP = 0x2221;
	private static final int SORT_FILENAME_DOWN = 0x2222;
	private static final int SORT_TIME_UP = 0x2223;
	private static final int SORT_TIME_DOWN = 0x2224;
	private static final int SORT_FILESIZE_UP = 0x2225;
	private static final int SORT_FILESIZE_DOWN = 0x2226;

	/** 数据是否正在加载 */
	boolean isDownLoading = true, isPhotoLoading = true,isMusicLoading = true, isVideoLoading = true, isApkLoading = true,isDocLoading = true, isZipLoading = true, isCollectLoading = true,isRecordLoading = true, isDataLoading = true;
	/**
	 * type is read once in initView from the "type" extra; a missing extra gives -1.
	 */
	private int type;
	/**
	 * uri is the MediaStore content URI that initData builds for the type, and refresh() passes
	 * the same URI to each new task. Types 0 and 7 leave it null.
	 */
	private Uri uri;

	/**
	 * These are message what values for mHandler, which also handles Utils.COPYFAILED and
	 * 1003, so they must not clash with those.
	 */
	protected static final int REFRESH_VIDEO = 0x2227;

	/**
	 * SCALE is the number of rows per message in the video batch loader in initData.
	 */
	protected static final int SCALE = 9;

	protected static final int REFRESH_VIDEO_END = 0x2228;

	/**
	 * mFooterView is appended to the list while video batches are arriving and is removed once the
	 * last batch is in.
	 */
	private View mFooterView;
		
	/**
	 * mSearchView is the search row toggled by the search icon; mEtSearch holds the query and
	 * mIvDeleteText clears it.
	 */
	private RelativeLayout mSearchView;
	
	private Button mBtnSearch;
	
	private EditText mEtSearch;
	
	private ImageView mIvDeleteText;
	
	private ImageView mIvSearch;
	
	/**
	 * mHandler must exist before any loader starts, because the video thread and the paste thread
	 * post to it.
	 */
	private Handler mHandler;
	
	/**
	 * 记录的是否显示搜索框
	 */
	boolean isShowSearchView = true;
	/**
	 * The order of these calls matters. initHandler must run before initData starts the video
	 * thread. initView and initViewBotton must find their views before initData and addListeners
	 * use them, and addListeners needs every clickable view to exist.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_delete_layout);
		initHandler();
		initView();
		initViewBotton();
		initData();
		addListeners();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * A task is cancelled only if it is still in the RUNNING state, with interruption allowed;
	 * pending or finished tasks are left alone before the base class teardown runs.
	 */
	@Override
	protected void onDestroy() {
		if (downloadAsyncTask != null&& downloadAsyncTask.getStatus() == Status.RUNNING) {
			downloadAsyncTask.cancel(true);
		}
		if (photoAsyncTask != null
				&& photoAsyncTask.getStatus() == Status.RUNNING) {
			photoAsyncTask.cancel(true);
		}
		if (musicAsyncTask != null
				&& musicAsyncTask.getStatus() == Status.RUNNING) {
			musicAsyncTask.cancel(true);
		}
		if (videoAsyncTask != null
				&& videoAsyncTask.getStatus() == Status.RUNNING) {
			videoAsyncTask.cancel(true);
		}
		if (apkAsyncTask != null && apkAsyncTask.getStatus() == Status.RUNNING) {
			apkAsyncTask.cancel(true);
		}
		if (documentAsyncTask != null
				&& documentAsyncTask.getStatus() == Status.RUNNING) {
			documentAsyncTask.cancel(true);
		}
		if (zipAsyncTask != null && zipAsyncTask.getStatus() == Status.RUNNING) {
			zipAsyncTask.cancel(true);
		}
		if (collectAsyncTask != null
				&& collectAsyncTask.getStatus() == Status.RUNNING) {
			collectAsyncTask.cancel(true);
		}
		if (recordAsyncTask != null
				&& recordAsyncTask.getStatus() == Status.RUNNING) {
			recordAsyncTask.cancel(true);
		}

		if (collectDownloadAsyncTask != null
				&& collectDownloadAsyncTask.getStatus() == Status.RUNNING) {
			collectDownloadAsyncTask.cancel(true);
		}

		if (collectPhotoAsyncTask != null
				&& collectPhotoAsyncTask.getStatus() == Status.RUNNING) {
			collectPhotoAsyncTask.cancel(true);
		}

		super.onDestroy();
	}

	/**
	 * The isSelect flag of each item is reset before each static list is emptied, because the
	 * lists and their items can survive from an earlier screen; clearing a list alone would leave
	 * its items still marked.
	 */
	private void cleanAllSelect() {
		for (MusicInfo info : selectMusic) {
			info.isSelect = false;
		}
		selectMusic.clear();

		for (PhotoInfo info : selectPhoto) {
			info.isSelect = false;
		}
		selectPhoto.clear();

		for (FileInfoNew info : slectVideoList) {
			info.isSelect = false;
		}
		slectVideoList.clear();

		for (FileInfoNew info : slectlyList) {
			info.isSelect = false;
		}
		slectlyList.clear();

		for (FileInfoNew info : slectApkList) {
			info.isSelect = false;
		}
		slectApkList.clear();

		for (FileInfoNew info : slectFileList) {
			info.isSelect = false;
		}
		slectFileList.clear();

		for (FileInfoNew info : slectFileList) {
			info.isSelect = false;
		}
		slectFileList.clear();

		for (FileInfoNew info : slectZipList) {
			info.isSelect = false;
		}
		slectZipList.clear();

		for (FileInfoNew info : slectDownList) {
			info.isSelect = false;
		}
		slectDownList.clear();

		for (FileInfoNew info : slectCollectList) {
			info.isSelect = false;
		}
		slectCollectList.clear();
	}
	/**
	 * Finds the bottom action views and hides the container, the action bar and the paste bar;
	 * isShowBotton, copy, cut and cancelAll show and hide them later.
	 */
	private void initViewBotton() {

		activity_file_phone_botton = (RelativeLayout) findViewById(R.id.activity_file_phone_botton);
		activity_file_phone_botton.setVisibility(View.GONE);
		
		botton = findViewById(R.id.activity_file_delete_btn);
		// 编辑 删除，复制，剪切，分享，收藏 按钮
		botton.setVisibility(View.GONE);
		// 编辑粘贴按钮
		past =  findViewById(R.id.activity_tools_file_manager_paste);
		past.setVisibility(View.GONE);
		
		acitivity_file_select_del_ll = (LinearLayout) findViewById(R.id.acitivity_file_select_del_ll);
		acitivity_file_select_copy_ll = (LinearLayout) findViewById(R.id.acitivity_file_select_copy_ll);
		acitivity_file_select_cut_ll = (LinearLayout) findViewById(R.id.acitivity_file_select_cut_ll);
		acitivity_file_select_share_ll = (LinearLayout) findViewById(R.id.acitivity_file_select_share_ll);
		acitivity_file_select_sc_ll = (LinearLayout) findViewById(R.id.acitivity_file_select_sc_ll);
		
		
	}

	/**
	 * Reads the type extra and the application data, looks up the views, and sets the selected
	 * count to zero before any loader runs.
	 */
	private void initView() {
		phoneData = MyApplication.getInstance().getPhoneData();
		type = getIntent().getIntExtra("type", -1);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		listView = (ListView) findViewById(R.id.all_file_manager_item_lv);
		txt_total = (TextView) findViewById(R.id.txt_total);
		txt_select = (TextView) findViewById(R.id.txt_select);
		// setSelectNUM needs txt_select, so this call must stay after that lookup.
		setSelectNUM(0);
		order = (LinearLayout) findViewById(R.id.iv_order);
		cancel_select = (LinearLayout) findViewById(R.id.iv_delete);
		btn_paste = (Button) findViewById(R.id.btn_paste);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		bottom = (LinearLayout) findViewById(R.id.file_delete_bottom);
		sort = (LinearLayout) findViewById(R.id.sort);
		refresh = (LinearLayout) findViewById(R.id.refresh);
		select_all = (LinearLayout) findViewById(R.id.select_all);
		mIvSearch = (ImageView) findViewById(R.id.activity_file_delete_search);
		mSearchView = (RelativeLayout) findViewById(R.id.search_view);
		mBtnSearch = (Button) findViewById(R.id.btn_search);
		mEtSearch = (EditText) findViewById(R.id.et_search);
		mIvDeleteText = (ImageView) findViewById(R.id.iv_delete_text);
		listView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		// Inflated with a null parent, so it can be added to and removed from the list as a footer
		// later.
		mFooterView = LayoutInflater.from(this).inflate(R.layout.listview_footerview, null);
		// Runs on each creation, so a fresh screen starts with no selected items left over from
		// earlier use.
		cleanAllSelect();
	}

	/**
	 * Passes juge to setText, then copies it into the selected state of cancel_select.
	 */
	private void isSelectAll(boolean juge){
		setText(juge);
		if(juge){
			cancel_select.setSelected(true);
		}else{
			cancel_select.setSelected(false);
		}
		
	}
	/**
	 * Builds the adapter on the type's full list, attaches it, then starts the loader, so the list
	 * is empty until refreshUI or the video handler fills it. The MediaStore content URIs are
	 * built on the standard "external" volume.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initData() {
		getResources().getStringArray(
				R.array.file_manager_type);
		String volumeName = "external";
		switch (type) {
		case 0:

			// Types 0 and 7 pass a null URI because their loaders read folders rather than
			// MediaStore.
			downAdapter = new FileTxtAdapter(this, downList, 0);
			listView.setAdapter(downAdapter);
			downloadAsyncTask = new DownloadAsyncTask(null, this);
			downloadAsyncTask.execute();

			break;

		case 1:
			// Types 1 and 2 use the Images and Audio tables; types 3 to 6 and 8 use the generic
			// Files table.
			uri = MediaStore.Images.Media.getContentUri(volumeName);
			photoAdapter = new FilePhotoAdapter(this, photoinfos);
			listView.setAdapter(photoAdapter);
			photoAsyncTask = new PhotoAsyncTask(uri, this);
			photoAsyncTask.execute();
			break;

		case 2:
			musicadapter = new FileMusicAdapter(this, musicInfos);
			listView.setAdapter(musicadapter);
			uri = MediaStore.Audio.Media.getContentUri(volumeName);
			musicAsyncTask = new MusicAsyncTask(uri, this);
			musicAsyncTask.execute();

			break;

		case 3:
			// Type 3 loads through a plain thread in SCALE-sized batches posted to mHandler, while
			// refresh() reloads it in one pass with VideoAsyncTask.
			uri = MediaStore.Files.getContentUri(volumeName);
			videonAdapter = new FileTxtAdapter(this, videoList, 3);
			listView.setAdapter(videonAdapter);
			
			// The handler cancels mProgressDialog on the first batch message of either kind.
			showProgressDialog(0, R.string.loading);
			// 按 SCALE 条分批加载视频，每批加载后刷新列表
			new Thread(){
				public void run() {
					// The total comes from the stored preference "videoFileCount", not from a
					// query, and defaults to 0. The loop below ends through the return after
					// REFRESH_VIDEO_END, so one of those branches must be reached for every count.
					int videoCount = PreferenceUtil.getInstance().getInt("videoFileCount", 0);
					// Batches of SCALE rows are loaded here and handed to mHandler, which adds each
					// one to videoList on the UI thread and refreshes the list.
					// For a count of 20: pass 0 loads offset 0 with 9 rows and sends
					// REFRESH_VIDEO, pass 1 loads offset 9 with 9 rows and sends REFRESH_VIDEO,
					// pass 2 sees 27 > 20 and loads offset 18 with 20 % 9 = 2 rows, then sends
					// REFRESH_VIDEO_END.
					for(int i =0;;i++){
						// For a count that is an exact multiple, such as 18: pass 0 sends
						// REFRESH_VIDEO for offset 0, then pass 1 finds 2*9 == 18 and sends
						// REFRESH_VIDEO_END for offset 9 with 9 rows.
						if( (i+1)*SCALE == videoCount){
							mHandler.obtainMessage(REFRESH_VIDEO_END, Utils.getFileCategory(FileCategory.Video,i*SCALE , SCALE, uri, FileDeleteActivity.this)).sendToTarget();
							return;
						}else if((i+1)*SCALE < videoCount){
							mHandler.obtainMessage(REFRESH_VIDEO, Utils.getFileCategory(FileCategory.Video, i*SCALE, SCALE, uri, FileDeleteActivity.this)).sendToTarget();
						}else if((i+1)*SCALE > videoCount){
							// With a count of 0, pass 0 lands here with mol = 0 and sends
							// REFRESH_VIDEO_END for zero rows, which still cancels the dialog and
							// sets isDataLoading to false.
							int mol = videoCount%SCALE;
							mHandler.obtainMessage(REFRESH_VIDEO_END, Utils.getFileCategory(FileCategory.Video, i*SCALE, mol, uri, FileDeleteActivity.this)).sendToTarget();
							return;
						}
					}
				};
			}.start();
			break;

		case 4:
			uri = MediaStore.Files.getContentUri(volumeName);
			apkAdapter = new FileTxtAdapter(this, apkList, 4);
			listView.setAdapter(apkAdapter);
			apkAsyncTask = new ApkAsyncTask(uri, this);
			apkAsyncTask.execute();
			break;

		case 5:
			uri = MediaStore.Files.getContentUri(volumeName);
			txtAdapter = new FileTxtAdapter(this, documentList, 5);
			listView.setAdapter(txtAdapter);
			documentAsyncTask = new DocumentAsyncTask(uri, this);
			documentAsyncTask.execute();
			break;

		case 6:
			uri = MediaStore.Files.getContentUri(volumeName);
			zipAdaper = new FileTxtAdapter(this, zipList, 6);
			listView.setAdapter(zipAdaper);
			zipAsyncTask = new ZipAsyncTask(uri, this);
			zipAsyncTask.execute();
			break;

		case 7:
			// Type 7 lists the SDclip/collect folder through CollectAsyncTask.
			collectAdapter = new FileTxtAdapter(this, collectList, 7);
			listView.setAdapter(collectAdapter);
			collectAsyncTask = new CollectAsyncTask(null, this);
			collectAsyncTask.execute();

			break;

		case 8:
			uri = MediaStore.Files.getContentUri(volumeName);
			lyAdapter = new FileTxtAdapter(this, recordList, 8);
			listView.setAdapter(lyAdapter);
			recordAsyncTask = new RecordAsyncTask(uri, this);
			recordAsyncTask.execute();

			break;

		// An unknown type creates no adapter and starts no loader. isDataLoading keeps its initial
		// true, so refresh clicks are refused.
		default:
			break;
		}

	}

	/**
	 * The number is converted to a String before formatting, so the resource text must take it as
	 * a string argument.
	 */
	public void setTotalNUM(int num) {
		txt_total.setText(String.format(getResources().getString(
				R.string.sd_file_delete_total), num + ""));
	}

	public void setSelectNUM(int num) {
		txt_select.setText(String.format(getResources().getString(
				R.string.sd_file_delete_select), num + ""));
	}

	/**
	 * Callers pass whether the current selection list is non-empty. true swaps the sort, refresh
	 * and select-all row and the search icon for the action bar and the clear-selection button;
	 * false swaps them back.
	 */
	public void isShowBotton(boolean show) {
		if (show) {
			activity_file_phone_botton.setVisibility(View.VISIBLE);
			botton.setVisibility(View.VISIBLE);
			cancel_select.setVisibility(View.VISIBLE);
			bottom.setVisibility(View.GONE);
			mIvSearch.setVisibility(View.GONE);
		} else {
			activity_file_phone_botton.setVisibility(View.GONE);
			botton.setVisibility(View.GONE);
			cancel_select.setVisibility(View.GONE);
			bottom.setVisibility(View.VISIBLE);
			mIvSearch.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Flattens the photoMap values of every PhotosInfo into one new list and makes it photoinfos.
	 * The order follows each map's iteration order, and a null argument leaves photoinfos
	 * untouched.
	 */
	public void setUserInfos(ArrayList<PhotosInfo> infos) {
		ArrayList<PhotoInfo> newInfo = new ArrayList<PhotoInfo>();
		if (infos != null) {
			for (PhotosInfo info : infos) {
				Map<String, PhotoInfo> photoMap = info.getPhotoMap();
				newInfo.addAll(photoMap.values());
			}
			photoinfos = newInfo;
		}
	}


	/**
	 * 添加各种监听事件
	 */
	private void addListeners() {
		// The back icon only finishes the activity; the action, sort, refresh, select-all, search
		// and paste controls all go through onClick.
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		acitivity_file_select_del_ll.setOnClickListener(this);
		acitivity_file_select_copy_ll.setOnClickListener(this);
		acitivity_file_select_cut_ll.setOnClickListener(this);
		acitivity_file_select_share_ll.setOnClickListener(this);
		acitivity_file_select_sc_ll.setOnClickListener(this);
		order.setOnClickListener(this);
		cancel_select.setOnClickListener(this);
		btn_paste.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		sort.setOnClickListener(this);
		refresh.setOnClickListener(this);
		select_all.setOnClickListener(this);
		mIvSearch.setOnClickListener(this);
		mBtnSearch.setOnClickListener(this);
		mIvDeleteText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mEtSearch.setText("");
			}
		});
		// Only afterTextChanged acts: the clear icon is hidden for an empty query and shown for
		// any other length.
		mEtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length() == 0){
					mIvDeleteText.setVisibility(View.GONE);
				}else{
					mIvDeleteText.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	/**
	 * 初始化handler
	 */
	private void initHandler() {
		// A Handler built with no arguments binds to the looper of the thread that creates it,
		// here the main thread in onCreate. So every case below runs on the UI thread, even when
		// the message comes from a worker thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// No code in this class sends COPYFAILED. The only places the handler leaves the class
				// are the calls to Utils.copyFile and Utils.copyFolder in paste().
				case Utils.COPYFAILED:
					Utils.showLongToast(FileDeleteActivity.this, "复制失败");
					break;
				// paste()'s thread sends 1003 after the last copy. pDialog is non-null here
				// because paste() creates it before starting the thread, and cancelAll() swaps the
				// browser back for the category list.
				case 1003:
					if (pDialog.isShowing()) {
						pDialog.dismiss();
					}
					cancelAll();
					listView.setSelection(0);
					Utils.showLongToast(FileDeleteActivity.this, "操作完成");
					break;
				// The footer is removed before it is added, so the list holds at most one copy of
				// it across batches.
				case REFRESH_VIDEO:
					if(mProgressDialog != null && mProgressDialog.isShowing()){
						mProgressDialog.cancel();
					}
					listView.removeFooterView(mFooterView);
					listView.addFooterView(mFooterView);
					// The batch is appended to the full list, and the adapter is then pointed at
					// that list.
					videoList.addAll((ArrayList<FileInfoNew>) msg.obj);
					videonAdapter.setUserInfos(videoList);
					videonAdapter.notifyDataSetChanged();
					break;
				// The last batch also writes both counters and clears isDataLoading, which lets
				// refresh run again. The item click listener is attached only here, once every
				// batch is in.
				case REFRESH_VIDEO_END:
					if(mProgressDialog != null && mProgressDialog.isShowing()){
						mProgressDialog.cancel();
					}
					listView.removeFooterView(mFooterView);
					videoList.addAll((ArrayList<FileInfoNew>) msg.obj);
					setTotalNUM(videoList.size());
					setSelectNUM(slectVideoList.size());
					isShowBotton(slectVideoList.size() > 0);
					videonAdapter.setUserInfos(videoList);
					videonAdapter.notifyDataSetChanged();
					isDataLoading = false;

					listView.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							File file = new File(videonAdapter.getItem(position)
									.getPath());
							Utils.openFile(file, FileDeleteActivity.this);
						}
					});
					break;
				default:
					break;
				}
			}
		};
	}
	/**
	 * mTime records the time of the last refresh click that got past the loading check. It starts
	 * at 0, so the first such click is never throttled.
	 */
	private long mTime;
	/**
	 * Dispatches on the view ID. The sort and select-all cases then dispatch again on type, to
	 * check that the current full list has items.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.acitivity_file_select_del_ll:
			delete();
			break;
		case R.id.acitivity_file_select_copy_ll:
			copy();
			break;
		case R.id.acitivity_file_select_cut_ll:
			cut();
			break;
		case R.id.acitivity_file_select_share_ll:
			share();
			break;
		case R.id.acitivity_file_select_sc_ll:
			collect();
			break;
		// isShowSearchView is true while the search row is hidden, so the first click shows it and
		// the next one hides it.
		case R.id.activity_file_delete_search:
			if(isShowSearchView){
				isShowSearchView = !isShowSearchView;
				mSearchView.setVisibility(View.VISIBLE);
			}else{
				mSearchView.setVisibility(View.GONE);
				isShowSearchView = !isShowSearchView;
			}
			break;
		case R.id.iv_delete:
			selectOrCancel(false);
			cancel_select.setVisibility(View.GONE);
			break;

		case R.id.btn_paste:
			paste();
			break;

		case R.id.btn_cancel:
			cancelAll();
			break;
		case R.id.btn_search:
			String content = mEtSearch.getText().toString();
			searchList(content);
			break;
		case R.id.sort:
			// 排序
			switch (type) {
			case 0:
				if(downList != null && downList.size()>0){
					showSortDialog();
				}
				break;

			case 1:
				if(photoinfos != null && photoinfos.size()>0){
					showSortDialog();
				}
				break;

			case 2:
				if(musicInfos != null && musicInfos.size()>0){
					showSortDialog();
				}
				break;

			case 3:
				if(videoList != null && videoList.size()>0){
					showSortDialog();
				}
				break;

			case 4:
				if(apkList != null && apkList.size()>0){
					showSortDialog();
				}
				break;

			case 5:
				if(documentList != null && documentList.size()>0){
					showSortDialog();
				}
				break;

			case 6:
				if(zipList != null && zipList.size()>0){
					showSortDialog();
				}
				break;

			case 7:
				if(collectList != null && collectList.size()>0){
					showSortDialog();
				}
				break;

			case 8:
				if(recordList != null && recordList.size()>0){
					showSortDialog();
				}
				break;

			default:
				break;
			}
			break;
		// Refresh is refused while isDataLoading is true and is otherwise limited to one per 10
		// seconds. The loading branch leaves mTime alone, but a throttled click still updates it.
		// For clicks at 0 s, 6 s and 12 s: the first refreshes, the second shows a toast, and the
		// third also shows a toast because 12 - 6 < 10, so each throttled click restarts the
		// window.
		case R.id.refresh:
			long startTime = System.currentTimeMillis();
			if (isDataLoading) {
				Toast.makeText(this, "正在加载数据，请耐心等待...", Toast.LENGTH_SHORT).show();
				break;
			} else {
				if (startTime - mTime < 1000 * 10) {
					Toast.makeText(this, "刷新太过频繁，请10s稍后重试", Toast.LENGTH_SHORT).show();
				} else {
					refresh();
				}
			}
			mTime = startTime;
			break;
		// Select-all returns from onClick with no change when the current full list is empty, so
		// cancel_select stays hidden.
		case R.id.select_all:
			// 全选按钮
			switch (type) {
			case 0:
				if (downList == null || downList.size() == 0) {
					return;
				}
				break;

			case 1:
				if (photoinfos == null || photoinfos.size() == 0) {
					return;
				}
				break;

			case 2:
				if (musicInfos == null || musicInfos.size() == 0) {
					return;
				}
				break;

			case 3:
				if (videoList == null || videoList.size() == 0) {
					return;
				}
				break;

			case 4:
				if (apkList == null || apkList.size() == 0) {
					return;
				}
				break;

			case 5:
				if (documentList == null || documentList.size() == 0) {
					return;
				}
				break;

			case 6:
				if (zipList == null || zipList.size() == 0) {
					return;
				}
				break;

			case 7:
				if (collectList == null || collectList.size() == 0) {
					return;
				}
				break;

			case 8:
				if (recordList == null || recordList.size() == 0) {
					return;
				}
				break;

			default:
				break;
			}
			selectOrCancel(true);
			cancel_select.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

	}
	/**
	 * 按文件名搜索当前列表
	 * @param content
	 */
	private void searchList(String content) {
		// Types 1 and 2 filter inline because their items are PhotoInfo and MusicInfo, which
		// searchAndSetAdapter does not accept. The other types share that helper after clearing
		// their searched list.
		switch (type) {
		case 0:
			searchedDownList.clear();
			searchAndSetAdapter(content, downList,searchedDownList,downAdapter);
			break;
			
		case 1:
			searchedPhotoinfos.clear();
			if (content != null && !content.equals("")) {
				for (PhotoInfo info : photoinfos) {
					String path = info.getPath();
					// The file name is the text after the last slash: "/sdcard/DCIM/a.jpg" gives
					// "a.jpg", and a path with no slash gives lastIndexOf -1 + 1 = 0, which is the
					// whole path. The match with contains is case-sensitive.
					String filename = (String) path.subSequence(
							path.lastIndexOf("/") + 1, path.length());
					if (filename.contains(content)) {
						searchedPhotoinfos.add(info);
					}
				}
				photoAdapter.setUserInfos(searchedPhotoinfos);
			}else{
				photoAdapter.setUserInfos(photoinfos);
			}
			
			photoAdapter.notifyDataSetChanged();
			// The click listener is reset so that a tapped position is looked up in whatever list
			// the adapter now holds.
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					File file = new File(photoAdapter.getItem(position)
							.getPath());
					Utils.openFile(file, FileDeleteActivity.this);
				}
			});
			break;
			
		case 2:
			searchedmusicInfos.clear();
			if (content != null && !content.equals("")) {
				for (MusicInfo info : musicInfos) {
					String path = info.getPath();
					String filename = (String) path.subSequence(
							path.lastIndexOf("/") + 1, path.length());
					if (filename.contains(content)) {
						searchedmusicInfos.add(info);
					}
				}
				musicadapter.setUserInfos(searchedmusicInfos);
			}else{
				musicadapter.setUserInfos(musicInfos);
			}
			musicadapter.notifyDataSetChanged();
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					File file = new File(musicadapter.getItem(position)
							.getPath());
					Utils.openFile(file, FileDeleteActivity.this);
				}
			});
			break;
		case 3:
			searchedVideoList.clear();
			searchAndSetAdapter(content, videoList,searchedVideoList,videonAdapter);
			break;
		case 4:
			searchedApkList.clear();
			searchAndSetAdapter(content, apkList,searchedApkList,apkAdapter);
			break;
		case 5:
			searchedDocumentList.clear();
			searchAndSetAdapter(content, documentList,searchedDocumentList,txtAdapter);
			break;
		case 6:
			searchedZipList.clear();
			searchAndSetAdapter(content, zipList,searchedZipList,zipAdaper);
			break;
		case 7:
			searchedCollectList.clear();
			searchAndSetAdapter(content, collectList,searchedCollectList,collectAdapter);
			break;
		case 8:
			searchedRecordList.clear();
			searchAndSetAdapter(content, recordList,searchedRecordList,lyAdapter);
			break;
		}
	}
	/**
	 * adapter is final so the click listener below can capture it. Positions resolve through
	 * adapter.getItem, so a tap in a filtered list opens the right file.
	 */
	private void searchAndSetAdapter(String content,
			ArrayList<FileInfoNew> data, ArrayList<FileInfoNew> searched,
			final FileTxtAdapter adapter) {
		// Callers clear searched before this call, so each search starts from an empty result list.
		if (content != null && !content.equals("")) {
			for (FileInfoNew info : data) {
				String path = info.getPath();
				String filename = (String) path.subSequence(
						path.lastIndexOf("/") + 1, path.length());
				if (filename.contains(content)) {
					searched.add(info);
				}
			}
			// From here the adapter shows searched, but selection, sort and delete still walk the
			// full data list.
			adapter.setUserInfos(searched);
		}else{
			adapter.setUserInfos(data);
		}
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				File file = new File(adapter.getItem(position).getPath());
				Utils.openFile(file, FileDeleteActivity.this);
			}
		});
	}
	/** 删除 */
	private void delete() {
		// The delete dialog has two actions: setOneLinstener deletes the flagged files of the
		// current type, and setSeLinstener only clears their flags. Both dismiss the dialog when
		// done.
		dialog = new DeleteDialog(this);
		dialog.setOneLinstener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// For each type, the selection list is rebuilt from the isSelect flags rather than
				// reused. Each flagged file is deleted, removeAll drops those items from the full
				// list, and the selection list is emptied again, so the counters show the new
				// total and a selected count of 0.
				switch (type) {
				case 0:
					slectDownList.clear();
					if (downList.size() != 0) {
						for (int i = 0; i < downList.size(); i++) {
							FileInfoNew info = downList.get(i);
							// Example: with three items and the second one flagged, that one file
							// is deleted, downList is left with two items, and the counters show
							// total 2 and selected 0.
							if (info.isSelect) {
								File file = new File(info.path);
								Mlog.e("filedeleteactivity","删除的文件路径 info.path = " + info.path);
								Utils.deleteFile(file, FileDeleteActivity.this);
								slectDownList.add(downList.get(i));
							}
						}
					}
					/** 总数 */
					downList.removeAll(slectDownList);
					downAdapter.notifyDataSetChanged();
					slectDownList.clear();
					setTotalNUM(downList.size());
					/** 选中 */
					setSelectNUM(slectDownList.size());
					isShowBotton(slectDownList.size() > 0);
					dialog.dismiss();
					break;
				case 1:
					selectPhoto.clear();
					// For types 1 to 6 and 8, the removal and the counter updates sit inside the
					// non-empty check, while types 0 and 7 run them even for an empty list; the
					// dialog is dismissed either way.
					if (photoinfos.size() != 0) {
						for (int i = 0; i < photoinfos.size(); i++) {
							PhotoInfo info = photoinfos.get(i);
							if (info.isSelect) {
								File file = new File(info.path);
								Utils.deleteFile(file, FileDeleteActivity.this);
								selectPhoto.add(photoinfos.get(i));
							}
						}
						/** 总数 */
						photoinfos.removeAll(selectPhoto);
						photoAdapter.notifyDataSetChanged();
						selectPhoto.clear();
						setTotalNUM(photoinfos.size());
						/** 选中 */
						setSelectNUM(selectPhoto.size());
						isShowBotton(selectPhoto.size() > 0);
					}
					dialog.dismiss();
					break;

				case 2:
					selectMusic.clear();
					if (musicInfos.size() != 0) {
						for (int i = 0; i < musicInfos.size(); i++) {
							MusicInfo info = musicInfos.get(i);
							if (info.isSelect) {
								File file = new File(info.path);
								Utils.deleteFile(file, FileDeleteActivity.this);
								selectMusic.add(musicInfos.get(i));
							}
						}
						/** 总数 */
						musicInfos.removeAll(selectMusic);
						musicadapter.notifyDataSetChanged();
						selectMusic.clear();
						setTotalNUM(musicInfos.size());
						/** 选中 */
						setSelectNUM(selectMusic.size());
						isShowBotton(selectMusic.size() > 0);
					}
					dialog.dismiss();
					break;

				case 3:
					slectVideoList.clear();
					if (videoList.size() != 0) {
						for (int i = 0; i < videoList.size(); i++) {
							FileInfoNew info = videoList.get(i);
							if (info.isSelect) {
								File file = new File(info.path);
								Utils.deleteFile(file, FileDeleteActivity.this);
								slectVideoList.add(videoList.get(i));
							}
						}
						/** 总数 */
						videoList.removeAll(slectVideoList);
						videonAdapter.notifyDataSetChanged();
						slectVideoList.clear();
						setTotalNUM(videoList.size());
						/** 选中 */
						setSelectNUM(slectVideoList.size());
						isShowBotton(slectVideoList.size() > 0);
					}
					dialog.dismiss();
					break;

				case 4:
					slectApkList.clear();
					if (apkList.size() != 0) {
						for (int i = 0; i < apkList.size(); i++) {
							FileInfoNew info = apkList.get(i);
							if (info.isSelect) {
								File file = new File(info.path);
								// Types 4, 5, 6 and 8 delete with deleteFile(file, context, id), which also takes the
								// item's ID. The other types call deleteFile(file, context).
								Utils.deleteFile(file, FileDeleteActivity.this,info.ID);
								slectApkList.add(apkList.get(i));
							}
						}
						/** 总数 */
						apkList.removeAll(slectApkList);
						apkAdapter.notifyDataSetChanged();
						slectApkList.clear();
						setTotalNUM(apkList.size());
						/** 选中 */
						setSelectNUM(slectApkList.size());
						isShowBotton(slectApkList.size() > 0);
					}
					dialog.dismiss();
					break;

				case 5:
					slectFileList.clear();
					if (documentList.size() != 0) {
						for (int i = 0; i < documentList.size(); i++) {
							FileInfoNew info = documentList.get(i);
							if (info.isSelect) {
								File file = new File(info.path);
								Utils.deleteFile(file,
										FileDeleteActivity.this, info.ID);
								slectFileList.add(documentList.get(i));
							}
						}
						/** 总数 */
						documentList.removeAll(slectFileList);
						txtAdapter.notifyDataSetChanged();
						slectFileList.clear();
						setTotalNUM(documentList.size());
						/** 选中 */
						setSelectNUM(slectFileList.size());
						isShowBotton(slectFileList.size() > 0);
					}
					dialog.dismiss();
					break;

				case 6:
					slectZipList.clear();
					if (zipList.size() != 0) {
						for (int i = 0; i < zipList.size(); i++) {
							FileInfoNew info = zipList.get(i);
							if (info.isSelect) {
								File file = new File(info.path);
								Utils.deleteFile(file,
										FileDeleteActivity.this, info.ID);
								slectZipList.add(zipList.get(i));
							}
						}
						/** 总数 */
						zipList.removeAll(slectZipList);
						zipAdaper.notifyDataSetChanged();
						slectZipList.clear();
						setTotalNUM(zipList.size());
						/** 选中 */
						setSelectNUM(slectZipList.size());
						isShowBotton(slectZipList.size() > 0);
					}
					dialog.dismiss();
					break;

				case 7:
					slectCollectList.clear();
					if (collectList.size() != 0) {
						for (int i = 0; i < collectList.size(); i++) {
							FileInfoNew info = collectList.get(i);
							if (info.isSelect) {
								File file = new File(info.path);
								Utils.deleteFile(file, FileDeleteActivity.this);
								slectCollectList.add(collectList.get(i));
							}
						}
					}
					/** 总数 */
					collectList.removeAll(slectCollectList);
					collectAdapter.notifyDataSetChanged();
					slectCollectList.clear();
					setTotalNUM(collectList.size());
					/** 选中 */
					setSelectNUM(slectCollectList.size());
					isShowBotton(slectCollectList.size() > 0);
					dialog.dismiss();
					break;

				case 8:
					slectlyList.clear();
					if (recordList.size() != 0) {
						for (int i = 0; i < recordList.size(); i++) {
							FileInfoNew info = recordList.get(i);
							if (info.isSelect) {
								File file = new File(info.path);
								Utils.deleteFile(file,
										FileDeleteActivity.this, info.ID);
								slectlyList.add(recordList.get(i));
							}
						}
						/** 总数 */
						recordList.removeAll(slectlyList);
						lyAdapter.notifyDataSetChanged();
						slectlyList.clear();
						setTotalNUM(recordList.size());
						/** 选中 */
						setSelectNUM(slectlyList.size());
						isShowBotton(slectlyList.size() > 0);
					}
					dialog.dismiss();
					break;

				default:
					break;
				}

			}
		});
		// Walks the full list, clears each isSelect flag, then empties the selection list. Every
		// file stays in place and the selected count ends at 0.
		dialog.setSeLinstener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				switch (type) {
				case 0:
					slectDownList.clear();
					if (downList.size() != 0) {
						for (int i = 0; i < downList.size(); i++) {
							FileInfoNew info = downList.get(i);
							if (info.isSelect) {
								info.isSelect = false;
								slectDownList.add(downList.get(i));
							}
						}
					}
					downAdapter.notifyDataSetChanged();
					slectDownList.clear();
					setTotalNUM(downList.size());
					/** 选中 */
					setSelectNUM(slectDownList.size());
					isShowBotton(slectDownList.size() > 0);
					dialog.dismiss();
					break;
				case 1:
					selectPhoto.clear();
					if (photoinfos.size() != 0) {
						for (int i = 0; i < photoinfos.size(); i++) {
							PhotoInfo info = photoinfos.get(i);
							if (info.isSelect) {
								info.isSelect = false;
								selectPhoto.add(photoinfos.get(i));
							}
						}
						photoAdapter.notifyDataSetChanged();
						selectPhoto.clear();
						setTotalNUM(photoinfos.size());
						/** 选中 */
						setSelectNUM(selectPhoto.size());
						isShowBotton(selectPhoto.size() > 0);
					}
					dialog.dismiss();
					break;

				case 2:
					selectMusic.clear();
					if (musicInfos.size() != 0) {
						for (int i = 0; i < musicInfos.size(); i++) {
							MusicInfo info = musicInfos.get(i);
							if (info.isSelect) {
								info.isSelect = false;
								selectMusic.add(musicInfos.get(i));
							}
						}
						musicadapter.notifyDataSetChanged();
						selectMusic.clear();
						setTotalNUM(musicInfos.size());
						/** 选中 */
						setSelectNUM(selectMusic.size());
						isShowBotton(selectMusic.size() > 0);
					}
					dialog.dismiss();
					break;

				case 3:
					slectVideoList.clear();
					if (videoList.size() != 0) {
						for (int i = 0; i < videoList.size(); i++) {
							FileInfoNew info = videoList.get(i);
							if (info.isSelect) {
								info.isSelect = false;
								slectVideoList.add(videoList.get(i));
							}
						}
						videonAdapter.notifyDataSetChanged();
						slectVideoList.clear();
						setTotalNUM(videoList.size());
						/** 选中 */
						setSelectNUM(slectVideoList.size());
						isShowBotton(slectVideoList.size() > 0);

					}
					dialog.dismiss();
					break;

				case 4:
					slectApkList.clear();
					if (apkList.size() != 0) {
						for (int i = 0; i < apkList.size(); i++) {
							FileInfoNew info = apkList.get(i);
							if (info.isSelect) {
								info.isSelect = false;
								slectApkList.add(apkList.get(i));
							}
						}
						apkAdapter.notifyDataSetChanged();
						slectApkList.clear();
						setTotalNUM(apkList.size());
						/** 选中 */
						setSelectNUM(slectApkList.size());
						isShowBotton(slectApkList.size() > 0);
					}
					dialog.dismiss();
					break;

				case 5:
					slectFileList.clear();
					if (documentList.size() != 0) {
						for (int i = 0; i < documentList.size(); i++) {
							FileInfoNew info = documentList.get(i);
							if (info.isSelect) {
								info.isSelect = false;
								slectFileList.add(documentList.get(i));
							}
						}
						txtAdapter.notifyDataSetChanged();
						slectFileList.clear();
						setTotalNUM(documentList.size());
						/** 选中 */
						setSelectNUM(slectFileList.size());
						isShowBotton(slectFileList.size() > 0);
					}
					dialog.dismiss();
					break;

				case 6:
					slectZipList.clear();
					if (zipList.size() != 0) {
						for (int i = 0; i < zipList.size(); i++) {
							FileInfoNew info = zipList.get(i);
							if (info.isSelect) {
								info.isSelect = false;
								slectZipList.add(zipList.get(i));
							}
						}
						zipAdaper.notifyDataSetChanged();
						slectZipList.clear();
						setTotalNUM(zipList.size());
						/** 选中 */
						setSelectNUM(slectZipList.size());
						isShowBotton(slectZipList.size() > 0);

					}
					dialog.dismiss();
					break;

				case 7:
					slectCollectList.clear();
					if (collectList.size() != 0) {
						for (int i = 0; i < collectList.size(); i++) {
							FileInfoNew info = collectList.get(i);
							if (info.isSelect) {
								info.isSelect = false;
								slectCollectList.add(collectList.get(i));
							}
						}
					}
					collectAdapter.notifyDataSetChanged();
					slectCollectList.clear();
					setTotalNUM(collectList.size());
					/** 选中 */
					setSelectNUM(slectCollectList.size());
					isShowBotton(slectCollectList.size() > 0);
					dialog.dismiss();
					break;

				case 8:
					slectlyList.clear();
					if (recordList.size() != 0) {
						for (int i = 0; i < recordList.size(); i++) {
							FileInfoNew info = recordList.get(i);
							if (info.isSelect) {
								info.isSelect = false;
								slectlyList.add(recordList.get(i));
							}
						}
						lyAdapter.notifyDataSetChanged();
						slectlyList.clear();
						setTotalNUM(recordList.size());
						/** 选中 */
						setSelectNUM(slectlyList.size());
						isShowBotton(slectlyList.size() > 0);
					}
					dialog.dismiss();
					break;

				default:
					break;
				}
			}
		});
		dialog.show();
	}

	/** 复制 */
	public boolean isCopy = false;
	/**
	 * copy() and cut() each set exactly one of isCopy and isCut to true, and cancelAll sets both
	 * to false. paste()'s worker thread reads them to choose between copyList and cutList.
	 */
	public boolean isCut = false;

	/**
	 * Shows the paste bar in place of the action bar, empties both path lists and opens the
	 * directory browser at currutPath. It then records the path of each selected item of the
	 * current type; the static selection lists are not cleared here.
	 */
	private void copy() {
		activity_file_phone_botton.setVisibility(View.VISIBLE);
		botton.setVisibility(View.GONE);
		past.setVisibility(View.VISIBLE);
		isCopy = true;
		isCut = false;
		copyList.clear();
		cutList.clear();
		// initAllFiles replaces the list's adapter with the browser, so the category list stays
		// hidden until cancelAll restores it; the 1003 message also calls cancelAll.
		initAllFiles();
		switch (type) {
		case 0:
			for (FileInfoNew fileInfoNew : slectDownList) {
				copyList.add(fileInfoNew.getPath());
			}
			break;
		case 1:
			for (PhotoInfo fileInfoNew : selectPhoto) {
				copyList.add(fileInfoNew.getPath());
			}
			break;
		case 2:
			for (MusicInfo fileInfoNew : selectMusic) {
				copyList.add(fileInfoNew.getPath());
			}
			break;
		case 3:
			for (FileInfoNew fileInfoNew : slectVideoList) {
				copyList.add(fileInfoNew.getPath());
			}
			break;
		case 4:
			for (FileInfoNew fileInfoNew : slectApkList) {
				copyList.add(fileInfoNew.getPath());
			}
			break;
		case 5:
			for (FileInfoNew fileInfoNew : slectFileList) {
				copyList.add(fileInfoNew.getPath());
			}
			break;
		case 6:
			for (FileInfoNew fileInfoNew : slectZipList) {
				copyList.add(fileInfoNew.getPath());
			}
			break;
		case 7:
			for (FileInfoNew fileInfoNew : slectCollectList) {
				copyList.add(fileInfoNew.getPath());

			}
			
			break;
		case 8:
			for (FileInfoNew fileInfoNew : slectlyList) {
				copyList.add(fileInfoNew.getPath());
			}
			break;

		default:
			break;
		}
	}

	/** 剪切 */
	private void cut() {
		// Mirrors copy() but fills cutList and sets isCut, which makes paste() pass true for
		// isDelete.
		activity_file_phone_botton.setVisibility(View.VISIBLE);
		botton.setVisibility(View.GONE);
		past.setVisibility(View.VISIBLE);
		isCopy = false;
		isCut = true;
		copyList.clear();
		cutList.clear();
		initAllFiles();
		switch (type) {
		case 0:
			for (FileInfoNew fileInfoNew : slectDownList) {
				cutList.add(fileInfoNew.getPath());
			}
			break;
		case 1:
			for (PhotoInfo fileInfoNew : selectPhoto) {
				
				cutList.add(fileInfoNew.getPath());
			}
			break;
		case 2:
			for (MusicInfo fileInfoNew : selectMusic) {
				cutList.add(fileInfoNew.getPath());
			}
			break;
		case 3:
			for (FileInfoNew fileInfoNew : slectVideoList) {
				cutList.add(fileInfoNew.getPath());
			}
			break;
		case 4:
			for (FileInfoNew fileInfoNew : slectApkList) {
				cutList.add(fileInfoNew.getPath());
			}
			break;
		case 5:
			for (FileInfoNew fileInfoNew : slectFileList) {
				cutList.add(fileInfoNew.getPath());
			}
			break;
		case 6:
			for (FileInfoNew fileInfoNew : slectZipList) {
				cutList.add(fileInfoNew.getPath());
			}
			break;
		case 7:
			for (FileInfoNew fileInfoNew : slectCollectList) {
				cutList.add(fileInfoNew.getPath());
			}
			break;
		case 8:
			for (FileInfoNew fileInfoNew : slectlyList) {
				cutList.add(fileInfoNew.getPath());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * copyList and cutList hold path strings taken when copy or cut ran, so later changes to the
	 * item lists do not change what paste() processes.
	 */
	private List<String> copyList = new ArrayList<String>();
	private List<String> cutList = new ArrayList<String>();
	/**
	 * currutPath starts at Utils.getPath() when the activity is constructed, moves into each
	 * folder the browser opens, and is the destination folder for paste().
	 */
	private String currutPath = Utils.getPath();
	/** 粘贴 */
	private void paste() {

		// pDialog is created on the first paste and reused after that. Back presses and outside
		// touches cannot close it, so it stays up until the 1003 message dismisses it.
		if (pDialog == null) {
			pDialog = new ProgressDialog(this);
			pDialog.setCancelable(false);
			pDialog.setCanceledOnTouchOutside(false);
		}
		pDialog.show();

		// The copy loop runs on its own thread and reports back only through mHandler messages.
		new Thread(new Runnable() {

			@Override
			public void run() {
				List<String> list_path = new ArrayList<String>();
				boolean isDelete = false;
				// isDelete is true only for cut and is passed on unchanged to Utils.copyFile and
				// Utils.copyFolder. If neither flag is true, list_path stays empty and only 1003
				// is sent.
				if (isCopy && !isCut) {
					list_path.addAll(copyList);
					isDelete = false;
				} else if (!isCopy && isCut) {
					list_path.addAll(cutList);
					isDelete = true;
				}
				for (String path : list_path) {
					File file = new File(path);
					// Paths that no longer exist are skipped. Folders go to Utils.copyFolder and
					// anything else to Utils.copyFile, both with mHandler and the same isDelete
					// flag.
					if (file.exists()) {
						if (!file.isDirectory()) {
							Utils.copyFile(path, currutPath, mHandler, isDelete);
						} else {
							Utils.copyFolder(path, currutPath, mHandler, isDelete);
						}
					}
				}
				// 1003 is sent after the loop even when nothing was copied, so the dialog is
				// dismissed in that case too.
				mHandler.sendEmptyMessage(1003);
			}
		}).start();
	}
	/** 分享 */
	private void share() {
		switch (type) {
		case 0:
			ArrayList<String> share0 = new ArrayList<String>();
			for (int i = 0; i < slectDownList.size(); i++) {
				share0.add(slectDownList.get(i).path);
			}
			Utils.shareAll(FileDeleteActivity.this, share0, "*/*");

			break;
		case 1:
			ArrayList<String> share1 = new ArrayList<String>();
			for (int i = 0; i < selectPhoto.size(); i++) {
				share1.add(selectPhoto.get(i).path);
			}
			Utils.shareAll(FileDeleteActivity.this, share1, "*/*");
			break;
		case 2:
			ArrayList<String> share2 = new ArrayList<String>();
			for (int i = 0; i < selectMusic.size(); i++) {
				share2.add(selectMusic.get(i).path);
			}
			Utils.shareAll(FileDeleteActivity.this, share2, "*/*");
			break;
		case 3:
			ArrayList<String> share3 = new ArrayList<String>();
			for (int i = 0; i < slectVideoList.size(); i++) {
				share3.add(slectVideoList.get(i).path);
			}
			Utils.shareAll(FileDeleteActivity.this, share3, "*/*");
			break;
		case 4:
			ArrayList<String> share4 = new ArrayList<String>();
			for (int i = 0; i < slectApkList.size(); i++) {
				share4.add(slectApkList.get(i).path);
			}
			Utils.shareAll(FileDeleteActivity.this, share4, "*/*");
			break;
		case 5:
			ArrayList<String> share5 = new ArrayList<String>();
			for (int i = 0; i < slectFileList.size(); i++) {
				share5.add(slectFileList.get(i).path);
			}
			Utils.shareAll(FileDeleteActivity.this, share5, "*/*");
			break;
		case 6:
			ArrayList<String> share6 = new ArrayList<String>();
			for (int i = 0; i < slectZipList.size(); i++) {
				share6.add(slectZipList.get(i).path);
			}
			Utils.shareAll(FileDeleteActivity.this, share6, "*/*");
			break;
		case 7:
			ArrayList<String> share7 = new ArrayList<String>();
			/*收藏文件的分享*/
			Mlog.e("filedeleteactivity", "slectCollectList.size = " + slectCollectList.size());
			for (int i = 0; i < slectCollectList.size(); i++) {
				share7.add(slectCollectList.get(i).path);
			}
			Utils.shareAll(FileDeleteActivity.this, share7, "*/*");
			break;
		case 8:
			ArrayList<String> share8 = new ArrayList<String>();
			for (int i = 0; i < slectlyList.size(); i++) {
				share8.add(slectlyList.get(i).path);
			}
			Utils.shareAll(FileDeleteActivity.this, share8, "*/*");
			break;

		default:
			break;
		}

	}

	/** 收藏 */
	private void collect() {
		// Makes sure the SDclip/collect folder exists and stores its path in saveFile. Types 0 and
		// 1 copy through a task, types 2 to 6 and 8 copy in a loop here on the calling thread, and
		// type 7 only clears the selection because its items are already in that folder.
		saveFile = createFile("collect");
		switch (type) {
		case 0:
			if (slectDownList.size() != 0) {
				collectDownloadAsyncTask = new CollectDownloadAsyncTask(null,
						FileDeleteActivity.this);
				collectDownloadAsyncTask.execute();
			}
			break;

		case 1:
			if (selectPhoto.size() != 0) {
				collectPhotoAsyncTask = new CollectPhotoAsyncTask(null,
						FileDeleteActivity.this);
				collectPhotoAsyncTask.execute();

			}
			break;
		case 2:
			if (selectMusic.size() != 0) {
				for (int i = 0; i < selectMusic.size(); i++) {
					MusicInfo info = selectMusic.get(i);
					info.isSelect = false;
					// Each file keeps its full name in the collect folder: a selected "song.mp3"
					// is copied to saveFile + "/song.mp3".
					Utils.CopySdcardFile(info.getPath(), saveFile + "/"
							+ info.getFullName());
				}
				selectMusic.clear();
			}
			setSelectNUM(selectMusic.size());
			musicadapter.notifyDataSetChanged();
			isShowBotton(selectMusic.size() > 0);
			break;

		case 3:
			if (slectVideoList.size() != 0) {
				for (int i = 0; i < slectVideoList.size(); i++) {
					FileInfoNew info = slectVideoList.get(i);
					info.isSelect = false;
					Utils.CopySdcardFile(info.getPath(), saveFile + "/"
							+ info.getFullName());
				}
				slectVideoList.clear();

			}
			setSelectNUM(slectVideoList.size());
			videonAdapter.notifyDataSetChanged();
			isShowBotton(slectVideoList.size() > 0);
			break;

		case 4:
			if (slectApkList.size() != 0) {
				for (int i = 0; i < slectApkList.size(); i++) {
					FileInfoNew info = slectApkList.get(i);
					info.isSelect = false;
					Utils.CopySdcardFile(info.getPath(), saveFile + "/"
							+ info.getFullName());
				}
				slectApkList.clear();
			}
			setSelectNUM(slectApkList.size());
			apkAdapter.notifyDataSetChanged();
			isShowBotton(slectApkList.size() > 0);
			break;

		case 5:
			if (slectFileList.size() != 0) {
				for (int i = 0; i < slectFileList.size(); i++) {
					FileInfoNew info = slectFileList.get(i);
					info.isSelect = false;
					Utils.CopySdcardFile(info.getPath(), saveFile + "/"
							+ info.getFullName());
				}
				slectFileList.clear();
			}
			setSelectNUM(slectFileList.size());
			txtAdapter.notifyDataSetChanged();
			isShowBotton(slectFileList.size() > 0);
			break;

		case 6:
			if (slectZipList.size() != 0) {
				for (int i = 0; i < slectZipList.size(); i++) {
					FileInfoNew info = slectZipList.get(i);
					info.isSelect = false;
					Utils.CopySdcardFile(info.getPath(), saveFile + "/"
							+ info.getFullName());
				}
				slectZipList.clear();
			}
			setSelectNUM(slectZipList.size());
			zipAdaper.notifyDataSetChanged();
			isShowBotton(slectZipList.size() > 0);
			break;

		case 7:// 收藏
			if (slectCollectList.size() != 0) {
				for (int i = 0; i < slectCollectList.size(); i++) {
					FileInfoNew info = slectCollectList.get(i);
					info.isSelect = false;
				}
				slectCollectList.clear();
			}
			setSelectNUM(slectCollectList.size());
			collectAdapter.notifyDataSetChanged();
			isShowBotton(slectCollectList.size() > 0);
			break;

		case 8:
			if (slectlyList.size() != 0) {
				for (int i = 0; i < slectlyList.size(); i++) {
					FileInfoNew info = slectlyList.get(i);
					info.isSelect = false;
					Utils.CopySdcardFile(info.getPath(), saveFile + "/"
							+ info.getFullName());
				}
				slectlyList.clear();
			}
			setSelectNUM(slectlyList.size());
			lyAdapter.notifyDataSetChanged();
			isShowBotton(slectlyList.size() > 0);
			break;

		default:
			break;
		}
	}

	/** 刷新 */
	private void refresh() {
		// Repeats the loading guard, then empties the full list and notifies the adapter so the
		// old rows disappear at once. Only then is a new loader task built and started.
		if(isDataLoading){
			return;
		}
		switch (type) {
		case 0:
			downList.clear();
			downAdapter.notifyDataSetChanged();
			downloadAsyncTask = new DownloadAsyncTask(null, this);
			downloadAsyncTask.execute();
			break;

		case 1:
			photoinfos.clear();
			photoAdapter.notifyDataSetChanged();
			photoAsyncTask = new PhotoAsyncTask(uri, this);
			photoAsyncTask.execute();
			break;

		case 2:
			musicInfos.clear();
			musicadapter.notifyDataSetChanged();
			musicAsyncTask = new MusicAsyncTask(uri, this);
			musicAsyncTask.execute();
			break;

		case 3:
			videoList.clear();
			videonAdapter.notifyDataSetChanged();
			// Type 3 reloads every video in one task here, not in SCALE-sized batches.
			videoAsyncTask = new VideoAsyncTask(uri, this);
			videoAsyncTask.execute();
			break;

		case 4:
			apkList.clear();
			apkAdapter.notifyDataSetChanged();
			apkAsyncTask = new ApkAsyncTask(uri, this);
			apkAsyncTask.execute();
			break;

		case 5:
			documentList.clear();
			txtAdapter.notifyDataSetChanged();
			documentAsyncTask = new DocumentAsyncTask(uri, this);
			documentAsyncTask.execute();
			break;

		case 6:
			zipList.clear();
			zipAdaper.notifyDataSetChanged();
			zipAsyncTask = new ZipAsyncTask(uri, this);
			zipAsyncTask.execute();
			break;

		case 7:
			collectList.clear();
			collectAdapter.notifyDataSetChanged();
			collectAsyncTask = new CollectAsyncTask(null, this);
			collectAsyncTask.execute();
			break;

		case 8:
			recordList.clear();
			lyAdapter.notifyDataSetChanged();
			recordAsyncTask = new RecordAsyncTask(uri, this);
			recordAsyncTask.execute();
			break;

		default:
			break;
		}
	}
	/** 排序 */
	private void showSortDialog() {
		// Each sort option cancels the dialog before sorting, so the list updates after the dialog
		// is gone; the cancel option only closes it.
		sortDialog = new SortDialog(FileDeleteActivity.this,
				R.style.CustomDialogStyle);
		sortDialog.setSort_filename_down_lin(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sortDialog.cancel();
				startSort(SORT_FILENAME_DOWN);

			}
		});
		sortDialog.setSort_filename_up_lin(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sortDialog.cancel();
				startSort(SORT_FILENAME_UP);

			}
		});
		sortDialog.setSort_filesize_down_lin(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sortDialog.cancel();
				startSort(SORT_FILESIZE_DOWN);
			}
		});
		sortDialog.setSort_filesize_up_lin(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sortDialog.cancel();
				startSort(SORT_FILESIZE_UP);
			}
		});
		sortDialog.setSort_time_down_lin(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sortDialog.cancel();
				startSort(SORT_TIME_DOWN);
			}
		});
		sortDialog.setSort_time_up_lin(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sortDialog.cancel();
				startSort(SORT_TIME_UP);

			}
		});
		sortDialog.setSort_cancel_lin(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sortDialog.cancel();
			}
		});
		sortDialog.show();
	}

	/**
	 * select true flags every item of the current full list and makes the selection list a copy of
	 * it; false unflags them and empties it. The matching ...All flag is set either way, but with
	 * an empty list nothing else changes.
	 */
	private void selectOrCancel(boolean select) {
		switch (type) {
		case 0:
			if (select) {
				isDownAll = true;
				if (downList.size() != 0) {
					for (int i = 0; i < downList.size(); i++) {
						FileInfoNew info = downList.get(i);
						info.isSelect = true;
					}
					downAdapter.notifyDataSetChanged();
					slectDownList.clear();
					// The selection list holds the same objects as the full list, which lets
					// delete()'s removeAll find and drop them.
					slectDownList.addAll(downList);
					setTotalNUM(downList.size());
					setSelectNUM(slectDownList.size());
					isShowBotton(slectDownList.size() > 0);
				}
			} else {
				isDownAll = false;
				if (downList.size() != 0) {
					for (int i = 0; i < downList.size(); i++) {
						FileInfoNew info = downList.get(i);
						info.isSelect = false;
					}
					downAdapter.notifyDataSetChanged();
					slectDownList.clear();
					setTotalNUM(downList.size());
					setSelectNUM(slectDownList.size());
					isShowBotton(slectDownList.size() > 0);
				}
			}
			setText(select);
			break;

		case 1:
			if (select) {
				isPicAll = true;
				if (photoinfos.size() != 0) {
					for (int i = 0; i < photoinfos.size(); i++) {
						PhotoInfo info = photoinfos.get(i);
						info.isSelect = true;
					}
					photoAdapter.notifyDataSetChanged();
					selectPhoto.clear();
					selectPhoto.addAll(photoinfos);
					setTotalNUM(photoinfos.size());
					setSelectNUM(selectPhoto.size());
					isShowBotton(selectPhoto.size() > 0);
				}

			} else {
				isPicAll = false;
				if (photoinfos.size() != 0) {
					for (int i = 0; i < photoinfos.size(); i++) {
						PhotoInfo info = photoinfos.get(i);
						info.isSelect = false;
					}
					photoAdapter.notifyDataSetChanged();
					selectPhoto.clear();
					setTotalNUM(photoinfos.size());
					setSelectNUM(selectPhoto.size());
					isShowBotton(selectPhoto.size() > 0);
				}
			}
			setText(select);
			break;
		case 2:
			if (select) {
				isMusicAll = true;
				if (musicInfos.size() != 0) {
					for (int i = 0; i < musicInfos.size(); i++) {
						MusicInfo info = musicInfos.get(i);
						info.isSelect = true;
					}
					musicadapter.notifyDataSetChanged();
					selectMusic.clear();
					selectMusic.addAll(musicInfos);
					setTotalNUM(musicInfos.size());
					setSelectNUM(selectMusic.size());
					isShowBotton(selectMusic.size() > 0);
				}

			} else {
				isMusicAll = false;
				if (musicInfos.size() != 0) {
					for (int i = 0; i < musicInfos.size(); i++) {
						MusicInfo info = musicInfos.get(i);
						info.isSelect = false;
					}
					musicadapter.notifyDataSetChanged();
					selectMusic.clear();
					setTotalNUM(musicInfos.size());
					setSelectNUM(selectMusic.size());
					isShowBotton(selectMusic.size() > 0);
				}
			}
			setText(select);
			break;
		case 3:
			if (select) {
				isVideoAll = true;
				if (videoList.size() != 0) {
					for (int i = 0; i < videoList.size(); i++) {
						FileInfoNew info = videoList.get(i);
						info.isSelect = true;
					}
					videonAdapter.notifyDataSetChanged();
					slectVideoList.clear();
					slectVideoList.addAll(videoList);
					setTotalNUM(videoList.size());
					setSelectNUM(slectVideoList.size());
					isShowBotton(slectVideoList.size() > 0);
				}

			} else {
				isVideoAll = false;
				if (videoList.size() != 0) {
					for (int i = 0; i < videoList.size(); i++) {
						FileInfoNew info = videoList.get(i);
						info.isSelect = false;
					}
					videonAdapter.notifyDataSetChanged();
					slectVideoList.clear();
					setTotalNUM(videoList.size());
					setSelectNUM(slectVideoList.size());
					isShowBotton(slectVideoList.size() > 0);
				}
			}
			setText(select);
			break;
		case 4:
			if (select) {
				isAppAll = true;
				if (apkList.size() != 0) {
					for (int i = 0; i < apkList.size(); i++) {
						FileInfoNew info = apkList.get(i);
						info.isSelect = true;
					}
					apkAdapter.notifyDataSetChanged();
					slectApkList.clear();
					slectApkList.addAll(apkList);
					setTotalNUM(apkList.size());
					setSelectNUM(slectApkList.size());
					isShowBotton(slectApkList.size() > 0);
				}

			} else {
				isAppAll = false;
				if (apkList.size() != 0) {
					for (int i = 0; i < apkList.size(); i++) {
						FileInfoNew info = apkList.get(i);
						info.isSelect = false;
					}
					apkAdapter.notifyDataSetChanged();
					slectApkList.clear();
					setTotalNUM(apkList.size());
					setSelectNUM(slectApkList.size());
					isShowBotton(slectApkList.size() > 0);
				}
			}
			setText(select);
			break;
		case 5:
			if (select) {
				isFileAll = true;
				if (documentList.size() != 0) {
					for (int i = 0; i < documentList.size(); i++) {
						FileInfoNew info = documentList.get(i);
						info.isSelect = true;
					}
					txtAdapter.notifyDataSetChanged();
					slectFileList.clear();
					slectFileList.addAll(documentList);
					setTotalNUM(documentList.size());
					setSelectNUM(slectFileList.size());
					isShowBotton(slectFileList.size() > 0);
				}
			} else {
				isFileAll = false;
				if (documentList.size() != 0) {
					for (int i = 0; i < documentList.size(); i++) {
						FileInfoNew info = documentList.get(i);
						info.isSelect = false;
					}
					txtAdapter.notifyDataSetChanged();
					slectFileList.clear();
					setTotalNUM(documentList.size());
					setSelectNUM(slectFileList.size());
					isShowBotton(slectFileList.size() > 0);
				}
			}
			setText(select);
			break;
		case 6:
			if (select) {
				isZipAll = true;
				if (zipList.size() != 0) {
					for (int i = 0; i < zipList.size(); i++) {
						FileInfoNew info = zipList.get(i);
						info.isSelect = true;
					}
					zipAdaper.notifyDataSetChanged();
					slectZipList.clear();
					slectZipList.addAll(zipList);
					setTotalNUM(zipList.size());
					setSelectNUM(slectZipList.size());
					isShowBotton(slectZipList.size() > 0);
				}

			} else {
				isZipAll = false;
				if (zipList.size() != 0) {
					for (int i = 0; i < zipList.size(); i++) {
						FileInfoNew info = zipList.get(i);
						info.isSelect = false;
					}
					zipAdaper.notifyDataSetChanged();
					slectZipList.clear();
					setTotalNUM(zipList.size());
					setSelectNUM(slectZipList.size());
					isShowBotton(slectZipList.size() > 0);
				}
			}
			setText(select);
			break;
		case 7:
			if (select) {
				isCollectAll = true;
				if (collectList.size() != 0) {
					for (int i = 0; i < collectList.size(); i++) {
						FileInfoNew info = collectList.get(i);
						info.isSelect = true;
					}
					collectAdapter.notifyDataSetChanged();
					slectCollectList.clear();
					slectCollectList.addAll(collectList);
					setTotalNUM(collectList.size());
					setSelectNUM(slectCollectList.size());
					isShowBotton(slectCollectList.size() > 0);
				}

			} else {
				isCollectAll = false;
				if (collectList.size() != 0) {
					for (int i = 0; i < collectList.size(); i++) {
						FileInfoNew info = collectList.get(i);
						info.isSelect = false;
					}
					collectAdapter.notifyDataSetChanged();
					slectCollectList.clear();
					setTotalNUM(collectList.size());
					setSelectNUM(slectCollectList.size());
					isShowBotton(slectCollectList.size() > 0);
				}
			}
			setText(select);
			break;
		case 8:
			if (select) {
				isLyAll = true;
				if (recordList.size() != 0) {
					for (int i = 0; i < recordList.size(); i++) {
						FileInfoNew info = recordList.get(i);
						info.isSelect = true;
					}
					lyAdapter.notifyDataSetChanged();
					slectlyList.clear();
					slectlyList.addAll(recordList);
					setTotalNUM(recordList.size());
					setSelectNUM(slectlyList.size());
					isShowBotton(slectlyList.size() > 0);
				}

			} else {
				isLyAll = false;
				if (recordList.size() != 0) {
					for (int i = 0; i < recordList.size(); i++) {
						FileInfoNew info = recordList.get(i);
						info.isSelect = false;
					}
					lyAdapter.notifyDataSetChanged();
					slectlyList.clear();
					setTotalNUM(recordList.size());
					setSelectNUM(slectlyList.size());
					isShowBotton(slectlyList.size() > 0);
				}
			}
			setText(select);
			break;
		default:
			break;
		}
	}

	/**
	 * Each sort option maps to a SortComparator key and direction. Utils.TYPE_NAME goes with the
	 * file-name options, TYPE_SIZE with size and TYPE_DATA with time, and the boolean is true for
	 * the UP options. The full list is sorted in place, not the search result.
	 */
	private void startSort(int sortType) {
		// break sortlabel leaves the outer switch as soon as one option has sorted its list. In
		// case 2 the breaks belong to the inner switch on sortType, so the break after that inner
		// switch is what leaves the outer one.
		sortlabel: switch (type) {
		case 0:
			/** 文件名 */
			if (sortType == SORT_FILENAME_UP) {
				comp = new SortComparator(Utils.TYPE_NAME, true);
				Collections.sort(downList, comp);
				downAdapter.notifyDataSetChanged();
				break sortlabel;
			} else if (sortType == SORT_FILENAME_DOWN) {
				comp = new SortComparator(Utils.TYPE_NAME, false);
				Collections.sort(downList, comp);
				downAdapter.notifyDataSetChanged();
				break sortlabel;
			}
			/** 文件大小 */
			if (sortType == SORT_FILESIZE_DOWN) {
				comp = new SortComparator(Utils.TYPE_SIZE, false);
				Collections.sort(downList, comp);
				downAdapter.notifyDataSetChanged();
				break sortlabel;
			} else if (sortType == SORT_FILESIZE_UP) {
				comp = new SortComparator(Utils.TYPE_SIZE, true);
				Collections.sort(downList, comp);
				downAdapter.notifyDataSetChanged();
				break sortlabel;
			}
			/** 时间排序 */
			if (sortType == SORT_TIME_DOWN) {
				comp = new SortComparator(Utils.TYPE_DATA, false);
				Collections.sort(downList, comp);
				downAdapter.notifyDataSetChanged();
				break sortlabel;
			} else if (sortType == SORT_TIME_UP) {
				comp = new SortComparator(Utils.TYPE_DATA, true);
				Collections.sort(downList, comp);
				downAdapter.notifyDataSetChanged();
				break sortlabel;
			}
			// Reached only when sortType matches none of the six options, which leaves the list
			// unsorted.
			break;

		case 1:
			/** 文件名 */
			if (sortType == SORT_FILENAME_UP) {
				comp = new SortComparator(Utils.TYPE_NAME, true);
				Collections.sort(photoinfos, comp);
				photoAdapter.notifyDataSetChanged();
				break sortlabel;
			} else if (sortType == SORT_FILENAME_DOWN) {
				comp = new SortComparator(Utils.TYPE_NAME, false);
				Collections.sort(photoinfos, comp);
				photoAdapter.notifyDataSetChanged();
				break sortlabel;
			}
			/** 文件大小 */
			if (sortType == SORT_FILESIZE_DOWN) {
				comp = new SortComparator(Utils.TYPE_SIZE, false);
				Collections.sort(photoinfos, comp);
				photoAdapter.notifyDataSetChanged();
				break sortlabel;
			} else if (sortType == SORT_FILESIZE_UP) {
				comp = new SortComparator(Utils.TYPE_SIZE, true);
				Collections.sort(photoinfos, comp);
				photoAdapter.notifyDataSetChanged();
				break sortlabel;
			}
			/** 时间排序 */
			if (sortType == SORT_TIME_DOWN) {
				comp = new SortComparator(Utils.TYPE_DATA, false);
				Collections.sort(photoinfos, comp);
				photoAdapter.notifyDataSetChanged();
				break sortlabel;
			} else if (sortType == SORT_TIME_UP) {
				comp = new SortComparator(Utils.TYPE_DATA, true);
				Collections.sort(photoinfos, comp);
				photoAdapter.notifyDataSetChanged();
				break sortlabel;
			}
			break;
		case 2:
			// Music sorts through a switch on sortType, and each option hands musicInfos back to
			// the adapter with setUserInfos before notifying it.
			switch (sortType) {
			case SORT_FILENAME_UP:
				comp = new SortComparator(Utils.TYPE_NAME, true);
				Collections.sort(musicInfos, comp);
				musicadapter.setUserInfos(musicInfos);
				musicadapter.setUserInfos(musicInfos);
				musicadapter.notifyDataSetChanged();
				break;

			case SORT_FILENAME_DOWN:
				comp = new SortComparator(Utils.TYPE_NAME, false);
				Collections.sort(musicInfos, comp);
				musicadapter.setUserInfos(musicInfos);
				listView.setAdapter(musicadapter);
				musicadapter.notifyDataSetChanged();
				break;

			case SORT_TIME_UP:
				comp = new SortComparator(Utils.TYPE_DATA, true);
				Collections.sort(musicInfos, comp);
				musicadapter.setUserInfos(musicInfos);
				listView.setAdapter(musicadapter);
				musicadapter.notifyDataSetChanged();
				break;

			case SORT_TIME_DOWN:
				comp = new SortComparator(Utils.TYPE_DATA, false);
				Collections.sort(musicInfos, comp);
				musicadapter.setUserInfos(musicInfos);
				listView.setAdapter(musicadapter);
				musicadapter.notifyDataSetChanged();
				break;

			case SORT_FILESIZE_UP:
				comp = new SortComparator(Utils.TYPE_SIZE, true);
				Collections.sort(musicInfos, comp);
				musicadapter.setUserInfos(musicInfos);
				listView.setAdapter(musicadapter);
				musicadapter.notifyDataSetChanged();
				break;

			case SORT_FILESIZE_DOWN:
				comp = new SortComparator(Utils.TYPE_SIZE, false);
				Collections.sort(musicInfos, comp);
				musicadapter.setUserInfos(musicInfos);
				listView.setAdapter(musicadapter);
				musicadapter.notifyDataSetChanged();
				break;

			default:
				break;
			}

			break;

		case 3:
			/** 文件名 */
			if (sortType == SORT_FILENAME_UP) {
				comp = new SortComparator(Utils.TYPE_NAME, true);
				Collections.sort(videoList, comp);
				videonAdapter.notifyDataSetChanged();
				break sortlabel;
			} else if (sortType == SORT_FILENAME_DOWN) {
				comp = new SortComparator(Utils.TYPE_NAME, false);
				Collections.sort(videoList, comp);
				videonAdapter.notifyDataSetChanged();
				break sortlabel;
			}
			/** 文件大小 */
			if (sortType == SORT_FILESIZE_DOWN) {
				comp = new SortComparator(Utils.TYPE_SIZE, false);
				Collections.sort(videoList, comp);
				videonAdapter.notifyDataSetChanged();
				break sortlabel;
			} else if (sortType == SORT_FILESIZE_UP) {
				comp = new SortComparator(Utils.TYPE_SIZE, true);
				Collections.sort(videoList, comp);
				videonAdapter.notifyDataSetChanged();
				break sortlabel;
			}
			/** 时间排序 */
			if (sortType == SORT_TIME_DOWN) {
				comp = new SortComparator(Utils.TYPE_DATA, false);
				Collections.sort(videoList, comp);
				videonAdapter.notifyDataSetChanged();
				break sortlabel;
			} else if (sortType == SORT_TIME_UP) {
				comp = new SortComparator(Utils.TYPE_DATA, true);
				Collections.sort(videoList, comp);
				videonAdapter.notifyDataSetChanged();
				break sortlabel;
			}
			break;

		case 4:
			/** 文件名 */
			if (sortType == SORT_FILENAME_UP) {
				comp = new SortComparator(Utils.TYPE_NAME, true);
				Collections.sort(apkList, comp);
				apkAdapter.notifyDataSetChanged();
				break sortlabel;
			} else if (sortType == SORT_FILENAME_DOWN) {
				comp = new SortComparator(Utils.TYPE_NAME, false);
				Collections.sort(apkList, comp);
				apkAdapter.notifyDataSetChanged();
				break sortlabel;
			}
			/** 文件大小 */
			if (sortType == SORT_FILESIZE_DOWN) {
				comp = new SortComparator(Utils.TYPE_SIZE, false);
				Collections.sort(apkList, comp);
				apkAdapter.notifyDataSetChanged();
				break sortlabel;
			} else if (sortType == SORT_FILESIZE_UP) {
				comp = new SortComparator(Utils.TYPE_SIZE, true);
				Collections.sort(apkList, comp);
				apkAdapter.notifyDataSetChanged();
				break sortlabel;
			}
			/** 时间排序 */
			if (sortType == SORT_TIME_DOWN) {
				comp = new SortComparator(Utils.TYPE_DATA, false);
				Collections.sort(apkList, comp);
				apkAdapter.notifyDataSetChanged();
				break sortlabel;
			} else if (sortType == SORT_TIME_UP) {
				comp = new SortComparator(Utils.TYPE_DATA, true);
				Collections.sort(apkList, comp);
				apkAdapter.notifyDataSetChanged();
				break sortlabel;
			}
			break;
		case 5:
			/** 文件名 */
			if (sortType == SORT_FILENAME_UP) {
				comp = new SortComparator(Utils.TYPE_NAME, true);
				Collections.sort(documentList, comp);
				txtAdapter.notifyDataSetChanged();
				break sortlabel;
			} else if (sortType == SORT_FILENAME_DOWN) {
				comp = new SortComparator(Utils.TYPE_NAME, false);
				Collections.sort(documentList, comp);
				txtAdapter.notifyDataSetChanged();
				break sortlabel;
			}
			/** 文件大小 */
			if (sortType == SORT_FILESIZE_DOWN) {
				comp = new SortComparator(Utils.TYPE_SIZE, false);
				Collections.sort(documentList, comp);
				txtAdapter.notifyDataSetChanged();
				break sortlabel;
			} else if (sortType == SORT_FILESIZE_UP) {
				comp = new SortComparator(Utils.TYPE_SIZE, true);
				Collections.sort(documentList, comp);
				txtAdapter.notifyDataSetChanged();
				break sortlabel;
			}
			/** 时间排序 */
			if (sortType == SORT_TIME_DOWN) {
				comp = new SortComparator(Utils.TYPE_DATA, false);
				Collections.sort(documentList, comp);
				txtAdapter.notifyDataSetChanged();
				break sortlabel;
			} else if (sortType == SORT_TIME_UP) {
				comp = new SortComparator(Utils.TYPE_DATA, true);
				Collections.sort(documentList, comp);
				txtAdapter.notifyDataSetChanged();
				break sortlabel;
			}
			break;
		case 6:
			/** 文件名 */
			if (sortType == SORT_FILENAME_UP) {
				comp = new SortComparator(Utils.TYPE_NAME, true);
				Collections.sort(zipList, comp);
				zipAdaper.notifyDataSetChanged();
				break sortlabel;
			} else if (sortType == SORT_FILENAME_DOWN) {
				comp = new SortComparator(Utils.TYPE_NAME, false);
				Collections.sort(zipList, comp);
				zipAdaper.notifyDataSetChanged();
				break sortlabel;
			}
			/** 文件大小 */
			if (sortType == SORT_FILESIZE_DOWN) {
				comp = new SortComparator(Utils.TYPE_SIZE, false);
				Collections.sort(zipList, comp);
				zipAdaper.notifyDataSetChanged();
				break sortlabel;
			} else if (sortType == SORT_FILESIZE_UP) {
				comp = new SortComparator(Utils.TYPE_SIZE, true);
				Collections.sort(zipList, comp);
				zipAdaper.notifyDataSetChanged();
				break sortlabel;
			}
			/** 时间排序 */
			if (sortType == SORT_TIME_DOWN) {
				comp = new SortComparator(Utils.TYPE_DATA, false);
				Collections.sort(zipList, comp);
				zipAdaper.notifyDataSetChanged();
				break sortlabel;
			} else if (sortType == SORT_TIME_UP) {
				comp = new SortComparator(Utils.TYPE_DATA, true);
				Collections.sort(zipList, comp);
				zipAdaper.notifyDataSetChanged();
				break sortlabel;
			}
			break;

		case 7:
			/** 文件名 */
			if (sortType == SORT_FILENAME_UP) {
				comp = new SortComparator(Utils.TYPE_NAME, true);
				Collections.sort(collectList, comp);
				collectAdapter.notifyDataSetChanged();
				break sortlabel;
			} else if (sortType == SORT_FILENAME_DOWN) {
				comp = new SortComparator(Utils.TYPE_NAME, false);
				Collections.sort(collectList, comp);
				collectAdapter.notifyDataSetChanged();
				break sortlabel;
			}
			/** 文件大小 */
			if (sortType == SORT_FILESIZE_DOWN) {
				comp = new SortComparator(Utils.TYPE_SIZE, false);
				Collections.sort(collectList, comp);
				collectAdapter.notifyDataSetChanged();
				break sortlabel;
			} else if (sortType == SORT_FILESIZE_UP) {
				comp = new SortComparator(Utils.TYPE_SIZE, true);
				Collections.sort(collectList, comp);
				collectAdapter.notifyDataSetChanged();
				break sortlabel;
			}
			/** 时间排序 */
			if (sortType == SORT_TIME_DOWN) {
				comp = new SortComparator(Utils.TYPE_DATA, false);
				Collections.sort(collectList, comp);
				collectAdapter.notifyDataSetChanged();
				break sortlabel;
			} else if (sortType == SORT_TIME_UP) {
				comp = new SortComparator(Utils.TYPE_DATA, true);
				Collections.sort(collectList, comp);
				collectAdapter.notifyDataSetChanged();
				break sortlabel;
			}
			break;
		case 8:
			/** 文件名 */
			if (sortType == SORT_FILENAME_UP) {
				comp = new SortComparator(Utils.TYPE_NAME, true);
				Collections.sort(recordList, comp);
				lyAdapter.notifyDataSetChanged();
				break sortlabel;
			} else if (sortType == SORT_FILENAME_DOWN) {
				comp = new SortComparator(Utils.TYPE_NAME, false);
				Collections.sort(recordList, comp);
				lyAdapter.notifyDataSetChanged();
				break sortlabel;
			}
			/** 文件大小 */
			if (sortType == SORT_FILESIZE_DOWN) {
				comp = new SortComparator(Utils.TYPE_SIZE, false);
				Collections.sort(recordList, comp);
				lyAdapter.notifyDataSetChanged();
				break sortlabel;
			} else if (sortType == SORT_FILESIZE_UP) {
				comp = new SortComparator(Utils.TYPE_SIZE, true);
				Collections.sort(recordList, comp);
				lyAdapter.notifyDataSetChanged();
				break sortlabel;
			}
			/** 时间排序 */
			if (sortType == SORT_TIME_DOWN) {
				comp = new SortComparator(Utils.TYPE_DATA, false);
				Collections.sort(recordList, comp);
				lyAdapter.notifyDataSetChanged();
				break sortlabel;
			} else if (sortType == SORT_TIME_UP) {
				comp = new SortComparator(Utils.TYPE_DATA, true);
				Collections.sort(recordList, comp);
				lyAdapter.notifyDataSetChanged();
				break sortlabel;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * fileAllList holds the directory browser's entries; showFileListView clears and refills this
	 * same object, which showFileAdapter wraps.
	 */
	private ArrayList<FileInfoNew> fileAllList = new ArrayList<FileInfoNew>();

	/** 继承AsyncTask实现异步操作数据 */
	class MusicAsyncTask extends BaseAsyncTask {
		public MusicAsyncTask(Uri uri, Activity mContext) {
			super(uri, mContext);
		}
		/**
		 * Each category loader sets isDataLoading to true before loading, and its refreshUI sets
		 * it back to false, so refresh clicks are refused in between.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			isDataLoading = true;

		}
		/** 加载数据 */
		public void loadData() {
			// Replaces musicInfos with a new list instead of filling the old one, so refreshUI
			// must hand the new list to musicadapter.
			musicInfos = Utils.getMusicFileCategory(FileCategory.Music, uri,
					FileDeleteActivity.this);
		}
		/** 更新UI */
		public void refreshUI() {
			// The selected count comes from selectMusic as it stands; the new items are not
			// matched against it.
			setTotalNUM(musicInfos.size());
			setSelectNUM(selectMusic.size());
			isShowBotton(selectMusic.size() > 0);
			musicadapter.setUserInfos(musicInfos);
			musicadapter.notifyDataSetChanged();
			isDataLoading = false;

			// Each refreshUI attaches the item click listener, which opens the tapped file through
			// the adapter's current item.
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					File file = new File(musicadapter.getItem(position)
							.getPath());
					Utils.openFile(file, FileDeleteActivity.this);
				}
			});
		}
	}

	/** 继承AsyncTask实现异步操作数据 */
	class VideoAsyncTask extends BaseAsyncTask {
		public VideoAsyncTask(Uri uri, Activity mContext) {
			super(uri, mContext);
		}
		protected void onPreExecute() {
			super.onPreExecute();
			isDataLoading = true;
		}
		/** 加载数据 */
		public void loadData() {
			videoList = Utils.getFileCategory(FileCategory.Video, uri,
					FileDeleteActivity.this);
		}
		/** 更新UI */
		public void refreshUI() {
			setTotalNUM(videoList.size());
			setSelectNUM(slectVideoList.size());
			isShowBotton(slectVideoList.size() > 0);
			videonAdapter.setUserInfos(videoList);
			videonAdapter.notifyDataSetChanged();
			isDataLoading = false;

			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					File file = new File(videonAdapter.getItem(position).getPath());
					Utils.openFile(file, FileDeleteActivity.this);
				}
			});
		}
	}

	/** 继承AsyncTask实现异步操作数据 */
	class DocumentAsyncTask extends BaseAsyncTask {
		public DocumentAsyncTask(Uri uri, Activity mContext) {
			super(uri, mContext);
		}
		protected void onPreExecute() {
			super.onPreExecute();
			isDataLoading = true;

		}
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		/** 加载数据 */
		public void loadData() {
			documentList = Utils.getFileCategory(FileCategory.Doc, uri,
					FileDeleteActivity.this);
		}
		/** 更新UI */
		public void refreshUI() {
			setTotalNUM(documentList.size());
			setSelectNUM(slectFileList.size());
			isShowBotton(slectFileList.size() > 0);
			txtAdapter.setUserInfos(documentList);
			txtAdapter.notifyDataSetChanged();
			isDataLoading = false;

			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					File file = new File(txtAdapter.getItem(position).getPath());
					Utils.openFile(file, FileDeleteActivity.this);
				}
			});
		}
	}

	/** 继承AsyncTask实现异步操作数据 */
	class DownloadAsyncTask extends BaseAsyncTask {
		public DownloadAsyncTask(Uri uri, Activity mContext) {
			super(uri, mContext);
		}
		protected void onPreExecute() {
			super.onPreExecute();
			isDataLoading = true;

		}
		/** 加载数据 */
		public void loadData() {
			// Download files are gathered from the folders returned by Utils.getDownloadPaths
			// rather than from MediaStore, which is why this task gets a null URI.
			String[] downloadPaths = Utils.getDownloadPaths();
			downList = ShareFileUtil.getDownloadList(downloadPaths,
					MyApplication.getContext());
		}
		/** 更新UI */
		public void refreshUI() {
			setTotalNUM(downList.size());
			setSelectNUM(slectDownList.size());
			isShowBotton(slectDownList.size() > 0);
			downAdapter.setUserInfos(downList);
			downAdapter.notifyDataSetChanged();
			isDataLoading = false;

			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					File file = new File(downAdapter.getItem(position)
							.getPath());
					Utils.openFile(file, FileDeleteActivity.this);
				}
			});
		}
	}

	/** 继承AsyncTask实现异步操作数据 */
	public class ZipAsyncTask extends BaseAsyncTask {
		public ZipAsyncTask(Uri uri, Activity mContext) {
			super(uri, mContext);
		}
		protected void onPreExecute() {
			super.onPreExecute();
			isDataLoading = true;

		}
		/** 加载数据 */
		public void loadData() {
			zipList = Utils.getFileCategory(FileCategory.Zip, uri,
					FileDeleteActivity.this);
		}
		/** 更新UI */
		public void refreshUI() {
			setTotalNUM(zipList.size());
			setSelectNUM(slectZipList.size());
			isShowBotton(slectZipList.size() > 0);
			zipAdaper.setUserInfos(zipList);
			zipAdaper.notifyDataSetChanged();
			isDataLoading = false;

			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					File file = new File(zipAdaper.getItem(position).getPath());
					Utils.openFile(file, FileDeleteActivity.this);
				}
			});
		}
	}

	/** 继承AsyncTask实现异步操作数据 */
	class ApkAsyncTask extends BaseAsyncTask {
		public ApkAsyncTask(Uri uri, Activity mContext) {
			super(uri, mContext);
		}
		protected void onPreExecute() {
			super.onPreExecute();
			isDataLoading = true;

		}
		/** 加载数据 */
		public void loadData() {
			apkList = Utils.getFileCategory(FileCategory.Apk, uri,
					FileDeleteActivity.this);
		}
		/** 更新UI */
		public void refreshUI() {
			setTotalNUM(apkList.size());
			setSelectNUM(slectApkList.size());
			isShowBotton(slectApkList.size() > 0);
			apkAdapter.setUserInfos(apkList);
			apkAdapter.notifyDataSetChanged();
			isDataLoading = false;

			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					File file = new File(apkAdapter.getItem(position).getPath());
					Utils.openFile(file, FileDeleteActivity.this);
				}
			});
		}
	}

	/** 继承AsyncTask实现异步操作数据 */
	class CollectAsyncTask extends BaseAsyncTask {
		public CollectAsyncTask(Uri uri, Activity mContext) {
			super(uri, mContext);
		}
		protected void onPreExecute() {
			super.onPreExecute();
			isDataLoading = true;
		}
		/** 加载数据 */
		public void loadData() {
			// The collect list is read from the SDclip/collect folder; createFile creates that
			// folder first if it does not exist.
			collectList = ShareFileUtil.getDownloadList(
					createFile("collect"), MyApplication.getContext());
		}
		/** 更新UI */
		public void refreshUI() {
			setTotalNUM(collectList.size());
			setSelectNUM(slectCollectList.size());
			isShowBotton(slectCollectList.size() > 0);
			collectAdapter.setUserInfos(collectList);
			collectAdapter.notifyDataSetChanged();
			isDataLoading = false;

			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					File file = new File(collectAdapter.getItem(position)
							.getPath());
					Utils.openFile(file, FileDeleteActivity.this);
				}
			});
		}
	}

	/** 继承AsyncTask实现异步操作数据 */
	public class RecordAsyncTask extends BaseAsyncTask {
		public RecordAsyncTask(Uri uri, Activity mContext) {
			super(uri, mContext);
		}
		protected void onPreExecute() {
			super.onPreExecute();
			isDataLoading = true;
		}
		/** 加载数据 */
		public void loadData() {
			recordList = Utils.getFileCategory(FileCategory.Record, 0, 0, uri,
					FileDeleteActivity.this);
		}
		/** 更新UI */
		public void refreshUI() {
			setTotalNUM(recordList.size());
			setSelectNUM(slectlyList.size());
			isShowBotton(slectlyList.size() > 0);
			lyAdapter.setUserInfos(recordList);
			lyAdapter.notifyDataSetChanged();
			isDataLoading = false;

			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					File file = new File(lyAdapter.getItem(position).getPath());
					Utils.openFile(file, FileDeleteActivity.this);
				}
			});
		}
	}

	/** 继承AsyncTask实现异步操作数据 */
	class PhotoAsyncTask extends BaseAsyncTask {
		public PhotoAsyncTask(Uri uri, Activity mContext) {
			super(uri, mContext);
		}
		protected void onPreExecute() {
			super.onPreExecute();
			isDataLoading = true;
		}
		/** 加载数据 */
		public void loadData() {
			// Photos come from Utils.getPhotoFileCategory as one flat list of PhotoInfo, which
			// replaces photoinfos.
			photoinfos = Utils.getPhotoFileCategory(FileCategory.Picture, uri,
					FileDeleteActivity.this);
		}
		/** 更新UI */
		public void refreshUI() {
			setTotalNUM(photoinfos.size());
			setSelectNUM(selectPhoto.size());
			isShowBotton(selectPhoto.size() > 0);
			photoAdapter.setUserInfos(photoinfos);
			photoAdapter.notifyDataSetChanged();
			isDataLoading = false;

			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					File file = new File(photoAdapter.getItem(position).getPath());
					Utils.openFile(file, FileDeleteActivity.this);
				}
			});
		}
	}

	/**
	 * Copies the selected type 0 files into saveFile, so collect() must set saveFile before this
	 * task starts. Only refreshUI empties slectDownList, after every copy is done.
	 */
	public class CollectDownloadAsyncTask extends BaseAsyncTask {
		public CollectDownloadAsyncTask(Uri uri, Context mContext) {
			super(uri, mContext);
		}
		public void refreshUI() {
			slectDownList.clear();
			setSelectNUM(slectDownList.size());
			downAdapter.notifyDataSetChanged();
			isShowBotton(slectDownList.size() > 0);
		}
		/** 加载数据 */
		public void loadData() {
			// Each selected item loses its isSelect flag before its file is copied to saveFile
			// under its full name.
			for (int i = 0; i < slectDownList.size(); i++) {
				FileInfoNew info = slectDownList.get(i);
				info.isSelect = false;
				Utils.CopySdcardFile(info.getPath(), saveFile + "/"
						+ info.getFullName());
			}
		}
		/**
		 * The progress text is set first, then the base pre-execute step runs. Unlike the loaders,
		 * this task leaves isDataLoading alone.
		 */
		protected void onPreExecute() {
			setMsg("正在收藏...");
			super.onPreExecute();
		}
	}

	/**
	 * Does the same for selectPhoto, and refreshes photoAdapter once the copies are done.
	 */
	public class CollectPhotoAsyncTask extends BaseAsyncTask {
		public CollectPhotoAsyncTask(Uri uri, Context mContext) {
			super(uri, mContext);
		}
		public void refreshUI() {
			selectPhoto.clear();
			setSelectNUM(selectPhoto.size());
			photoAdapter.notifyDataSetChanged();
			isShowBotton(selectPhoto.size() > 0);

		}
		/** 加载数据 */
		public void loadData() {
			for (int i = 0; i < selectPhoto.size(); i++) {
				PhotoInfo info = selectPhoto.get(i);
				info.isSelect = false;
				Utils.CopySdcardFile(info.getPath(), saveFile + "/"
						+ info.getFullName());
			}
		}
		protected void onPreExecute() {
			setMsg("正在收藏...");
			super.onPreExecute();
		}
	}

	/**
	 * Rebuilds fileAllList from the readable entries of path that pass ShareFileUtil's filter. For
	 * each entry it records the icon, type, name, path, folder flag, child count, formatted time
	 * and raw lastModified, then sorts the list with the TYPE_ALL comparator in ascending order.
	 * An unreadable path leaves the list empty and shows a toast.
	 */
	public void showFileListView(String path,int type) {
		fileAllList.clear();
		File filePath = new File(path);
		if (filePath.canRead()) {
			File[] file = filePath.listFiles(ShareFileUtil.getShareFileUtil().filter);
			// listFiles returns null on an I/O error or for a path that is not a directory; the
			// loop condition treats that as no entries.
			for (int i = 0; file != null && i < file.length; i++) {
				if (file[i].canRead()) {
					FileInfoNew share = new FileInfoNew();
					share.fileImage = ShareFileUtil.getShareFileUtil().getFileImage(file[i]);
					share.fileType = ShareFileUtil.getShareFileUtil().getFileType(file[i]);
					share.fullName = file[i].getName();
					share.path = file[i].getPath();
					share.isDirectory = file[i].isDirectory();
					if (share.isDirectory) {
						String[] list = file[i].list();
						// File.list() can also return null; the resulting NullPointerException is
						// caught and the child count is set to 0.
						try {
							share.fileCount = list.length;
						} catch (Exception e) {
							e.printStackTrace();
							share.fileCount = 0;
						}
					}
					// The time is shown with the pattern yyyy/MM/dd HH:mm in the default locale,
					// while lastTime keeps the raw milliseconds.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
					String time = sdf.format(new Date(file[i].lastModified()));
					share.time = time;
					share.lastTime = file[i].lastModified();
					fileAllList.add(share);
				}
			}
			SortComparator comp = new SortComparator(Utils.TYPE_ALL, true);
			Collections.sort(fileAllList, comp);
		} else {
			Utils.showLongToast(FileDeleteActivity.this, "读取该文件的权限不足");
		}
	}
	/**
	 * Lists currutPath into fileAllList, attaches a FilePostAdapter over it, and sets a click
	 * listener that either navigates into folders or toggles file selection.
	 */
	private void initAllFiles() {

		showFileListView(currutPath,type);
		setPathText(currutPath);
		showFileAdapter = new FilePostAdapter(this, fileAllList);
		listView.setAdapter(showFileAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				FileInfoNew sharefile = (FileInfoNew) showFileAdapter
						.getItem(position);
				view.setPressed(true);
				if (!isChooes) {
					if (!sharefile.isDirectory) {
						// While a copy or cut is pending, taps on files are ignored, so only
						// folders can be chosen as the destination.
						if (isCopy || isCut) {
							return;
						}
						sharefile.setSelect(!sharefile.isSelect);
						try {
							// The 500 ms sleep runs on the UI thread before the list is redrawn.
							Thread.sleep(500);
						} catch (Exception e) {
						}
						showFileAdapter.notifyDataSetChanged();
					} else {
						// Entering a folder clears the list, moves currutPath there, hides the
						// action bar if it is showing, and relists the new folder; the paste bar
						// is left as it is.
						fileAllList.clear();
						showFileAdapter.notifyDataSetChanged();
						currutPath = sharefile.path;
						isChooes = false;
						boolean showing = botton.isShown();
						if (showing) {
							botton.setVisibility(View.GONE);
							activity_file_phone_botton.setVisibility(View.GONE);
						}
						showFileListView(currutPath,type);
						setPathText(currutPath);
						Mlog.e("filelist", documentList.size() + "");
						view.setPressed(false);
					}
				}
			}
		});
	}

	private void setText(boolean selectAll) {
	}

	/** 创建SD CLIP 目录 */
	public static String createFile(String path) {
		// Builds Utils.getPath()/SDclip/<path>, creates any missing folders, and returns that
		// path: "collect" gives <root>/SDclip/collect.
		File file = new File(Utils.getPath() + "/" + "SDclip" + "/" + path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.toString();
	}
	private void setPathText(String path){
		if(map_path.get("PHONE_STORAGE") != null){
			path.replace(map_path.get("PHONE_STORAGE"), "SDCARD");
		}
		if(map_path.get("EXTERNAL_STORAGE") != null){
			path.replace(map_path.get("EXTERNAL_STORAGE"), "EXTERNAL_STORAGE");
		}
		if(map_path.get("SECONDARY_STORAGE") != null){
			path.replace(map_path.get("SECONDARY_STORAGE"), "SECONDARY_STORAGE");
		}
	}
	
	/**
	 * Only paste() sets pDialog, and the 1003 handler case dismisses it.
	 */
	private ProgressDialog pDialog;
	/** 取消 */
	private void cancelAll() {
		// Leaves copy and cut mode and hides all bottom bars. Then, for the current type, it
		// empties the selection list, unflags each item, builds a new adapter and reattaches the
		// open-file click listener, which also replaces the browser adapter.
		activity_file_phone_botton.setVisibility(View.GONE);
		botton.setVisibility(View.GONE);
		past.setVisibility(View.GONE);
		isCopy = false;
		isCut = false;
		switch (type) {
		case 0:
			slectDownList.clear();
			setTotalNUM(downList.size());
			setSelectNUM(slectDownList.size());
			isShowBotton(slectDownList.size() > 0);
			for (FileInfoNew info : downList) {
				info.setSelect(false);
			}
			// A new adapter is built over the same full list rather than reused, then set on the
			// list view.
			downAdapter = new FileTxtAdapter(this, downList, 0);
			listView.setAdapter(downAdapter);
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					File file = new File(downAdapter.getItem(position).getPath());
					Utils.openFile(file, FileDeleteActivity.this);
				}
			});

			break;

		case 1:
			selectPhoto.clear();
			setTotalNUM(photoinfos.size());
			setSelectNUM(selectPhoto.size());
			isShowBotton(selectPhoto.size() > 0);
			for (PhotoInfo info : photoinfos) {
				info.setSelect(false);
			}
			photoAdapter = new FilePhotoAdapter(this, photoinfos);
			listView.setAdapter(photoAdapter);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					File file = new File(photoAdapter.getItem(position).getPath());
					Utils.openFile(file, FileDeleteActivity.this);
				}
			});
			break;

		case 2:
			selectMusic.clear();
			setTotalNUM(musicInfos.size());
			setSelectNUM(selectMusic.size());
			isShowBotton(selectMusic.size() > 0);
			for (MusicInfo info : musicInfos) {
				info.setSelect(false);
			}
			musicadapter = new FileMusicAdapter(this, musicInfos);
			listView.setAdapter(musicadapter);
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					File file = new File(musicadapter.getItem(position).getPath());
					Utils.openFile(file, FileDeleteActivity.this);
				}
			});

			break;
		case 3:
			slectVideoList.clear();
			setTotalNUM(videoList.size());
			setSelectNUM(slectVideoList.size());
			isShowBotton(slectVideoList.size() > 0);
			for (FileInfoNew info : videoList) {
				info.setSelect(false);
			}
			videonAdapter = new FileTxtAdapter(this, videoList, 3);
			listView.setAdapter(videonAdapter);
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					File file = new File(videonAdapter.getItem(position).getPath());
					Utils.openFile(file, FileDeleteActivity.this);
				}
			});

			break;
		case 4:
			slectApkList.clear();
			// For types 4 to 8, the full list is replaced by the matching list from phoneData
			// before the new adapter is built; types 0 to 3 keep the lists their loaders made.
			apkList = phoneData.getApkList();
			setTotalNUM(apkList.size());
			setSelectNUM(slectApkList.size());
			isShowBotton(slectApkList.size() > 0);
			for (FileInfoNew info : apkList) {
				info.setSelect(false);
			}
			apkAdapter =new FileTxtAdapter(this, apkList, 4);
			listView.setAdapter(apkAdapter);
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					File file = new File(apkAdapter.getItem(position).getPath());
					Utils.openFile(file, FileDeleteActivity.this);
				}
			});

			break;
		case 5:
			slectFileList.clear();
			documentList = phoneData.getFileList();
			Mlog.e("filedeleteactivity", "fileList.size = " + documentList.size());
			setTotalNUM(documentList.size());
			setSelectNUM(slectFileList.size());
			isShowBotton(slectFileList.size() > 0);
			for (FileInfoNew info : documentList) {
				info.setSelect(false);
			}
			txtAdapter = new FileTxtAdapter(this, documentList, 5);
			listView.setAdapter(txtAdapter);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					File file = new File(txtAdapter.getItem(position).getPath());
					Utils.openFile(file, FileDeleteActivity.this);
				}
			});

			break;
		case 6:
			slectZipList.clear();
			zipList = phoneData.getLargerList();
			setTotalNUM(zipList.size());
			setSelectNUM(slectZipList.size());
			isShowBotton(slectZipList.size() > 0);
			for (FileInfoNew info : zipList) {
				info.setSelect(false);
			}
			zipAdaper =new FileTxtAdapter(this, zipList, 6);
			listView.setAdapter(zipAdaper);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					File file = new File(zipAdaper.getItem(position).getPath());
					Utils.openFile(file, FileDeleteActivity.this);
				}
			});

			break;

		case 7:
			slectCollectList.clear();
			collectList = phoneData.getCollectInfo();
			setTotalNUM(collectList.size());
			setSelectNUM(slectCollectList.size());
			isShowBotton(slectCollectList.size() > 0);
			for (FileInfoNew info : collectList) {
				info.setSelect(false);
			}
			collectAdapter = new FileTxtAdapter(this,collectList,7) ;
			listView.setAdapter(collectAdapter);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					File file = new File(collectAdapter.getItem(position).getPath());
					Utils.openFile(file, FileDeleteActivity.this);
				}
			});

			break;
		case 8:
			slectlyList.clear();
			recordList = phoneData.getLyList();
			setTotalNUM(recordList.size());
			setSelectNUM(slectlyList.size());
			isShowBotton(slectlyList.size() > 0);
			for (FileInfoNew info : recordList) {
				info.setSelect(false);
			}
			lyAdapter = new FileTxtAdapter(this,recordList,8) ;
			listView.setAdapter(lyAdapter);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					File file = new File(lyAdapter.getItem(position).getPath());
					Utils.openFile(file, FileDeleteActivity.this);
				}
			});

			break;

		default:
			break;
		}
	}
}
