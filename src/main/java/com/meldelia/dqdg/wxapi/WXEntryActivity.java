/*
 * Activity that receives WeChat's callbacks: it passes the launch and any later intent to
 * WeiXinPlugin, and hands it each response object as well.
 */
package com.meldelia.dqdg.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zalrilin.sdk.plugin.WeiXinPlugin;

/**
 * WeChat returns here with the answer to a login request; WeiXinPlugin handles it.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WeiXinPlugin.wxOnCreate(null, this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return this newest intent instead of the one the activity was
		// created with.
		setIntent(intent);
		WeiXinPlugin.onAcitivtyResult(intent, this);
	}

	/**
	 * Requests that WeChat starts are ignored.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		WeiXinPlugin.wxOnResp(resp, this);
	}
}
