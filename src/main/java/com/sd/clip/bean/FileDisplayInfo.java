package com.sd.clip.bean;

/**
 * Made by ShareFileUtil.getDownloadFileCount but never read; it carries nothing.
 */
public class FileDisplayInfo {
}
