/*
 * Mutable holder for one sign-in: the channel fills openId, token, timestamp and custom, and
 * PoolLoginChecker sends them and adds userType and serverSign from the server's answer.
 */
package com.sybevio.app.sdk.framework;

public class PoolLoginInfo {
	/**
	 * Starts as the configured usertype when built by PoolProxy.createLoginInfo, and is replaced
	 * by the server's value after a check.
	 */
	private String userType;
	private String timestamp;
	private String serverSign;
	private String openId;
	private String token;
	private String custom;
	private String userName;

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getServerSign() {
		return serverSign;
	}

	public void setServerSign(String serverSign) {
		this.serverSign = serverSign;
	}

	/** The channel sets the id with setOpenId, the game reads it with getOpenID: one field. */
	public String getOpenID() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
