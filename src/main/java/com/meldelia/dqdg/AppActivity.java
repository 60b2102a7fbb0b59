/*
 * Game activity built on the Cocos2d-x base activity that passes each lifecycle event, activity
 * result and permission answer on to ZalriLinSDKHelper. Every override runs the base class method
 * first, so the forwarding always comes after Cocos2dxActivity has handled the event.
 */
package com.meldelia.dqdg;

import android.content.Intent;
import android.os.Bundle;

import com.meldelia.sdk.ZalriLinSDKHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. Lua calls the SDK bridge; the activity hands itself and its lifecycle to it.
 */
public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is registered in onCreate, before any later callback, so the static helper
		// calls below can act on it; a recreated activity registers itself again.
		ZalriLinSDKHelper.setActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ZalriLinSDKHelper.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ZalriLinSDKHelper.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ZalriLinSDKHelper.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ZalriLinSDKHelper.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		ZalriLinSDKHelper.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZalriLinSDKHelper.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the intent is forwarded, with no setIntent call, so getIntent still returns the
		// intent the activity started with.
		ZalriLinSDKHelper.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ZalriLinSDKHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		ZalriLinSDKHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
