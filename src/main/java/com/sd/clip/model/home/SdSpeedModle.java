/*
 * Measures the write and read speed of each storage volume and reports the results to a listener
 * on the main thread. init() must run first so paths holds the volume roots. doSpeedTestOperation
 * then starts a worker thread that, for each path, prepares a test file and calls calculateSpeed,
 * which writes and then reads that file. It posts one list, aligned with paths, through the
 * main-looper handler. Results are cached as JSON in preferences keyed by the file's absolute
 * path, and the volatile flags isCanceled and isCalculating are shared between callers and the
 * worker.
 */
package com.sd.clip.model.home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;

import com.sd.clip.model.backup.FileUtil;
import com.sd.clip.util.Mlog;
import com.sd.clip.util.PreferenceUtil;
import com.sd.clip.util.SDCardUtil;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SD卡测速
 */
public class SdSpeedModle {

	/**
	 * The single instance is created lazily and never replaced, so it keeps the Context from its
	 * first call.
	 */
	private static SdSpeedModle instance;
	private Context mContext;
	private List<String> paths;
	/**
	 * Appended to each volume root to build the directory that holds the test file.
	 */
	private String baseDir = "/Android/data/com.velneria.sdclip/files/";
	private final String TEST_FILE_NAME = ".SD_SPEED_TEXT";//测速文件名字
	private final long TEST_FILE_LENGTH = 1024l * 1024 * 10;//测速文件长度

	private volatile boolean isCanceled = false;
	private volatile boolean isCalculating = false;
	private OnSpeedTestedListener listener;
	private Speed speed;
	private static final String TAG = "SdSpeedModle";

	private Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			// A result that arrives after cancel() or after the listener is cleared is dropped;
			// msg.obj is the per-volume list built by the worker.
			if (listener != null && msg.obj != null && !isCanceled) {
				listener.onSpeedTested((List<Speed>) msg.obj);
			}
		};
	};

	private SdSpeedModle(Context context) {
		this.mContext = context;
	}

	/**
	 * The null check has no locking, so concurrent first calls from different threads could each
	 * build an instance.
	 */
	public static final SdSpeedModle getInstance(Context context) {
		if (instance == null) {
			instance = new SdSpeedModle(context);
		}
		return instance;
	}

	/**
	 * Fills paths, which both test runs and getCardSize read; a test started before this iterates
	 * a null list and its worker thread fails.
	 */
	public List<String> init() {
		paths = SDCardUtil
				.getVolumnPaths(mContext.getApplicationContext());
		return paths;
	}

	/**
	 * 获取有效的路径
	 */
	public List<String> getPaths() {
		return paths;
	}

	/**
	 * 返回写速度 单位:M/S
	 */
	private double calculationWriteSpeed(File file) {

		FileOutputStream fos = null;
		long size = 0;
		double time = 0;
		double speed = 0;
		try {
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}

			if (file.exists()) {
				file.delete();
			}

			file.createNewFile();
			fos = new FileOutputStream(file);
			// 5120 writes of these 2048-byte blocks reach TEST_FILE_LENGTH of 10 MiB.
			byte[] buff = new byte[2048];
			Arrays.fill(buff, (byte) 89);
			int len = buff.length;//每次写入的data长度
			time = System.currentTimeMillis();//开始测速
			while (size < TEST_FILE_LENGTH) {
				if (isCanceled) {
					break;
				}
				fos.write(buff, 0, len);
				size += len;
			}
			fos.flush();
			// size/1024/1024 is long division, so 10485760 bytes becomes 10 before the double
			// divide; 10 MiB in 500 ms gives 10/500*1000 = 20 M/s. If the run is cancelled, speed
			// stays 0.
			time = System.currentTimeMillis() - time;
			if (!isCanceled)
				speed = time > 0 ? size / 1024 / 1024 / time * 1000 : 0;

			Mlog.e(TAG, "time=" + time + "size=" + size + " speed=" + speed);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(fos);
		}

		return speed;
	}

	/**
	 * 返回读速度 单位:M/S
	 */
	private double calculationReadSpeed(File file) {

		FileInputStream fis = null;
		long size = 0;
		double time = 0;
		double speed = 0;
		try {
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}

			if (!file.exists()) {
				file.createNewFile();
			}

			fis = new FileInputStream(file);
			byte[] buff = new byte[2048];
			// The size is taken from the file the write test just filled, so reading first would
			// time an empty file and yield 0. Whole-MiB truncation also makes a file under 1 MiB
			// give 0.
			size = file.length();
			time = System.currentTimeMillis();//开始测速
			// Reads to end of file; a cancel stops the loop, and the speed is then left at 0.
			while (fis.read(buff) != -1) {

				if (isCanceled) {
					break;
				}
			}
			time = System.currentTimeMillis() - time;
			if (!isCanceled)
				speed = time > 0 ? size / 1024 / 1024 / time * 1000 : 0;
			Mlog.e(TAG, "time=" + time + "size=" + size + " speed=" + speed);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(fis);
		}

		return speed;
	}

	/**
	 * Accepts null and logs any close failure, so callers can use it in finally blocks.
	 */
	public void close(Closeable closer) {
		if (null != closer) {
			try {
				closer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/***
	 * 开始测速操作
	 */
	public void doSpeedTestOperation(final Context context, final OnSpeedTestedListener listener) {
		// The listener is replaced even when a run is already in progress, so that run reports to
		// the newest listener.
		setOnSpeedTestedListener(listener);
		// Only one worker runs at a time; a call made while one is running starts nothing.
		if (isCalculating) {
			return;
		}

		isCalculating = true;
		isCanceled = false;

		new Thread() {
			public void run() {

				List<Speed> sizeList = new ArrayList<Speed>();
				for (String path : paths) {
					boolean ret = false;
					File file = new File(path + baseDir);
					// If mkdirs fails, the code falls back to
					// FileUtil.createFileByGetExternalFilesDirs and still continues with the same
					// directory.
					if (!file.exists() && !file.isDirectory()) {
						ret = file.mkdirs();
						if (!ret) {
							FileUtil.createFileByGetExternalFilesDirs(mContext);
						}
					}
					// When the test file cannot be created, null keeps this volume's slot so the
					// list stays aligned with paths.
					File checkFile = new File(file, TEST_FILE_NAME);
					if (!checkFile.exists()) {
						try {
							checkFile.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
							// no permission on this volume: it shows no speed
							sizeList.add(null);
							continue;
						}
					}

					// The first overload uses cached results when present.
					sizeList.add(calculateSpeed(checkFile));
				}

				Message msg = handler.obtainMessage(0, sizeList);
				// The result is held back 10000 ms when the first-check preference is set,
				// otherwise it goes out at once. isCalculating is cleared before delivery.
				handler.sendMessageDelayed(msg, PreferenceUtil.getInstance().getFirstCheckPreferenceValue() ? 10000 : 0);
				isCalculating = false;
			}
		}.start();
	}

	/***
	 * 开始测速操作，总是重新测速
	 */
	public void doSpeedTestOperation(final Context context, final OnSpeedTestedListener listener, final boolean isFirst) {
		// The isFirst argument is not consulted; each volume is measured through
		// calculateSpeed(file, false), bypassing the cache.
		setOnSpeedTestedListener(listener);
		if (isCalculating) {
			return;
		}

		isCalculating = true;
		isCanceled = false;

		new Thread() {
			public void run() {

				List<Speed> sizeList = new ArrayList<Speed>();
				for (String path : paths) {
					boolean ret = false;
					File file = new File(path + baseDir);
					if (!file.exists() && !file.isDirectory()) {
						ret = file.mkdirs();
						if (!ret) {
							FileUtil.createFileByGetExternalFilesDirs(mContext);
						}
					}

					File checkFile = new File(file, TEST_FILE_NAME);
					if (!checkFile.exists()) {
						try {
							checkFile.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
							// no permission on this volume: it shows no speed
							sizeList.add(null);
							continue;
						}
					}

					sizeList.add(calculateSpeed(checkFile, false));
				}

				Message msg = handler.obtainMessage(0, sizeList);
				handler.sendMessageDelayed(msg, PreferenceUtil.getInstance().getFirstCheckPreferenceValue() ? 10000 : 0);
				isCalculating = false;
			}
		}.start();
	}

	protected Speed calculateSpeed(File cacheFile) {
		// A result cached under the file's absolute path is returned without testing. A fresh
		// measured result is stored and the test file is then deleted.
		Speed sp = parseJson(PreferenceUtil.getInstance().
				getSpeedPreferenceValue(cacheFile.getAbsolutePath()));
		if (sp != null) {
			return sp;
		}
		Speed speed = new Speed();
		double writeSpeed = calculationWriteSpeed(cacheFile);//fos.write
		double readSpeed = calculationReadSpeed(cacheFile);//fis.read
		speed.readSpeed = formatDouble(readSpeed);
		speed.writeSpeed = formatDouble(writeSpeed);
		speed.speedLevel = getSpeedLevel(writeSpeed);
		// a cancelled or failed test measures 0 and is not kept
		if (writeSpeed > 0 && readSpeed > 0) {
			PreferenceUtil.getInstance().setSpeedPreferenceValue(cacheFile.getAbsolutePath()
					, toJson(speed));
		}
		cacheFile.delete();
		return speed;
	}

	/**
	 * With isFirst false the cache is ignored, but a new measured result still overwrites it. The
	 * shared speed field is also replaced.
	 */
	protected Speed calculateSpeed(File cacheFile, boolean isFirst) {
		// isFirst true reads the cache first and returns it if present; false always measures
		// again.
		Speed sp = null;
		if (isFirst) {
			sp = parseJson(PreferenceUtil.getInstance().
					getSpeedPreferenceValue(cacheFile.getAbsolutePath()));
			if (sp != null) {
				speed = sp;
				return speed;
			}
			speed = new Speed();
		} else {
			speed = new Speed();
		}
		// Write must precede read, because the read test times the content the write test leaves
		// behind.
		double writeSpeed = calculationWriteSpeed(cacheFile);//fos.write
		double readSpeed = calculationReadSpeed(cacheFile);//fis.read
		speed.readSpeed = formatDouble(readSpeed);
		speed.writeSpeed = formatDouble(writeSpeed);
		speed.speedLevel = getSpeedLevel(writeSpeed);
		// a cancelled or failed test measures 0 and is not kept
		if (writeSpeed > 0 && readSpeed > 0) {
			PreferenceUtil.getInstance().setSpeedPreferenceValue(cacheFile.getAbsolutePath()
					, toJson(speed));
		}
		cacheFile.delete();
		return speed;
	}

	private String formatDouble(double d) {

		//格式化字符串，截取到小数点后一位
		int maxFarctionalDigits = 2;
		String str = String.valueOf(d);
		int pointIndex = str.indexOf(".");//查找小数点
		// Keeps one digit after the point. "12.345" has its point at 2, 2 < 6-2, so substring(0,4)
		// gives "12.3M/s". "20.0" fails the test and stays "20.0M/s".
		if (pointIndex > 0 && pointIndex < str.length() - maxFarctionalDigits) {
			str = str.substring(0, pointIndex + maxFarctionalDigits);
		}
		return str + "M/s";
	}

	/***
	 * 根据写速度判断级别
	 *
	 * @param writeSpeed 写速度 单位:M/S
	 */
	private String getSpeedLevel(double writeSpeed) {

		// Strict thresholds on the raw write speed: 15.0 M/s maps to "66x", and 0 from a failed
		// test maps to "13x".
		return writeSpeed > 15 ? "133x"
				: writeSpeed > 10 ? "66x" : writeSpeed > 6 ? "40x" : writeSpeed > 4 ? "26x" : "13x";
	}

	/**
	 * SD卡大小
	 */
	public CardSize getCardSize() {
		CardSize size = new CardSize();
		if (paths != null) {
			size.usedSize = new long[paths.size()];
			size.totalSize = new long[paths.size()];
			StatFs sf = null;
			long blockCount, blockSize, availableBlockCount;
			for (int i = 0; i < paths.size(); i++) {
				// Byte counts come from block totals multiplied in long; used space is total
				// blocks minus blocks available to the app, times block size. Array index i
				// matches paths index i.
				sf = new StatFs(paths.get(i));
				blockCount = sf.getBlockCount();
				blockSize = sf.getBlockSize();
				availableBlockCount = sf.getAvailableBlocks();

				size.usedSize[i] = (blockCount - availableBlockCount) * blockSize;
				size.totalSize[i] = blockCount * blockSize;
			}
		}
		return size;
	}

	/** InputStream 转换String */
	public String getStreamString(InputStream inputStream) {
		// Lines are joined without separators, and the stream is not closed here, so the caller
		// must close it. Null input or a read error returns null.
		if (inputStream != null) {
			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream));
				StringBuffer buffer = new StringBuffer();
				String line = "";
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
				}
				return buffer.toString();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}

	/***
	 * 验证有效性
	 *
	 * @param file
	 */
	public boolean isValied(File file) {
		// The file must exist, be readable and not be hidden.
		return file.exists() && file.canRead() && !file.isHidden();
	}

	public boolean isCalculating() {
		return isCalculating;
	}

	/**
	 * Only sets the flag; running loops stop at their next check and pending results are discarded
	 * by the handler.
	 */
	public void cancel() {
		isCanceled = true;
	}

	public void setOnSpeedTestedListener(OnSpeedTestedListener listener) {
		this.listener = listener;
	}

	/**
	 * Cancels any run and clears the listener, so no callback reaches a destroyed caller.
	 */
	public void onDestroy() {
		cancel();
		setOnSpeedTestedListener(null);
	}

	public interface OnSpeedTestedListener {
		void onSpeedTested(List<Speed> speeds);
	}

	/**
	 * SD Card used and total size
	 */
	public class CardSize {
		public long[] usedSize;
		public long[] totalSize;
	}

	/**
	 * Every field holds formatted text, such as "20.0M/s" or "133x", not numbers.
	 */
	public class Speed {
		public String writeSpeed;
		public String readSpeed;
		public String speedLevel;
	}

	/**
	 * Returns null if a put fails, and a null JSON value leaves that key out of the object.
	 */
	public String toJson(Speed speed) {
		JSONObject js = new JSONObject();
		try {
			js.put("writeSpeed", speed.writeSpeed);
			js.put("readSpeed", speed.readSpeed);
			js.put("speedLevel", speed.speedLevel);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return js.toString();
	}

	/**
	 * Returns null for null input, malformed JSON or a missing key, which callers treat as no
	 * cached result.
	 */
	public Speed parseJson(String jsonStr) {
		Speed speed = null;
		JSONObject js = null;
		if (jsonStr == null) {
			return null;
		}

		try {
			js = new JSONObject(jsonStr);
			speed = new Speed();
			speed.writeSpeed = js.getString("writeSpeed");
			speed.readSpeed = js.getString("readSpeed");
			speed.speedLevel = js.getString("speedLevel");
		} catch (JSONException e) {
			e.printStackTrace();
			speed = null;
		}
		return speed;
	}

}
