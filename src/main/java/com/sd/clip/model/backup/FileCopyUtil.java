/*
 * Copies bytes from files, strings and streams in 1024-byte chunks, reporting each chunk to an
 * optional listener and stopping early once an optional cancel controller is set. The file and
 * string variants open streams, hand them to the stream copy, and close them in finally. They
 * return true only when no caught exception occurred, so a cancelled copy also returns true.
 * readFile reads text back into one string. The encrypt and decrypt variants wrap one side in a
 * Facebook crypto cipher stream from a lazily created shared Crypto.
 */
package com.sd.clip.model.backup;

import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain;
import com.facebook.crypto.Crypto;
import com.facebook.crypto.Entity;
import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;
import com.facebook.crypto.util.SystemNativeCryptoLibrary;
import com.sd.clip.base.MyApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCopyUtil {
	/**
	 * Created once on first use under the class lock and shared by every encrypt and decrypt call.
	 */
	private static Crypto mCrypto;
	
	private synchronized static Crypto getCrypto(){
		if(mCrypto==null){
			mCrypto = new Crypto(new SharedPrefsBackedKeyChain(MyApplication.getInstance()),
				new SystemNativeCryptoLibrary());
		}
		return mCrypto;
	}
	
	private synchronized static Entity getEntity(){
		// A new Entity is made on each call with the same fixed name; reading data back needs the
		// same name that was used to write it.
		return new Entity("FFEEFF");
	}
	
	public static boolean writeFile(File src, File dst, CancelController controller, OnFileCopyListener listener){
		InputStream in = null;
		OutputStream out = null;
		BufferedInputStream bin = null;
		BufferedOutputStream bout = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);
			bin = new BufferedInputStream(in);
			bout = new BufferedOutputStream(out);
			writeFile(bin, bout, controller, listener);
			return true;
			
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing in before bin and out before bout is harmless: the copy already flushed
			// bout, so closing it afterwards writes nothing more.
			close(in);
			close(out);
			close(bin);
			close(bout);
		}
		return false;
	}
	
	public static boolean writeFile(String text, File dst, CancelController controller, OnFileCopyListener listener){
		// Uses the platform default charset, so progress counts encoded bytes, which can exceed
		// text.length() for non-ASCII text.
		byte[] bytea = text.getBytes();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new ByteArrayInputStream(bytea);
			out = new FileOutputStream(dst);
			writeFile(in, out, controller, listener);
			return true;
			
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(in);
			close(out);
		}
		return false;
	}
	
	// Lines are concatenated without separators; returns null on read error
	public static String readFile(File src, CancelController controller){
		BufferedReader br = null;
		String ret=null;
		try {
			br = new BufferedReader(new FileReader(src));
			StringBuffer sb = new StringBuffer((int)src.length());
			String line = null;
			boolean needCancel = (controller!=null);
			while((line=br.readLine())!=null){
				// Cancelling stops reading but still returns the text gathered so far.
				if(!needCancel || !controller.isCanceled()){
					sb.append(line);
				}else break;
			}
			ret = sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(br);
		}
		return ret;
	}
	
	public static void writeFile(InputStream in, OutputStream out,CancelController controller, OnFileCopyListener listener) throws IOException{
		// Null streams make this a silent no-op.
		if(in==null || out==null) return;
		byte[] buf = new byte[1024];
		int len = 0;
		boolean needListener = (listener!=null);
		boolean needCancel = (controller!=null);
		// The read runs before the cancel test, so after cancel one chunk is read but not written.
		// A 2500-byte file gives writes of 1024, 1024 and 452 when each read fills the buffer.
		while((len=in.read(buf)) != -1 && (!needCancel || !controller.isCanceled())){
			out.write(buf, 0, len);
			if(needListener){
				listener.onByteLengthCopyed(len);
			}
		}
		// Flushing here pushes buffered bytes to the file before the callers close the streams.
		out.flush();
	}
	
	public static boolean writeDetryptFile(File src, File dst, CancelController controller, OnFileCopyListener listener){
		InputStream in = null;
		OutputStream out = null;
		InputStream cin = null;
		OutputStream cout = null;
		Crypto crypto = FileCopyUtil.getCrypto();
		try {
			out = new FileOutputStream(dst);
			cout = new BufferedOutputStream(out);
			in = new BufferedInputStream(new FileInputStream(src));
			// Decryption wraps the input side; the plain output goes through the buffered stream.
			cin = crypto.getCipherInputStream(in, getEntity());
			writeFile(cin, cout, controller, listener);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (CryptoInitializationException e) {
			e.printStackTrace();
		} catch (KeyChainException e) {
			e.printStackTrace();
		} finally {
			close(cin);
			close(cout);
			// in is closed on its own for when cin could not be made
			close(in);
		}
		return false;
	}
	
	public static boolean writeEntryptFile(File src, File dst, CancelController controller, OnFileCopyListener listener){
		InputStream in = null;
		OutputStream out = null;
		InputStream cin = null;
		OutputStream cout = null;
		Crypto crypto = FileCopyUtil.getCrypto();
		try {
			in = new BufferedInputStream(new FileInputStream(src));
			// Here cin is the plain input; only the output is wrapped in the cipher stream.
			cin = in;
			out = new FileOutputStream(dst);
			// Closing cout in finally also closes the buffered and file streams it wraps; out is
			// closed on its own for when cout could not be made.
			cout = crypto.getCipherOutputStream(new BufferedOutputStream(out), getEntity());
			writeFile(cin, cout, controller, listener);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (CryptoInitializationException e) {
			e.printStackTrace();
		} catch (KeyChainException e) {
			e.printStackTrace();
		} finally {
			close(cin);
			close(cout);
			close(out);
		}
		return false;
	}
	
	/**
	 * Accepts null and only prints close errors, so one failed close does not stop the later
	 * closes in a finally block.
	 */
	public static void close(Closeable os){
		if(os != null){
			try {
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
