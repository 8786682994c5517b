package com.sd.clip.model.backup;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.sd.clip.base.MyApplication;
import com.sd.clip.util.Mlog;
import com.sd.clip.util.StringUtils;

/**
 * Base of the backup, recover, encrypt and decrypt threads. The worker counts the copied bytes;
 * its messages are handled on the given looper and passed on to the listener there.
 * 20 start (the worker has set mTotalLength), 21 not enough free space (obj: missing bytes,
 * nothing was copied), 22 copying under way (repeats every half second), 23 end, 25 one file
 * restored (obj: its path).
 */
public class BackupBaseThread extends Thread implements OnFileCopyListener {

	private static final String TAG = "BackupBaseThread";

	protected long mTotalLength;
	protected Handler mHandler;
	protected CancelController mController = new CancelController();

	private OnBackupProgressListener mListener;
	private long mProgressLength;

	public BackupBaseThread(OnBackupProgressListener listener, Looper looper) {
		mListener = listener;
		mHandler = new Handler(looper) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 20:
					Mlog.i(TAG, "start, total:" + mTotalLength);
					showProgress();
					break;
				case 21:
					long lack = (Long) msg.obj;
					Mlog.i(TAG, "no space, lack:" + lack);
					Toast.makeText(MyApplication.getInstance(),
							"存储空间不足，还需" + StringUtils.FormetFileSize(lack), Toast.LENGTH_SHORT).show();
					break;
				case 22:
					Mlog.i(TAG, "progress:" + getProgressLength() + "/" + mTotalLength);
					showProgress();
					// ticks until message 23 removes it
					sendEmptyMessageDelayed(22, 500);
					break;
				case 23:
					removeMessages(22);
					Mlog.i(TAG, "end, copied:" + getProgressLength() + "/" + mTotalLength);
					mListener.onThreadEnd();
					break;
				case 25:
					mListener.onSingleFileEnd((String) msg.obj);
					break;
				}
			}
		};
	}

	/**
	 * Adds length to the bytes done; used for what was skipped or failed, so the done count can
	 * still reach the total.
	 */
	public synchronized void setProgressLength(long length) {
		mProgressLength += length;
	}

	/** Backup and restore pages show the progress; other listeners only hear of the end. */
	private void showProgress() {
		if (mListener instanceof BackupBaseUI) {
			((BackupBaseUI) mListener).onProgress(getProgressLength(), mTotalLength);
		}
	}

	private synchronized long getProgressLength() {
		return mProgressLength;
	}

	@Override
	public void onByteLengthCopyed(int byteLength) {
		setProgressLength(byteLength);
	}

	public interface OnBackupProgressListener {
		void onThreadEnd();

		void onSingleFileEnd(String path);
	}
}
