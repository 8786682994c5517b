package com.sd.clip.files;

import static com.sd.clip.files.Rows.names;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.ListView;

import com.sd.clip.Phone;
import com.sd.clip.activity.FileDeleteActivity;
import com.sd.clip.activity.FileManagerActivity;
import com.sd.clip.base.MyApplication;
import com.sd.clip.bean.AppInfo;
import com.sd.clip.bean.FileInfoNew;
import com.sd.clip.bean.MusicInfo;
import com.sd.clip.bean.PhotoInfo;
import com.sd.clip.util.ShareFileUtil;
import com.sd.clip.util.SortComparator;
import com.sd.clip.util.Utils;
import com.sd.clip.util.Utils.FileCategory;
import com.velneria.sdclip.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FileRulesTest {

	@Test
	public void sortingBySizeTimeNameAndFoldersFirstForTheBrowser() {
		FileInfoNew b = file("b.txt", 300, 1000, false);
		FileInfoNew a = file("A.txt", 100, 3000, false);
		FileInfoNew dir = file("zeta", 0, 2000, true);
		List<FileInfoNew> l = new ArrayList<FileInfoNew>(asList(b, a, dir));
		Collections.sort(l, new SortComparator(Utils.TYPE_DATA, true));
		assertEquals(asList(b, dir, a), l);
		// the browser's key: folders stay in front, the rest by name
		Collections.sort(l, new SortComparator(Utils.TYPE_ALL, true));
		assertEquals(asList(dir, a, b), l);
		PhotoInfo big = new PhotoInfo(), small = new PhotoInfo();
		big.size = 9;
		small.size = 1;
		List<PhotoInfo> photos = new ArrayList<PhotoInfo>(asList(big, small));
		Collections.sort(photos, new SortComparator(Utils.TYPE_SIZE, true));
		assertEquals(asList(small, big), photos);
		MusicInfo x = new MusicInfo(), y = new MusicInfo();
		x.fullName = "x.mp3";
		y.fullName = "Y.mp3";
		List<MusicInfo> music = new ArrayList<MusicInfo>(asList(y, x));
		Collections.sort(music, new SortComparator(Utils.TYPE_NAME, true));
		assertEquals(asList(x, y), music);
	}

	/** Which category lists and counts a file lands in. */
	@Test
	public void categoryOfAFile() {
		Context c = RuntimeEnvironment.getApplication();
		Uri files = MediaStore.Files.getContentUri("external");
		Phone.file(new File(Phone.phone, "Documents/tiny.txt"), 500); // 1 KB or less: left out
		Phone.file(new File(Phone.phone, "Documents/applog.txt"), 2000); // "log" in the title: left out
		Phone.file(new File(Phone.phone, "Recordings/msg_01.amr"), 3000); // chat voice: left out
		Phone.file(new File(Phone.phone, "tencent/MicroMsg/Download/chat.pdf"), 2000);
		assertEquals(new HashSet<String>(asList("readme.txt", "report.pdf", "chat.pdf")),
				fullNames(Utils.getFileCategory(FileCategory.Doc, files, c)));
		assertEquals(3, Utils.getFileCount(FileCategory.Doc, files, c));
		assertEquals(new HashSet<String>(asList("memo.amr")),
				fullNames(Utils.getFileCategory(FileCategory.Record, 0, 0, files, c)));
		assertEquals(1, Utils.getRecordFileCount(c));
		// downloads: the Download folder and the chat apps' download folders
		assertEquals(4, ShareFileUtil.getDownloadFileCount(Utils.getDownloadPaths(), c));
	}

	/** A video's thumbnail comes at the size asked for. */
	@Test
	public void videoThumbnailHasTheAskedSize() {
		String clip = new File(Phone.phone, "Movies/clip.mp4").getPath();
		ShadowMediaMetadataRetriever.addFrame(clip, 1, Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888));
		Bitmap thumb = ShareFileUtil.getShareFileUtil().createVideoThumbnail(clip, 96, 72);
		assertEquals(asList(96, 72), asList(thumb.getWidth(), thumb.getHeight()));
	}

	@Test
	public void copyCutAndDeletePaths() {
		final List<Message> got = new ArrayList<Message>();
		Handler h = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(Message.obtain(msg));
			}
		};
		String readme = new File(Phone.phone, "Download/readme.txt").getPath();
		String docs = new File(Phone.phone, "Documents").getPath();
		Utils.copyFile(readme, docs, h, false);
		Utils.copyFile(readme, docs, h, false); // a taken name gets "-1"
		Utils.copyFile(readme, docs + "/missing", h, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(asList(Utils.SUCESSPOST, Utils.SUCESSPOST, Utils.COPYFAILED), whats(got));
		assertEquals("/readme.txt", got.get(2).obj);
		assertTrue(new File(readme).exists());
		assertEquals(1200, new File(docs, "readme.txt").length());
		assertTrue(new File(docs, "readme-1.txt").exists());
		// a folder: its files go into the target folder; a cut empties the source
		Utils.copyFolder(new File(Phone.phone, "DCIM").getPath(), docs + "/DCIM", h, true);
		assertTrue(new File(docs, "DCIM/Camera/IMG_0001.jpg").exists());
		assertEquals(0, new File(Phone.phone, "DCIM").list().length);
		// the apk, document, zip and recording lists delete by their MediaStore id
		Context c = RuntimeEnvironment.getApplication();
		Uri files = MediaStore.Files.getContentUri("external");
		FileInfoNew zip = Utils.getFileCategory(FileCategory.Zip, files, c).get(0);
		Utils.deleteFile(new File(zip.path), c, zip.ID);
		assertFalse(new File(zip.path).exists());
		// collecting a file that is gone fails without throwing
		assertEquals(-1, Utils.CopySdcardFile(readme + ".gone", docs + "/x"));
	}

	/** PhoneData loads at start, its broadcasts reach the screens, and it comes back after the file manager closes. */
	@Test
	public void phoneDataLoadsBroadcastsAndReloadsAfterTheFileManager() {
		Phone p = new Phone();
		p.launch();
		p.waitFor(3);
		assertEquals(asList("photos.zip"), fullNamesList(MyApplication.phoneData.getLargerList()));
		assertTrue(MyApplication.phoneData.isAppLoaded());

		p.tap("activity_file_move_rl");
		List<AppInfo> one = new ArrayList<AppInfo>(MyApplication.phoneData.getAppList().subList(0, 1));
		MyApplication.phoneData.setAppList(new ArrayList<AppInfo>(one));
		ShareFileUtil.sendBroadcast(p.top(), 5);
		p.follow();
		assertEquals(1, ((List<?>) ReflectionHelpers.getField(p.top(), "apps")).size());
		p.back();

		p.tap("activity_file_manager_rl").waitFor(3);
		FileManagerActivity fm = (FileManagerActivity) p.top();
		ShareFileUtil.sendBroadcast(fm, 3);
		p.follow();
		assertTrue((Boolean) ReflectionHelpers.getField(fm, "musicLoad"));
		p.back();
		assertTrue(fm.isDestroyed());
		p.waitFor(3);

		// second opening: cancelling a copy in the zip list shows PhoneData's archives again
		p.tap("activity_file_manager_rl").waitFor(3);
		p.tapItem("gv_file_manager_type", 6).waitFor(2);
		ListView lv = ((FileDeleteActivity) p.top()).listView;
		Rows.tapIn(lv, 0, "activity_all_file_manager_item_ck");
		p.tap("acitivity_file_select_copy_ll").tap("btn_cancel");
		assertEquals(asList("photos.zip"), names(lv));
		assertTrue(p.texts().contains("共1个文件"));
	}

	/** Archives go to PhoneData's archive list whatever the case of their suffix. */
	@Test
	public void archivesWithLowerCaseSuffixesAreListed() {
		Phone p = new Phone();
		p.launch();
		p.waitFor(3); // the load at start is over
		for (String name : asList("disk.7z", "setup.cab", "cd.iso"))
			Phone.file(new File(Phone.phone, "Download/" + name), 100);
		MyApplication.getInstance().loadPhoneData();
		assertEquals(new HashSet<String>(asList("photos.zip", "disk.7z", "setup.cab", "cd.iso")),
				fullNames(MyApplication.phoneData.getLargerList()));
	}

	/** Branches by category: a video refresh, and a photo copy's cancel. */
	@Test
	public void videoRefreshAndPhotoCopyKeepTheirLists() {
		Phone p = new Phone();
		p.launch();
		p.tap("activity_file_manager_rl").waitFor(3);
		p.tapItem("gv_file_manager_type", 3).waitFor(2);
		ListView lv = ((FileDeleteActivity) p.top()).listView;
		assertEquals(asList("clip.mp4"), names(lv));
		p.tap("refresh").waitFor(2);
		assertEquals(asList("clip.mp4"), names(lv));
		p.back();

		p.tapItem("gv_file_manager_type", 1).waitFor(2);
		lv = ((FileDeleteActivity) p.top()).listView;
		Rows.tapIn(lv, 0, "activity_all_file_manager_item_ck");
		p.tap("acitivity_file_select_copy_ll");
		p.tap("btn_cancel");
		assertEquals(3, names(lv).size());
		assertTrue(p.view("file_delete_bottom").isShown());
	}

	/** Background loads hand their results to the UI thread: counts to the grid, video batches to the list. */
	@Test
	public void countsAndVideoBatchesReachTheScreensOnTheUiThread() throws Exception {
		for (int i = 2; i <= 18; i++)
			Phone.file(new File(Phone.phone, "Movies/clip" + i + ".mp4"), 64000);
		Phone p = new Phone();
		p.launch();
		p.waitFor(3);
		FileManagerActivity fm = Robolectric.buildActivity(FileManagerActivity.class).create().get();
		Thread.sleep(2000); // the counting threads end while the UI thread is busy elsewhere
		assertEquals(0, fm.mSizeData.size());
		p.waitFor(1);
		assertEquals(Integer.valueOf(18), fm.mSizeData.get(3));

		// 18 videos: two batches of nine, the second one ends the load
		FileDeleteActivity fd = Robolectric.buildActivity(FileDeleteActivity.class,
				new Intent().putExtra("type", 3)).create().get();
		Thread.sleep(2000); // the loader thread ends while the UI thread is busy elsewhere
		ListView lv = fd.listView;
		// the list the screen shows has not changed behind its back
		assertEquals(lv.getCount(), lv.getAdapter().getCount());
		for (int i = 0; i < 100 && fd.videonAdapter.getCount() < 18; i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(18, fd.videonAdapter.getCount());
		// and the load ends once
		Handler h = ReflectionHelpers.getField(fd, "mHandler");
		assertFalse(h.hasMessages(ReflectionHelpers.<Integer>getStaticField(FileDeleteActivity.class,
				"REFRESH_VIDEO_END")));
	}

	/** A category list left while it loads shows its files when the user comes back, and refreshes. */
	@Test
	public void categoryLeftWhileLoadingShowsItsFilesOnReturn() {
		Phone p = new Phone();
		p.launch();
		ActivityController<FileDeleteActivity> c = Robolectric.buildActivity(FileDeleteActivity.class,
				new Intent().putExtra("type", 0)).create().start();
		c.stop(); // the user leaves before the list is there
		c.restart().resume();
		p.waitFor(2);
		assertEquals(3, names(c.get().listView).size());
		c.get().findViewById(R.id.refresh).performClick();
		assertFalse("正在加载数据，请耐心等待...".equals(ShadowToast.getTextOfLatestToast()));
	}

	static FileInfoNew file(String name, long size, long time, boolean dir) {
		FileInfoNew f = new FileInfoNew();
		f.fullName = name;
		f.size = size;
		f.lastTime = time;
		f.isDirectory = dir;
		return f;
	}

	static HashSet<String> fullNames(List<FileInfoNew> l) {
		return new HashSet<String>(fullNamesList(l));
	}

	static List<String> fullNamesList(List<FileInfoNew> l) {
		List<String> out = new ArrayList<String>();
		for (FileInfoNew f : l)
			out.add(f.getFullName());
		return out;
	}

	static List<Integer> whats(List<Message> l) {
		List<Integer> out = new ArrayList<Integer>();
		for (Message m : l)
			out.add(m.what);
		return out;
	}
}
