/*
 * Runs the file manager and the category file list on the Phone host's seeded phone and card
 * storage. The file manager shows category counts and storage bars, and browses folders on either
 * storage. It deletes, shares, collects, and copies then pastes the selected files. The category
 * list sorts, searches, opens, selects, deletes and moves files. FileManagerActivity.selectInfo is
 * static and holds the current selection between actions. Rows helpers read row names and texts,
 * and fixed waits let background loads finish.
 */
package com.sd.clip.files;

import static com.sd.clip.files.Rows.names;
import static com.sd.clip.files.Rows.tapIn;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sd.clip.Phone;
import com.sd.clip.activity.FileDeleteActivity;
import com.sd.clip.activity.FileManagerActivity;
import com.sd.clip.adapter.FileMangerTypeAdapter;
import com.sd.clip.bean.PhoneData;
import com.sd.clip.bean.PhotoInfo;
import com.sd.clip.bean.PhotosInfo;
import com.velneria.sdclip.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

@RunWith(RobolectricTestRunner.class)
public class FileJobsTest {

	/** Job 6: counts and bars, browsing phone and SD, then delete, copy + paste, share and collect. */
	@Test
	public void fileManagerCountsBrowsesAndWorksOnSelectedFiles() {
		Phone p = new Phone();
		p.launch();
		p.tap("activity_file_manager_rl").waitFor(3);
		// Kept because its popup window and key handling are used directly below.
		FileManagerActivity fm = (FileManagerActivity) p.top();
		GridView grid = (GridView) p.view("gv_file_manager_type");
		List<String> cells = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each cell is built straight from the adapter, so every cell is read whether or not
			// it is laid out on screen.
			View cell = grid.getAdapter().getView(i, null, grid);
			cells.add(Rows.text(cell, "txt_type_name") + " " + Rows.text(cell, "txt_type_size"));
		}
		assertEquals(asList("下载 3", "图片 3", "音乐 1", "视频 1", "安装包 1", "文档 2", "压缩包 1", "收藏 0", "录音 1"),
				cells);
		// 16 GB phone with 6 GB free, 8 GB card with 5 GB free
		assertTrue(p.texts().containsAll(asList("本机: 已用10.74 GB/共17.18 GB", "SD卡: 已用3.22 GB/共8.59 GB")));
		// 10/16 is 62.5% and 3/8 is 37.5%, and the bars read 62 and 37, consistent with the
		// fraction being cut down to a whole percent.
		assertEquals(62, ((ProgressBar) p.view("layout_sd_size_progress_1")).getProgress());
		assertEquals(37, ((ProgressBar) p.view("layout_sd_size_progress_2")).getProgress());

		p.tap("txt_path_scan");
		ListView lv = (ListView) p.view("activity_file_manager_lv");
		p.tap("activity_tools_file_manager_storage_chooes_storage");
		ListView storages = (ListView) fm.popuWindow.getContentView().findViewById(R.id.acitivty_pop_lv);
		// Item 1 of the storage popup is the card and item 0 the phone.
		storages.performItemClick(null, 1, 1);
		assertTrue(names(lv).contains("Pictures"));
		storages.performItemClick(null, 0, 0);
		p.tapItem("activity_file_manager_lv", names(lv).indexOf("Download"));
		assertEquals(asList("photos.zip", "readme.txt", "tool.apk"), names(lv));
		// The address line ends with the folder path and its item count.
		assertTrue(text(p, "activity_tools_file_manager_storage_main_address").endsWith("/Download)    3个"));

		// a tap on a file row selects it and brings up the action bar
		p.tapItem("activity_file_manager_lv", 1);
		assertEquals(1, FileManagerActivity.selectInfo.size());
		assertTrue(p.view("activity_file_phone_btn").isShown());
		// The make_cancel tap is the one that carries out the delete, as the next two asserts
		// show.
		p.tap("acitivity_file_select_del_ll").tap("make_cancel");
		assertFalse(new File(Phone.phone, "Download/readme.txt").exists());
		assertEquals(asList("photos.zip", "tool.apk"), names(lv));

		p.tapItem("activity_file_manager_lv", 0);
		p.view("acitivity_file_select_share_ll").performClick();
		// The share starts a chooser, and the send intent is the chooser's EXTRA_INTENT.
		Intent send = shadowOf(fm).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(new File(Phone.phone, "Download/photos.zip")).getPath(),
				((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// Collecting copies the file into SDclip/collect and clears the selection.
		p.tap("acitivity_file_select_sc_ll");
		assertTrue(new File(Phone.phone, "SDclip/collect/photos.zip").exists());
		assertTrue(FileManagerActivity.selectInfo.isEmpty());

		// copy tool.apk, go up, into Documents, paste
		p.tapItem("activity_file_manager_lv", 1);
		p.tap("acitivity_file_select_copy_ll");
		// iv_back goes up to the phone root, where Documents is listed.
		p.tap("iv_back");
		p.tapItem("activity_file_manager_lv", names(lv).indexOf("Documents"));
		p.tap("btn_paste").waitFor(1);
		// Copy leaves the source in place, unlike the move in the next test.
		assertTrue(new File(Phone.phone, "Download/tool.apk").exists());
		assertTrue(new File(Phone.phone, "Documents/tool.apk").exists());
		assertEquals(asList("report.pdf", "tool.apk"), names(lv));
		// After the paste the bottom action bar is hidden.
		assertFalse(p.view("activity_file_phone_botton").isShown());
		fm.onKeyDown(KeyEvent.KEYCODE_BACK, null); // the back key goes up a folder
		assertTrue(names(lv).contains("Download"));
		// other keys, the volume among them, go on to the system
		assertFalse(fm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	/** Job 6 on a phone storage whose root cannot be listed: the file manager opens on an empty folder. */
	@Test
	public void fileManagerOpensOnARootThatCannotBeListed() {
		Phone p = new Phone();
		p.launch();
		p.waitFor(3);
		// a plain file as the root: its listFiles() is null, as for a root the app may not read
		File root = Phone.file(new File(Phone.phone, "locked"), 1);
		StorageManager sm = (StorageManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.STORAGE_SERVICE);
		// The storage list is replaced by one primary volume whose root is that plain file.
		shadowOf(sm).resetStorageVolumeList();
		shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("emulated", root, "内部存储",
				UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
		p.tap("activity_file_manager_rl").waitFor(3);
		// A root that cannot be listed shows a count of 0 instead of failing.
		assertTrue(text(p, "activity_tools_file_manager_storage_main_address").endsWith("/locked)    0个"));
		p.tap("txt_path_scan").tap("activity_tools_file_manager_storage_chooes_storage");
		ListView storages = (ListView) ((FileManagerActivity) p.top()).popuWindow.getContentView()
				.findViewById(R.id.acitivty_pop_lv);
		storages.performItemClick(null, 0, 0);
		// Choosing that storage from the popup gives an empty list.
		assertEquals(asList(), names((ListView) p.view("activity_file_manager_lv")));
	}

	/** Job 7 on the downloads: sort, search, open, select (all), delete, move + paste, refresh, share, collect. */
	@Test
	public void categoryListSortsSearchesSelectsDeletesAndMoves() {
		Phone p = new Phone();
		p.launch();
		p.tap("activity_file_manager_rl").waitFor(3);
		// Cell 0 is the downloads category with its three files.
		p.tapItem("gv_file_manager_type", 0).waitFor(2);
		FileDeleteActivity fd = (FileDeleteActivity) p.top();
		ListView lv = fd.listView;
		assertTrue(p.texts().containsAll(asList("共3个文件", "已选0个")));

		p.tap("sort").tap("sort_filesize_down");
		// Size-descending order tells the seeded sizes: tool.apk is the largest and readme.txt the
		// smallest.
		assertEquals(asList("tool.apk", "photos.zip", "readme.txt"), names(lv));
		p.tap("sort").tap("sort_filename_up");
		assertEquals(asList("photos.zip", "readme.txt", "tool.apk"), names(lv));

		p.tap("activity_file_delete_search");
		((TextView) p.view("et_search")).setText("zip");
		p.tap("btn_search");
		assertEquals(asList("photos.zip"), names(lv));
		((TextView) p.view("et_search")).setText("");
		p.tap("btn_search");
		// Row 1 is readme.txt, and a tap opens it with a view intent.
		lv.performItemClick(Rows.row(lv, 1), 1, 1);
		Intent open = shadowOf(fd).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("readme.txt", open.getData().getLastPathSegment());
		// on a phone with no app that views it, a message and no crash
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		lv.performItemClick(Rows.row(lv, 1), 1, 1);
		assertEquals("无法打开此文件", ShadowToast.getTextOfLatestToast());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

		p.tap("select_all");
		assertTrue(p.texts().contains("已选3个"));
		// After iv_delete, one tick counts as one selected, so the select-all before it is
		// cleared.
		p.tap("iv_delete");
		tapIn(lv, 1, "activity_all_file_manager_item_ck");
		assertTrue(p.texts().contains("已选1个"));
		p.tap("acitivity_file_select_del_ll").tap("make_cancel");
		assertFalse(new File(Phone.phone, "Download/readme.txt").exists());
		assertTrue(p.texts().contains("共2个文件"));

		// move photos.zip: the list becomes a folder browser, folders first by name
		tapIn(lv, 0, "activity_all_file_manager_item_ck");
		p.tap("acitivity_file_select_cut_ll");
		List<String> folders = names(lv);
		List<String> sorted = new ArrayList<String>(folders);
		// Folders are expected in case-insensitive name order.
		Collections.sort(sorted, String.CASE_INSENSITIVE_ORDER);
		assertEquals(sorted, folders);
		p.tapItem("all_file_manager_item_lv", folders.indexOf("Documents"));
		assertTrue(names(lv).contains("report.pdf"));
		p.tap("btn_paste").waitFor(2);
		assertTrue(new File(Phone.phone, "Documents/photos.zip").exists());
		assertFalse(new File(Phone.phone, "Download/photos.zip").exists());
		// After the move, the bottom bar is back.
		assertTrue(p.view("file_delete_bottom").isShown());
		// Refresh reloads the downloads, where only tool.apk is left.
		p.tap("refresh").waitFor(2);
		assertEquals(asList("tool.apk"), names(lv));
		// after a paste, a new selection shows the actions, not the paste bar
		p.tap("select_all");
		assertTrue(p.view("acitivity_file_select_del_ll").isShown());
		assertFalse(p.view("btn_paste").isShown());
		p.view("acitivity_file_select_share_ll").performClick();
		Intent send = shadowOf(fd).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("tool.apk", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
		p.tap("acitivity_file_select_sc_ll").waitFor(1);
		assertTrue(new File(Phone.phone, "SDclip/collect/tool.apk").exists());
	}

	/** The scanning category grid takes a photo list before or after its photo cell loads, and keeps the loaded one. */
	@Test
	public void typeGridTakesPhotosWithoutEmptyingTheLoadedList() {
		// An adapter whose photo cell has not loaded must take a photo list without throwing.
		new FileMangerTypeAdapter(RuntimeEnvironment.getApplication(), new PhoneData())
				.setUserInfos(new ArrayList<PhotosInfo>());
		PhoneData data = new PhoneData();
		data.setPhotolist(new ArrayList<PhotoInfo>(asList(new PhotoInfo(), new PhotoInfo())));
		FileMangerTypeAdapter adapter = new FileMangerTypeAdapter(RuntimeEnvironment.getApplication(), data);
		// Position 1 is the photo cell, and it shows the count of the two photos.
		assertEquals("(2)", Rows.text(adapter.getView(1, null, null), "txt_type_size"));
		adapter.setUserInfos(new ArrayList<PhotosInfo>());
		// Passing an empty list afterwards leaves the loaded photo list at 2.
		assertEquals(2, data.getPhotolist().size());
	}

	static String text(Phone p, String idName) {
		// Reads a text view's text by its id name.
		return ((TextView) p.view(idName)).getText().toString();
	}
}
