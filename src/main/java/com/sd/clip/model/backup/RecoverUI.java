/*
 * Builds the restore screen: a list of backup files, a placeholder shown when that list is empty,
 * and buttons that restore or delete the ticked files. Deletion runs on a plain background thread,
 * then returns to the UI thread to refresh the list and close the progress dialog. Restoring is
 * handed to RecoverThread with this object as callback and the main looper; each finished file
 * path is passed to the media scanner.
 */
package com.sd.clip.model.backup;

import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.sd.clip.activity.BackupActivity;
import com.sd.clip.util.SingleMediaScanner;
import com.velneria.sdclip.R;

import java.io.File;
import java.util.List;

public class RecoverUI extends BackupBaseUI {
	private RecoverFileAdapter adapter;
	private View mEmptyView;
	private SingleMediaScanner mScanner;
	
	public RecoverUI(BackupActivity mActivity) {
		super(mActivity);
		mRoot = mActivity.getLayoutInflater().inflate(R.layout.recover_layout, null);
		ListView listview = (ListView) mRoot.findViewById(R.id.recover_list);
		
		adapter = new RecoverFileAdapter(mActivity.getLayoutInflater());
		listview.setAdapter(adapter);
		
		mEmptyView = mRoot.findViewById(R.id.recover_tv_nofind);
		
		mRoot.findViewById(R.id.btn_recover).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startRecover();
			}
		});
		
		mRoot.findViewById(R.id.recover_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteRecover();
			}
		});
		// Matches the placeholder to the adapter's initial contents right after binding.
		showEmptyView();
	}
	
	public void refrashListView() {
		adapter.onDataChanged();
		showEmptyView();
	}
	
	private void showEmptyView() {
		mEmptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
	}
	
	public View getRootView() {
		return mRoot;
	}
	
	/**
	 * 删除选中的备份文件
	 */
	private void deleteRecover() {
		final List<File> list = adapter.getSelectedFiles();
		// With nothing selected, only a toast appears; no dialog or thread is started.
		if (list.isEmpty()) {
			Toast.makeText(mActivity, R.string.file_manager_unknown, Toast.LENGTH_SHORT).show();
			return;
		}
		mActivity.showProgressDialog(0, R.string.delete_file_now);
		new Thread() {
			public void run() {
				for (File file : list) {
					FileUtil.deleteFile(file); 
				}
				// The refresh and dialog dismissal touch views, so they are posted to the UI
				// thread once every file has been handled.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						refrashListView();
						mActivity.cancelProgressDialog();
					}
				});
			}
		}.start();
	}
	
	private void startRecover() {
		new RecoverThread(adapter.getSelectedFiles(), this, mActivity.getMainLooper()).start();
	}
	
	@Override
	public void onThreadEnd() {
		super.onThreadEnd();
		showToast("还原已完成");
	}
	
	@Override
	public void onSingleFileEnd(String filepath) {
		// The scanner is fetched on the first finished file and reused afterwards.
		if (mScanner == null) {
			mScanner = SingleMediaScanner.getInstance(mActivity.getApplicationContext());
		}
		mScanner.scanFile(filepath, null);
	}
}
