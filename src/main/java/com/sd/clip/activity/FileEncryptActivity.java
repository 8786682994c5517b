/*
 * Runs a three-page flow in one activity by swapping its content view: a grid of file types, the
 * encrypted files of the chosen type, and a picker of that type's media files to encrypt. All
 * three pages are inflated once in onCreate. showPage switches between them and records the
 * current one, which onBackPressed uses to step back from add to list to type and then leave.
 * mType, set by a grid tap, is the index every later page uses. Media loading runs on a plain
 * Thread, and encryption and decryption start through their own thread objects, each behind the
 * progress dialog.
 */
package com.sd.clip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.sd.clip.adapter.EntryptFileAdapter;
import com.sd.clip.base.BaseActivity;
import com.sd.clip.model.backup.BackupBaseThread.OnBackupProgressListener;
import com.sd.clip.model.entity.FileInterface;
import com.sd.clip.model.entrypt.DetryptThread;
import com.sd.clip.model.entrypt.EntryptModel;
import com.sd.clip.model.entrypt.EntryptThread;
import com.sd.clip.util.Utils;
import com.velneria.sdclip.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 私密空间：选择类型 -> 该类型的加密文件列表 -> 添加（加密）文件。三页在同一个Activity里切换。
 */
public class FileEncryptActivity extends BaseActivity {

	/** 与 encrypt_type 的顺序一致：文档、视频、图片、录音（FileInterface.TYPE_DOCUMENT..TYPE_AUDIO） */
	private static final int[] TYPE_ICONS = new int[] { R.drawable.encrypt_file,
			R.drawable.encrypt_video, R.drawable.encrypt_photo,
			R.drawable.encrypt_sound };

	private View mTypePage;
	private View mListPage;
	private View mAddPage;
	private View mCurrentPage;

	/**
	 * Index of the tapped grid cell. It picks the titles from encrypt_type and encrypt_add and is
	 * the type given to EntryptModel and EntryptThread. Tapping the second cell sets 1, which
	 * matches the second TYPE_ICONS entry.
	 */
	private int mType;
	private EntryptFileAdapter mListAdapter;
	private EntryptFileAdapter mAddAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The pages are built before showPage so every back target exists; setContentView is
		// called only inside showPage.
		setupTypePage();
		setupListPage();
		setupAddPage();
		showPage(mTypePage);
	}

	private void setupTypePage() {
		mTypePage = getLayoutInflater().inflate(R.layout.activity_encrypt_layout, null);
		initTitle(mTypePage, getString(R.string.encrypt_title));
		// 设置或修改密码
		mTypePage.findViewById(R.id.iv_right).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(FileEncryptActivity.this,
								ActivityEncryptInput.class).putExtra("reset", true));
					}
				});

		String[] names = getResources().getStringArray(R.array.encrypt_type);
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		// i also indexes TYPE_ICONS, which has four entries, so a longer encrypt_type array throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < names.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("icon", TYPE_ICONS[i]);
			map.put("name", names[i]);
			data.add(map);
		}
		GridView gridView = (GridView) mTypePage.findViewById(R.id.gv_entrypt_type);
		gridView.setAdapter(new SimpleAdapter(this, data,
				R.layout.item_entrypt_grid, new String[] { "icon", "name" },
				new int[] { R.id.iv_type_icon, R.id.txt_type_name }));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mType = position;
				showListPage();
			}
		});
	}

	private void setupListPage() {
		mListPage = getLayoutInflater().inflate(R.layout.activity_encrypt, null);
		// Starts with a null list; showListPage gives it the real one on each visit.
		mListAdapter = new EntryptFileAdapter(this, null);
		ListView listView = (ListView) mListPage.findViewById(R.id.activity_encrypt_listview);
		listView.setAdapter(mListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				openFile(mListAdapter.getItem(position));
			}
		});
		mListPage.findViewById(R.id.activity_encrypt_sure_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showAddPage();
					}
				});
	}

	private void setupAddPage() {
		mAddPage = getLayoutInflater().inflate(R.layout.activity_file_add_encrypt, null);
		mAddAdapter = new EntryptFileAdapter(this, null);
		mAddAdapter.setShowEntryptLogo(false);
		mAddAdapter.setLoadImage(true);
		((ListView) mAddPage.findViewById(R.id.all_file_manager_item_lv))
				.setAdapter(mAddAdapter);
		mAddPage.findViewById(R.id.activity_add_encrypt_sure_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						entrypt();
					}
				});
	}

	/**
	 * Called on every visit to the list and add pages, because their title depends on mType. It
	 * also points the back arrow at onBackPressed, so the arrow takes the same page steps as the
	 * back key.
	 */
	private void initTitle(View page, String title) {
		((TextView) page.findViewById(R.id.txt_title)).setText(title);
		page.findViewById(R.id.iv_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
	}

	private void showPage(View page) {
		mCurrentPage = page;
		setContentView(page);
	}

	/** 列出当前类型已加密的文件 */
	private void showListPage() {
		initTitle(mListPage, getResources().getStringArray(R.array.encrypt_type)[mType]);
		// Reloaded on every visit, including the return from the add page, so files just encrypted
		// appear.
		List<FileInterface> list = EntryptModel.loadEntryptData(mType);
		mListAdapter.setFileList(list);
		mListPage.findViewById(R.id.activity_encrypt_null_rl).setVisibility(
				list.isEmpty() ? View.VISIBLE : View.GONE);
		mListPage.findViewById(R.id.activity_encrypt_listview).setVisibility(
				list.isEmpty() ? View.GONE : View.VISIBLE);
		showPage(mListPage);
	}

	/** 从媒体库读出当前类型的文件供选择 */
	private void showAddPage() {
		initTitle(mAddPage, getResources().getStringArray(R.array.encrypt_add)[mType]);
		mAddAdapter.setFileList(null);
		showPage(mAddPage);
		showProgressDialog(0, R.string.loading);
		// Copied so the thread loads the type chosen now, even if mType changes before the thread
		// runs.
		final int type = mType;
		new Thread() {
			public void run() {
				final List<FileInterface> list = EntryptModel.loadMediaData(
						getApplicationContext(), type);
				// Only the result crosses to the UI thread, where the adapter and the dialog are
				// touched.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mAddAdapter.setFileList(list);
						cancelProgressDialog();
					}
				});
			}
		}.start();
	}

	/** 选中的文件加密后移入 SDclip/entrypt/ 下该类型的目录，原文件删除 */
	private void entrypt() {
		final List<FileInterface> list = mAddAdapter.getSelectedList();
		// An empty selection returns before any dialog is shown.
		if (list.isEmpty()) {
			return;
		}
		showProgressDialog(0, R.string.entrypting);
		new EntryptThread(list, mType, new OnBackupProgressListener() {
			@Override
			public void onThreadEnd() {
				cancelProgressDialog();
				// Removes the same list that was captured before the thread started.
				mAddAdapter.remove(list);
				showToast(R.string.entrypt_successed);
			}

			// Per-file progress is ignored; only the end of the whole run is handled.
			@Override
			public void onSingleFileEnd(String path) {
			}
		}, getMainLooper()).start();
	}

	/** 解密到临时目录后打开 */
	private void openFile(final FileInterface file) {
		showProgressDialog(0, R.string.detrypting);
		new DetryptThread(file, new OnBackupProgressListener() {
			@Override
			public void onThreadEnd() {
				cancelProgressDialog();
				// Opens the decrypt directory joined with the file's name, so the decrypted copy
				// is expected there when onThreadEnd runs.
				Utils.openFile(new File(Utils.getFileDetryptDir()
						+ file.getFileName()), FileEncryptActivity.this);
			}

			@Override
			public void onSingleFileEnd(String path) {
			}
		}, getMainLooper()).start();
	}

	@Override
	public void onBackPressed() {
		// The add page goes back to the list page, which reloads; the list page goes back to the
		// type page; from the type page the default back action runs.
		if (mCurrentPage == mAddPage) {
			showListPage();
		} else if (mCurrentPage == mListPage) {
			showPage(mTypePage);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// Asks EntryptModel to clear the temporary decrypted files that openFile relies on.
		EntryptModel.clearTempDetryptFile();
		super.onDestroy();
	}
}
