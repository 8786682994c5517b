package com.sd.clip.update;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.sd.clip.base.MyApplication;
import com.sd.clip.util.HttpUtil;
import com.sd.clip.util.Mlog;
import com.velneria.sdclip.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("NewApi")
public class DownLoadAsyncTask extends AsyncTask<String, Integer, String> {
	private static String TAG = "DownloadAsyncTask";
	private DownLoadInfo mFileDownload;
	public static HashMap<String, Integer> list;// 用来保存下载进度
	private long csize;// 当前的文件大小
	private long tsize;// 文件总大小
	private long ctime;// 当前的时间
	private long startTime;// 开始下载的时间
	public static final String[] STATUSES = { "Downloading", "Paused", "Complete", "Cancelled", "Error" };// 下载任务状态

	private ProgressDialog dialog;

	private int status = -2; // 任务状态
	public static Object obj = new Object();
	private long size;
	private long hasDownsize;  //已经下载大小
	private long downloaded;
	public static int TASK_COUNT = 0;
	public static int TASK_COMPLETE_COUNT = 0;
	// The maximum number of bytes to transfer at a time.
	private static final int MAX_BUFFER_SIZE = 1024;
	public static ExecutorService exec = Executors.newFixedThreadPool(3);
	private MediaPlayer mediaPlayer;
	public DownLoadAsyncTask(DownLoadInfo mFileDownload) {
		this.mFileDownload = mFileDownload;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setVolume(5, 5);
		status = mFileDownload.getState();
		hasDownsize = mFileDownload.getHasDownsize();
		size = mFileDownload.getSize();
		downloaded = 0;
		TASK_COUNT++;
		// The task starts as soon as it is built. From API 11 on, it runs on the shared pool of
		// three threads, so at most three downloads run at once.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			this.execute("");
		} else {
			this.executeOnExecutor(exec);
		}
		// 登记列表
		if (list == null) {
			list = new HashMap<String, Integer>();
		}
		mFileDownload.getName();
	}

	public String getUrl() {
		return mFileDownload != null ? mFileDownload.getDownloadurl() : null;
	}

	public long getSize() {
		return size;
	}

	/**
	 * Bytes per second for this session only. 512000 bytes over 2000 ms gives 256000.
	 */
	public float getSpeed() {
		float speed;
		long nowTime = System.currentTimeMillis();
		speed = nowTime - startTime == 0 ? 0 : downloaded * 1000
				/ (nowTime - startTime);
		return speed;
	}

	@Override
	protected String doInBackground(String... args) {
		RandomAccessFile outputFile = null; // 输出流对象
		InputStream input = null; // 输入流对象
		HttpURLConnection conn = null;
		try {
			URL myURL = new URL(mFileDownload.getDownloadurl());
			conn = (HttpURLConnection) myURL.openConnection();
			conn.setInstanceFollowRedirects(false);
			if (status >= DownLoadInfo.DOWNLOAD_ERROR) {
				return null;
			}
			
			// Ask the server to resume from the bytes already saved, so a stopped task continues
			// where it left off instead of starting over.
			conn.setRequestProperty("Range", "bytes=" + hasDownsize + "-");
			conn.connect();
			// A server that ignores Range answers with the whole file instead of 206 Partial
			// Content: the download then starts over from the first byte.
			if (hasDownsize > 0 && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				hasDownsize = 0;
			}
			int connect_size = conn.getContentLength();
			if (connect_size == 0) {
				return null;
			}
			// Size is taken from the response only when it is not known yet. On a resumed request
			// the reported length covers just the remaining bytes, so size must already be stored
			// before resuming.
			if (size == 0) {
				size = connect_size;
				mFileDownload.setSize(size);
			}
			//判断SD卡空间
			if (DownLoadManger.ExistSDCard()) {
				if (DownLoadManger.getAvailableExternalMemorySize()<=size) {
					mFileDownload.setStateTo(DownLoadInfo.DOWNLOAD_STOP);
					showToast(R.string.toast_notice4);
				}
			}else {
				mFileDownload.setStateTo(DownLoadInfo.DOWNLOAD_STOP);
				showToast(R.string.toast_notice5);
			}
			startTime = System.currentTimeMillis();
			String localpath = mFileDownload.getLocalpath();// 文件路径
			String filepath = localpath + ".temp"; // 下载过程的文件
			outputFile = new RandomAccessFile(filepath, "rw");
			// Write at the offset that the server resumed from, so the resumed bytes land right after
			// the saved ones.
			outputFile.seek(hasDownsize);
			input = conn.getInputStream(); // 输入流对象
			// State is read again after the storage checks, so a DOWNLOAD_STOP set above skips the
			// loop and takes the stopped path below.
			status = mFileDownload.getState();
			while (status == DownLoadInfo.DOWNLOADING) {
				byte[] buffer;
				// Read no more than the bytes still expected, so the file never grows past size.
				// With size 2500 and 2048 saved, the last buffer is 452 bytes.
				// An unknown size (-1, no content length) reads whole buffers up to the end of the stream.
				if (size < 0 || size - hasDownsize > MAX_BUFFER_SIZE) {
					buffer = new byte[MAX_BUFFER_SIZE];
				} else {
					buffer = new byte[(int) (size - hasDownsize)];
				}
				int readCount = input.read(buffer);
				// A buffer of length 0 (nothing left of size) reads 0, which ends the loop like the
				// end of the stream.
				if (readCount <= 0) {
					break;
				}
				outputFile.write(buffer, 0, readCount);
				downloaded += readCount;
				hasDownsize = hasDownsize + readCount;
				mFileDownload.setSpeed((int) getSpeed());
				mFileDownload.setHasDownsize(hasDownsize);
				// Multiplied in long, so large files do not overflow int. 1500 of 3000 bytes gives
				// 50.
				mFileDownload.setPercent((int) (hasDownsize * 100 / size));

				tsize = size;
				csize = hasDownsize;

				// 计算进度
				int process = (int) (hasDownsize * 100 / size);
				// 更新下载的百分进度
				publishProgress(process);

				// Read the state again after every chunk, so a stop or state change from another
				// thread ends the loop after at most one more chunk.
				status = mFileDownload.getState();
			}
			// A stream that ends before size is reached was cut off: the download failed.
			if (status == DownLoadInfo.DOWNLOADING && size > 0 && hasDownsize < size) {
				throw new IOException("download ended at " + hasDownsize + " of " + size + " bytes");
			}
			if (status == DownLoadInfo.DOWNLOAD_STOP) {
				// 下载被停止
				publishProgress(-1);
				
				mFileDownload.setSpeed(0);
				
			}
			// 判断是否下载完成
			if (status == DownLoadInfo.DOWNLOADING) {
				publishProgress(100);
				Mlog.e("info", "下载完成");
				playRaw();
				list.remove(mFileDownload.getName());
				mFileDownload.setStateTo(DownLoadInfo.DOWNLOAD_FINISH);
				DownLoadManger.getInstance().getmRecodeInfo().removeToFinished(mFileDownload);
				DownLoadManger.getInstance().removeDownloadInfo(mFileDownload);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			// A failed task is marked so, not left as downloading.
			mFileDownload.setStateTo(DownLoadInfo.DOWNLOAD_ERROR);
		} finally {
			try {
				if (outputFile != null) {
					outputFile.close();
				}
			} catch (Exception ex) {
			}
			try {
				if (input != null) {
					input.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Every exit releases the connection: the end of the download, early returns and failures.
			if (conn != null) {
				conn.disconnect();
			}
			// Only a finished task gets the .temp file renamed to its real path and opened.
			// Stopped or failed tasks keep the partial file for a later resume.
			if (mFileDownload.getState()==DownLoadInfo.DOWNLOAD_FINISH) {
				String localpath = mFileDownload.getLocalpath();// 文件路径
				String filepath = localpath + ".temp"; // 下载过程的文件
				File mFile = new File(filepath);
				if (mFile != null) {
					// 下载完成之后，重命名文件
					File newFile = new File(mFileDownload.getLocalpath());
					mFile.renameTo(newFile);
				}
				mFileDownload.setFinishTime(System.currentTimeMillis());
				DownLoadManger.openFile(MyApplication.context, mFileDownload);
			} else {
				// A task that did not finish plays no sound, so its player is released here; a
				// finished one releases it when the sound ends.
				mediaPlayer.release();
			}
			// These run on every exit, including early returns and exceptions, so waiting tasks
			// always get a chance to start.
			DownLoadManger.getInstance().ResumeWattingTask();
			
			DownLoadManger.getInstance().getmRecodeInfo().saveToFile();
			Log.e("TAG", "开始扫描文件");
			HttpUtil.scanFiles(mFileDownload.getLocalpath());
		}
		return null;
	}
	
	/**
	 * Shows the toast on the main thread: a toast made on this task's background thread, which has
	 * no looper, throws.
	 */
	private void showToast(final int resId) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MyApplication.context, resId, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void renameFile(File oldFile,String newPath) {
		if (oldFile != null) {
			File newFile = new File(newPath);
			oldFile.renameTo(newFile);
		}
	}


	private void playRaw() {
		Mlog.e("mediaplayer", "1");
		if(mediaPlayer!=null){
			// Reset first so the player is idle before it loads the sound.
			mediaPlayer.reset();
		Mlog.e("mediaplayer", "22222");
		}
		try {
		Mlog.e("mediaplayer", "33333333333");
			AssetManager assets = MyApplication.context.getAssets();
			AssetFileDescriptor afd = assets.openFd("media/buding_complete.mp3");
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),afd.getLength());
		mediaPlayer.prepare();
			afd.close();
		Mlog.e("mediaplayer", "44444");
		
		} catch (IOException e) {
			e.printStackTrace();
		}
		mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
			
		
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
		Mlog.e("mediaplayer", "555555");
			}
		});
		mediaPlayer.setOnCompletionListener(new OnCompletionListener(){
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.stop();
				mp.release();
			}
		});

	}

	
	private void publishProgress(String localpath, int process) {
	}

	// 下载完成之后回调函数
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	/**
	 * 获取已经下载的长度
	 */
	public int getFileDownloadedSize(String filepath) {
		// Returns 0 when the file does not exist.
		int filesize = 0;
		File file = new File(filepath);
		if (file.exists()) {
			filesize = (int) file.length();
		}
		return filesize;
	}

}
