/*
 * Handles WeChat login through the WeChat open SDK. regToWx stores the activity and registers an
 * API object. wxLogin sends an auth request through it. A callback activity implementing
 * IWXAPIEventHandler calls wxOnCreate to route its incoming intent. It then calls wxOnResp, which
 * turns the response into a wxLogin JavaScript call or a listener event and finishes that
 * activity.
 */
package com.zalrilin.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalrilin.sdk.ZalrilinSDK;
import org.json.JSONException;
import org.json.JSONObject;
import com.zalrilin.sdk.utils.LogUtils;

public class WeiXinPlugin {
    /**
     * Null until regToWx gets a non-empty app id. While it is null, wxLogin and onAcitivtyResult
     * do nothing.
     */
    private static IWXAPI api;
    private static Activity mContext;

    public static void regToWx(Activity context, String appId) {
        LogUtils.d("regToWx", "appId:" + appId);
        // The activity is stored even when appId is empty.
        mContext = context;
        if (!TextUtils.isEmpty(appId)) {
            api = WXAPIFactory.createWXAPI(context, appId, true);
            api.registerApp(appId);
        }
    }

    public static void wxLogin(Activity context) {
        LogUtils.d("wxLogin", "");
        if (api != null) {
            SendAuth.Req req = new SendAuth.Req();
            // Requests user-info scope with a fixed state string.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_xb_live_state";
            api.sendReq(req);
            Log.d("ZalriLinSDK", "call WXPlugin.wxLogin method end");
        }
    }
    
    public static void wxOnCreate(IWXAPI api,Activity context){
    	// Builds its own API object from the WeChat app id in the SDK params. Assigning to the api
    	// parameter leaves the static field unchanged.
    	String appId = ZalrilinSDK.getSdkParams().getWxAppId();
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
        boolean result = false;
        try {
            // context is cast to IWXAPIEventHandler. If the intent is not handled, the activity
            // finishes. A failed cast is caught and only printed.
            result = api.handleIntent(context.getIntent(), (IWXAPIEventHandler) context);
            if(result == false){
            	context.finish();
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public static void wxOnResp(BaseResp resp,Activity context){
        // Only success, user cancel and auth denied are handled. Any other code leaves the
        // activity open and notifies no one.
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
            // The cast assumes the response answers a SendAuth request.
            String code = ((SendAuth.Resp) resp).code;
            LogUtils.d("wxOnResp", "login success code:" + code);
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("code", code);
                jsonObj.put("appId",ZalrilinSDK.getSdkParams().getAppId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String javascriptMethod = "javascript:wxLogin('" + jsonObj.toString() + "')";
            ZalrilinSDK.getWebView().loadUrl(javascriptMethod);
            context.finish();
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
        	if(ZalrilinSDK.getEventsListener()!=null){
        		ZalrilinSDK.getEventsListener().onEventDispatch(ZalrilinSDK.LOGIN_CANNEL, null);
        	}
            context.finish();
            break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
        	if(ZalrilinSDK.getEventsListener()!=null){
        		Intent retData = new Intent();
        		// The extra carries a message meaning "user denied authorization".
        		retData.putExtra("errorMsg","用户拒绝授权");
        		ZalrilinSDK.getEventsListener().onEventDispatch(ZalrilinSDK.LOGIN_FAILED,retData);
        	}
            context.finish();
            break;
        default:
            break;
        }
    }
    
    public static void onAcitivtyResult(Intent intent,IWXAPIEventHandler handler){
    	 if (api != null){
             api.handleIntent(intent, handler);
         }
    }
    
    public static Activity getContext(){
    	return mContext;
    }

}
