/*
 * Drives the backup screen end to end on the Phone host. Tests seed contacts and SMS through the
 * content resolver and tick groups in the backup list. They back up into numbered folders under
 * Utils.getBackupDir(), then empty the providers or files and restore from the restore tab. Waits
 * after taps let the app's background work and toasts finish before anything is asserted. Two
 * tests call the list adapter and the file-record DAO directly, without a screen. The helpers
 * share the fields p and cr, and rely on row() populating a list so its rows exist as child views.
 */
package com.sd.clip.backup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.sd.clip.adapter.BackupListAdapter;
import com.sd.clip.bean.AESFileInfo;
import com.sd.clip.bean.ContactInfoBean;
import com.sd.clip.bean.FileInfoNew;
import com.sd.clip.bean.GeneralFileInfo;
import com.sd.clip.bean.MusicInfo;
import com.sd.clip.bean.PhotoInfo;
import com.sd.clip.bean.SmsInfo;
import com.sd.clip.bean.VideoInfo;
import com.sd.clip.db.FileInfoDao;
import com.sd.clip.model.backup.MediaStoreUtil;
import com.sd.clip.model.entity.ContactEntity;
import com.sd.clip.model.entity.FileInterface;
import com.sd.clip.model.entity.SmsEntity;
import com.sd.clip.util.Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

	/**
	 * Built once per test instance, before setUp runs.
	 */
	final com.sd.clip.Phone p = new com.sd.clip.Phone();
	ContentResolver cr;
	File img1, img2;

	@Before // the host (Phone.phone, the providers) is set up anew for each test, after the constructor
	public void setUp() {
		// Seeding and checking both go through this application resolver, so they see the same
		// provider data the app reads.
		cr = RuntimeEnvironment.getApplication().getContentResolver();
		// Resolved in setUp rather than at field init because Phone.phone is set up anew for each
		// test.
		img1 = new File(com.sd.clip.Phone.phone, "DCIM/Camera/IMG_0001.jpg");
		img2 = new File(com.sd.clip.Phone.phone, "DCIM/Camera/IMG_0002.jpg");
	}

	@Test
	public void backsUpContactsSmsAndTwoPhotosAndRestoresThemOntoAnEmptiedPhone() throws Exception {
		contact("Ann Lee", "13800000001");
		contact("Bob", "13800000002");
		sms("10086", "hello", 1000, 1);
		sms("10010", "bye", 2000, 2);
		// Type 3 is the draft box, so the SMS count shown below is 2, not 3.
		sms("10010", "draft", 3000, 3); // a draft is not backed up
		open();
		// The photo count of 3 is the two phone photos plus the card's photo whose path contains
		// "beach".
		assertTrue(p.texts().toString(), p.texts().containsAll(
				Arrays.asList("联系人(2)", "短信(2)", "图片(3)", "音乐(1)", "视频(1)")));
		tickGroup(0);
		tickGroup(1);
		// photos: tick the group, then untick the card's photo so that the two phone photos stay
		ExpandableListView lv = (ExpandableListView) p.view("lv_backup_main");
		// The photo group must be expanded before its children exist as rows.
		lv.expandGroup(2);
		tickGroup(2);
		// With only group 2 expanded, groups 0, 1 and 2 take flat positions 0 to 2, so child i of
		// group 2 is at flat position 3 + i.
		for (int i = 0; i < 3; i++)
			if (((FileInterface) lv.getExpandableListAdapter().getChild(2, i)).getData().contains("beach"))
				row(lv, 3 + i).performClick();
		// The photo bytes are read before the backup so the restored files can be compared with
		// them.
		byte[] photo1 = Files.readAllBytes(img1.toPath()), photo2 = Files.readAllBytes(img2.toPath());
		p.tap("btn_backup").waitFor(3);
		assertEquals("备份完成", ShadowToast.getTextOfLatestToast());
		assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing()); // progress shown, then closed
		// Each of the four picked items becomes one entry in the new folder.
		assertEquals(4, new File(Utils.getBackupDir(), "备份1").list().length); // contacts, SMS, 2 photos
		assertEquals("[备份1]", names());

		// The photos, contacts and SMS are removed so the restore has everything to add back.
		img1.delete();
		img2.delete();
		wipe("com.android.contacts", "data", "raw_contacts");
		wipe("sms", "sms");
		restore(0);
		assertEquals("还原已完成", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(photo1, Files.readAllBytes(img1.toPath()));
		assertArrayEquals(photo2, Files.readAllBytes(img2.toPath()));
		// The nick read back for "Ann Lee" is expected without its space.
		assertEquals("[AnnLee 13800000001, Bob 13800000002]", contacts());
		// The draft never entered the backup, so only the two sent and received messages come
		// back.
		assertEquals(2, MediaStoreUtil.querySmsFromeMediaStore(cr).size());
	}

	@Test
	public void aContactIsBackedUpOnceWhateverItsNumbersAndAMessageWithoutTextIsKept() throws Exception {
		// Ann has two numbers and Bob none. Each contact must still come back exactly once.
		contact("Ann", "13800000001", "13800000002");
		contact("Bob");
		sms("10086", "hello", 1000, 1);
		// A message whose body is null must survive the round trip; the count of 3 below includes
		// it.
		sms("10086", null, 2000, 1);
		sms("10010", "bye", 3000, 2);
		open();
		tickGroup(0);
		tickGroup(1);
		p.tap("btn_backup").waitFor(3);
		wipe("com.android.contacts", "data", "raw_contacts");
		wipe("sms", "sms");
		restore(0);
		assertEquals("[Ann 13800000001 13800000002, Bob]", contacts());
		assertEquals(3, MediaStoreUtil.querySmsFromeMediaStore(cr).size());
	}

	@Test
	public void deletesOnlyTheChosenBackups() throws Exception {
		p.launch();
		// A nested file inside 备份1 means the delete has to remove a non-empty folder.
		new File(Utils.getBackupDir(), "备份1/sub").mkdirs();
		assertTrue(new File(Utils.getBackupDir(), "备份1/sub/a").createNewFile());
		new File(Utils.getBackupDir(), "备份2").mkdirs();
		open();
		// With nothing ticked, the delete is refused with a toast.
		p.tap("recover_delete"); // nothing chosen yet
		assertEquals("请先选择", ShadowToast.getTextOfLatestToast());
		// Row 0 is 备份1, because the list is in number order.
		row((AbsListView) p.view("recover_list"), 0).findViewById(p.id("recover_cb_select")).performClick();
		p.tap("recover_delete").waitFor(2);
		assertFalse(new File(Utils.getBackupDir(), "备份1").exists());
		assertTrue(new File(Utils.getBackupDir(), "备份2").exists());
		assertEquals("[备份2]", names());
	}

	@Test
	public void restoreAddsOnlyWhatThePhoneLacks() throws Exception {
		contact("Ann", "13800000001");
		sms("10086", "hello", 1000, 1);
		sms("10010", "bye", 2000, 2);
		open();
		tickGroup(0);
		tickGroup(1);
		tickGroup(2);
		p.tap("btn_backup").waitFor(3);
		// the phone still has the contact and one message; the photo has been changed since
		wipe("sms", "sms");
		sms("10010", "bye", 2000, 2);
		// The photo now differs from its backup. The assertion below shows the restore leaves an
		// existing file as it is.
		Files.write(img1.toPath(), "changed".getBytes());
		restore(0);
		// The contact was never removed, so a restore that adds only what is missing leaves
		// exactly one Ann.
		assertEquals("[Ann 13800000001]", contacts());
		assertEquals(2, MediaStoreUtil.querySmsFromeMediaStore(cr).size());
		assertEquals("changed", new String(Files.readAllBytes(img1.toPath())));
	}

	@Test
	public void newBackupTakesTheFirstFreeNumberAndTheListIsInNumberOrder() throws Exception {
		p.launch();
		new File(Utils.getBackupDir(), "备份2").mkdirs();
		new File(Utils.getBackupDir(), "备份10").mkdirs();
		// 备份x has no number and 备份3 is a plain file, so neither is listed and neither blocks
		// number 3.
		new File(Utils.getBackupDir(), "备份x").mkdirs();
		assertTrue(new File(Utils.getBackupDir(), "备份3").createNewFile());
		open();
		// Numeric order puts 备份2 before 备份10, where string order would not.
		assertEquals("[备份2, 备份10]", names());
		// Only the music group is ticked, which explains the single entry in 备份1.
		tickGroup(3);
		p.tap("btn_backup").waitFor(3);
		assertEquals(1, new File(Utils.getBackupDir(), "备份1").list().length);
		assertEquals("[备份1, 备份2, 备份10]", names());
	}

	@Test
	public void backupIsRefusedWithNothingChosenOrTooLittleSpace() throws Exception {
		open();
		p.tap("btn_backup");
		assertEquals("请先选择", ShadowToast.getTextOfLatestToast());
		// 10 blocks of 4096 bytes free; music 48000 + video 64000 bytes
		ShadowStatFs.registerStats(new File(Utils.getBackupDir()), 100, 10, 10);
		tickGroup(3);
		tickGroup(4);
		p.tap("btn_backup").waitFor(3);
		assertEquals("存储空间不足，还需69.38KB", ShadowToast.getTextOfLatestToast());
		// The folder 备份1 is made, since list() does not return null here, but nothing is written
		// into it.
		assertEquals(0, new File(Utils.getBackupDir(), "备份1").list().length);
	}

	/** The backup list adapter: a photo tick changes that photo alone, and the group follows the photos. */
	@Test
	public void photoTicksChangeOnlyThatPhotoAndTheGroupFollows() {
		// A bare activity hosts the adapter, so no app screen or data loading is involved.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<PhotoInfo> photos = new ArrayList<PhotoInfo>();
		for (File f : new File[] { img1, img2 }) {
			PhotoInfo photo = new PhotoInfo();
			photo.setPath(f.getPath());
			photo.setFullName(f.getName());
			photos.add(photo);
		}
		// Only the photo list has items; every other group is empty.
		BackupListAdapter adapter = new BackupListAdapter(a, null, new ArrayList<SmsInfo>(),
				new ArrayList<ContactInfoBean>(), photos, new ArrayList<FileInfoNew>(), new ArrayList<VideoInfo>(),
				new ArrayList<MusicInfo>());
		ExpandableListView lv = new ExpandableListView(a);
		a.setContentView(lv);
		lv.setAdapter(adapter);
		// Row 2 is the photo group. Clicking it expands the group, so its photos take rows 3 and
		// 4.
		lv.performItemClick(row(lv, 2), 2, 2); // opens the photos
		// The arrow of row 1, an empty group here, has no image, while the photo group's arrow has
		// one.
		assertNull(((ImageView) row(lv, 1).findViewById(p.id("iv_backup_jiantou"))).getDrawable());
		assertTrue(((ImageView) row(lv, 2).findViewById(p.id("iv_backup_jiantou"))).getDrawable() != null);

		// Row 3 is the first photo. Ticking it marks only that PhotoInfo and also checks the
		// group.
		row(lv, 3).findViewById(p.id("activity_all_file_manager_item_ck")).performClick();
		CompoundButton group = (CompoundButton) row(lv, 2).findViewById(p.id("cb_backup_select"));
		assertEquals("[true, false]", "[" + photos.get(0).isSelect + ", " + photos.get(1).isSelect + "]");
		assertTrue(group.isChecked() && adapter.getSelected(2));
		row(lv, 3).findViewById(p.id("activity_all_file_manager_item_ck")).performClick();
		// Populates the list again so the group row is bound to the new state before its box is
		// read.
		row(lv, 2);
		assertFalse(photos.get(0).isSelect || group.isChecked() || adapter.getSelected(2));
	}

	/** A backed-up file, and an encrypted one, are found by their exact names. */
	@Test
	public void recordsAreFoundByTheirExactName() {
		// hotdog.jpg ends with dog.jpg, so a lookup by suffix or substring could return the wrong
		// record. The two asserts below expect img1's path for dog.jpg from both the backup and
		// the encryption records.
		ArrayList<GeneralFileInfo> files = new ArrayList<GeneralFileInfo>();
		for (String[] f : new String[][] { { img1.getPath(), "dog.jpg" }, { img2.getPath(), "hotdog.jpg" } }) {
			GeneralFileInfo info = new GeneralFileInfo();
			info.setOriginalPath(f[0]);
			info.setBackupFileName(f[1]);
			info.setBackupPath(new File(Utils.getBackupDir(), f[1]).getPath());
			files.add(info);
			AESFileInfo aes = new AESFileInfo();
			aes.setOriginalPath(f[0]);
			aes.setAESName(f[1]);
			FileInfoDao.insert(RuntimeEnvironment.getApplication(), aes);
		}
		// The backup folder is made first, because backUpFile writes into it.
		new File(Utils.getBackupDir()).mkdirs();
		Utils.backUpFile(files, RuntimeEnvironment.getApplication());
		assertEquals(img1.getPath(), FileInfoDao.getInfoByFileName(RuntimeEnvironment.getApplication(), "dog.jpg")
				.getOriginalPath());
		assertEquals(img1.getPath(), FileInfoDao.getAESInfoByFileName(RuntimeEnvironment.getApplication(), "dog.jpg")
				.getOriginalPath());
	}

	// ---- helpers ----

	void open() {
		// Tests that have already launched keep their activity; the others launch here.
		if (p.stack.isEmpty())
			p.launch();
		// The wait lets the backup screen load its group counts before any row is read.
		p.tap("activity_file_bf_rl").waitFor(3);
	}

	/** Restores the backup in row pos of the restore tab. */
	void restore(int pos) {
		// The tab strip's first child holds the tab views, and child 1 of it is the restore tab.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) p.view("backup_pager_tabs")).getChildAt(0);
		tabs.getChildAt(1).performClick();
		row((AbsListView) p.view("recover_list"), pos).findViewById(p.id("recover_cb_select")).performClick();
		p.tap("btn_recover").waitFor(3);
	}

	void tickGroup(int group) {
		ExpandableListView lv = (ExpandableListView) p.view("lv_backup_main");
		// The flat position counts the child rows of expanded groups before this one. For example,
		// with group 2 expanded to 3 children, group 3 sits at flat position 6.
		row(lv, lv.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)))
				.findViewById(p.id("cb_backup_select")).performClick();
	}

	static View row(AbsListView list, int pos) {
		// Robolectric does not lay list rows out by itself, so they are populated first.
		// getChildAt counts only rows on screen, hence the offset by the first visible position.
		shadowOf(list).populateItems();
		return list.getChildAt(pos - list.getFirstVisiblePosition());
	}

	String names() {
		AbsListView list = (AbsListView) p.view("recover_list");
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++)
			out.add(((File) list.getItemAtPosition(i)).getName());
		return out.toString();
	}

	String contacts() {
		List<String> out = new ArrayList<String>();
		for (ContactEntity c : MediaStoreUtil.queryContactFromeMediaStore(cr, null)) {
			String s = c.nick;
			for (ContactEntity.JennPhone n : c.phoneList)
				s += " " + n.getNumber();
			out.add(s);
		}
		// Sorted so the result does not depend on the provider's row order.
		java.util.Collections.sort(out);
		return out.toString();
	}

	void contact(String name, String... numbers) {
		// An empty raw contact is inserted first, and its id links the name and phone data rows.
		long id = ContentUris.parseId(cr.insert(RawContacts.CONTENT_URI, new ContentValues()));
		ContentValues v = new ContentValues();
		v.put(Data.RAW_CONTACT_ID, id);
		v.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		v.put(StructuredName.DISPLAY_NAME, name);
		cr.insert(Data.CONTENT_URI, v);
		for (String number : numbers) {
			// The same values object is reused, so the raw contact id carries over to each phone
			// row while the mimetype and number are replaced.
			v.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			v.put(Phone.NUMBER, number);
			v.put(Phone.TYPE, Phone.TYPE_MOBILE);
			cr.insert(Data.CONTENT_URI, v);
		}
	}

	void sms(String address, String body, long date, int type) {
		ContentValues v = new ContentValues();
		v.put("address", address);
		v.put("body", body);
		v.put("date", date);
		// Type is the message box. The first test treats type 3 as a draft.
		v.put("type", type);
		cr.insert(Uri.parse("content://sms/"), v);
	}

	/** Empties tables of a provider stand-in (the app itself never deletes there). */
	void wipe(String authority, String... tables) {
		ContentProviderClient c = cr.acquireContentProviderClient(authority);
		// The provider's SQLite helper is read by reflection, and every row of each table is
		// deleted.
		SQLiteOpenHelper h = ReflectionHelpers.getField(c.getLocalContentProvider(), "mHelper");
		for (String t : tables)
			h.getWritableDatabase().delete(t, null, null);
		// The client is released after the deletes.
		c.release();
	}
}
