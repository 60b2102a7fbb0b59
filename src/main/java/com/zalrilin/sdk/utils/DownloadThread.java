/*
 * Runs one download of a URL on its own thread through the static FileUtils.downFile. It sets a
 * flag afterwards so that a polling thread can tell when the download is done.
 */
package com.zalrilin.sdk.utils;

public class DownloadThread extends Thread {
    /**
     * Volatile, so a thread polling isFinish sees the write made by run. It is set only if
     * downFile returns normally.
     */
    private volatile boolean finish = false;
    private FileUtils fileUtils;
    private String downUrl;

    public DownloadThread(FileUtils fileUtils, String downUrl, int blockId) {
        this.fileUtils = fileUtils;
        this.downUrl = downUrl;
    }

    public void run() {

        FileUtils.downFile(this.downUrl);
        finish = true;
    }

    public boolean isFinish() {
        return this.finish;
    }
}
