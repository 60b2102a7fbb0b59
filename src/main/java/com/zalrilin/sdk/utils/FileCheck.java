/*
 * Brings the locally stored skin files in line with a server manifest. It fetches the manifest and
 * compares its version line with a JSON record saved on storage. It then downloads each new or
 * changed file from the CDN, one at a time. Finally, it writes the updated record. Progress is
 * reported to the handler with message codes 0, 1, 2, 3 and -1. checkFile blocks on the network
 * and sleeps while waiting for downloads, so it belongs off the UI thread.
 */
package com.zalrilin.sdk.utils;

import android.os.Handler;
import android.os.Message;

import com.zalrilin.sdk.ZalrilinSDK;

import org.json.JSONObject;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileCheck {
    private FileUtils fileUtils;
    private String checkUrl; // 文件清单地址
    private Handler handler;
    String checkResult = "";

    /**
     * Handler通知
     * 
     * 0 开始校验 1 开始下载文件 2 文件下载完成 3 本地文件已是最新 -1 校验失败
     * 
     * @param handler
     */
    public FileCheck(Handler handler) {
        this.handler = handler;
    }

    public void checkFile(String serverAdr, String cdnServerUrl, String styleName) {
        // The millisecond timestamp makes each manifest URL unique so that caches do not serve an
        // old copy. For example, style "sdk" gives serverAdr + "/static/sdk/skin/sdk.manifest?"
        // followed by the current millis.
        checkUrl =  serverAdr + "/static/" + styleName + "/skin/sdk.manifest?" + new Date().getTime();

        Message msg0 = new Message();
        msg0.what = 0;
        handler.sendMessage(msg0);

        try {
            checkResult = FileUtils.getStringFromUrl(checkUrl);
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = -1;
            handler.sendMessage(msg);
            return;
        }
        try {

            int verStartPos = checkResult.indexOf("version=");
            if (verStartPos == -1) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
                return;
            }
            // fileVersionCode keeps the "version=" prefix. For example, the line "version=3"
            // yields "version=3". If no newline follows, substring throws and the outer catch
            // sends -1.
            int verEndPos = checkResult.indexOf("\n", verStartPos);
            String fileVersionCode = checkResult.substring(verStartPos,
                    verEndPos);

            String localFileLog = null;
            try {
                // The record lives at SDK type + "/app." + styleName, for example "9133/app.sdk".
                // A read failure is treated as no record.
                localFileLog = FileUtils.readSDFile(ZalrilinSDK.getSdkType()
                        + "/app." + styleName);
            } catch (Exception e) {
                // 本地没有记录时按初始版本处理
            }
            JSONObject localFileJSON = null;
            if (localFileLog != null) {
                localFileJSON = new JSONObject(localFileLog);
            } else {
                // A missing record gets version "0". That never equals fileVersionCode, because
                // fileVersionCode starts with "version=", so a full check follows.
                localFileJSON = new JSONObject("{\"version\":\"0\"}");
            }
            if (localFileJSON.get("version").equals(fileVersionCode)) {
                Message msg = new Message();
                msg.what = 3;
                handler.sendMessage(msg);
                return;
            }

            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);

            // The new version is set only in memory. It reaches storage only after the loop
            // finishes without an exception.
            localFileJSON.put("version", fileVersionCode);

            int i = 0;

            // Each "/static" followed by non-whitespace characters is taken as a file entry.
            Pattern p = Pattern.compile("/static\\S+");
            Matcher m = p.matcher(checkResult);
            while (m.find()) {

                String matcherItem = m.group();
                // Entries without a query get one. For example, "/static/i.html" becomes
                // "/static/i.html?version=3" and "/static/a.js" becomes "/static/a.js?0".
                if (matcherItem.indexOf("?") == -1) {
                    if (matcherItem.indexOf(".html") != -1) {
                        matcherItem += "?" + fileVersionCode;
                    } else {
                        matcherItem += "?0";
                    }
                }
                // fileItems[0] is the path used as the record key, and fileItems[1] is its
                // version. Text after a second "?" is ignored.
                String[] fileItems = matcherItem.split("\\?");
                if (hasParentSegment(fileItems[0])) {
                    continue;
                }
                // A file is downloaded when it has no record or its recorded version differs. The
                // record is updated before the download starts.
                if (localFileJSON.isNull(fileItems[0])
                        || !localFileJSON.get(fileItems[0]).equals(fileItems[1])) {

                    localFileJSON.put(fileItems[0], fileItems[1]);
                    
                    i++;
                    DownloadThread download = new DownloadThread(fileUtils,
                            cdnServerUrl + matcherItem, i);
                    download.setPriority(7);
                    download.start();              

                    // Polls every 50 ms until the thread finishes, so downloads run strictly one
                    // after another.
                    while (true) {
                        Thread.sleep(50);
                        if (download.isFinish()) {
                            break;
                        }
                    }
                    

                }

            }
            // Message 2 is sent before the record is written. If the write throws, the handler
            // also receives -1.
            msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);
            FileUtils.write2SDFromString(ZalrilinSDK.getSdkType() + "/app."
                    + styleName, localFileJSON.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = -1;
            handler.sendMessage(msg);
        }

    }

    /**
     * Splits on forward and back slashes. For example, "/static/../x" returns true, while
     * "/static/a..b" returns false.
     */
    private static boolean hasParentSegment(String path) {
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

}
