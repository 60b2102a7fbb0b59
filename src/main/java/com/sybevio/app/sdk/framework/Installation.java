/*
 * Returns a random UUID made on the first call and stored in the file INSTALLATION in the app's
 * files dir. Later calls read it back, so the id lasts until the app's data is cleared.
 */
package com.sybevio.app.sdk.framework;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.UUID;

/** An id made once per installation and kept in the app's files dir. */
public class Installation {

	private static final String FILE_NAME = "INSTALLATION";

	public static synchronized String reportDeviceId(Context context) {
		File file = new File(context.getFilesDir(), FILE_NAME);
		try {
			// Only a missing file gets a new id; an existing empty file is read as it is and gives
			// "".
			if (!file.exists()) {
				FileOutputStream out = new FileOutputStream(file);
				try {
					out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
				} finally {
					out.close();
				}
			}
			RandomAccessFile in = new RandomAccessFile(file, "r");
			try {
				byte[] bytes = new byte[(int) in.length()];
				in.readFully(bytes);
				return new String(bytes, "UTF-8").trim();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			PoolSdkLog.logError("installation id error", e);
			return "";
		}
	}
}
