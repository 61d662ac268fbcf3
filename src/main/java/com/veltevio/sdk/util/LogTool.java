/*
 * Sends log messages to logcat and appends them to hourly files in FilePath.GUOPAN_SDK_LOG_DIR,
 * optionally encrypting each entry. The static flags are shared by every caller, and the setters
 * can change them at any time. The logging methods check isLogOpen for logcat and isLogFileOpen
 * for the file. File output always goes through writeLog, which queues the work on a lazily
 * created pool of three threads, so callers never block on disk I/O. Each queued task formats the
 * entry with changeLogToString and then appends it with writeLogToFile.
 */
package com.veltevio.sdk.util;

import android.content.Intent;
import android.util.Log;

import com.veltevio.sdk.config.CheckList;
import com.veltevio.sdk.config.FilePath;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogTool {

	/**
	 * Starts from CheckList.isLogOpen when the class loads; setLogOn can override it later.
	 */
	private static boolean isLogOpen = CheckList.isLogOpen;

	/**
	 * File logging is on by default, whatever the logcat flag says.
	 */
	private static boolean isLogFileOpen = true;

	private static boolean isLogFileEncodeOpen = true;

	private static ExecutorService cachedThreadPool = null;

	public static void setLogOn(boolean flag) {
		isLogOpen = flag;
	}

	public static void setLogFileOn(boolean flag) {
		isLogFileOpen = flag;
	}

	public static void setLogFileEncodeOn(boolean flag) {
		isLogFileEncodeOpen = flag;
	}

	/**
	 * Logs at error level and shows "no message" for a null info, but the file still gets the raw
	 * info.
	 */
	public static void normalShow(String tag, String info) {
		if (isLogOpen) {
			Log.e(tag, info == null ? "no message" : info);
		}
		if (isLogFileOpen) {
			writeLog(tag, info);
		}
	}

	/**
	 * The isShow argument alone decides logcat output here, and isLogOpen is not consulted.
	 */
	public static void normalShow(boolean isShow, String tag, String info) {
		if (isShow)
			Log.e(tag, "" + info);
		if (isLogFileOpen) {
			writeLog(tag, info);
		}
	}

	/**
	 * Masks each byte to 0..255 and appends it as one char, so 0x41 becomes 'A'. The result goes
	 * to logcat only, never to the file.
	 */
	public static void byteShow(byte[] bytes) {
		if (isLogOpen) {
			StringBuilder builder = new StringBuilder();
	    	for (int i = 0; i < bytes.length; i++) {
	    		char c = (char)(bytes[i] & 0xFF); 
	    		builder.append(c + "");
	    	}
	    	Log.i("byte", builder.toString());
		}
    }

	public static void i(String tag, String info) {
		// Messages whose tag contains this marker are also broadcast, before and regardless of the
		// logcat and file flags.
		if(tag.contains("GPSDK_PLUGIN_Update")){
			 //这是广播用来传输插件升级的log
			sendLogBroadcast(info);
		}
		if (isLogOpen) {
			Log.i(tag, info);
		}
		if (isLogFileOpen) {
			writeLog(tag, info);
		}
	}
	
	public static void e(String tag, String info) {
		if (isLogOpen) {
			Log.e(tag, info);
		}
		if (isLogFileOpen) {
			writeLog(tag, info);
		}
	}
	
	public static void w(String tag, String info) {
		if (isLogOpen) {
			Log.w(tag, info);
		}
		if (isLogFileOpen) {
			writeLog(tag, info);
		}
	}

    public static void writeLogToFile(String data) {
        // The "yyyy-MM-dd-HH" pattern names the file by clock hour, so every entry written within
        // the same hour goes into one file.
        String sDataCenterFileName = new SimpleDateFormat("yyyy-MM-dd-HH").format(new Date(
                System.currentTimeMillis()));
        PrintStream ps = null;
        try {
            File dirFiles = new File(FilePath.GUOPAN_SDK_LOG_DIR);
            if (!dirFiles.exists()) {
                // Creates the whole directory chain on first use.
                dirFiles.mkdirs();
            }
			File f = new File(FilePath.GUOPAN_SDK_LOG_DIR, sDataCenterFileName);
            // Append mode extends an existing hourly file instead of truncating it.
            ps = new PrintStream(new BufferedOutputStream(
                    new FileOutputStream(f, true)));
            // getBytes uses the platform default charset.
            ps.write(data.getBytes());
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            try {
                // Closing flushes the BufferedOutputStream; without it, buffered bytes would never
                // reach the file.
                ps.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

	/**
	 * Builds one entry from the current time, the tag and the message, each part enclosed in
	 * brackets.
	 */
	public static String changeLogToString(String tag, String msg) {
		String sBuf = "" + new SimpleDateFormat("").format(new Date(
				System.currentTimeMillis()))
				+ "]  [" + tag + "]  [" + msg + "]";
		// When encoding is on, the whole entry is encrypted with XXTea.XXDoTeaEncrypt under a
		// fixed key and then Base64-encoded.
		if (isLogFileEncodeOpen) {
			sBuf = Base64.encode(XXTea.XXDoTeaEncrypt(sBuf,
					"LOG_ENCRYPT_KEY"));
		}
		// CRLF is appended after encoding, so each entry stays on a line of its own in the file.
		sBuf += "\r\n";
        return sBuf;
    }

	/**
	 * synchronized makes concurrent first calls create only one pool.
	 */
	public static synchronized void writeLog(final String tag, final String msg) {

		if (cachedThreadPool == null) {
            cachedThreadPool = Executors.newFixedThreadPool(3);
        }

		// With three worker threads, entries from calls made close together may reach the file in
		// a different order from the calls.
		cachedThreadPool.execute(new Runnable() {
			public void run() {
				writeLogToFile(changeLogToString(tag, msg));
			}
		});
	}


	/**
	 * Sends an implicit broadcast with action LOG_BROADCAST and the text in the extra "LOG"; it
	 * needs ApplicationUtils.getApplication() to return an application.
	 */
	public static void sendLogBroadcast(String log){
		Intent i = new Intent();
		i.setAction("LOG_BROADCAST");
		i.putExtra("LOG",log);
		ApplicationUtils.getApplication().sendBroadcast(i);
	}
}
