// Stand-in for the device-id (OAID) SDK's native library loader: there is nothing to load here.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
