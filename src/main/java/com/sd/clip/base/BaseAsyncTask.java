/*
 * Runs a subclass's loadData on the background thread while a progress dialog is shown, then
 * closes the dialog and calls refreshUI on the UI thread. Subclasses supply both abstract methods.
 * The dialog text comes from a string resource when a context is given, and setMsg can replace it
 * before execute is called.
 */
package com.sd.clip.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.velneria.sdclip.R;

public abstract class BaseAsyncTask extends AsyncTask {

	public Context context;
	ProgressDialog mProgressDialog;
	/**
	 * Fallback text, kept only when the constructor receives a null context.
	 */
	String msg = "正在加载...";
	private ProgressDialog pd;
	public Uri uri;

	public BaseAsyncTask(Uri uri, Context context) {
		this.uri = uri;
		this.context = context;
		if (context != null) {
			msg = context.getResources().getString(R.string.loading);
		}
	}

	@Override
	protected void onPreExecute() {
		showProgressDialog(0, msg);
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	protected Void doInBackground(Object... params) {
		// Cancellation is checked once, before loading starts, so a cancel that arrives while
		// loadData is running does not interrupt it.
		if (!isCancelled()) {
			loadData();
		}
		return null;
	}

	protected void onPostExecute(Object result) {
		cancelProgressDialog();
		refreshUI();
	};

	public abstract void loadData();

	public abstract void refreshUI();

	public void showProgressDialog(int title, int msg) {
		// The dialog is created on first use and then reused, so repeated calls update one dialog
		// instead of stacking several.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(context, AlertDialog.THEME_HOLO_LIGHT);
		}
		// A title of 0 leaves the title unset, or keeps one set by an earlier call.
		if (title != 0)
			mProgressDialog.setTitle(title);
		// The message is a resource id, resolved through the application context rather than the
		// task's own context.
		mProgressDialog.setMessage(MyApplication.getContext().getString(msg));
		mProgressDialog.show();

	}

	public void showProgressDialog(int title, String msg) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(context, AlertDialog.THEME_HOLO_LIGHT);
		}
		if (title != 0)
			mProgressDialog.setTitle(title);
		mProgressDialog.setMessage(msg);
		mProgressDialog.show();
	}

	/**
	 * cancel also notifies any cancel listener on the dialog; dismissProgressDialog closes it
	 * without doing so.
	 */
	public void cancelProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.cancel();

	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();

	}
}
