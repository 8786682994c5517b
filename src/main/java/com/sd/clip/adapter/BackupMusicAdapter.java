/*
 * Declares an empty class with no fields or methods.
 */
package com.sd.clip.adapter;

public class BackupMusicAdapter {

}
