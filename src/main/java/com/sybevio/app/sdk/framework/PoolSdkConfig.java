/*
 * Loads key=value settings from a properties asset into one shared static table and serves trimmed
 * lookups from it. readPoolSdkConfigData must run before a lookup returns anything real, and it
 * can run again to replace the table.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The settings in assets/poolsdk.properties (gamechannelid, channelparameter1, channelparameter2,
 * custom, usertype, serverurl).
 */
public class PoolSdkConfig {

	private static final String CONFIG_FILE = "poolsdk.properties";
	private static final Properties config = new Properties();

	public static void readPoolSdkConfigData(Activity activity) {
		// The file is loaded into a separate table first, so a lookup under the lock sees either
		// the old settings or the new ones, never a half-filled table.
		Properties read = new Properties();
		try (InputStream in = activity.getAssets().open(CONFIG_FILE)) {
			read.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (Exception e) {
			// A missing or unreadable file is only logged, and whatever load managed to read,
			// possibly nothing, still replaces the old settings below.
			PoolSdkLog.logError("read " + CONFIG_FILE + " error", e);
		}
		synchronized (config) {
			config.clear();
			config.putAll(read);
		}
	}

	/** The value of key, trimmed; "" when absent or not read yet. */
	public static String getConfigByKey(String key) {
		synchronized (config) {
			return config.getProperty(key, "").trim();
		}
	}
}
