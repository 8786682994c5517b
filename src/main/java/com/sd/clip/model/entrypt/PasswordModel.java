/*
 * Keeps one text value AES-encrypted in a hidden file under Utils.getEntryptDir; getEntrypt
 * returns null when that file is absent or reads as null, and otherwise whatever AES.decrypt
 * gives.
 */
package com.sd.clip.model.entrypt;

import com.sd.clip.model.backup.FileCopyUtil;
import com.sd.clip.util.AES;
import com.sd.clip.util.Utils;

import java.io.File;

public class PasswordModel {

	private static final String ENTRYPT_FILE = Utils.getEntryptDir()
			+ ".EHLSDADF";

	public static String getEntrypt() {
		File file = new File(ENTRYPT_FILE);
		String txt = null;
		if (file.exists()) {
			txt = FileCopyUtil.readFile(file, null);
		}
		return txt == null ? null : AES.decrypt("AES_KEY_PLACEHOLDER", txt);
	}

	public static void setEntrypt(String txt) {
		File file = new File(ENTRYPT_FILE);
		// Parent folders are created first so that the first save has a folder to write into.
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		FileCopyUtil.writeFile(AES.encrypt("AES_KEY_PLACEHOLDER", txt), file,
				null, null);
	}
	
	public static boolean isEntryptExists(){
		File file = new File(ENTRYPT_FILE);
		return file.exists();
	}
}
