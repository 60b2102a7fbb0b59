// Stand-in for the channel SDK's payment request.
package com.kingcheergame.jqgamesdk.bean.cp;

public class PaymentInfo {
    private String orderAmount;
    private String subject;
    private String roleName;
    private String cpBillNo;
    private String uid;
    private String serverId;
    private String extraInfo;
    private String remark;
    private String roleLevel;
    private String roleId;
    private String partyName;
    private String serverName;

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getCpBillNo() {
        return cpBillNo;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
