/*
 * Mutable holder for one role's data, filled field by field through setters and read back through
 * the getters. Every value is stored exactly as given, with no parsing, trimming or checks, so a
 * level of "12" stays text. Fields start as null, or zero for the two numeric time fields, until
 * they are set.
 */
package com.sybevio.app.sdk.framework;

/**
 * Role data the game submits; callType "1" is entering the game.
 */
public class PoolRoleInfo {
	private String callType;
	private String roleID;
	private String serverID;
	private String serverName;
	private String custom;
	private String roleName;
	private String roleSex;
	private String roleLevel;
	private String diamond;
	private String partyName;
	private String roleType;
	private String vipLevel;
	private String moneyType;
	/**
	 * roleCTime is an int while roleChangeTime is a long, and both setters store the value without
	 * any conversion or range check.
	 */
	private int roleCTime;
	private long roleChangeTime;

	public String getCallType() {
		return callType;
	}

	public void setCallType(String callType) {
		this.callType = callType;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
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

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleSex(String roleSex) {
		this.roleSex = roleSex;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setDiamond(String diamond) {
		this.diamond = diamond;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}

	public void setRoleCTime(int roleCTime) {
		this.roleCTime = roleCTime;
	}

	public void setRoleChangeTime(long roleChangeTime) {
		this.roleChangeTime = roleChangeTime;
	}
}
