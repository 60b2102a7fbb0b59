/*
 * Reads one value from a simple name=value text asset, line by line, without loading the whole
 * file.
 */
package com.zalrilin.sdk.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class SdkUtil {

    /**
     * The value of the line "name=value" in assets/fileName (both sides trimmed); null when the
     * name is absent or the file can't be read.
     */
    public static String getConfigValueByName(Context context, String name, String fileName) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int eq = line.indexOf('=');
                // eq > 0 skips lines with no '=' or with nothing before it. The first matching
                // line wins, and only the first '=' splits, so "k=a=b" gives "a=b".
                if (eq > 0 && line.substring(0, eq).trim().equals(name)) {
                    return line.substring(eq + 1).trim();
                }
            }
        } catch (IOException e) {
            // Only read errors are caught and logged. The method then falls through to return
            // null, the same as when the name is absent.
            LogUtils.d("SdkUtil", "can't read " + fileName + ": " + e);
        }
        return null;
    }
}
