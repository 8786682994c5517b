/*
 * Runs a restore on a worker thread. It walks the files directly inside each given backup
 * directory and decrypts each file name with AES into a destination. It either copies the file to
 * that destination or, for the contacts and SMS entries, parses the file's JSON and writes the
 * records back through MediaStoreUtil. mHandler receives codes 20 and 22 before the walk, 25 per
 * file with its destination path, and 23 at the end. Cancellation is checked before each file.
 */
package com.sd.clip.model.backup;

import android.os.Looper;
import android.os.Message;

import com.sd.clip.base.MyApplication;
import com.sd.clip.model.entity.ContactEntity;
import com.sd.clip.model.entity.FileInterface;
import com.sd.clip.model.entity.SmsEntity;
import com.sd.clip.util.AES;

import java.io.File;
import java.util.List;

public class RecoverThread extends BackupBaseThread {

    /**
     * Backup directories to restore from; only their direct children are read.
     */
    List<File> mRocoverList;

    public RecoverThread(List<File> backupPath, OnBackupProgressListener listener, Looper looper) {
        super(listener, looper);
        mRocoverList = backupPath;
    }

    @Override
    public void run() {
        // Totals are summed before any message is sent or any file is restored.
        calculateFileLength();
        mHandler.sendEmptyMessage(20);
        mHandler.sendEmptyMessage(22);
        for (File beckupFile : mRocoverList) {
            File[] files = beckupFile.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Once canceled, each remaining directory breaks on its first file, so no
                    // further files are restored, but code 23 is still sent.
                    if (!mController.isCanceled()) {
                        recoverFile(file);
                        Message msg = Message.obtain();
                        // The name is decrypted again here, separately from recoverFile, to send
                        // the destination path; for contact and SMS files this is the marker name
                        // itself.
                        String dstPath = new String(AES.decrypt(FileInterface.AES_KEY, file.getName()));
                        msg.obj = dstPath;
                        msg.what = 25;
                        mHandler.sendMessage(msg);
                    } else {
                        break;
                    }
                }
            }
        }
        mHandler.sendEmptyMessage(23);
    }

    /**
     * Sums the lengths of the direct children of every backup directory into the inherited
     * mTotalLength.
     */
    private void calculateFileLength() {
        for (File beckupFile : mRocoverList) {
            File[] files = beckupFile.listFiles();
            if (files != null) {
                for (File file : files) {
                    mTotalLength += file.length();
                }
            }
        }
    }

    private void recoverFile(File file) {
        if (file.isDirectory()) {
            return;
        }
        if (!file.exists()) {
            return;
        }
        String dstPath = new String(AES.decrypt(FileInterface.AES_KEY, file.getName()));
        // A blank decrypted name restores nothing, but its length is still reported so progress
        // accounts for the file.
        if ("".equals(dstPath.trim())) {
            setProgressLength(file.length());
        } else {
            // The literal names "constact" and "sms" mark the contacts and SMS JSON backups; these
            // branches call setProgressLength nowhere.
            if ("constact".equals(dstPath)) {
                String json = FileCopyUtil.readFile(file, mController);
                recoverContact(json);
            } else if ("sms".equals(dstPath)) {
                String json = FileCopyUtil.readFile(file, mController);
                recoverSms(json);
            } else {
                File dst = new File(dstPath);
                if (!dst.getParentFile().exists()) {
                    dst.getParentFile().mkdirs();
                }
                // An existing destination is never overwritten; its length is reported as though
                // it had been copied.
                if (dst.exists()) {
                    setProgressLength(file.length());
                } else {
                    boolean result = FileCopyUtil.writeFile(file, dst, mController, this);
                    // A failed copy also reports the full file length through setProgressLength.
                    if (!result) {
                        setProgressLength(file.length());
                    }
                }
            }
        }
    }

    private void recoverContact(String json) {
        List<ContactEntity> list = MediaStoreUtil.parseContactJson(json);
        // Checking for an empty list here avoids the full contacts read that addContactInfo
        // performs before its own size check.
        if (!list.isEmpty()) {
            MediaStoreUtil.addContactInfo(MyApplication.getInstance().getContentResolver(), list);
        }
    }

    private void recoverSms(String json) {
        List<SmsEntity> list = MediaStoreUtil.parseSmsJson(json);
        // The same guard skips the full SMS read that is done for duplicate removal.
        if (!list.isEmpty()) {
            MediaStoreUtil.addSmsEntity(list, MyApplication.getInstance().getContentResolver());
        }
    }


}
