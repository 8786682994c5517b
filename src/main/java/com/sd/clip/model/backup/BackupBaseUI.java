package com.sd.clip.model.backup;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.sd.clip.activity.BackupActivity;
import com.sd.clip.util.Mlog;
import com.velneria.sdclip.R;

/**
 * One page of BackupActivity; the subclass inflates mRoot and starts its thread with itself as
 * the listener.
 */
public class BackupBaseUI implements BackupBaseThread.OnBackupProgressListener {

	protected BackupActivity mActivity;
	protected View mRoot;
	private ProgressDialog mDialog;

	public BackupBaseUI(BackupActivity activity) {
		mActivity = activity;
	}

	/** Shows the share done, in percent, in a dialog titled 备份 or 还原. */
	public void onProgress(long done, long total) {
		if (mDialog == null) {
			mDialog = new ProgressDialog(mActivity);
			mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mDialog.setTitle(isRecover() ? R.string.recover : R.string.backup);
			mDialog.setMax(100);
			mDialog.setCancelable(false);
		}
		mDialog.setProgress(total > 0 ? (int) (done * 100 / total) : 0);
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	@Override
	public void onThreadEnd() {
		Mlog.i("BackupBaseUI", isRecover() ? "recover end" : "backup end");
		if (mDialog != null) {
			mDialog.dismiss();
		}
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
