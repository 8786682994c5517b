/*
 * Scans the cache size of every installed package and lets the user ask the system to free cache
 * storage. A background thread walks the installed packages and calls the hidden
 * getPackageSizeInfo by reflection, giving each package its own observer. It posts a progress
 * message for each package and a finish message at the end. Each observer posts one message per
 * package that has a nonzero cache; on the main thread the handler adds that item to the list and
 * the running total and animates the counter. The clean button calls freeStorageAndNotify by
 * reflection, then empties the list and sets MyApplication.mAlreadyCleared so later visits skip
 * the scan.
 */
package com.sd.clip.activity;

import android.app.Activity;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sd.clip.adapter.RublishMemoryAdapter;
import com.sd.clip.base.MyApplication;
import com.sd.clip.bean.CacheListItem;
import com.sd.clip.bean.StorageSize;
import com.sd.clip.enums.QuickReturnType;
import com.sd.clip.service.CleanerService;
import com.sd.clip.util.StorageUtil;
import com.sd.clip.view.CountView;
import com.sd.clip.view.QuickReturnListViewOnScrollListener;
import com.velneria.sdclip.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用缓存的清理activity
 * 
 */
public class ClearCacheActivity extends Activity {

	/**
	 * Message codes for the handler: per-package progress, scan end, one cache item found, and a
	 * completion callback from the clear observer.
	 */
	protected static final int REFRESH_SCANNER_VIEW = 3;
	protected static final int SCAN_FINISH = 2;
	private ImageView mBack;
	private static final int SCANNING = 1;
	private static final int CLEAR_SING_FINISH = 4;
	private RelativeLayout header;
	private CountView textCounter;
	private TextView txt_title;
	private TextView sufix;
	private LinearLayout bottom_lin;
	private Button cleanButton;
	private Resources res;
	private int footerHeight;
	boolean isCountStarted;
	private TextView mTvScanner;
	private ListView mListView;
	private TextView mEmptyView;
	private RublishMemoryAdapter rublishMemoryAdapter;
	private PackageManager mPm;
	private CleanerService mCleanerService;
	/**
	 * Running total in bytes of all listed cache sizes; the handler raises it as each item arrives
	 * and it decides the empty state at scan end.
	 */
	private long mTotleSize;
	private long totleSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cache_clean);
		mPm = getPackageManager();
		// The list is a field initialised before onCreate runs, so it already exists here.
		mCacheListItem.clear();
		initView();
		// Once cache has been cleared in this process, the scan is skipped and the list stays
		// empty.
		if (!MyApplication.mAlreadyCleared) {
			mEmptyView.setVisibility(View.GONE);
			initData();
		}
		
		res = getResources();
		footerHeight = res.getDimensionPixelSize(R.dimen.footer_height);
		// The adapter is created after the scan thread starts, but the handler runs on this main
		// thread, so no message is handled until onCreate returns and the adapter exists.
		rublishMemoryAdapter = new RublishMemoryAdapter(this, mCacheListItem);

		mListView.setAdapter(rublishMemoryAdapter);
		mListView.setOnItemClickListener(rublishMemoryAdapter);
		// The bottom bar with the clean button hides and shows with list scrolling, moved by up to
		// footerHeight pixels.
		mListView.setOnScrollListener(new QuickReturnListViewOnScrollListener(
				QuickReturnType.FOOTER, null, 0, bottom_lin, footerHeight));
		
	}
	/**
	 * A Handler built with no looper argument binds to the thread that creates the activity, the
	 * main thread, so every view update below runs there.
	 */
	private Handler handler = new Handler(){
		// Last total shown on the counter, used as the animation start so each new item counts up
		// from the previous figure.
		private long currentCache;
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			switch (what) {
			case REFRESH_SCANNER_VIEW:
				PackageInfo packageInfo = (PackageInfo) msg.obj;
				mTvScanner.setText(getResources().getString(R.string.scanning)+
					packageInfo.applicationInfo.loadLabel(mPm));

				break;
			case SCAN_FINISH:
				mTvScanner.setVisibility(View.GONE);
				// Whether anything was found is decided from the accumulated total, not from the
				// list size.
				if (mTotleSize > 0) {
					mEmptyView.setVisibility(View.INVISIBLE);
					header.setVisibility(View.VISIBLE);
					bottom_lin.setVisibility(View.VISIBLE);
				} else {
					mEmptyView.setVisibility(View.VISIBLE);
					mEmptyView.setText(getResources().getString(
							R.string.no_cache));
					bottom_lin.setVisibility(View.GONE);

				}

				break;
			case SCANNING:
				// Sizes arrive on binder threads; the item joins the list and the total here, on the
				// main thread that shows the list.
				CacheListItem item = (CacheListItem) msg.obj;
				mCacheListItem.add(item);
				mTotleSize = mTotleSize + item.getCacheSize();
				// Both totals are converted to a display value and unit so the counter animates
				// between values in the same form the suffix shows.
				StorageSize total = StorageUtil.convertStorageSize(mTotleSize);
				StorageSize previous = StorageUtil.convertStorageSize(currentCache);			
				textCounter.showNumberWithAnimation(previous.value, total.value);
				currentCache = mTotleSize;
				sufix.setText(total.suffix);
				rublishMemoryAdapter.setCacheListItem(mCacheListItem);
				rublishMemoryAdapter.notifyDataSetChanged();
				// Scrolls to the end of the list so the newest item stays in view.
				mListView.setSelection(mCacheListItem.size());
				break;

			}
		};

	};
	List<CacheListItem> mCacheListItem = new ArrayList<CacheListItem>();
	private void initData() {
		mTvScanner.setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				// Flag 0 asks for basic package info only; the application info used for labels
				// and icons is part of it.
				List<PackageInfo> infos = mPm.getInstalledPackages(0);
				for (PackageInfo packageInfo : infos) {
					// The size request only starts here; its result arrives later on
					// MyPackObserver, so progress is posted without waiting.
					getCacheSize(packageInfo);
					Message msg = Message.obtain();
					msg.what = REFRESH_SCANNER_VIEW;
					msg.obj = packageInfo;
					handler.sendMessage(msg);					
					try {
						// A 50 ms pause per package spaces out the requests; 100 packages take at
						// least 5 seconds.
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Sent after the loop has issued every request, when the package list has been
				// walked.
				Message msg = Message.obtain();
				msg.what = SCAN_FINISH;
				handler.sendMessage(msg);			
			}
		}.start();
	}
	/**
	 * Adds every listed item's size onto the current mTotleSize, stores the sum back and returns
	 * it; an empty list returns the field unchanged.
	 */
	public long getTotleCacheSize() {
		if (mCacheListItem != null && mCacheListItem.size() > 0) {
			for (CacheListItem item : mCacheListItem) {
				mTotleSize = mTotleSize + item.getCacheSize();
			}
		}
		return mTotleSize;
	}

	/**
	 * 需要在配置文件中添加权限android.permission.GET_PACKAGE_SIZE
	 * 
	 * @param packageInfo
	 */
	private void getCacheSize(PackageInfo packageInfo) {
		// getPackageSizeInfo is not public API, so it is looked up on PackageManager by
		// reflection; on any reflection failure the trace is printed and that package adds no
		// entry.
		try {
			// 拿到getPackageSizeInfo的Method类
			Method method = PackageManager.class.getDeclaredMethod(
					"getPackageSizeInfo", String.class,
					IPackageStatsObserver.class);
			// 执行该方法
			method.invoke(mPm, packageInfo.packageName, new MyPackObserver(packageInfo));
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives one package's stats on a binder thread; it builds the list item there and hands it
	 * to the handler instead of touching views.
	 */
	private class MyPackObserver extends IPackageStatsObserver.Stub {
		private PackageInfo info;

		public MyPackObserver(PackageInfo info) {
			this.info = info;
		}

		@Override
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
				throws RemoteException {
			long cacheSize = pStats.cacheSize;
			// Packages with no cache are never posted, so they never appear in the list or the
			// total.
			if (cacheSize > 0) {
				System.out.println("应用程序有缓存：" + info.applicationInfo.loadLabel(mPm)
						+ "--" + Formatter.formatFileSize(getApplicationContext(), cacheSize));
				// The label and icon are loaded here on the binder thread, before the item reaches
				// the main thread.
				CacheListItem item = new CacheListItem(info.packageName,
						info.applicationInfo.loadLabel(mPm).toString(),
						info.applicationInfo.loadIcon(mPm), cacheSize);
				Message msg = Message.obtain();
				msg.what = SCANNING;
				msg.obj = item;
				handler.sendMessage(msg);
			}
		}
	}

	private void initView() {
		RelativeLayout mRlTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
		mBack = (ImageView) mRlTitleBar.findViewById(R.id.iv_back);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClearCacheActivity.this.finish();
			}
		});

		textCounter = (CountView) findViewById(R.id.textCounter);
		txt_title = (TextView) mRlTitleBar.findViewById(R.id.txt_title);
		txt_title.setText(getString(R.string.clear_cache_name));
		mTvScanner = (TextView) findViewById(R.id.tv_scanner);
		mListView = (ListView) findViewById(R.id.listview);

		mEmptyView = (TextView) findViewById(R.id.empty);
		header = (RelativeLayout) findViewById(R.id.header);
		sufix = (TextView) findViewById(R.id.sufix);
		bottom_lin = (LinearLayout) findViewById(R.id.bottom_lin);
		cleanButton = (Button) findViewById(R.id.clear_button);
		cleanButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Requests freeing as many bytes as the whole data partition holds, so the system
				// clears as much cache as it can.
				StatFs stat = new StatFs(Environment.getDataDirectory()
						.getAbsolutePath());
				Method method = null;
				boolean requested = false;
				try {
					method = ClearCacheActivity.this.getPackageManager()
							.getClass().getMethod("freeStorageAndNotify",
									long.class, IPackageDataObserver.class);
					// The cast to long comes before the multiply so large partitions do not
					// overflow int: 4,000,000 blocks × 4096 bytes is 16,384,000,000 bytes.
					method.invoke(mPm, (long) stat.getBlockCount()
							* stat.getBlockSize(), new ClearCacheObserver());
					requested = true;
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
				// A refused request (e.g. a security error for lacking the system permission)
				// frees nothing: the list, the flag and the result stay as they are.
				if (!requested) {
					Toast.makeText(ClearCacheActivity.this, "清理失败", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// The flag makes reopening this screen skip the scan.
				MyApplication.mAlreadyCleared = true;
				ClearCacheActivity.this.setResult(Activity.RESULT_OK);
				mCacheListItem.clear();
				rublishMemoryAdapter.setCacheListItem(mCacheListItem);
				rublishMemoryAdapter.notifyDataSetChanged();
				bottom_lin.setVisibility(View.INVISIBLE);
				mEmptyView.setVisibility(View.VISIBLE);
				mEmptyView.setText(getResources().getString(R.string.no_cache));
				Toast.makeText(ClearCacheActivity.this, "清理完毕", Toast.LENGTH_SHORT)
						.show();
				StorageSize total = StorageUtil.convertStorageSize(mTotleSize);
				// The counter animates from the scanned total down to 0.
				textCounter.showNumberWithAnimation(total.value,  0);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Empties the shared list and tells the adapter before teardown.
		mCacheListItem.clear();
		rublishMemoryAdapter.setCacheListItem(mCacheListItem);
		rublishMemoryAdapter.notifyDataSetChanged();
		super.onDestroy();
	}
	 /**
	  * Called on a binder thread when the system finishes the free request, so it only posts a
	  * message to the handler.
	  */
	 class ClearCacheObserver extends IPackageDataObserver.Stub {
		public void onRemoveCompleted(final String packageName,
				final boolean succeeded) {
			Message msg = Message.obtain();
			msg.what = CLEAR_SING_FINISH;
			handler.sendMessage(msg);			
		}
	}
	
	/**
	 * Screen resume and pause are reported to the analytics agent for session tracking.
	 */
	public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
