package com.sd.clip.model.backup;

import android.view.View;
import android.widget.Toast;

import com.sd.clip.activity.BackupActivity;
import com.sd.clip.util.Mlog;

/**
 * One page of BackupActivity; the subclass inflates mRoot and starts its thread with itself as
 * the listener.
 */
public class BackupBaseUI implements BackupBaseThread.OnBackupProgressListener {

	protected BackupActivity mActivity;
	protected View mRoot;

	public BackupBaseUI(BackupActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onThreadEnd() {
		Mlog.i("BackupBaseUI", isRecover() ? "recover end" : "backup end");
	}

	@Override
	public void onSingleFileEnd(String path) {
	}

	public void showToast(String text) {
		Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
	}

	protected boolean isRecover() {
		return true;
	}
}
