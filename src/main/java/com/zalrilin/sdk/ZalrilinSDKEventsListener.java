/*
 * Callback interface the caller passes to ZalrilinSDK.init to receive event codes.
 */
package com.zalrilin.sdk;

import android.content.Intent;

/**
 * Implemented by the SDK's caller; told each SDK event (init, login cancel or failure) with its code.
 */
public interface ZalrilinSDKEventsListener {

	void onEventDispatch(int code, Intent data);
}
