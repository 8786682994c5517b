/*
 * Robolectric tests of the update check and of DownLoadManger's downloads, served by UpdateServer
 * or by the local HttpServer that serve starts. resume recreates a download stopped at 30000 of
 * 65536 bytes: it writes those bytes to apk's .temp file, fills a DownLoadInfo in DOWNLOAD_STOP
 * state and hands it to ResumeDownLoadTask. waitForFile then polls for the finished file. Each
 * test compares that file with bytes(n), the a-to-z pattern that Phone.file is documented to
 * write.
 */
package com.sd.clip.more;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.widget.TextView;

import com.sd.clip.Phone;
import com.sd.clip.update.DeleteDialog;
import com.sd.clip.update.DownLoadInfo;
import com.sd.clip.update.DownLoadManger;
import com.sd.clip.update.RecodeInfo;
import com.sd.clip.view.UpdateShowDialog;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.velneria.sdclip.R;
import com.velneria.updateserver.UpdateServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	@Test
	public void updateCheckFindsTheNewerVersionAndItsButtonDownloadsIt() throws Exception {
		// HostApplication's update stand-in holds a 64 KB APK of version 1.1
		Phone p = new Phone();
		p.launch();
		p.tap("iv_manager_more").waitFor(2);
		assertTrue(p.texts().toString(), p.texts().contains("已检测到新版本v1,更新。。。"));
		// The button saves into RecodeInfo.mDownLoadFileSavePath under the fixed name checked
		// below, and no .temp file may be left beside the finished APK.
		p.tap("activity_update_rl");
		File apk = new File(RecodeInfo.mDownLoadFileSavePath, "SD卡管理器.apk");
		waitForFile(p, apk);
		assertArrayEquals(bytes(65536), Files.readAllBytes(apk.toPath()));
		assertFalse(new File(apk + ".temp").exists());
	}

	@Test
	public void noDialogWhenTheServerHoldsNoNewerVersion() throws Exception {
		Phone p = new Phone();
		p.launch();
		File dir = RuntimeEnvironment.getTempDirectory().create("update").toFile();
		UpdateServer server = new UpdateServer(Phone.file(new File(dir, "sdclip-1.0.apk"), 1000), "1.0");
		// update.host sends the next update check to this server. asked holds what the app
		// reported, here 1.0, the same as the served version.
		System.setProperty("update.host", server.host());
		p.tap("iv_manager_more").waitFor(2);
		assertEquals("1.0", server.asked);
		Dialog d = ShadowDialog.getLatestDialog();
		// getLatestDialog is null when no dialog was ever created, and that passes just as a
		// dialog that is not showing does.
		assertTrue(d == null || !d.isShowing());
	}

	@Test
	public void aStoppedDownloadResumesWhereItLeftOff() throws Exception {
		Phone p = new Phone();
		p.launch();
		File dir = RuntimeEnvironment.getTempDirectory().create("update").toFile();
		File served = Phone.file(new File(dir, "sdclip-1.1.apk"), 65536);
		UpdateServer server = new UpdateServer(served, "1.1");
		File apk = new File(dir, "part.apk");
		// The server holds all 65536 bytes. The download must fetch the remaining 35536 from
		// offset 30000 and append them to the saved part to equal bytes(65536).
		DownLoadInfo info = resume(apk, server.host() + "/" + served.getName());
		waitForFile(p, apk);
		assertArrayEquals(bytes(65536), Files.readAllBytes(apk.toPath()));
		assertEquals(DownLoadInfo.DOWNLOAD_FINISH, info.getState());
	}

	@Test
	public void downloadsAreWholeWhenTheServerSendsNoLengthOrIgnoresRange() throws Exception {
		Phone p = new Phone();
		p.launch();
		File dir = RuntimeEnvironment.getTempDirectory().create("update").toFile();
		final byte[] whole = bytes(65536);
		// "/chunked/..." sends the bytes asked for without a length, "/norange/..." always the whole file
		String base = serve(new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String range = ex.getRequestHeaders().getFirst("Range");
				boolean chunked = ex.getRequestURI().getPath().startsWith("/chunked");
				// For a resume, Range arrives as bytes=30000-, and stripping the non-digits leaves
				// 30000. Only /chunked honours it, answering 206 with bytes 30000 to 65535.
				// /norange always sends 200 with all 65536, so a resume there must drop its saved
				// 30000 bytes rather than append.
				int from = chunked && range != null ? Integer.parseInt(range.replaceAll("\\D", "")) : 0;
				// A response length of 0 makes HttpServer use chunked encoding, so no
				// Content-Length is sent.
				ex.sendResponseHeaders(from > 0 ? 206 : 200, chunked ? 0 : whole.length);
				ex.getResponseBody().write(whole, from, whole.length - from);
				ex.close();
			}
		});
		// A fresh download sends no Range header, so from stays 0 and the chunked response carries
		// the whole file with status 200.
		DownLoadManger.getInstance().downloadFile(base + "/chunked/sdclip.apk", "chunked.apk");
		File apk = new File(RecodeInfo.mDownLoadFileSavePath, "chunked.apk");
		waitForFile(p, apk);
		assertArrayEquals(whole, Files.readAllBytes(apk.toPath()));
		for (String path : new String[] { "/chunked/sdclip.apk", "/norange/sdclip.apk" }) {
			// The local names become chunked-sdclip.apk and norange-sdclip.apk in the temp folder.
			apk = new File(dir, path.substring(1).replace('/', '-'));
			resume(apk, base + path);
			waitForFile(p, apk);
			assertArrayEquals(path, whole, Files.readAllBytes(apk.toPath()));
		}
	}

	@Test
	public void aDownloadThatFailsIsMarkedAsAnErrorNotAsFinished() throws Exception {
		Phone p = new Phone();
		p.launch();
		File dir = RuntimeEnvironment.getTempDirectory().create("update").toFile();
		// Binding to port 0 and closing again yields a local port with no listener. The first URL
		// therefore fails at connect, and the second fails partway through the body.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		closed.close();
		// the connection drops after 1000 of the 65536 bytes
		String base = serve(new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				ex.sendResponseHeaders(200, 65536);
				ex.getResponseBody().write(bytes(1000));
				ex.getResponseBody().flush();
				// Throwing after 1000 bytes ends the exchange without the rest of the announced
				// 65536, so the client sees a short body.
				throw new IOException("connection dropped");
			}
		});
		for (String url : new String[] { "http://127.0.0.1:" + closed.getLocalPort() + "/sdclip.apk", base + "/sdclip.apk" }) {
			File apk = new File(dir, "failed.apk");
			DownLoadInfo info = resume(apk, url);
			// Polls at most 50 times 0.2 s, about 10 s, and stops as soon as the state leaves
			// DOWNLOADING.
			for (int i = 0; i < 50 && info.isState(DownLoadInfo.DOWNLOADING); i++)
				p.waitFor(0.2);
			assertEquals(url, DownLoadInfo.DOWNLOAD_ERROR, info.getState());
			// Both URLs reuse the same apk name, so each failure must leave no final file behind.
			assertFalse(url, apk.exists());
		}
	}

	@Test
	public void aLinkOrANameWithoutExtensionDownloadsIntoTheDownloadFolder() throws Exception {
		Phone p = new Phone();
		p.launch();
		File dir = RuntimeEnvironment.getTempDirectory().create("update").toFile();
		UpdateServer server = new UpdateServer(Phone.file(new File(dir, "sdclip"), 65536), "1.1");
		String url = server.host() + "/sdclip";
		DownLoadManger.getInstance().downloadFile(url, null);
		// With a null name, the saved name is derived from the URL with its port included, so the
		// expected name is built from the port this server got.
		File apk = new File(RecodeInfo.mDownLoadFileSavePath, "http___127.0.0.1_" + new URL(url).getPort() + "_apk_sdclip");
		waitForFile(p, apk);
		assertArrayEquals(bytes(65536), Files.readAllBytes(apk.toPath()));
		// the second download of the same name is numbered
		for (String name : new String[] { "sdclip", "sdclip(1)" }) {
			DownLoadManger.getInstance().downloadFile(url, "sdclip");
			apk = new File(RecodeInfo.mDownLoadFileSavePath, name);
			waitForFile(p, apk);
			assertArrayEquals(bytes(65536), Files.readAllBytes(apk.toPath()));
		}
	}

	@Test
	public void aFullStorageStopsTheDownloadWithItsToast() throws Exception {
		Phone p = new Phone();
		p.launch();
		// Registers the external storage as 4194304 blocks of which only 1 is free and 1
		// available, so the space check sees almost nothing left.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4194304, 1, 1);
		DownLoadManger.getInstance().downloadFile(System.getProperty("update.host") + "/sdclip-1.1.apk", "full.apk");
		p.waitFor(2);
		// The toast says there is not enough storage to download, and no file of the requested
		// name may appear.
		assertEquals("存储空间不足，无法下载", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(RecodeInfo.mDownLoadFileSavePath, "full.apk").exists());
	}

	@Test
	public void updateDialogsShowWithoutAnActivityOrATitle() throws Exception {
		Phone p = new Phone();
		p.launch();
		DeleteDialog delete = new DeleteDialog((Context) p.top());
		delete.show();
		assertTrue(delete.isShowing());
		UpdateShowDialog update = new UpdateShowDialog(p.top(), "确定", null, null);
		update.show();
		// With null for the other arguments, the activity_update_tv1 text is empty rather than
		// showing anything.
		assertEquals("", ((TextView) update.findViewById(R.id.activity_update_tv1)).getText().toString());
	}

	/** Resumes a stopped download of bytes(65536) from url into apk, with its first 30000 bytes saved. */
	static DownLoadInfo resume(File apk, String url) throws IOException {
		// The .temp file beside apk holds bytes 0 to 29999, which agrees with hasDownsize 30000.
		// Size 65536 is the full length.
		Files.write(new File(apk + ".temp").toPath(), Arrays.copyOf(bytes(65536), 30000));
		DownLoadInfo info = new DownLoadInfo();
		info.setName(apk.getName());
		info.setLocalpath(apk.getPath());
		info.setDownloadurl(url);
		info.setSize(65536);
		info.setHasDownsize(30000);
		info.setStateTo(DownLoadInfo.DOWNLOAD_STOP);
		// The same info object is returned, so callers read its state as the task updates it.
		DownLoadManger.getInstance().ResumeDownLoadTask(info);
		return info;
	}

	/** A server on 127.0.0.1 that answers every request with h; returns its address. */
	static String serve(HttpHandler h) throws IOException {
		// Port 0 lets the system pick a free port, which is read back from getAddress. Every
		// request path reaches h through the root context.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", h);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The content that Phone.file writes. */
	static byte[] bytes(int size) {
		byte[] b = new byte[size];
		for (int i = 0; i < size; i++)
			b[i] = (byte) ('a' + i % 26);
		return b;
	}

	/**
	 * Polls up to 50 times 0.2 s for the file to appear. It checks existence only, so callers
	 * follow with a byte comparison.
	 */
	static void waitForFile(Phone p, File f) {
		for (int i = 0; i < 50 && !f.exists(); i++)
			p.waitFor(0.2);
		assertTrue(f + " not downloaded", f.exists());
	}
}
