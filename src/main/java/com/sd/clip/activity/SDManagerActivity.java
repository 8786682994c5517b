/*
 * Runs a two-page home screen: the left page comes from HomeLeftModle, the right page from
 * HomeRightModle, with dots that track the selected page. At start it reads card sizes from
 * SdSpeedModle and may start a background scan of app caches. It builds both pages and may trigger
 * an automatic clean. doSpeedOperate runs a gauge animation thread and a speed test together; when
 * results arrive, handleSpeedResult2 clears isRunAnimation, the thread counts the gauges down to
 * the used sizes, and the pager unlocks. Worker threads reach the views only through messages or
 * runnables on the handler.
 */
package com.sd.clip.activity;

import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sd.clip.adapter.BackupPagerAdapter;
import com.sd.clip.base.BaseActivity;
import com.sd.clip.bean.CacheListItem;
import com.sd.clip.bean.StorageSize;
import com.sd.clip.model.entrypt.PasswordModel;
import com.sd.clip.model.home.ClearDataModel;
import com.sd.clip.model.home.HomeLeftModle;
import com.sd.clip.model.home.HomeRightModle;
import com.sd.clip.model.home.SdSpeedModle;
import com.sd.clip.util.Mlog;
import com.sd.clip.util.PreferenceUtil;
import com.sd.clip.util.StorageUtil;
import com.sd.clip.view.CustomViewPager;
import com.sd.clip.view.DecimalFormatter;
import com.velneria.sdclip.R;
import com.umeng.update.UmengUpdateAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Also receives taps on the menu buttons and the pager's page changes; only page selection does
 * anything.
 */
public class SDManagerActivity extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	
	/** 更新数据动画 */
	protected static final int UPDATE_SIZE = 0x1111;
	/** 测速结束 */
	protected static final int DO_SPEED_FINISH = 0x1112;
	/** 外部测速失败 */
	protected static final int DO_SPEED_EXTERNAL_ERROR = 0x1113;
	/** 内部测速失败 */
	protected static final int DO_SPEED_INTERNAL_ERROR = 0x1114;

	/**
	 * Sent once by the cache scan thread after its fixed wait, so that the collected cache total
	 * is shown.
	 */
	protected static final int SCAN_FINISH = 0x1115;

	private static final int REQUEST_ENCRYPT_VERIFY = 1;
	protected static final int SCAN_SINGLE_FINISH = 0x1116;

	/**
	 * Static, so it is shared by every instance of this activity. The animation thread polls it
	 * only between full sweeps of 0 to 100.
	 */
	public static boolean isRunAnimation = true;

	/**
	 * Milliseconds between animation frames. A full 0 to 100 sweep is 101 frames, about 2.02 s.
	 */
	protected static final long ANIMATION_TIME_EXINVAL = 20;

	private CustomViewPager mPager;
	private HomeLeftModle mLeftModel;
	private HomeRightModle mRightModel;
	
	/**
	 * Bytes the internal gauge drops per countdown frame, one hundredth of the internal total. For
	 * example, 64,000,000,000 / 100 = 640,000,000.
	 */
	private long inSample;
	
	/**
	 * Same step for the external card. It stays 0 when SdSpeedModle reports only one card.
	 */
	private long exSample;
	
	private View mDot;
	
	/**
	 * Index 0 of the card size arrays is read as the internal card and index 1 as the external
	 * card.
	 */
	private long internalTotleSize;
	
	private long internalUsedSize;
	
	private long externalTotleSize;
	
	private long externalUsedSize;
	
	private TextView mClearCacheSize;

	/** 有缓存的应用列表 */
	private List<CacheListItem> mCacheListItem = new ArrayList<CacheListItem>();
	/**
	 * 所有应用的缓存
	 */
	public long totleCacheSize;
	
	private PackageManager mPm;
	
	private SdSpeedModle.CardSize mCardSize;

	/** 左侧view的根布局 */
	private View mRootView;

	/**
	 * Created on the thread that constructs the activity, so messages from the animation and scan
	 * threads are handled on that thread.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			int what = msg.what;

			switch (what) {

			case UPDATE_SIZE:
				// During the sweep both gauges show i used out of 100, so they fill together as a
				// percentage from 0 to 100.
				int usedSize = (Integer) msg.obj;
				mRightModel.setCardSize(usedSize, 100, usedSize, 100);
				break;

			case DO_SPEED_FINISH:
				Bundle b = (Bundle) msg.obj;
				// Sizes come in as absolute bytes and are shown against the real totals read in
				// initData.
				long inSize = (Long) b.get("inSize");
				long exSize = (Long) b.get("exSize");
				mRightModel.setCardSize(inSize, internalTotleSize, exSize, externalTotleSize);
				break;

			case SCAN_FINISH:

				// The label is updated only when at least one app had a positive cache. An empty
				// scan leaves the label as it was.
				if (mCacheListItem != null && mCacheListItem.size() > 0) {
					StorageSize cacheSize = StorageUtil.convertStorageSize(totleCacheSize);
					if (totleCacheSize > 0) {
						mClearCacheSize.setVisibility(View.VISIBLE);
						mClearCacheSize.setText("已产生"
								+ new DecimalFormatter().format("", "",
										cacheSize.value)
								+ cacheSize.suffix + "垃圾");
						mLeftModel.setFaceState();
					} else
						mClearCacheSize.setVisibility(View.INVISIBLE);
				}
				break;

			}
		}

	};

	/**
	 * 获取总的缓存
	 *
	 **/
	private long getTotleCacheSize() {
		// Recomputes the total from the list; an empty list gives 0.
		long totalSize = 0;

		for (CacheListItem item : mCacheListItem) {
			totalSize += item.getCacheSize();

		}
		return totalSize;
	}
	

	private LinearLayout viewGroup;
	private ImageView[] dots;
	private ImageView viewPageDot;
	/**
	 * Truncated to an int, so a density of 1.5 becomes 1 and 2.75 becomes 2 when sizing the dots.
	 */
	private int density;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sd_manager);

		// initView must run before the auto-clean check below, because it creates mLeftModel.
		initData();
		initView();
		initListeren();
		// An interval of 0 or less turns auto-clean off. For example, an interval of 86,400,000 ms
		// with the last clean 90,000,000 ms ago gives 90,000,000 >= 86,400,000, so autoClean runs.
		long interval = PreferenceUtil.getInstance().getClearIntervalPreferenceValue();
		if (interval > 0 && System.currentTimeMillis()
				- PreferenceUtil.getInstance().getLastClearTimePreferenceValue() >= interval)
			mLeftModel.autoClean();
		UmengUpdateAgent.update(this);
	}

	private void initData() {
		// If the card info or either array is null, all size fields stay 0.
		mCardSize =  SdSpeedModle.getInstance(getApplicationContext()).getCardSize();
		if(null != mCardSize && null != mCardSize.usedSize && null != mCardSize.totalSize) {
			internalUsedSize = mCardSize.usedSize[0];
			internalTotleSize = mCardSize.totalSize[0];
			inSample = internalTotleSize / 100;
			if(mCardSize.usedSize.length > 1) {
				externalUsedSize = mCardSize.usedSize[1];
				externalTotleSize = mCardSize.totalSize[1];
				exSample = externalTotleSize / 100;
				Mlog.e("externalTotleSize", externalTotleSize + "");
				Mlog.e("exSample", exSample + "");
			}
			Mlog.e("internalTotleSize", internalTotleSize + "");
			Mlog.e("inSample", inSample + "");
		}
		mPm = getPackageManager();
		// The scan runs only when the first-check preference is false; doSpeedOperate writes false
		// once a speed test completes.
		if(!PreferenceUtil.getInstance().getFirstCheckPreferenceValue()){
			new Thread() {
				public void run() {
					// 拿到所有的安装app的信息
					List<PackageInfo> infos = mPm.getInstalledPackages(0);
					for (PackageInfo info : infos) {
						// 注意此方法的权限
						getCacheSize(info); // 获取某个应用的缓存
					}

					try {
						// getPackageSizeInfo reports back asynchronously through MyPackObserver.
						// The fixed 10 s wait gives those callbacks time to arrive before the
						// total is shown. Results that come later still reach the list and total,
						// but this scan does not display them.
						Thread.sleep(10000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					handler.sendEmptyMessage(SCAN_FINISH);
				}
			}.start();
		}
	}

	private void getCacheSize(PackageInfo info) {
		try {
			// The method is looked up by reflection on the PackageManager class and invoked on
			// mPm. Any lookup or invocation failure is printed, and that package is skipped.
			Method method = PackageManager.class.getDeclaredMethod(
					"getPackageSizeInfo",
					new Class[] { String.class, IPackageStatsObserver.class });
			method.invoke(mPm, new Object[] { info.packageName,
					new MyPackObserver(info) });
		}

		catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	private void initListeren() {

	}
	
	private void showDotView(){
		// The dot on the menu icon follows a preference; tapping the menu clears it.
		if(PreferenceUtil.getInstance().getShowHomeMenuDotPreferenceValue()){
			mDot.setVisibility(View.VISIBLE);
		}else{
			mDot.setVisibility(View.GONE);
		}
	}

	private void initView() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Used by initDot to turn dp-like sizes into pixels.
		density = (int)displayMetrics.density;
		mDot = (ImageView) findViewById(R.id.iv_manager_dot);
		findViewById(R.id.activity_file_manager_rl).setOnClickListener(this);
		findViewById(R.id.activity_file_secret_rl).setOnClickListener(this);
		findViewById(R.id.activity_file_bf_rl).setOnClickListener(this);
		findViewById(R.id.activity_file_move_rl).setOnClickListener(this);
		
		findViewById(R.id.iv_manager_more).setOnClickListener(this);
		mLeftModel = new HomeLeftModle(this);
		mRightModel = new HomeRightModle(this);
		mLeftModel.setupView();
		mRightModel.setupView();
		mRootView = mLeftModel.getRootView();
		mClearCacheSize = (TextView) mRootView.findViewById(R.id.tv_clear_cache_size);
		// 初始化 viewpager
		mPager = (CustomViewPager) findViewById(R.id.viewpager);
		mPager.setOnPageChangeListener(this);
		ArrayList<View> views = new ArrayList<View>();
		views.add(mLeftModel.getRootView());
		views.add(mRightModel.getRootView());
		mPager.setAdapter(new BackupPagerAdapter(views));
		// On later launches the right page opens straight away and the left model starts a speed
		// run. On the first launch the pager stays locked on the left page until
		// handleSpeedResult2 re-enables scrolling.
		if(!PreferenceUtil.getInstance().getFirstCheckPreferenceValue()){
			mPager.setCurrentItem(1);
			mLeftModel.doSpeedOperation();
		} else {
			mClearCacheSize.setVisibility(View.INVISIBLE);
			mPager.setScrolled(false);
		}
		mLeftModel.setFaceState();
	}

	private void initDot() {
		viewGroup = (LinearLayout) findViewById(R.id.v_viewGroup);
		// Each dot is 7 × density pixels square; at density 3 that is 21 px, with 9 px side
		// margins.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(7 * density,7 * density);
		params.setMargins(3*density, 2*density, 3*density, 5*density);
		dots = new ImageView[2];
		for(int i=0; i<2; i++){
			viewPageDot = new ImageView(SDManagerActivity.this);
			viewPageDot.setLayoutParams(params);
			dots[i] = viewPageDot;
			dots[i].setTag(i);
			if(i==0){//初始化第一个圆点为被选中的状态
				dots[i].setBackgroundResource(R.drawable.view_pager_dot);
			}else{
				dots[i].setBackgroundResource(R.drawable.dot_other);
			}
			viewGroup.addView(dots[i]);
		}
	}
	
	private void setCurDot(int position) { 
		// Before initDot has run, dots is null and page changes leave the indicator alone.
		if(dots != null){
			for (int i = 0; i < dots.length; i++) {
				if (position == i) {
					dots[i].setBackgroundResource(R.drawable.view_pager_dot);
				}else{
					dots[i].setBackgroundResource(R.drawable.dot_other);
				}
			}
		}
	}
	
	/**左右viewpage切换*/
	public void setPagerCurrentItem(int index){
		mPager.setCurrentItem(index);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int postion) {
		setCurDot(postion);
	}

	// 测试速度
	public void doSpeedOperate() {
		// Resets the shared flag so that the new animation thread keeps sweeping until the speed
		// test result clears it.
		isRunAnimation = true;
		new Thread() {
			// Countdown start values are taken from the totals when the thread is created.
			private long inSize = internalTotleSize;
			private long exSize = externalTotleSize;

			public void run() {
				// Clearing the flag mid-sweep does not cut the sweep short. The current 0 to 100
				// pass finishes first, then the countdown starts.
				while (isRunAnimation) {
					for (int i = 0; i <= 100; i++) {
						try {
							Thread.sleep(ANIMATION_TIME_EXINVAL);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						Message msg = Message.obtain();
						msg.what = UPDATE_SIZE;
						msg.obj = i;
						handler.sendMessage(msg);
					}
				}
				if (!isRunAnimation) {
					// Each frame subtracts one sample until the counter stops at the used size.
					// For example, 100 GB total and 40 GB used take 60 frames, about 1.2 s.
					while (inSize > internalUsedSize
							|| exSize > externalUsedSize) {
						if (inSize > internalUsedSize)
							inSize = Math.max(inSize - inSample, internalUsedSize);
						if (exSize > externalUsedSize)
							exSize = Math.max(exSize - exSample, externalUsedSize);

						SystemClock.sleep(ANIMATION_TIME_EXINVAL);
						Message msg = Message.obtain();
						msg.what = DO_SPEED_FINISH;
						Bundle bundle = new Bundle();
						bundle.putLong("inSize", inSize);
						bundle.putLong("exSize", exSize);
						msg.obj = bundle;
						handler.sendMessage(msg);
					}
				}
			}

		}.start();
		// The listener calls handleSpeedResult2, which stops the sweep and moves the pager to the
		// results page.
		SdSpeedModle.getInstance(getApplicationContext()).doSpeedTestOperation(getApplicationContext(),
				new SdSpeedModle.OnSpeedTestedListener() {
			@Override
			public void onSpeedTested(List<SdSpeedModle.Speed> list) {
				// The preference is written after handleSpeedResult2, which reads it to decide
				// whether to build the dots.
				handleSpeedResult2(list);
				PreferenceUtil.getInstance().setFirstCheckPreferenceValue(false);
			}
		}, false);
	}

	
	protected void handleSpeedResult2(List<SdSpeedModle.Speed> list) {
		// Ending the sweep here is what lets the animation thread move on to counting the gauges
		// down to the used sizes.
		isRunAnimation = false;
		mRightModel.isDoSpeedOperate = false;
		// Slot 0 gets the first result and slot 1 the second; a missing result is passed as null,
		// so a list with one entry sets slot 1 to null.
		mRightModel.setSpeed(0, list.size() > 0 ? list.get(0) : null);
		mRightModel.setSpeed(1, list.size() > 1 ? list.get(1) : null);
		mPager.setScrolled(true);
		mPager.setCurrentItem(1);
		// The preference is still true only on the first completed test, so on that run the dots
		// are built here and mark page 1.
		if(PreferenceUtil.getInstance().getFirstCheckPreferenceValue()){
			initDot();
			setCurDot(1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_manager_more:
			PreferenceUtil.getInstance().setShowHomeMenuDotPreferenceValue(false);
			showDotView();
			startActivity(new Intent(this, MoreActivity.class));
			break;

		case R.id.activity_file_manager_rl:
			startActivity(new Intent(this, FileManagerActivity.class));
			break;

		case R.id.activity_file_secret_rl:
			// When getEntrypt returns an entry, the encrypted area opens only after
			// ActivityEncryptInput returns RESULT_OK in onActivityResult.
			if (PasswordModel.getEntrypt() != null) {
				startActivityForResult(new Intent(this,ActivityEncryptInput.class),
						REQUEST_ENCRYPT_VERIFY);
			} else {
				startActivity(new Intent(this, FileEncryptActivity.class));
			}
			break;

		case R.id.activity_file_bf_rl:
			startActivity(new Intent(this, BackupActivity.class));

			break;
			
		case R.id.activity_file_move_rl:
			startActivity(new Intent(this, MoveAppActivity.class));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The two request codes are checked on their own; each acts only on RESULT_OK.
		if (requestCode == REQUEST_ENCRYPT_VERIFY && resultCode == RESULT_OK) {
			startActivity(new Intent(this, FileEncryptActivity.class));
		}
		if(requestCode == 1110 && resultCode == RESULT_OK){
			mClearCacheSize.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// The singletons are released before super.onDestroy.
		SdSpeedModle.getInstance(getApplicationContext()).onDestroy();
		ClearDataModel.getInstance().onDestroy();
		super.onDestroy();
		// Ends the whole process, including any animation or scan threads still running.
		System.exit(0);
	}

	
	
	/** 处理测速数据结果 */
	public void handleSpeedResult(List<SdSpeedModle.Speed> list) {
		// Does the same as handleSpeedResult2, except that it leaves isRunAnimation alone and
		// builds the dots without checking the first-check preference.
		mRightModel.setSpeed(0, list.size() > 0 ? list.get(0) : null);
		mRightModel.setSpeed(1, list.size() > 1 ? list.get(1) : null);
		mPager.setScrolled(true);
		mPager.setCurrentItem(1);
		initDot();
		setCurDot(1);
	}
	
	/**
	 * 重新设置内外置存储卡的内存数据
	 */
	public void setCardSize() {
		mRightModel.setCardSize();
	}

	private class MyPackObserver extends IPackageStatsObserver.Stub {
		private int count;
		private PackageInfo info;

		public MyPackObserver(PackageInfo info) {
			this.info = info;
		}

		@Override
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
				throws RemoteException {
			// The succeeded flag is not read; apps with a cache of 0 or less are dropped.
			long cacheSize = pStats.cacheSize;// 获取指定应用的缓存大小

			if (cacheSize > 0) {
				System.out.println("应用程序有缓存："
						+ info.applicationInfo.loadLabel(mPm)
						+ "--"
						+ Formatter.formatFileSize(getApplicationContext(),
								cacheSize));

				// The label and icon are loaded on the callback thread, before the item is handed
				// to the handler.
				final CacheListItem item = new CacheListItem(info.packageName, info
						.applicationInfo.loadLabel(mPm).toString(),
						info.applicationInfo.loadIcon(mPm), cacheSize);

				// Sizes arrive on binder threads; the list and the total change on the main
				// thread, which reads them.
				handler.post(new Runnable() {
					public void run() {
						mCacheListItem.add(item);
						totleCacheSize += item.getCacheSize();
					}
				});
				
			}

		}
	}

}
