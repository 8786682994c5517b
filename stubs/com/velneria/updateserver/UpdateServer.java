/*
 * Stand-in for the app's own update server (UpdateUtil asks "<host>/update?...&version=X", then
 * DownLoadManger downloads the APK it names). It runs on 127.0.0.1 and holds one APK with its
 * versionName: a version asked about that is older gets {"code":1,"title","info","url"}, any other
 * gets {"code":0}. The APK is served at "<host>/<file name>", Range requests ("bytes=N-") too.
 * The start and the tests point UpdateUtil at it through the system property "update.host".
 */
package com.velneria.updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;

public class UpdateServer implements HttpHandler {

	private final File apk;
	private final String version;
	private final HttpServer server;
	/** The version that the latest check asked about. */
	public volatile String asked;

	/** Starts serving apk (whose versionName is version) on a free port of 127.0.0.1. */
	public UpdateServer(File apk, String version) throws IOException {
		this.apk = apk;
		this.version = version;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/apk", this);
		server.start();
	}

	/** The value for "update.host". */
	public String host() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/apk";
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.equals("/apk/update")) {
			asked = query(ex.getRequestURI().getRawQuery(), "version");
			String json = newer(version, asked) ? "{\"code\":1,\"title\":\"升级提示\",\"info\":\"版本 " + version
					+ "\",\"url\":\"" + host() + "/" + apk.getName() + "\"}" : "{\"code\":0}";
			byte[] b = json.getBytes("UTF-8");
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
		} else if (path.equals("/apk/" + apk.getName())) {
			long from = 0;
			String range = ex.getRequestHeaders().getFirst("Range");
			if (range != null && range.startsWith("bytes=")) {
				from = Long.parseLong(range.substring(6, range.indexOf('-')));
			}
			long len = apk.length() - from;
			if (from > 0) {
				ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length() - 1) + "/" + apk.length());
			}
			ex.sendResponseHeaders(from > 0 ? 206 : 200, len);
			try (RandomAccessFile in = new RandomAccessFile(apk, "r")) {
				in.seek(from);
				OutputStream out = ex.getResponseBody();
				byte[] b = new byte[8192];
				for (int n; (n = in.read(b)) > 0;) {
					out.write(b, 0, n);
				}
			}
		} else {
			ex.sendResponseHeaders(404, -1);
		}
		ex.close();
	}

	private static String query(String query, String key) {
		if (query != null) {
			for (String kv : query.split("&")) {
				if (kv.startsWith(key + "=")) {
					return kv.substring(key.length() + 1);
				}
			}
		}
		return "";
	}

	/** True when dotted version a is above b ("1.1" above "1.0"; a missing part counts 0). */
	static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
			if (p != q) {
				return p > q;
			}
		}
		return false;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
