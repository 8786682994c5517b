package com.sd.clip.bean;

/**
 * An encrypted file: its original path, its encrypted name and where the encrypted copy is (a row
 * of the AES file table).
 */
public class AESFileInfo {
	private String originalPath;
	private String AESName;
	private String AESPATH;

	public String getOriginalPath() {
		return originalPath;
	}

	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}

	public String getAESName() {
		return AESName;
	}

	public void setAESName(String aESName) {
		AESName = aESName;
	}

	public String getAESPATH() {
		return AESPATH;
	}

	public void setAESPATH(String aESPATH) {
		AESPATH = aESPATH;
	}
}
