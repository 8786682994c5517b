/*
 * Hosts two swipeable pages, backup and recover, each built by its own UI object that supplies a
 * root view. The views and their titles go into one pager adapter in the same order, so the title
 * list must stay aligned with the view list. The UI objects can call back into the activity to
 * switch pages or refresh the recover list, and the backup UI is told when the activity is
 * destroyed.
 */
package com.sd.clip.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sd.clip.adapter.BackupPagerAdapter;
import com.sd.clip.base.BaseActivity;
import com.sd.clip.model.backup.BackupUI;
import com.sd.clip.model.backup.RecoverUI;
import com.sd.clip.view.PagerSlidingTabStrip;
import com.velneria.sdclip.R;

import java.util.ArrayList;

/**
 * 页卡Activity
 */

public class BackupActivity extends BaseActivity {
	private BackupUI mBackupUI;
	private RecoverUI mRecoverUI;
	private ViewPager mPager;
	private PagerSlidingTabStrip mPagerTabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backup_layout);

		setupView();
	}

	private void setupView() {
		mBackupUI = new BackupUI(this);
		mRecoverUI = new RecoverUI(this);

		mPager = (ViewPager) findViewById(R.id.viewpager);
		ArrayList<View> views = new ArrayList<View>();
		views.add(mBackupUI.getRootView());
		views.add(mRecoverUI.getRootView());

		ArrayList<String> titles = new ArrayList<String>();
		titles.add(getString(R.string.backup_to_sd));
		titles.add(getString(R.string.recover_from_sd));

		BackupPagerAdapter adapter = new BackupPagerAdapter(views);
		adapter.setTitles(titles);
		mPager.setAdapter(adapter);

		mPagerTabs = (PagerSlidingTabStrip) findViewById(R.id.backup_pager_tabs);
		// The tab strip reads the pager's adapter for its titles, so the adapter must be set
		// first.
		mPagerTabs.setViewPager(mPager);
		mPagerTabs.setShouldExpand(true);
	}

	public void handleClicked(View v) {
		switch (v.getId()) {
		case R.id.actionbar_back:
			onBackPressed();
			break;
		}
	}

	public void changeCurrentPager(int position) {
		// Setting the current item is skipped when that page is already showing.
		if (mPager.getCurrentItem() != position) {
			mPager.setCurrentItem(position);
		}
	}

	/**
	 * Delegates to the recover page so it can reload its list, for example after the backup page
	 * has written a new backup.
	 */
	public void refrashRecoverList() {
		mRecoverUI.refrashListView();
	}

	protected void onDestroy() {
		// The backup UI is notified before the activity's own teardown runs.
		mBackupUI.onDestroy();
		super.onDestroy();
	};
}
