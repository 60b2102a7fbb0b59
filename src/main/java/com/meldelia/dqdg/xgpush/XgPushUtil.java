/*
 * Static getters for the push service's access id, its secret key and this device's token, each
 * read through the running Cocos2dxActivity's context; call them only after the game activity
 * exists.
 */
package com.meldelia.dqdg.xgpush;

import com.sybevio.app.sdk.framework.PoolUtils;
import com.tencent.android.tpush.XGPushConfig;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Push (XG) settings from the manifest meta-data and this device's push token.
 */
public class XgPushUtil {

	public static String getAccessId() {
		return PoolUtils.getManifestMeta(Cocos2dxActivity.getContext(), "XG_V2_ACCESS_ID");
	}

	public static String getSecretKey() {
		return PoolUtils.getManifestMeta(Cocos2dxActivity.getContext(), "XG_V2_ACCESS_KEY");
	}

	public static String getPushToken() {
		return XGPushConfig.getToken(Cocos2dxActivity.getContext());
	}
}
