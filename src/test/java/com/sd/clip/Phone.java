/*
 * setUpHost fills a Robolectric host with two storage volumes, StatFs sizes, sample files,
 * installed apps with cache sizes and content providers; an instance then drives the activities as
 * a user would. An instance keeps three parallel lists, stack, intents and controllers, with one
 * entry per open activity. open pushes onto all three, and follow pops them together when the top
 * activity finishes, resuming the one below and handing it the result. tap, tapItem, back and
 * waitFor all end in follow, so activities the app starts in its own package open at once and
 * finished ones close.
 */
package com.sd.clip;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.providers.contacts.ContactsProvider;
import com.android.providers.media.MediaProvider;
import com.android.providers.telephony.SmsProvider;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

/**
 * The phone that the start and the tests run the app on: two storage volumes with sizes and a few
 * files, user apps with caches, and the system providers that Robolectric lacks. It also uses the
 * app as a person would: taps views by their id name, goes back and waits.
 */
public class Phone {

	/**
	 * Resolves the launcher activity and view ids, and decides which started intents follow opens.
	 */
	public static final String PACKAGE = "com.velneria.sdclip";
	/**
	 * Root folders of the primary and removable volumes, set by setUpHost. They are static so that
	 * image, file and app can place files in them.
	 */
	public static File phone;
	public static File sd;

	/** Sets the host up; runs in HostApplication before MyApplication.onCreate. */
	public static void setUpHost(Application app) {
		// Robolectric removes its temporary folders when the run ends
		phone = RuntimeEnvironment.getTempDirectory().create("phone").toFile();
		sd = RuntimeEnvironment.getTempDirectory().create("sdcard1").toFile();
		// External storage points at the phone folder, so the app's primary-storage paths land
		// there.
		ShadowEnvironment.setExternalStorageDirectory(phone.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StorageManager sm = (StorageManager) app.getSystemService(Context.STORAGE_SERVICE);
		// The reset removes Robolectric's default volumes, so only the two below exist, the
		// primary one first.
		shadowOf(sm).resetStorageVolumeList();
		shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("emulated", phone, "内部存储",
				UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED).setIsPrimary(true)
				.setIsEmulated(true).build());
		shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("sdcard1", sd, "SD卡",
				UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED).setIsPrimary(false).setIsRemovable(true)
				.build());
		// 4096-byte blocks: a 16 GB phone with 6 GB free, an 8 GB card with 5 GB free
		ShadowStatFs.registerStats(phone, 4194304, 1572864, 1572864);
		ShadowStatFs.registerStats(sd, 2097152, 1310720, 1310720);
		// The data partition gets its own stats: 16 GB with 8 GB free at 4096-byte blocks.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 4194304, 2097152, 2097152);

		// Two images on the phone and one on the card give both volumes picture content.
		image(new File(phone, "DCIM/Camera/IMG_0001.jpg"), 0x3366cc);
		image(new File(phone, "DCIM/Camera/IMG_0002.jpg"), 0xcc6633);
		image(new File(sd, "Pictures/beach.jpg"), 0x33cc66);
		file(new File(phone, "Music/song.mp3"), 48000);
		file(new File(phone, "Movies/clip.mp4"), 64000);
		file(new File(phone, "Download/readme.txt"), 1200);
		file(new File(phone, "Documents/report.pdf"), 9000);
		file(new File(phone, "Download/photos.zip"), 20000);
		file(new File(phone, "Download/tool.apk"), 30000);
		file(new File(phone, "Recordings/memo.amr"), 6000);

		// Game gets a cache size of 0, so one app has no cache next to two apps with 12 MB and 48
		// MB.
		app(app, "com.example.notes", "Notes", 12L * 1024 * 1024);
		app(app, "com.example.maps", "Maps", 48L * 1024 * 1024);
		app(app, "com.example.game", "Game", 0);
		// a system permission that freeing the caches asks for (HostPackageManager)
		shadowOf(app).grantPermissions(Manifest.permission.CLEAR_APP_CACHE);

		// Registers the providers under these authorities so the app's media, contacts and sms
		// queries resolve on the host.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
	}

	static void image(File f, int rgb) {
		f.getParentFile().mkdirs();
		// A solid-colour 64x48 picture, written as JPEG with the JVM's ImageIO.
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 48; y++)
				img.setRGB(x, y, rgb);
		try {
			ImageIO.write(img, "jpg", f);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static File file(File f, int size) {
		f.getParentFile().mkdirs();
		byte[] b = new byte[size];
		for (int i = 0; i < size; i++)
			b[i] = (byte) ('a' + i % 26);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(b);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return f;
	}

	static void app(Application app, String pkg, String label, long cache) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = "2.1";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
		info.applicationInfo.nonLocalizedLabel = label;
		// Each app's APK is a 250000-byte file beside the phone folder, matching codeSize in its
		// stats.
		info.applicationInfo.sourceDir = file(new File(phone.getParentFile(), pkg + ".apk"), 250000)
				.getPath();
		PackageStats stats = new PackageStats(pkg);
		stats.cacheSize = cache;
		stats.codeSize = 250000;
		stats.dataSize = 40000;
		// The stats are stored with the package, and HostPackageManager finds them there for its
		// size lookups and cache clearing.
		shadowOf(app.getPackageManager()).addPackage(info, stats);
	}

	// ---- using the app as a person would ----

	public final List<Activity> stack = new ArrayList<Activity>();
	/**
	 * intents and controllers run parallel to stack: index i in each list belongs to the same
	 * activity.
	 */
	final List<Intent> intents = new ArrayList<Intent>();
	final List<ActivityController<? extends Activity>> controllers = new ArrayList<ActivityController<? extends Activity>>();

	/** Launches the activity that the manifest's MAIN/LAUNCHER filter names. */
	public Activity launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(PACKAGE);
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0);
		// Takes the first match; with no launcher activity in the manifest, get(0) throws.
		String name = found.get(0).activityInfo.name;
		return open(main.setComponent(new ComponentName(PACKAGE, name)));
	}

	@SuppressWarnings("unchecked")
	public Activity open(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class
					.forName(intent.getComponent().getClassName());
			// The activity underneath is paused and stopped first, as the platform does when a new
			// activity covers it.
			if (!controllers.isEmpty())
				controllers.get(controllers.size() - 1).pause().stop();
			// setup() runs create, start, post-create, resume and visible, so the activity is on
			// screen when it is returned.
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
			stack.add(c.get());
			intents.add(intent);
			controllers.add(c);
			idle();
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	public Activity top() {
		return stack.get(stack.size() - 1);
	}

	public int id(String name) {
		// getIdentifier returns 0 for an unknown name; that is turned into an exception naming it.
		int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", PACKAGE);
		if (id == 0)
			throw new IllegalArgumentException("no id " + name);
		return id;
	}

	/** The view with that id: in the latest dialog when one shows, else in the top activity. */
	public View view(String name) {
		Dialog d = ShadowDialog.getLatestDialog();
		// The dialog is used only when it is showing and holds that id; otherwise the lookup falls
		// back to the activity, so a closed dialog does not hide the activity's views.
		if (d != null && d.isShowing() && d.findViewById(id(name)) != null)
			return d.findViewById(id(name));
		View v = top().findViewById(id(name));
		if (v == null)
			throw new IllegalArgumentException("not shown: " + name);
		return v;
	}

	public Phone tap(String name) {
		View v = view(name);
		// Rows inside an AdapterView are left out of the second try; tapItem is the way to click
		// them.
		if (!v.performClick() && v.getParent() instanceof AdapterView == false)
			v.callOnClick();
		return follow();
	}

	/** Taps row pos of the list or grid with that id. */
	public Phone tapItem(String name, int pos) {
		AdapterView<?> list = (AdapterView<?>) view(name);
		// populateItems lays out the adapter's rows so that getChildAt can find them. pos becomes
		// a child index by subtracting the first visible position, e.g. pos 7 with first visible 5
		// is child 2.
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos,
				list.getItemIdAtPosition(pos));
		return follow();
	}

	public Phone back() {
		top().onBackPressed();
		return follow();
	}

	/** Lets the app run for a while: background threads, posted and delayed messages. */
	public Phone waitFor(double seconds) {
		// Real time passes: sleeping lets background threads run, and each step of about 50 ms
		// then moves the main looper 200 ms on. Delayed messages therefore run about four times
		// faster than wall time, e.g. waitFor(1) gives about 20 steps, about 4 seconds of looper
		// time.
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (System.currentTimeMillis() < end) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
		return follow();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts what the top activity started, and closes the activities that finished. */
	public Phone follow() {
		idle();
		// The guard caps follow at ten steps, so activities that keep starting each other cannot
		// loop forever.
		for (int guard = 0; guard < 10; guard++) {
			Activity top = top();
			// The bottom activity is never popped, so the stack always keeps an entry for top().
			if (top.isFinishing() && stack.size() > 1) {
				stack.remove(stack.size() - 1);
				Intent opened = intents.remove(intents.size() - 1);
				ActivityController<? extends Activity> closing = controllers.remove(controllers.size() - 1);
				// The order follows the platform: pause the closing activity, deliver its result
				// to the one below, resume that one, then stop and destroy the closing one.
				closing.pause();
				try {
					shadowOf(top()).receiveResult(opened, shadowOf(top).getResultCode(),
							shadowOf(top).getResultIntent());
				} catch (RuntimeException notForResult) {
					// started without startActivityForResult: no result goes back
				}
				controllers.get(controllers.size() - 1).restart().resume();
				closing.stop().destroy();
				idle();
				continue;
			}
			// Only intents with a component in the app's own package are opened. Others, such as a
			// share chooser or an implicit intent, are taken off the queue, ignored, and end the
			// loop.
			Intent next = shadowOf(top).getNextStartedActivity();
			if (next == null || next.getComponent() == null
					|| !next.getComponent().getPackageName().equals(PACKAGE)) {
				break;
			}
			open(next);
		}
		return this;
	}

	/** The texts that the screen shows, in view order. */
	public List<String> texts() {
		List<String> out = new ArrayList<String>();
		texts(top().getWindow().getDecorView(), out);
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing())
			texts(d.getWindow().getDecorView(), out);
		return out;
	}

	static void texts(View v, List<String> out) {
		// A hidden view and its whole subtree are skipped, and an empty TextView adds nothing.
		if (!v.isShown())
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
	}

	/** Draws the top activity into a PNG. */
	public File shot(File png) throws IOException {
		View root = top().getWindow().getDecorView();
		// The size is at least 1x1 because createBitmap rejects zero, so a window not yet laid out
		// still gives a blank PNG.
		Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return png;
	}
}
