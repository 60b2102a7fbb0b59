/*
 * Mutable description of one purchase, filled through its setters. PoolPayCreateOrder reads the
 * amount, product id and name, role id and name, server id and name and custom to build the order
 * form; every value is passed on as text without checks.
 */
package com.sybevio.app.sdk.framework;

/**
 * What the game pays for. The amount is text as the game hands it on (e.g. "6").
 */
public class PoolPayInfo {
	/**
	 * Never parsed as a number here, so "6" and "6.00" reach the server exactly as written.
	 */
	private String amount;
	private String serverID;
	private String serverName;
	private String roleID;
	private String roleName;
	/**
	 * Has a getter but is not part of the order form.
	 */
	private String roleLevel;
	private String productName;
	private String productDesc;
	private String exchange;
	private String custom;
	private String productID;
	private String otherInfo;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getServerID() {
		return serverID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getOtherInfo() {
		return otherInfo;
	}
}
