package com.sd.clip.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.Toast;

/**
 * Shared base of the app's activities: one reusable progress dialog and short toasts.
 */
public class BaseActivity extends Activity {

	protected ProgressDialog mProgressDialog;

	/**
	 * Shows the progress dialog with the message resource msgRes; the title is set only when
	 * titleRes is not 0. The dialog is created once and then reused.
	 */
	public void showProgressDialog(int titleRes, int msgRes) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
		}
		if (titleRes != 0)
			mProgressDialog.setTitle(titleRes);
		mProgressDialog.setMessage(getString(msgRes));
		mProgressDialog.show();
	}

	public void cancelProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.cancel();
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}
}
