/*
 * A lazily created singleton builds and configures web views for the SDK pages. initCusWebView
 * returns a plain WebView. For the login action, it instead returns a CusWebView sized from the
 * screen dimensions. initProgressWebView sets up a web view with JavaScript, DOM storage, an app
 * cache in the app's cache directory, and file and database access. It also installs a default
 * WebViewClient.
 */
package com.zalrilin.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalrilin.sdk.ZalrilinSDK;
import com.zalrilin.sdk.utils.Constant;

import java.io.File;

public class UIManager {

	private static UIManager manager = null;
	
	private UIManager() {}
	
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized UIManager getManager() {
		if(manager == null ){
			manager = new UIManager(); 
		}
		return manager;
	}
	

	/**
	 * 初始化 Webview
	 * 
	 * @param context
	 * @return
	 */
	public  WebView initCusWebView(Activity context ) {

		 WebView mWebView = new WebView(context);
		 if(ZalrilinSDK.getCurrentActionCode()==ZalrilinSDK.LOGIN_ACTION_CODE){
			 CusWebView myWeb = new CusWebView(context);
             int width = context.getWindowManager().getDefaultDisplay().getWidth();
             int height = context.getWindowManager().getDefaultDisplay().getHeight();
             
             // In landscape, the height is a share of the screen height and the width follows from
             // it. For example, a 1080 px height gives mHeight 788 (788.4 truncated) and mWidth
             // 1166 (788 × 1.48 = 1166.24).
             int mHeight = (int) (height * Constant.LANDSCAPE_HEIGHT);
             int mWidth = (int) (mHeight * Constant.LANDSCAPE_WIDTH);
             
             // Orientations other than portrait keep the landscape-derived size.
             if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
             	// 横屏沿用上面的尺寸
             } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
             	// In portrait, the width comes first. For example, a 1080 px width gives mWidth
             	// 885 (885.6 truncated) and mHeight 796 (885 × 0.9 = 796.5).
             	mWidth = (int) (width * Constant.PORTRAIT_WIDTH);
                mHeight = (int) (mWidth * Constant.PORTRAIT_HEIGHT);
             }
             
             myWeb.setRadius(mWidth, mHeight,20);
			 mWebView = myWeb;
			}
		
		
		return mWebView;
	}
	


	
	@SuppressLint("SetJavaScriptEnabled")
	public WebView initProgressWebView(Context context,WebView initWv) {

		initWv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		initWv.setVerticalScrollBarEnabled(false);
		WebSettings webSettings = initWv.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 设置能够打开js的新页面
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 大视图适应
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);

		// 缓存WebView
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// Limits the app cache to 8 × 1024 × 1024 = 8388608 bytes.
		webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
		// The cache path comes from the context argument, unlike the database path below.
		String appCachePath = context.getCacheDir().getAbsolutePath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setAllowFileAccess(true);
		webSettings.setDatabaseEnabled(true);
		// setDatabasePath only has effect below API 19. It uses ZalrilinSDK's context rather than the
		// argument, so that context must be set first.
		if (android.os.Build.VERSION.SDK_INT < 19) {
			File databasePath = ZalrilinSDK.getContext().getDatabasePath("i9133DbName");
			webSettings.setDatabasePath(databasePath.getPath());
		}
		
		// Installing a WebViewClient makes page navigation load inside this view rather than being
		// handed to an external browser.
		initWv.setWebViewClient(new WebViewClient(){
		});

		return initWv;
	}

	
	
}
