/*
 * Handles QQ login through the Tencent SDK. init must run first, because qqLogin uses the shared
 * instance without a null check. qqLogin starts login with the shared listener. onActivityResult
 * hands the returned result to the Tencent SDK with that same listener. On success, the listener
 * passes appId and openid to the page's qqLogin JavaScript function. On error or cancel, it
 * dispatches LOGIN_FAILED or LOGIN_CANNEL to the events listener.
 */
package com.zalrilin.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zalrilin.sdk.ZalrilinSDK;
import org.json.JSONException;
import org.json.JSONObject;
import com.zalrilin.sdk.utils.LogUtils;

public class QQPlugin {
    /**
     * Stays null until init receives a non-empty app id.
     */
    private static Tencent mTencent;
    
    public static void init(Activity context, String qqAppId) {
        Log.d("ZalriLinSDK","call QQPlugin.init method,qqAppId:" + qqAppId);
        if(!TextUtils.isEmpty(qqAppId)){
            mTencent = Tencent.createInstance(qqAppId, context.getApplicationContext());
        }
    }

    public static void qqLogin(Activity context) {
        LogUtils.d("qqLogin","");
        mTencent.login(context, "", listener);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("ZalriLinSDK","call QQPlugin.onActivityResult method");
        // Must be called from the host activity's onActivityResult, or the login result never
        // reaches the listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

    public static IUiListener listener = new IUiListener() {  //接口回调
        @Override
        public void onError(UiError errorMsg) {
            Log.d("ZalriLinSDK","call listener.onError method,UiError:" + errorMsg);
            if(ZalrilinSDK.getEventsListener() != null){
                ZalrilinSDK.getEventsListener().onEventDispatch(ZalrilinSDK.LOGIN_FAILED,null);
            }
        }

        @Override
        public void onComplete(Object msg) {
            // If the response has no openid, the JSONException is only printed and the page is not
            // called.
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("appId", ZalrilinSDK.getSdkParams().getAppId());
                JSONObject joResult = new JSONObject(msg.toString());
                String qqOpenId = joResult.getString("openid");
                jsonObj.put("openId",qqOpenId);
                LogUtils.d("onComplete","openId:"+qqOpenId);
                // The JSON text is placed inside single quotes as the argument of the page's
                // JavaScript function.
                String javascriptMethod = "javascript:qqLogin('" + jsonObj.toString() + "')";
                ZalrilinSDK.getWebView().loadUrl(javascriptMethod);
            } catch (JSONException e) {
                 e.printStackTrace();
			}
        }

        @Override
        public void onCancel() {
            if(ZalrilinSDK.getEventsListener() != null){
                ZalrilinSDK.getEventsListener().onEventDispatch(ZalrilinSDK.LOGIN_CANNEL,null);
            }
        }
    };
}
