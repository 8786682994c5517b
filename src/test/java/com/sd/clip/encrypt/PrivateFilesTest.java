/*
 * Checks the private-file store on the Phone host. A photo is picked and encrypted, which removes
 * the original and lists it by its original name. Opening it writes a decrypted copy for a view
 * intent, and leaving removes that copy's folder. EntryptModel is also called directly to load the
 * documents that can be added, and to list encrypted files whose names decrypt.
 */
package com.sd.clip.encrypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.sd.clip.Phone;
import com.sd.clip.model.entity.FileInterface;
import com.sd.clip.model.entrypt.EntryptModel;
import com.sd.clip.util.AES;
import com.sd.clip.util.Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivateFilesTest {

	@Test
	public void addsAPhotoListsItOpensItAndClearsTheTempOnLeaving() throws Exception {
		Phone p = new Phone();
		p.launch();
		// no PIN set: the tile opens the private files; 图片, then 添加文件
		p.tap("activity_file_secret_rl").tapItem("gv_entrypt_type", 2);
		p.tap("activity_encrypt_sure_btn").waitFor(1);
		FileInterface photo = (FileInterface) ((ListView) p.view("all_file_manager_item_lv"))
				.getItemAtPosition(0);
		File src = new File(photo.getData());
		// The bytes are read before encryption, because the source file is gone afterwards.
		byte[] bytes = Files.readAllBytes(src.toPath());
		p.tap("activity_all_file_manager_item_ck").tap("activity_add_encrypt_sure_btn").waitFor(1);
		assertFalse(src.exists());

		p.back();
		assertTrue(p.texts().contains(photo.getFileName()));
		ListView list = (ListView) p.view("activity_encrypt_listview");
		shadowOf(list).populateItems();
		// The intent is not started at once, so the loop below polls the main looper for up to 40
		// × 50 ms = 2 s.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent view = null;
		for (int i = 0; i < 40 && view == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			view = shadowOf(p.top()).getNextStartedActivity();
		}
		File opened = new File(view.getData().getPath());
		// The decrypted copy keeps the original file name and has the original bytes.
		assertEquals(new File(Utils.getFileDetryptDir(), photo.getFileName()), opened);
		assertArrayEquals(bytes, Files.readAllBytes(opened.toPath()));

		// Leaving the private files removes the whole decrypted-copy folder.
		p.back().back().waitFor(1);
		assertFalse(new File(Utils.getFileDetryptDir()).exists());
	}

	@Test
	public void documentsToAddAreDocuments() {
		List<FileInterface> docs = EntryptModel.loadMediaData(RuntimeEnvironment.getApplication(),
				FileInterface.TYPE_DOCUMENT);
		assertEquals(1, docs.size()); // Download/readme.txt
		assertEquals(FileInterface.TYPE_DOCUMENT, docs.get(0).getFileType());
	}

	@Test
	public void aNameThatDoesNotDecryptIsNotListed() throws Exception {
		File dir = new File(Utils.getFileEntryptDir(FileInterface.TYPE_DOCUMENT));
		Phone.file(new File(dir, AES.encrypt("AES_KEY_PLACEHOLDER", "plan.txt")), 100);
		// A plain name that does not decrypt is skipped, so only plan.txt is listed.
		Phone.file(new File(dir, "notes.txt"), 100);
		List<FileInterface> files = EntryptModel.loadEntryptData(FileInterface.TYPE_DOCUMENT);
		assertEquals(1, files.size());
		assertEquals("plan.txt", files.get(0).getFileName());
	}
}
