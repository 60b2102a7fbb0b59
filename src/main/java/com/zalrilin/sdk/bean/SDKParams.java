/*
 * Plain holder for the app ids the caller sets before passing them to ZalrilinSDK.init.
 */
package com.zalrilin.sdk.bean;

public class SDKParams {

	private String appId;
	private String qqAppId;
	private String wxAppId;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getQqAppId() {
		return qqAppId;
	}

	public void setQqAppId(String qqAppId) {
		this.qqAppId = qqAppId;
	}

	public String getWxAppId() {
		return wxAppId;
	}

	public void setWxAppId(String wxAppId) {
		this.wxAppId = wxAppId;
	}
}
