/*
 * Static helpers for simple HTTP GETs with 15-second timeouts and for reading and writing files
 * under external storage. open sends the request and rejects any status other than 200. readAll
 * drains a stream into memory. downFile ties these together, mirroring a server path starting at
 * "/static" into a local directory named after the SDK type, which is where ZalrilinSDK later
 * loads its login page. Directories are created as needed, and existing files are overwritten.
 */
package com.zalrilin.sdk.utils;

import android.os.Environment;

import com.zalrilin.sdk.ZalrilinSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Every path is relative to Environment.getExternalStorageDirectory().
 */
public class FileUtils {

    private static final int TIMEOUT_MS = 15000;

    /**
     * The body of a GET of url, read as UTF-8. A status other than 200 throws.
     */
    public static String getStringFromUrl(String url) throws Exception {
        HttpURLConnection conn = open(url);
        try (InputStream in = conn.getInputStream()) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } finally {
            // The connection is released on both the success path and the failure path.
            conn.disconnect();
        }
    }

    /**
     * Saves the file at url as "<sdk type>/static/..." (its path from "/static" on, the query
     * dropped), making the directories. A failure is only logged and saves nothing.
     */
    public static void downFile(String url) {
        try {
            String path = new URL(url).getPath();
            // A URL whose path is /a/static/skin/login.html?v=2 has the path
            // /a/static/skin/login.html, because getPath drops the query. The match starts at
            // index 2, and the file is saved as <sdk type>/static/skin/login.html.
            int start = path.indexOf("/static");
            if (start == -1) {
                LogUtils.d("FileUtils", "not a /static file: " + url);
                return;
            }
            HttpURLConnection conn = open(url);
            byte[] body;
            try (InputStream in = conn.getInputStream()) {
                body = readAll(in);
            } finally {
                conn.disconnect();
            }
            // The whole body is read before writing, so a failed download never touches an
            // existing file.
            write(ZalrilinSDK.getSdkType() + path.substring(start), body);
        } catch (Exception e) {
            LogUtils.d("FileUtils", "download failed: " + url + " " + e);
        }
    }

    public static String readSDFile(String fileName) throws IOException {
        try (InputStream in = new FileInputStream(new File(Environment.getExternalStorageDirectory(), fileName))) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    public static void write2SDFromString(String path, String text) throws IOException {
        write(path, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void write(String path, byte[] data) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        File dir = file.getParentFile();
        // Both isDirectory and mkdirs must fail before this throws, so an existing directory is
        // fine and a missing one is created along with its parents.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can't make " + dir);
        }
        // FileOutputStream truncates an existing file, so each write replaces the old content
        // completely.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        // getResponseCode is what sends the request, so a timeout or an unreachable host throws
        // here as an IOException.
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            // On a non-200 status the connection is released here because the caller never
            // receives it.
            conn.disconnect();
            throw new IOException("HTTP " + code + " for " + url);
        }
        return conn;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // The stream is read in 8 KB chunks until read returns -1 at the end. n can be less than
        // the buffer size, so only n bytes are copied each time.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
