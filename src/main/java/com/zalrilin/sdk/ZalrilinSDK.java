/*
 * Static init stores the activity, params and listener in fields shared with every instance, and
 * at once reports init success to the listener. login records the login action and starts the
 * activity. onCreate builds a web view, runs a FileCheck on a background thread, and once
 * FileCheck gives a final status it loads the login page from external storage. The order is init
 * first, then login, because onCreate and the page rely on the stored fields.
 */
package com.zalrilin.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.zalrilin.sdk.bean.SDKParams;
import com.zalrilin.sdk.plugin.QQPlugin;
import com.zalrilin.sdk.ui.UIManager;
import com.zalrilin.sdk.utils.Constant;
import com.zalrilin.sdk.utils.FileCheck;

/**
 * The web SDK's start: init keeps the caller's activity, params and listener; login opens this
 * activity, which brings the skin up to date and then shows the local login page.
 */
public class ZalrilinSDK extends ZalriLinActivity {

	public static void init(Activity activity, SDKParams params, ZalrilinSDKEventsListener listener) {
		// These are static fields, so the activity instance that login opens later reads these
		// same values.
		mContext = activity;
		mSdkParams = params;
		mEventsListener = listener;
		mSdkType = Constant.getSDKType(activity);
		setPlugin();
		if (mEventsListener != null) {
			// The listener is called synchronously inside init with null data, and only when one
			// was given.
			mEventsListener.onEventDispatch(INIT_SUCCESS_CODE, null);
		}
	}

	public static void login(Activity activity) {
		// The action code is set before the activity starts, so it is already in place when
		// onCreate runs.
		currentActionCode = LOGIN_ACTION_CODE;
		activity.startActivity(new Intent(activity, ZalrilinSDK.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLinearLayout = new LinearLayout(this);
		mLinearLayout.setGravity(Gravity.CENTER);
		UIManager manager = UIManager.getManager();
		mWebView = manager.initProgressWebView(this, manager.initCusWebView(this));
		mLinearLayout.addView(mWebView);
		setContentView(mLinearLayout);
		showProgressDialog("Loading...");

		// FileCheck reports 0 (start), 1 (downloading), then 2 (done), 3 (up to date) or -1 (failed).
		final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
			if (msg.what == 2 || msg.what == 3 || msg.what == -1) {
				dismissProgressDialog();
				// A failure (-1) also loads the page, using whatever skin files are already on
				// disk. With sdk type "x" and style "s", the path is <external
				// storage>/x/static/s/login.html, the layout FileUtils.downFile saves into.
				mWebView.loadUrl("file://" + Environment.getExternalStorageDirectory() + "/" + getSdkType()
						+ "/static/" + styleName + "/login.html");
			}
			return true;
		});
		final String serverUrl = Constant.getServerUrl(this);
		final String cdnServerUrl = Constant.getCdnServerUrl(this);
		// The URLs are read on the main thread first, and only the network check runs on the new
		// thread, so onCreate is not blocked.
		new Thread(() -> new FileCheck(handler).checkFile(serverUrl, cdnServerUrl, styleName)).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the QQ login request code is forwarded to QQPlugin, and other results are ignored.
		if (requestCode == Constant.REQUEST_CODE_QQ_LOGIN) {
			QQPlugin.onActivityResult(requestCode, resultCode, data);
		}
	}
}
