/*
 * Sorts files into categories by file extension and works out the storage root and the
 * per-category receive folders. It also collects the phone's photos, apps, videos, music, SMS,
 * contacts and folder listings into bean lists. Instance methods go through a singleton that is
 * created on first use; it caches the storage root and holds the hidden-file filter. The static
 * loaders query content providers or the file system and build new lists on every call.
 * loadPhoneData runs these loaders one after another, fills a PhoneData with each list and its
 * TypeInfo summary, and sends an ACTION_LOAD_DATA broadcast after each stage. Contacts can also be
 * written back, and only those not already present are added.
 */
package com.sd.clip.util;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.sd.clip.activity.FileDeleteActivity;
import com.sd.clip.base.MyApplication;
import com.sd.clip.bean.AppInfo;
import com.sd.clip.bean.ContactInfoBean;
import com.sd.clip.bean.FileDisplayInfo;
import com.sd.clip.bean.FileInfoNew;
import com.sd.clip.bean.MusicInfo;
import com.sd.clip.bean.PhoneData;
import com.sd.clip.bean.PhotoInfo;
import com.sd.clip.bean.PhotosInfo;
import com.sd.clip.bean.SmsInfo;
import com.sd.clip.bean.TypeInfo;
import com.sd.clip.bean.VideoInfo;
import com.velneria.sdclip.R;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mixes instance helpers, reached through getShareFileUtil(), with static loaders that need only a
 * Context. The instance keeps availablePath cached between calls, so a path resolved once is
 * reused for the life of the process.
 */
public class ShareFileUtil {

    /**
     * Category codes returned by getFileType and mapped to icons by getFileImage. Codes 0 to 7
     * line up with the entries of FILE_TYPES in the same order.
     */
    public static final int TYPE_DIR = 0;

    public static final int TYPE_NUKNOW = 1;

    public static final int TYPE_TEXT = 2;

    public static final int TYPE_PACKAGE = 3;

    public static final int TYPE_AUDIO = 4;

    public static final int TYPE_VIDIO = 5;

    public static final int TYPE_IMAGE = 6;

    public static final int TYPE_APK = 7;

    /**
     * getFileType never returns this code, because ".zip" names fall under gPackageSuffix and get
     * TYPE_PACKAGE. getFileImage still maps it to the same icon as TYPE_PACKAGE.
     */
    public static final int TYPE_ZIP = 8;

    /**
     * Action string broadcast by mediaScanFileAsync with the directory as a file URI. Whether a
     * scan happens depends on some receiver being registered for this action.
     */
    public static final String ACTION_MEDIA_SCANNER_SCAN_DIR = "android.intent.action.MEDIA_SCANNER_SCAN_DIR";
    /** 数据加载进度广播（extra "type"），FileManagerActivity、MoveAppActivity 接收 */
    public static final String ACTION_LOAD_DATA = "com.velneria.sdclip.action.LOAD_DATA";

    /**
     * Log tag used by the Mlog calls in this class.
     */
    private static final String tag = "ShareFileUtil";

    /**
     * Built when the class is first initialized, so MyApplication.getInstance() must already
     * return the application by then. Its eight entries are indexed by the TYPE_ codes 0 to 7, as
     * getTextFileName does with file_type.
     */
    public static final String[] FILE_TYPES = {
            MyApplication.getInstance().getResources().getString(
                    R.string.sd_file_folder),
            MyApplication.getInstance().getResources().getString(
                    R.string.sd_unknown_it),
            MyApplication.getInstance().getResources().getString(
                    R.string.sd_fold_text),
            MyApplication.getInstance().getResources().getString(
                    R.string.sd_file_packet),
            MyApplication.getInstance()
                    .getResources()
                    .getString(R.string.sd_share_send_top_type01_text),
            MyApplication.getInstance().getResources().getString(
                    R.string.sd_share_send_top_type04_text),
            MyApplication
                    .getInstance()
                    .getResources()
                    .getString(R.string.sd_share_send_top_type03_text), "APK" };

    /**
     * All entries are lowercase and start with a dot, because isWithSuffix lowercases the name and
     * tests endsWith against them. A new entry written in uppercase or without the dot would never
     * match.
     */
    public static final String[] gImageSuffix = { ".png", ".gif", ".pcx",
            ".tiff", ".jpg", ".jpeg", ".bmp", ".tga", ".exif", ".fpx", ".svg",
            ".psd", ".cdr", ".pcd", ".dxf", ".ufo", ".eps", ".ai", ".hdri",
            ".raw" };

    public static final String[] gAudioSuffix = { ".mp3", ".wav", ".ape",
            ".ogg", ".midi", ".wma", ".aac", ".m4p", ".m4a", ".amr" };

    /**
     * Video extensions. "clip.rmvb" matches ".rmvb" only, since endsWith(".rm") is false for it.
     */
    public static final String[] gVideoSuffix = { ".mp4", ".rm", ".navi",
            ".mpg", ".avi", ".mpeg", ".3gp", ".mov", ".flv", ".wmv", ".mkv",
            ".asf", ".rmvb" };

    /**
     * Web page extensions that getFileType reports as TYPE_TEXT, together with ".txt" and ".lrc".
     */
    public static final String[] gWebTextSuffix = { ".html", ".jsp", ".htm",
            ".php" };

    /**
     * Archive extensions reported as TYPE_PACKAGE. ".tar.gz" names match ".gz" because only the
     * ending is compared.
     */
    public static final String[] gPackageSuffix = { ".jar", ".zip", ".rar",
            ".gz" };

    /**
     * Single shared instance, set on the first call to getShareFileUtil and returned unchanged
     * afterwards.
     */
    private static ShareFileUtil shareFileUtil = null;

    /**
     * Category index read by getTextFileName. -1 selects the unknown-type label; any other value
     * is used as an index into FILE_TYPES.
     */
    private static int file_type = -1;

    /**
     * Subfolder names for received files. getFileTypePath returns one of these five, and
     * CreateAllFilePath creates a folder for each one.
     */
    public final String app = "app";

    public final String pic = "pic";

    public final String music = "music";

    public final String file = "file";

    public final String video = "video";

    /**
     * Fixed directory segment with a separator on both sides. Putting it between the storage root
     * and a category name gives a full folder path, such as root + segment + "pic".
     */
    private final String path = File.separator + "xender" + File.separator;

    /**
     * Cache for the result of getPath. It is filled on first use by getAviablePath and stays fixed
     * after that.
     */
    private String availablePath = null;

    // 过滤以"."开头的隐藏文件
    public FilenameFilter filter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            // Any name starting with a dot is rejected. This covers hidden files and folders, so
            // the listing and counting methods that pass this filter neither show nor count them.
            return !filename.startsWith(".");
        }
    };

    /**
     * Creates the instance on the first call; later calls return that same object, including its
     * cached availablePath.
     */
    public static ShareFileUtil getShareFileUtil() {

        if (shareFileUtil == null) {
            shareFileUtil = new ShareFileUtil();
        }

        return shareFileUtil;
    }

    /**
     * @return void 返回类型
     * @Title: CreateFilePath
     * @Description: 创建文件路径
     */
    public void CreateFilePath(String name) {
        // mkdirs also creates any missing parent folders. Its boolean result is ignored, and
        // exceptions are only printed, so a folder that cannot be created fails quietly.
        try {
            File f = new File(name);
            if (!f.exists()) {
                f.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls getPath only while the cache is null. An empty string returned by getPath is not null,
     * so it is cached as well and never looked up again.
     */
    private String getAviablePath() {

        if (availablePath == null) {
            availablePath = getPath();
        }
        return availablePath;
    }

    /**
     * Example: "IMG.JPG" lowercases to "img.jpg", which matches an image suffix, so the result is
     * root + segment + "pic" + separator. The folder exists only if CreateAllFilePath (or
     * CreateFilePath) ran first.
     */
    public String getKuanChuanPath(String path_in) {

        return getAviablePath() + path + getFileTypePath(path_in)
                + File.separator;
    }

    /**
     * Creates the same five category folders that getKuanChuanPath can return, so that saving into
     * any of them has a target.
     */
    public void CreateAllFilePath() {
        CreateFilePath(getAviablePath() + path + app + File.separator);
        CreateFilePath(getAviablePath() + path + pic + File.separator);
        CreateFilePath(getAviablePath() + path + music + File.separator);
        CreateFilePath(getAviablePath() + path + file + File.separator);
        CreateFilePath(getAviablePath() + path + video + File.separator);
    }

    private String getFileTypePath(String path) {
        // Checks images, then audio, then video, then ".apk". Anything else, including archives
        // and text, goes to the general file folder.
        String s_path = path.toLowerCase();
        if (isWithSuffix(s_path, gImageSuffix))
            return pic;
        else if (isWithSuffix(s_path, gAudioSuffix))
            return music;
        else if (isWithSuffix(s_path, gVideoSuffix))
            return video;
        else if (s_path.endsWith(".apk"))
            return app;
        else
            return file;
    }

    /**
     * @return String 返回类型
     * @Title: getPath
     * @Description: 获取当前的文件路径
     */
    public static String getPath() {
        // Starts with the primary external storage directory when it is mounted, and with an empty
        // string otherwise. Later steps may replace this value.
        String p = "";
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File first = Environment.getExternalStorageDirectory();
            p = first.getPath();
        }
        try {

            // Entries come from the environment variables: index 0 is EXTERNAL_STORAGE, 1 is
            // SECONDARY_STORAGE and 2 is PHONE_STORAGE. Each entry may be null when its variable
            // is unset.
            String[] path = getEnvStoragePaths();
            File path1 = null,path2=null,path3=null;
            if(path[0]!=null&&!"".equals(path[0])){
                path1=new File(path[0]);
            }
            if(path[1]!=null&&!"".equals(path[1])){
                path2=new File(path[1]);
            }
            if(path.length>=3&&path[2]!=null&&!"".equals(path[2])){
                path3=new File(path[2]);
            }
            // The first of the three paths that exists and lists at least one entry wins, tried in
            // the order 0, 1, 2. An empty or unreadable directory is passed over.
            if (path1 != null && path1.exists()
                    && path1.listFiles() != null
                    && path1.listFiles().length != 0) {
                // trim removes surrounding whitespace that the variable's value may carry.
                p = path[0].trim();
            } else if (path2 != null && path2.exists()
                    && path2.listFiles() != null
                    && path2.listFiles().length != 0) {
                p = path[1].trim();
            } else if (path3 != null && path3.exists()
                    && path3.listFiles() != null
                    && path3.listFiles().length != 0) {
                p = path[2].trim();
            }
        } catch (Exception ex) {

        }

        // If none of the candidates qualifies, or an exception is swallowed above, the value from
        // the mounted-storage check stays, which is possibly an empty string.
        return p;
    }

    /**
     * Returns a fixed three-slot array filled from System.getenv(). A variable that is absent
     * leaves its slot null.
     */
    private static String[] getEnvStoragePaths() {
        String[] path = new String[3];
        Map<String, String> map = System.getenv();
        for (int i = 0; i < map.size(); i++) {

            if (map.containsKey("SECONDARY_STORAGE")) {
                // 获取路径
                path[1] = map.get("SECONDARY_STORAGE");
            }
            if (map.containsKey("EXTERNAL_STORAGE")) {
                // 获取路径
                path[0] = map.get("EXTERNAL_STORAGE");
            }
            if (map.containsKey("PHONE_STORAGE")) {
                path[2] = map.get("PHONE_STORAGE");
            }

        }

        return path;
    }

    /**
     * 获取字符串中的数字
     *
     * @param content
     * @return
     */
    public String getNumbers(String content) {
        // Returns only the first run of digits. Example: "IMG_2023_01" gives "2023". A string with
        // no digits gives "".
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    /**
     * @return String 返回类型
     * @Title: getTextFileName
     * @Description: 获取文件的名字
     */
    public String getTextFileName() {

        // Joins the localized type prefix to the FILE_TYPES entry for file_type. Example:
        // file_type 7 gives the prefix followed by "APK".
        if (file_type != -1) {
            return MyApplication.getInstance().getResources()
                    .getString(R.string.sd_singer_type)
                    + FILE_TYPES[file_type];
        } else {
            return MyApplication.getInstance().getResources()
                    .getString(R.string.sd_type_unknown);
        }

    }

    /**
     * Only regular files are opened; a directory or a missing path does nothing. NEW_TASK lets the
     * call work from a Context that is not an Activity.
     */
    public void openFile(Context context, String path) {
        File mFile = new File(path);
        if (mFile.isFile()) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(android.content.Intent.ACTION_VIEW);
            String name = mFile.getName();
            String type = getSuffix(name);
            String url = getType(type);
            // When no MIME type is known, the intent is started without any data or type. Any
            // exception from startActivity is caught and shown as a short toast.
            if (type != null && url != null) {
                // 设置intent的data和Type属性。
                intent.setDataAndType(Uri.parse("file://" + path), url);
            }

            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ShowToast("无法打开此文件", Toast.LENGTH_SHORT);
            }

        }
    }

    private String getType(String type) {
        String url = null;
        if (type != null) {
            String suffix = type.toLowerCase();
            if (suffix.endsWith("apk")) {
                url = "application/vnd.android.package-archive";
            } else if (suffix.endsWith("jpg") || suffix.endsWith("gif")
                    || suffix.endsWith("png") || suffix.endsWith("jpeg")
                    || suffix.endsWith("bmp")) {
                url = "image/*";
            } else if (suffix.endsWith("txt") || suffix.endsWith("lrc")) {
                url = "text/plain";
            } else if (suffix.endsWith("epub")) {
                url = "application/epub+zip";
            } else if (suffix.endsWith("m4a") || suffix.endsWith("mp3")
                    || suffix.endsWith("mid") || suffix.endsWith("xmf")
                    || suffix.endsWith("ogg") || suffix.endsWith("wav")
                    || suffix.endsWith("amr") || suffix.endsWith("wma")) {
                url = "audio/*";
            } else if (suffix.endsWith("mp4") || suffix.endsWith("3gp")) {
                url = "video/*";
            }
        }
        return url;
    }

    /**
     * 获取文件的后缀名
     *
     * @param fileName
     * @return 返回类型 String
     */
    public String getSuffix(String fileName) {
        // Returns the text after the last dot. It returns null when there is no dot, when the dot
        // is the last character, or when the only dot is at position 0. Example: "a.tar.gz" gives
        // "gz", while ".nomedia" and "readme." give null.
        String suffix = null;
        if (fileName != null) {
            int index = fileName.lastIndexOf(".");
            if ((-1 != index) && (fileName.length() - 1 != index) && 0 != index)
                suffix = fileName.substring(index + 1);
        }
        return suffix;
    }

    /**
     * 获取文件对应的图标
     *
     * @param file
     * @return
     */
    public int getFileImage(File file) {
        // Gets the category from getFileType(File) and turns it into a drawable resource id.
        // TYPE_PACKAGE and TYPE_ZIP share the zip icon.
        int imageRes = 0;
        switch (getFileType(file)) {
            case TYPE_DIR:
                imageRes = R.drawable.icon_folder_small;
                break;
            case TYPE_NUKNOW:
                imageRes = R.drawable.icon_unkonwfile_small;
                break;
            case TYPE_TEXT:
                imageRes = R.drawable.icon_txt_small;
                break;
            case TYPE_PACKAGE:
                imageRes = R.drawable.icon_zip_small;
                break;
            case TYPE_AUDIO:
                imageRes = R.drawable.icon_music_small;
                break;
            case TYPE_VIDIO:
                imageRes = R.drawable.icon_video_small;
                break;
            case TYPE_IMAGE:
                imageRes = R.drawable.icon_picture_small;
                break;
            case TYPE_APK:
                imageRes = R.drawable.icon_apk_small;
                break;
            case TYPE_ZIP:
                imageRes = R.drawable.icon_zip_small;
                break;
            default:
                imageRes = R.drawable.icon_unkonwfile_small;
        }
        return imageRes;
    }

    /**
     * Directories are reported before any name check, so a folder named "photos.jpg" is still
     * TYPE_DIR.
     */
    public int getFileType(File file) {
        if (file.isDirectory())
            return TYPE_DIR;
        else
            return getFileType(file.getName());
    }

    /**
     * 获取文件的种类
     *
     * @param path
     * @return
     */
    public int getFileType(String path) {
        // Checks run in a fixed order: image, audio, video, web text, plain text, archive, apk.
        // The first match wins. A null path gives TYPE_NUKNOW.
        int type = TYPE_NUKNOW;
        if (path != null) {
            String s_path = path.toLowerCase();
            if (isWithSuffix(s_path, gImageSuffix))
                type = TYPE_IMAGE;
            else if (isWithSuffix(s_path, gAudioSuffix))
                type = TYPE_AUDIO;
            else if (isWithSuffix(s_path, gVideoSuffix))
                type = TYPE_VIDIO;
            else if (isWithSuffix(s_path, gWebTextSuffix))
                type = TYPE_TEXT;
            else if (s_path.endsWith(".txt") || s_path.endsWith(".lrc"))
                type = TYPE_TEXT;
            else if (isWithSuffix(s_path, gPackageSuffix))
                type = TYPE_PACKAGE;
            else if (s_path.endsWith(".apk")) {
                type = TYPE_APK;
            } else {
                type = TYPE_NUKNOW;
            }
        }
        return type;
    }

    /**
     * Lowercases src and tests it against each entry with endsWith, stopping at the first match.
     * An empty array gives false.
     */
    public boolean isWithSuffix(String src, String[] suffixArray) {
        boolean result = false;
        for (String suffix : suffixArray) {
            if (src.toLowerCase().endsWith(suffix)) {
                result = true;
                break;
            }
        }
        return result;
    }

    // 获取指定专辑的封面
    private static String getAlbumArt(int album_id, Context context) {
        // Reads the album_art column of the album row with this id from the external audio albums
        // provider. It returns the first row's value, or null when there is no row.
        String mUriAlbums = "content://media/external/audio/albums";
        String[] projection = new String[]{"album_art"};
        Cursor cur = context
                .getContentResolver()
                .query(Uri.parse(mUriAlbums + "/" + Integer.toString(album_id)),
                        projection, null, null, null);
        String album_art = null;
        if (cur.getCount() > 0 && cur.getColumnCount() > 0) {
            cur.moveToNext();
            album_art = cur.getString(0);

        }
        cur.close();
        return album_art;
    }


    /**
     * Send message to UI
     *
     * @param what
     * @param obj
     */
    public void SendMessage(int what, Object obj, Handler handler) {
        // Does nothing when handler is null. Otherwise the message is queued to that handler's
        // thread.
        if (handler != null)
            Message.obtain(handler, what, obj).sendToTarget();
    }

    /**
     * Reads package information from an APK archive file that does not have to be installed.
     */
    public Drawable getAppDrawable(Context mContext, String path) {
        Drawable icon = null;
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(path,
                    PackageManager.GET_ACTIVITIES);
            if (info != null) {
                ApplicationInfo appInfo = info.applicationInfo;
                // Pointing both source directories at the archive lets loadIcon read the icon out
                // of that archive's resources.
                appInfo.sourceDir = path;
                appInfo.publicSourceDir = path;
                icon = appInfo.loadIcon(pm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null when the archive cannot be parsed or when any exception was printed above.
        return icon;
    }

    /**
     * 根据视频路径获取视频缩略图
     *
     * @param videoPath 视频路径
     * @param width     缩略图宽
     * @param height    缩略图高
     * @return
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public Bitmap createVideoThumbnail(String videoPath, int width, int height) {
        // Decodes a frame straight from the video file through MediaMetadataRetriever.
        Bitmap bitmap = null;
        // 获取视频的缩略图
        int kind = MediaStore.Video.Thumbnails.MICRO_KIND;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // API 14 and later use the overload that takes request headers, here an empty map.
            if (Build.VERSION.SDK_INT >= 14)
                retriever.setDataSource(videoPath, new HashMap<String, String>());
            else
                retriever.setDataSource(videoPath);

            // getFrameAtTime with no argument returns a frame the retriever chooses, or null.
            bitmap = retriever.getFrameAtTime();

        } catch (IllegalArgumentException ex) {
            // Assume this is a corrupt video file
        } catch (RuntimeException ex) {
            // Assume this is a corrupt video file.
        } finally {
            // The retriever is released in every case, including when decoding failed, and any
            // release error is ignored.
            try {
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }

        // Video and image MICRO_KIND have the same value, so whenever a frame was found it is
        // scaled and cropped to width by height. OPTIONS_RECYCLE_INPUT recycles the full-size
        // frame after that.
        if (kind == MediaStore.Images.Thumbnails.MICRO_KIND && bitmap != null) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    /**
     * Returns null for a null drawable. width and height must be positive, since
     * Bitmap.createBitmap rejects zero or negative sizes.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {

        if (drawable == null) {
            return null;

        }
        // Drawables that are not opaque get ARGB_8888 so their alpha is kept. Opaque ones use
        // RGB_565, which needs half the memory per pixel.
        Bitmap bitmap = Bitmap.createBitmap(
                width,
                height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);

        // The bounds stretch the drawable to fill the whole bitmap, whatever its own size.
        drawable.setBounds(0, 0, width, height);

        drawable.draw(canvas);

        return bitmap;

    }

    /**
     * Loads the drawable through the given Resources and renders it at the requested size with
     * drawableToBitmap.
     */
    public static Bitmap resourceToBitmap(int resourceId, Resources resource,
                                          int width, int height) {
        Drawable drawable = resource.getDrawable(resourceId);
        return ShareFileUtil.drawableToBitmap(drawable, width, height);
    }

    /**
     * @param path 路径
     * @param size 需求大小
     * @return true SD卡空间已满
     * @Description: 判断SD剩余空间是否能满足需求，单位B
     */
    public boolean isSDCardFull(String path, long size) {

        // path must be on a mounted file system; StatFs is built directly from it.
        StatFs statFs = new StatFs(path);

        long blockSize = statFs.getBlockSize();

        long blocks = statFs.getAvailableBlocks();

        // Available bytes equal free blocks times block size. Example: 1000 blocks of 4096 bytes
        // make 4,096,000. A request of 5,000,000 then returns true, and a request equal to the
        // available bytes returns false.
        long mSize = blocks * blockSize;

        Mlog.e(tag, "可用大小:" + mSize + " 需求大小:" + size);

        if (mSize < size) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * model 层方法，获取手机上各种文件的大小
     *
     * @param list
     * @param type
     * @return
     */
    public static TypeInfo getTypeJson(List<?> list, int type) {
        // Type codes: 0 contacts, 1 SMS, 2 photos, 3 music, 4 videos, 5 apps. These are the same
        // numbers loadPhoneData broadcasts. A null list leaves name unset and num and size at
        // their defaults. Any other code sets num only.
        long size = 0;

        TypeInfo info = new TypeInfo();
        info.type = type;
        if (list == null) {
            Mlog.e(tag, "TypeInfo为空");
        } else {
            info.num = list.size();
            switch (type) {
                case 0:
                    info.name = Constant.CONTACT;

                    break;
                case 1:
                    info.name = Constant.SMS;

                    break;
                case 2:
                    info.name = Constant.PHOTO;

                    // For photos the list holds folders, so num is reset and rebuilt as the total
                    // photo count. Example: folders of 3 and 2 photos give num 5.
                    info.num = 0;
                    for (Object object : list) {
                        PhotosInfo photo = (PhotosInfo) object;
                        info.num += photo.getPath_list().size();
                        List<String> key = photo.getPath_list();
                        for (String string : key) {
                            // Each path in path_list must have an entry in photoMap. getPhotosInfo
                            // keeps the two in step.
                            size += photo.getPhotoMap().get(string).getSize();
                        }
                    }
                    break;
                case 3:
                    info.name = Constant.MUSIC;
                    for (Object object : list) {
                        MusicInfo music = (MusicInfo) object;
                        size += music.getMusicSize();
                    }

                    break;
                case 4:
                    info.name = Constant.VIDEO;
                    for (Object object : list) {
                        VideoInfo video = (VideoInfo) object;
                        size += video.getSize();
                    }

                    break;
                case 5:
                    info.name = Constant.APP;
                    for (Object object : list) {
                        AppInfo app = (AppInfo) object;
                        size += app.getSize();
                    }

                    break;

                default:
                    break;
            }

            // Contacts and SMS never add to size, so their TypeInfo shows size 0.
            info.size = size;
        }
        return info;
    }

    /**
     * model 层方法，加载本地信息
     *
     * @param phoneData
     * @param context
     */
    public static void loadPhoneData(PhoneData phoneData, Context context) {
        // Runs every loader in sequence on the calling thread. Each stage stores its list and
        // TypeInfo in phoneData, sets that stage's loaded flag, and then broadcasts its type code.
        Mlog.e("加载手机上所有信息", "开始加载");
        ArrayList<PhotosInfo> photosInfo = ShareFileUtil.getPhotosInfo(context);
        Mlog.e("加载手机上所有信息", "照片数量：" + photosInfo.size());
        phoneData.setPhotoslist(photosInfo);
        // Flattens the per-folder maps into one list of all photos; the order inside each folder
        // follows HashMap iteration.
        if (photosInfo != null) {
            ArrayList<PhotoInfo> photoInfos = new ArrayList<PhotoInfo>();
            for (PhotosInfo photosInfo2 : photosInfo) {
                Map<String, PhotoInfo> photoMap = photosInfo2.getPhotoMap();
                photoInfos.addAll(photoMap.values());
            }
            phoneData.setPhotolist(photoInfos);
        }
        Mlog.e("加载手机上所有信息", "照片加载完成");
        phoneData.setPhotoLoaded(true);
        // The summary is stored before the broadcast, so a receiver reacting to type 2 finds the
        // photo entry already in the type map.
        phoneData.getTypeMap().put(Constant.PHOTO,
                ShareFileUtil.getTypeJson(photosInfo, 2));
        sendBroadcast(context, 2);

        // 应用
        phoneData.setAppList(ShareFileUtil.getAppInfo(context));
        phoneData.getTypeMap().put(Constant.APP,
                ShareFileUtil.getTypeJson(phoneData.getAppList(), 5));
        phoneData.setAppLoaded(true);
        Mlog.e("加载手机上所有信息", "应用加载完成");
        sendBroadcast(context, 5);

        // 视频
        phoneData.setVideoList(ShareFileUtil.getVideoInfo(context));
        phoneData.getTypeMap().put(Constant.VIDEO,
                ShareFileUtil.getTypeJson(phoneData.getVideoList(), 4));
        phoneData.setVideoLoaded(true);
        Mlog.e("加载手机上所有信息", "视频加载完成");
        sendBroadcast(context, 4);

        // 音乐
        phoneData.setMusicList(ShareFileUtil.getMusicInfo(context));
        phoneData.getTypeMap().put(Constant.MUSIC,
                ShareFileUtil.getTypeJson(phoneData.getMusicList(), 3));
        phoneData.setMusicLoaded(true);
        Mlog.e("加载手机上所有信息", "音乐加载完成");
        sendBroadcast(context, 3);

        // The local flag is set once photos, apps, videos and music are done, before SMS and
        // contacts are read.
        phoneData.setLocalLoaded(true);
        // 短信
        phoneData.setSmsList(ShareFileUtil.getSmsInfo(context));
        phoneData.getTypeMap().put(Constant.SMS,
                ShareFileUtil.getTypeJson(phoneData.getSmsList(), 1));
        phoneData.setSmsLoaded(true);
        Mlog.e("加载手机上所有信息", "短信加载完成");
        sendBroadcast(context, 1);
        // 联系人
        ArrayList<ContactInfoBean> contactList = ShareFileUtil
                .getContactInfo(context);
        phoneData.setContactList(contactList);
        phoneData.setContactLoaded(true);
        Mlog.e("加载手机上所有信息", "联系人加载完成");
        phoneData.getTypeMap().put(Constant.CONTACT,
                ShareFileUtil.getTypeJson(contactList, 0));
        sendBroadcast(context, 0);
        // The downloads listing comes from the Download folder under Utils.getPath(). Each
        // getDownloadList call also broadcasts type 10 when its folder is readable.
        phoneData
                .setDownInfo(getDownloadList(Utils.getPath() + "/"
                        + Environment.DIRECTORY_DOWNLOADS, context));
        phoneData.setDownLoad(true);
        phoneData.setCollectInfo(getDownloadList(
                FileDeleteActivity.createFile("collect"), context));
        phoneData.setCollectLoad(true);


        // Set last, so a true value means every stage above has finished.
        phoneData.setAllLoaded(true);
        Mlog.e(tag, "数据全部加载完毕");
    }

    /**
     * Sends an implicit broadcast with ACTION_LOAD_DATA. Its "type" extra is 0 to 5 for the stages
     * of loadPhoneData, or 10 after a folder listing.
     */
    public static void sendBroadcast(Context context, int type) {
        Intent intent = new Intent(ACTION_LOAD_DATA);
        intent.putExtra("type", type);
        context.sendBroadcast(intent);
    }

    /**
     * 根据默认的文件路径获取当前路径下的文件
     *
     * @param path
     * @return
     */
    public static ArrayList<FileInfoNew> getDownloadList(String path,
                                                         Context context) {

        // Builds one FileInfoNew for each readable, non-hidden entry directly inside path, without
        // descending into subfolders.
        ArrayList<FileInfoNew> downLoadList = new ArrayList();
        File selectedFile = new File(path);
        // An unreadable or missing folder shows a toast and returns an empty list without
        // broadcasting.
        if (selectedFile.canRead()) {

            // open the folder directory
            File[] file = selectedFile
                    .listFiles(ShareFileUtil.getShareFileUtil().filter);

            for (int ii = 0; ii < file.length; ii++) {
                // if the file is readable
                if (file[ii].canRead()) {
                    FileInfoNew share = new FileInfoNew();

                    // set the image properties
                    share.setFileImage(ShareFileUtil.getShareFileUtil()
                            .getFileImage(file[ii]));

                    // set file type
                    share.setFileType(ShareFileUtil.getShareFileUtil()
                            .getFileType(file[ii]));

                    // set the file name
                    share.setFullName(file[ii].getName());

                    // set the file path
                    share.setPath(file[ii].getPath());

                    // if the file object is a directory
                    share.setDirectory(file[ii].isDirectory());

                    // set the file size
                    share.setSize(file[ii].length());

                    // set the file count
                    if (share.getIsDirectory()) {
                        // get the file list string
                        String[] filestr = file[ii].list();

                        // list() can return null for a folder that cannot be listed. The resulting
                        // exception is caught and the count is set to 0.
                        try {
                            // set the file count
                            share.setFileCount(filestr.length);

                        } catch (Exception ex) {

                            ex.printStackTrace();

                            share.setFileCount(0);
                        }
                    }
                    // set the modified time
                    SimpleDateFormat s = new SimpleDateFormat(
                            "yyyy/MM/dd HH:mm", Locale.getDefault());

                    String p_time = s
                            .format(new Date(file[ii].lastModified()));
                    share.setTime(p_time);
                    share.setLastTime(file[ii].lastModified());

                    downLoadList.add(share);

                }
            }

            // Type 10 tells receivers that a folder listing has finished.
            sendBroadcast(context, 10);

        } else {// if the dir/file can't be read
            Utils.showLongToast(context, "读取该文件的权限不足");
            return downLoadList;
        }
        return downLoadList;
    }


    /**
     * 根据paths构造FileInfoNew LIST
     *
     * @param paths
     * @return
     */
    public static ArrayList<FileInfoNew> getDownloadList(String[] paths,
                                                         Context context) {
        // Lists every readable path in turn and appends all entries to one list in the order of
        // paths. Unreadable paths are skipped with no toast.
        ArrayList<FileInfoNew> downLoadList = new ArrayList();

        for (String path : paths) {
            // 打开文件
            File selectedFile = new File(path);
            if (selectedFile.canRead()) {

                // open the folder directory
                File[] file = selectedFile
                        .listFiles(ShareFileUtil.getShareFileUtil().filter);

                for (int ii = 0; ii < file.length; ii++) {
                    // if the file is readable
                    if (file[ii].canRead()) {
                        FileInfoNew share = new FileInfoNew();

                        // set the image properties
                        share.setFileImage(ShareFileUtil.getShareFileUtil()
                                .getFileImage(file[ii]));

                        // set file type
                        share.setFileType(ShareFileUtil.getShareFileUtil()
                                .getFileType(file[ii]));

                        // set the file name
                        share.setFullName(file[ii].getName());

                        // set the file path
                        share.setPath(file[ii].getPath());

                        // if the file object is a directory
                        share.setDirectory(file[ii].isDirectory());

                        // set the file size
                        share.setSize(file[ii].length());

                        // set the file count
                        if (share.getIsDirectory()) {
                            // get the file list string
                            String[] filestr = file[ii].list();

                            try {
                                // set the file count
                                share.setFileCount(filestr.length);

                            } catch (Exception ex) {

                                ex.printStackTrace();

                                share.setFileCount(0);
                            }
                        }
                        // set the modified time
                        SimpleDateFormat s = new SimpleDateFormat(
                                "yyyy/MM/dd HH:mm", Locale.getDefault());

                        String p_time = s.format(new Date(file[ii]
                                .lastModified()));
                        share.setTime(p_time);
                        share.setLastTime(file[ii].lastModified());

                        downLoadList.add(share);

                    }
                }
                // Broadcasts type 10 once for each readable folder, so several paths can cause
                // several broadcasts.
                sendBroadcast(context, 10);

            } else {// if the dir/file can't be read

                continue;
            }
        }
        return downLoadList;
    }

    /**
     * 获取短信
     *
     * @param context
     * @return
     */
    public static ArrayList<SmsInfo> getSmsInfo(Context context) {
        // Reads all SMS rows from newest to oldest. Each field is read in its own try block, so
        // one bad column stores "" instead of dropping the message.
        long time = System.currentTimeMillis();
        ArrayList<SmsInfo> arrayList = new ArrayList<SmsInfo>();
        String[] projection = new String[]{"_id",
                "address", "body", "date", "type", "read"};// type 1对方 2
        // 自己
        Cursor cusor = context.getContentResolver().query(
                Uri.parse("content://sms/"), projection, null, null,
                "date desc");
        if (cusor != null) {
            Mlog.e("短信条数", "前" + cusor.getCount());
            while (cusor.moveToNext()) {
                // The type column is checked before anything is built, so the skipped rows never
                // reach the list.
                if (cusor.getString(cusor.getColumnIndex("type"))
                        .equals("3")) {
                    continue;// 3为草稿
                }
                SmsInfo smsinfo = new SmsInfo();
                try {
                    // The date is kept as the provider's string value, unparsed.
                    smsinfo.setDate(cusor.getString(cusor
                            .getColumnIndex("date")));// 短信日期
                } catch (Exception ex) {
                    ex.printStackTrace();
                    smsinfo.setDate("");
                }
                try {
                    smsinfo.setPhoneNumber(cusor.getString(cusor
                            .getColumnIndex("address")));// 短信发信人
                } catch (Exception ex) {
                    ex.printStackTrace();
                    smsinfo.setPhoneNumber("");
                }

                try {
                    smsinfo.setSmsbody(cusor.getString(cusor
                            .getColumnIndex("body")));// 短信大概内容
                } catch (Exception ex) {
                    ex.printStackTrace();
                    smsinfo.setSmsbody("");
                }
                try {
                    smsinfo.setType(cusor.getString(cusor
                            .getColumnIndex("type")));// 短信类型
                } catch (Exception ex) {
                    ex.printStackTrace();
                    smsinfo.setType("");
                }

                arrayList.add(smsinfo);
            }
            Mlog.e("短信条数", "后" + arrayList.size());
            // Logs the elapsed time in seconds, for example 1534 ms becomes 1.534.
            Mlog.e("短信加载时间", "" + (System.currentTimeMillis() - time)
                    / (float) 1000);
            cusor.close();
        }
        return arrayList;
    }

    /**
     * 读取联系人信息
     *
     * @param context
     * @return
     */
    public static ArrayList<ContactInfoBean> getContactInfo(Context context) {
        // Reads contacts from the phone-number rows, sorted by display name. It builds one
        // ContactInfoBean per raw contact, with all of that contact's numbers.
        long time = System.currentTimeMillis();
        ArrayList<ContactInfoBean> list_cib = new ArrayList<ContactInfoBean>();
        ContentResolver resolver = context.getContentResolver();
        // 取得电话本中开始一项的光标
        Cursor cur = resolver.query(Phone.CONTENT_URI, new String[]{
                        Phone.RAW_CONTACT_ID, Phone.DISPLAY_NAME,},
                null, null, " display_name COLLATE LOCALIZED ASC");
        Mlog.e(tag, "getContactInfo");
        Mlog.e("cur", "cur.getCount()--" + cur.getCount());
        // A raw contact with several numbers yields several rows in a row, since they share a
        // display name. This tracks the last id seen so those rows are handled once.
        int lastContactId = 0;
        try {
            // 向下移动光标
            if (cur.getCount() > 0) {
                cur.moveToFirst();
                do {
                    ContactInfoBean contactInfoBean = new ContactInfoBean();
                    // 获取联系人的ID
                    int contacId = cur.getInt(0);
                    // continue inside do-while jumps to the loop test, which calls moveToNext.
                    // Example: rows with ids 5, 5, 7 produce two beans, and bean 5 gets both of
                    // its numbers from the sub-query below.
                    if (contacId == lastContactId) {
                        continue;
                    } else {
                        lastContactId = contacId;
                    }

                    // 获得联系人的名字

                    Cursor nickCursor = null;
                    boolean isEclair = false;
                    try {
                        contactInfoBean.setNick(cur.getString(1));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        contactInfoBean.setNick("");
                    } finally {
                        Integer.parseInt(Build.VERSION.SDK);
                        if (isEclair && nickCursor != null
                                && !nickCursor.isClosed()) {
                            nickCursor.close();
                        }
                    }

                    // 获得联系人的电话

                    Cursor phones = null;
                    try {
                        // A second query fetches every phone row of this raw contact, so numbers
                        // from skipped duplicate rows are not lost.
                        phones = resolver.query(Phone.CONTENT_URI, null,
                                Phone.RAW_CONTACT_ID + "=" + contacId, null,
                                null);

                        if (phones.getCount() > 0) {
                            phones.moveToFirst();
                            do {

                                // 遍历所有的电话号码
                                String phoneNumber = "";
                                try {
                                    phoneNumber = phones
                                            .getString(phones
                                                    .getColumnIndex(Phone.NUMBER));
                                } catch (Exception ex) {
                                }
                                // Empty or unreadable numbers are dropped. A number whose type
                                // cannot be read gets type 0.
                                if (!TextUtils.isEmpty(phoneNumber)) {
                                    ContactInfoBean.JennPhone phone = new ContactInfoBean.JennPhone();
                                    phone.setNumber(phoneNumber);
                                    try {
                                        phone.setType(phones.getInt(phones
                                                .getColumnIndex(Phone.TYPE)));
                                    } catch (Exception ex) {
                                        phone.setType(0);
                                    }
                                    contactInfoBean.phoneList.add(phone);
                                }

                            } while (phones.moveToNext());
                        }
                    } catch (Exception ex) {
                    } finally {
                        // The sub-cursor is closed even when reading it failed, and the bean is
                        // still added with the numbers read so far.
                        if (phones != null && !phones.isClosed()) {
                            phones.close();
                        }

                    }
                    list_cib.add(contactInfoBean);
                } while (cur.moveToNext());
            }
            Mlog.e("个数", "" + list_cib.size());
        } catch (Exception ex) {
        } finally {
            // Any exception in the outer loop is swallowed, so the list returned holds the
            // contacts read before the failure.
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        Mlog.e("联系人加载时间", (System.currentTimeMillis() - time)
                / (float) 1000 + "");
        return list_cib;
    }

    /**
     * 获取手机相机目录下的照片
     */
    public static ArrayList<PhotoInfo> getPhotoInfo() {
        // Lists the entries of DCIM/camera on primary storage. Directory entries are listed too
        // and hidden names are not filtered. The list is empty when storage is not mounted or the
        // folder is missing.
        ArrayList<PhotoInfo> photoList = new ArrayList<PhotoInfo>();
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            // The folder name is the lowercase "camera", matched exactly as written.
            String path = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                    + "/camera";
            File root = new File(path);

            if (root.exists()) {
                if (root != null && root.isDirectory()) {
                    File[] files = root.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            PhotoInfo photoInfo = new PhotoInfo();
                            photoInfo.setFullName(file.getName());
                            photoInfo.setPath(file.getAbsolutePath());
                            photoInfo.setSize(file.length());
                            photoList.add(photoInfo);
                        }
                    }
                }
            }
        }
        return photoList;
    }

    /**
     * 功能简述:通过ContentProvider从SD卡中找到所有图片
     *
     * @param context
     * @return 图片列表
     */
    public static ArrayList<PhotoInfo> getImageInfo(Context context) {
        // Reads all MediaStore image rows and keeps those whose file exists and is at least 10240
        // bytes.
        ArrayList<PhotoInfo> list = new ArrayList<PhotoInfo>();

        // 指定URI浏览
        Uri originalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // 根据URI取得ContentResolver
        ContentResolver cr = context.getContentResolver();

        // With a null projection, columns are read by position, 1 to 5 below. The mapping depends
        // on the provider's column order.
        Cursor cursor = cr.query(originalUri, null, null, null, null);
        if (cursor != null) {

            while (cursor.moveToNext()) {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setPath(cursor.getString(1));
                photoInfo.setFullName(cursor.getString(3));
                photoInfo.setSize(cursor.getLong(2));
                photoInfo.setType(cursor.getString(4));
                photoInfo.setFilename(cursor.getString(5));
                // Rows with a null path are skipped, as are files that are missing or smaller than
                // 10 KB.
                if (photoInfo.getPath() != null) {
                    File file = new File(photoInfo.getPath());
                    // 只保留存在且不小于10KB的图片
                    if (file.exists() && file.length() >= 10240) {
                        list.add(photoInfo);
                    } else {
                        continue;
                    }
                }

            }
            cursor.close();
        }

        return list;
    }

    /**
     * 功能简述:通过ContentProvider从SD卡中找到所有图片，按所在文件夹分组
     *
     * @param context
     * @return 按文件夹分组的图片列表
     */
    public static ArrayList<PhotosInfo> getPhotosInfo(Context context) {
        // Groups all MediaStore images by their parent folder. Each PhotosInfo holds a map from
        // path to PhotoInfo plus a list of paths in query order. No size or existence filter is
        // applied.
        ArrayList<PhotosInfo> list = new ArrayList<PhotosInfo>();
        Uri originalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // 根据URI取得ContentResolver
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(originalUri, null, null, null, null);
        // 用来放在列表显示
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        if (cursor != null) {

            while (cursor.moveToNext()) {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setPath(cursor.getString(1));
                if (photoInfo.getPath() != null) {
                    File file = new File(photoInfo.getPath());
                    file.exists();
                    photoInfo.setFullName(cursor.getString(3));
                    photoInfo.setSize(cursor.getLong(2));
                    photoInfo.setType(cursor.getString(4));
                    photoInfo.setFilename(cursor.getString(5));
                    // lastModified is 0 for a missing file, so such a photo gets the 1970 date.
                    photoInfo.setLastTime(new File(photoInfo.getPath())
                            .lastModified());
                    // Example: "/sdcard/DCIM/Camera/a.jpg" gives the group key
                    // "/sdcard/DCIM/Camera".
                    final String parentName = photoInfo.getPath().substring(
                            0, photoInfo.getPath().lastIndexOf("/"));
                    photoInfo.setTime(dateformat.format(new Date(photoInfo
                            .getLastTime())));
                    // 找到第一层父目录
                    boolean flag = false; // 标志是否已经存在
                    // A linear search over the groups found so far, so the work grows with photos
                    // times folders.
                    for (PhotosInfo photosInfo : list) {
                        if (photosInfo.getFloder().equals(parentName)) {
                            flag = true;
                            // A path seen twice would replace its map entry but appear twice in
                            // path_list, and getTypeJson would then count it twice.
                            photosInfo.getPhotoMap().put(photoInfo.getPath(),
                                    photoInfo);
                            photosInfo.getPath_list().add(photoInfo.getPath());
                            break;
                        }
                    }
                    if (!flag)// 如果之前不存在
                    {
                        // The first photo of a new folder creates its group with a one-entry map
                        // and path list.
                        PhotosInfo photos = new PhotosInfo();
                        photos.setFloder(parentName);
                        Map<String, PhotoInfo> map = new HashMap<String, PhotoInfo>();
                        map.put(photoInfo.getPath(), photoInfo);
                        photos.setPhotoMap(map);
                        List<String> list_path = new ArrayList<String>();
                        list_path.add(photoInfo.getPath());
                        photos.setPath_list(list_path);
                        list.add(photos);
                    }
                }
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 功能简述:通过ContentProvider从SD卡中找到所有图片
     *
     * @param context
     * @return 图片列表
     */
    public static ArrayList<PhotoInfo> getPhotoInfo(Context context) {
        // Groups images by folder in the same way as getPhotosInfo, then returns all of them in
        // one flat list.
        ArrayList<PhotosInfo> list = new ArrayList<PhotosInfo>();
        Uri originalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // 根据URI取得ContentResolver
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(originalUri, null, null, null, null);
        // 用来放在列表显示
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setPath(cursor.getString(1));
                if (photoInfo.getPath() != null) {
                    File file = new File(photoInfo.getPath());
                    file.exists();
                    photoInfo.setFullName(cursor.getString(3));
                    photoInfo.setSize(cursor.getLong(2));
                    photoInfo.setType(cursor.getString(4));
                    photoInfo.setFilename(cursor.getString(5));
                    photoInfo.setLastTime(new File(photoInfo.getPath())
                            .lastModified());
                    final String parentName = photoInfo.getPath().substring(
                            0, photoInfo.getPath().lastIndexOf("/"));
                    photoInfo.setTime(dateformat.format(new Date(photoInfo
                            .getLastTime())));
                    // 找到第一层父目录
                    boolean flag = false; // 标志是否已经存在
                    for (PhotosInfo photosInfo : list) {
                        if (photosInfo.getFloder().equals(parentName)) {
                            flag = true;
                            photosInfo.getPhotoMap().put(photoInfo.getPath(),
                                    photoInfo);
                            photosInfo.getPath_list().add(photoInfo.getPath());
                            break;
                        }
                    }
                    if (!flag)// 如果之前不存在
                    {
                        PhotosInfo photos = new PhotosInfo();
                        photos.setFloder(parentName);
                        Map<String, PhotoInfo> map = new HashMap<String, PhotoInfo>();
                        map.put(photoInfo.getPath(), photoInfo);
                        photos.setPhotoMap(map);
                        List<String> list_path = new ArrayList<String>();
                        list_path.add(photoInfo.getPath());
                        photos.setPath_list(list_path);
                        list.add(photos);
                    }
                }
            }
            cursor.close();
        }
        // list is created at the start and never set to null, so list_new is always a list, empty
        // when the query gave no rows.
        ArrayList<PhotoInfo> list_new = null;
        if (list != null) {
            list_new = new ArrayList<PhotoInfo>();
            for (PhotosInfo photosInfo : list) {
                Map<String, PhotoInfo> map_info = photosInfo.getPhotoMap();
                // Order within each folder follows HashMap iteration, not the order of the query.
                list_new.addAll(map_info.values());
            }
        }
        return list_new;
    }

    /**
     * 功能简述:获得手机上面已经安装的非系统APP信息
     *
     * @param context
     */
    public static ArrayList<AppInfo> getAppInfo(Context context) {
        // Lists installed packages and keeps those without FLAG_SYSTEM whose APK file exists on
        // disk. Updated system apps keep that flag and are therefore left out.
        ArrayList<AppInfo> scanningList = new ArrayList<AppInfo>();
        PackageManager mPackageManager = context.getPackageManager();
        List<PackageInfo> mPackageInfoList = mPackageManager
                .getInstalledPackages(0);
        int count = mPackageInfoList.size();
        for (int i = 0; i < count; i++) {
            PackageInfo pak = mPackageInfoList.get(i);
            // FLAG_SYSTEM is a single bit, so the masked value is either 0 or that bit, and "<= 0"
            // means the bit is clear.
            if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                ApplicationInfo info = pak.applicationInfo;
                AppInfo apkInfo = new AppInfo();
                // 获得应用程序名字
                apkInfo.setFilename(info.loadLabel(mPackageManager).toString());
                apkInfo.setPath(info.sourceDir);
                File file = new File(info.sourceDir);
                if(file.exists()){
                    apkInfo.setSize(file.length());
                    apkInfo.setVersionName(pak.versionName);
                    apkInfo.setVersionCode(String.valueOf(pak.versionCode));
                    // The icon of every kept app is loaded into memory here.
                    apkInfo.setIcon(info.loadIcon(mPackageManager));
                    apkInfo.setPackageName(pak.packageName);
                    // The display name with ".apk" appended. Example: label "Notes" gives
                    // "Notes.apk".
                    apkInfo.setFullName(apkInfo.getFilename() + ".apk");
                    scanningList.add(apkInfo);
                }
            }

        }
        return scanningList;
    }

    /**
     * Builds file entries from the JSON array returned by Utils.getVideoJson. Each object needs
     * ID, ShowName, ModifyTime, Path, Type and Size.
     */
    public static ArrayList<FileInfoNew> getVideoFileInfo(Context context) {
        ArrayList<FileInfoNew> videoInfo = new ArrayList<FileInfoNew>();
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        try {
            JSONArray jsonarray = Utils.getVideoJson(context);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonObject = jsonarray.getJSONObject(i);
                FileInfoNew fileInfo = new FileInfoNew();
                fileInfo.setID(jsonObject.getString("ID"));
                fileInfo.setFileType(2);
                fileInfo.setFullName(jsonObject.getString("ShowName"));
                // ModifyTime is in seconds and is scaled to milliseconds. Example: 1500000000
                // becomes 1500000000000.
                fileInfo.setLastTime(jsonObject.getLong("ModifyTime")
                        * 1000);
                fileInfo.setPath(jsonObject.getString("Path"));
                // The name gets the Type field as its extension. Example: "clip" and "mp4" give
                // "clip.mp4".
                String endTag = "." + jsonObject.getString("Type");
                fileInfo.setFullName(fileInfo.getFullName() + endTag);
                fileInfo.setSize(jsonObject.getLong("Size"));
                fileInfo.setTime(dateformat.format(new Date(fileInfo
                        .getLastTime())));
                // A MINI_KIND thumbnail is decoded from the file for every entry, one after
                // another.
                fileInfo.setThumbnailvideo(ThumbnailUtils.createVideoThumbnail(
                        fileInfo.getPath(), MediaStore.Video.Thumbnails.MINI_KIND));
                videoInfo.add(fileInfo);
            }
        } catch (JSONException e) {
            // A missing key or a wrong value type stops the loop. Entries built before it are
            // still returned.
            e.printStackTrace();
        }
        return videoInfo;
    }

    /**
     * 功能简述:通过ContentProvider获取手机上的视频
     *
     * @param contex
     * @return
     */
    public static ArrayList<VideoInfo> getVideoInfo(Context contex) {
        // Reads MediaStore video rows and keeps those whose file exists, each with a thumbnail.
        ArrayList<VideoInfo> list = new ArrayList<VideoInfo>();

        // 指定URI浏览
        Uri originalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver cr = contex.getContentResolver();
        Cursor cursor = cr.query(originalUri, null, null, null, null);
        if (cursor != null) {
            Mlog.e("shareFileUtil","cursor.getCount() = " + cursor.getCount());
            // moveToFirst and isAfterLast together mean an empty cursor runs no iterations.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                VideoInfo filinfo = new VideoInfo();
                // 获取视频图片缩略图的ID
                long thumbNailsId = cursor.getLong(cursor
                        .getColumnIndex("_ID"));

                // Path, name, size and MIME type are read by column position from an unprojected
                // query; duration and title are read by name.
                filinfo.setPath(cursor.getString(1));
                File file = new File(filinfo.getPath());
                if (file.exists()) {
                    filinfo.setFullName(cursor.getString(2));
                    // The size column is read as a string and parsed. A null or non-numeric value
                    // would throw NumberFormatException.
                    filinfo.setSize(Long.parseLong(cursor.getString(3)));
                    filinfo.setType(cursor.getString(4));
                    filinfo.setVideoTime(cursor.getInt(cursor
                            .getColumnIndex(MediaStore.Video.Media.DURATION)));
                    filinfo.setFilename(cursor.getString(cursor
                            .getColumnIndex(MediaStore.Video.Media.TITLE)));

                    // 获取缩略图的位图
                    // 第3个参数是缩略图类型：MINI_KIND: 512 x 384，MICRO_KIND: 96 x 96
                    Bitmap thumbBitmap = MediaStore.Video.Thumbnails
                            .getThumbnail(cr, thumbNailsId,
                                    MediaStore.Video.Thumbnails.MICRO_KIND, null);
                    // When MediaStore has no thumbnail, a bundled placeholder image is used, so
                    // every kept entry has a bitmap.
                    if (thumbBitmap == null) {
                        thumbBitmap = BitmapFactory.decodeResource(contex
                                .getResources(), R.drawable.sd_share_file_view_video);
                    }
                    filinfo.setThumbnailvideo(thumbBitmap);
                    list.add(filinfo);
                }
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 获取手机上面的音乐
     *
     * @param context
     * @return
     */
    public static ArrayList<MusicInfo> getMusicInfo(Context context) {
        // Reads MediaStore audio rows with a fixed projection. Index 1 is title, 2 artist, 3 file
        // path, 4 size and 5 display name. Only tracks whose file exists are kept.
        ArrayList<MusicInfo> musicList = new ArrayList<MusicInfo>();
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DISPLAY_NAME,
                        MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION},
                null, null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
        if (cursor != null) {
            if (cursor.moveToFirst())
                do {
                    // Get the field values
                    int albumId = cursor.getInt(cursor
                            .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                    MusicInfo mi = new MusicInfo();
                    mi.setMusicName(cursor.getString(1));
                    mi.setMusicSinger(cursor.getString(2));
                    mi.setDuring(cursor.getInt(cursor
                            .getColumnIndex(MediaStore.Audio.Media.DURATION)));
                    mi.setFileUrl(cursor.getString(3));
                    File file = new File(mi.getFileUrl());
                    if(file.exists()){
                        // Each kept track runs one extra album query through getAlbumArt.
                        mi.setAlburtArt(getAlbumArt(albumId, context));
                        // The same size value goes into both musicSize, which getTypeJson sums,
                        // and size.
                        mi.setMusicSize(Long.parseLong(cursor.getString(4)));
                        mi.setFullName(cursor.getString(5));
                        mi.setSize(Long.parseLong(cursor.getString(4)));
                        mi.setPath(cursor.getString(3));
                        mi.setLastTime(file.lastModified());
                        mi.setTime(dateformat.format(new Date(mi.getLastTime())));
                        musicList.add(mi);
                    }

                } while (cursor.moveToNext());
            cursor.close();
        }
        return musicList;

    }

    /**
     * 获取跟addlist的差集
     *
     * @param addlist
     * @return
     */
    public static ArrayList<ContactInfoBean> getDifferentList(
            ArrayList<ContactInfoBean> addlist,
            ArrayList<ContactInfoBean> existList) {
        // Returns the entries of addlist that have no equal in existList, using
        // ContactInfoBean.equals. Duplicates inside addlist are kept. The work grows with the
        // product of the two list sizes.
        ArrayList<ContactInfoBean> list = new ArrayList<ContactInfoBean>();
        for (ContactInfoBean _contactInfoBeanAdd : addlist) {
            boolean flag = false;
            for (ContactInfoBean _contactInfoBeanExist : existList) {
                if (_contactInfoBeanExist.equals(_contactInfoBeanAdd)) {
                    flag = true;
                    break;

                } else {
                    flag = false;
                }
            }
            if (!flag) {
                list.add(_contactInfoBeanAdd);
            }

        }
        return list;

    }

    /**
     * 添加联系人 增量更新
     *
     * @param addList   要增加的联系人
     * @param existList 本地原存在的联系人
     */
    public static void addContactInfo(ArrayList<ContactInfoBean> addList,
                                      ArrayList<ContactInfoBean> existList) {
        // Inserts each contact missing from existList as a new raw contact, followed by Data rows
        // for its name, phones, emails and postal addresses.
        ArrayList<ContactInfoBean> list = getDifferentList(addList, existList);
        // Uses the static MyApplication.context, so no Context parameter is needed.
        ContentResolver resolver = MyApplication.context.getContentResolver();

        for (ContactInfoBean _contactInfoBean : list) {
            ContentValues values = new ContentValues();

            // 首先在联系人数据库中插入一个空的联系人，得到一个自动生成的联系人id
            Uri rawContanctUri = resolver.insert(
                    ContactsContract.RawContacts.CONTENT_URI, values);
            // 取得联系人id
            long rawContanctId = ContentUris.parseId(rawContanctUri);
            // Cleared before every Data insert, so columns from the previous row never carry over.
            values.clear();

            // 向联系人id内加入联系人名字
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContanctId);
            values.put(ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                    _contactInfoBean.getNick());
            // Each insert is a separate provider call, not a batch. If one call fails, the rows
            // inserted before it stay.
            resolver.insert(ContactsContract.Data.CONTENT_URI, values);

            // 向联系人id内插入电话号码

            List<ContactInfoBean.JennPhone> list_phone = _contactInfoBean.getPhoneList();
            if (list_phone != null && list_phone.size() != 0) {
                for (ContactInfoBean.JennPhone jennPhone : list_phone) {

                    values.clear();
                    values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContanctId);
                    values.put(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    values.put(
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            jennPhone.getNumber());
                    values.put(ContactsContract.CommonDataKinds.Phone.TYPE,
                            jennPhone.getType());
                    resolver.insert(ContactsContract.Data.CONTENT_URI, values);

                }

            }
            // 向联系人id内插入Email
            List<ContactInfoBean.JennEmail> list_email = _contactInfoBean.getEmailList();
            if (list_email != null && list_email.size() != 0) {
                for (ContactInfoBean.JennEmail jennEmail : list_email) {
                    values.clear();
                    values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContanctId);
                    values.put(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                    values.put(
                            ContactsContract.CommonDataKinds.Email.ADDRESS,
                            jennEmail.getAdress());

                    values.put(ContactsContract.CommonDataKinds.Email.TYPE,
                            jennEmail.getType());

                    resolver.insert(ContactsContract.Data.CONTENT_URI, values);
                }
            }
            // 向联系人id内插入地址
            List<ContactInfoBean.JennAdrress> list_address = _contactInfoBean
                    .getStructuredList();
            if (list_address != null && list_address.size() != 0) {
                for (ContactInfoBean.JennAdrress jennAdrress : list_address) {
                    values.clear();
                    values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContanctId);
                    values.put(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
                    values.put(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,
                            jennAdrress.getCountry());
                    values.put(ContactsContract.CommonDataKinds.StructuredPostal.CITY,
                            jennAdrress.getCity());
                    values.put(ContactsContract.CommonDataKinds.StructuredPostal.STREET,
                            jennAdrress.getStreet());
                    values.put(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
                            jennAdrress.getPostcod());
                    values.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
                            jennAdrress.getType());
                    resolver.insert(ContactsContract.Data.CONTENT_URI, values);
                }
            }

        }
    }

    /**
     * Time of the last call to ShowOnlyOne that returned true. It is static and shared by every
     * caller.
     */
    private static long timeBefore = 0l;

    /**
     * 确保Toast只显示一次
     *
     * @return
     */
    public static boolean ShowOnlyOne() {
        // Returns true only when more than 2000 ms have passed since the last true result, and
        // only then updates the time. Example: calls at 10000, 11500 and 12001 ms return true,
        // false, true.
        long timeAfter = System.currentTimeMillis();
        boolean show = false;
        if (timeAfter - timeBefore > 2000) {
            timeBefore = timeAfter;
            show = true;
        } else {
            show = false;
        }
        return show;
    }

    /**
     * Uses the application context, so it does not depend on any Activity.
     */
    public static void ShowToast(String msg, final int time) {
        Toast.makeText(MyApplication.getInstance().getApplicationContext(), msg,
                time).show();

    }

    /**
     * 通过路径获取文件的个数
     *
     * @param path
     * @param context
     * @return
     */
    public static int getDownloadFileCount(String path, Context context) {
        // Counts the readable, non-hidden entries directly inside path. An unreadable folder shows
        // a toast and returns 0.
        ArrayList<FileInfoNew> downLoadList = new ArrayList();
        int count = 0;
        FileDisplayInfo fdi = new FileDisplayInfo();

        // 打开文件
        File selectedFile = new File(path);
        if (selectedFile.canRead()) {

            // open the folder directory
            File[] file = selectedFile
                    .listFiles(ShareFileUtil.getShareFileUtil().filter);

            for (int ii = 0; ii < file.length; ii++) {
                // if the file is readable
                if (file[ii].canRead()) {
                    count++;
                }
            }

        } else {// if the dir/file can't be read
            Utils.showLongToast(context, "读取该文件的权限不足");
            return count;
        }
        return count;
    }

    /**
     * 通过路径获取文件的个数
     *
     * @param paths
     * @param context
     * @return
     */
    public static int getDownloadFileCount(String[] paths, Context context) {
        // Adds up the readable, non-hidden entries across all paths. Unreadable paths add nothing
        // and show no toast.
        ArrayList<FileInfoNew> downLoadList = new ArrayList();
        int count = 0;
        FileDisplayInfo fdi = new FileDisplayInfo();
        for (String path : paths) {
            Mlog.e("ShareFileUtils --> getDownloadFileCount", "path:" + path);

            // 打开文件
            File selectedFile = new File(path);
            if (selectedFile.canRead()) {

                // open the folder directory
                File[] file = selectedFile
                        .listFiles(ShareFileUtil.getShareFileUtil().filter);

                for (int ii = 0; ii < file.length; ii++) {
                    // if the file is readable
                    if (file[ii].canRead()) {
                        count++;
                    }
                }

            } else {// if the dir/file can't be read
                continue;
            }
        }

        return count;
    }

    /**
     * 获取照片个数
     *
     * @param context
     * @return
     */
    public static int getPhotoFileCount(Context context) {
        // Returns the raw number of MediaStore image rows. Unlike getImageInfo, it applies no
        // existence or size check, so the two can differ.
        ArrayList<PhotoInfo> list = new ArrayList<PhotoInfo>();

        // 指定URI浏览
        Uri originalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // 根据URI取得ContentResolver
        ContentResolver cr = context.getContentResolver();

        Cursor cursor = cr.query(originalUri, null, null, null, null);
        new SimpleDateFormat("yyyy/MM/dd HH:mm");
        // A null cursor counts as 0.
        if (cursor == null) {
            return 0;
        }
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns the raw number of audio rows. getMusicInfo keeps only rows whose file exists, so its
     * list can be shorter.
     */
    public static int getMusicFileCount(Context context) {
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DISPLAY_NAME,
                        MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION},
                null, null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
        if (cursor == null) {
            return 0;
        }
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // 异步方式
    public void mediaScanFileAsync(Context context, String dir) {
        // Sends the scan request and returns at once; no result is reported back.
        Intent scanIntent = new Intent(
                ACTION_MEDIA_SCANNER_SCAN_DIR);
        scanIntent.setData(Uri.fromFile(new File(dir)));
        context.sendBroadcast(scanIntent);
    }

    // 同步方式
    public void mediaScanFileSync(Context context) {
    }

    /**
     * 扫描手机sd卡目录
     *
     * @param context
     */
    public void scanSDcard(Context context) {
        // Asks the media scanner to scan the primary storage root; the media-mounted broadcast is
        // for the system alone from Android 4.4 on. No result comes back.
        SingleMediaScanner.getInstance(context).scanFile(
                Environment.getExternalStorageDirectory().getPath(), null);
    }

}
