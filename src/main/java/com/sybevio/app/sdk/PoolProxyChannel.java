/*
 * Adapts the PoolProxy framework to the JqGame SDK. Most lifecycle hooks are forwarded directly,
 * while init, login, payment, role data, logout and exit translate between the framework's info
 * objects and listeners and JqGame's beans and callbacks. One shared instance comes from
 * getInstance. State passes between calls: onCreate stores the Activity used by onActivityResult,
 * login sets sdkUserId for pay and submitRoleData, and submitRoleData stores the role whose party
 * name pay reads. So onCreate should run first, and login should run before pay.
 */
package com.sybevio.app.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.sybevio.app.sdk.framework.PoolLoginChecker;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolPayCreateOrder;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderListener;
import com.sybevio.app.sdk.framework.PoolProxy;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.kingcheergame.jqgamesdk.bean.cp.LoginInfo;
import com.kingcheergame.jqgamesdk.bean.cp.PaymentInfo;
import com.kingcheergame.jqgamesdk.bean.cp.RoleInfo;
import com.kingcheergame.jqgamesdk.common.JqGame;
import com.kingcheergame.jqgamesdk.result.IResult;
import com.kingcheergame.jqgamesdk.result.OnExitListener;
import com.kingcheergame.jqgamesdk.result.SwitchAccountForFloatBallListener;
import com.kingcheergame.jqgamesdk.result.SwitchAccountListener;

public class PoolProxyChannel extends PoolProxy {
    private static PoolProxyChannel instance;
    private PoolRoleInfo mRoleInfo;
    private Activity mContext;

    /**
     * Lazily creates the single instance with double-checked locking, taking the class lock only
     * while instance is still null.
     */
    public static PoolProxyChannel getInstance() {
        if (instance == null) {
            synchronized (PoolProxyChannel.class) {
                if (instance == null) {
                    instance = new PoolProxyChannel();
                }
            }
        }
        return instance;
    }

    PoolProxyChannel() {
    }

    @Override
    public void getChannelParams() {
    }

    /**
     * 是否有渠道中心
     */
    @Override
    public boolean hasChannelCenter(Activity context) {
        return false;
    }

    /**
     * 渠道中心
     */
    @Override
    public void openChannelCenter(Activity activity) {

    }

    @Override
    public boolean hasExitDialog() {
        return true;
    }

    @Override
    public boolean hasSwitchAccount() {
        return true;
    }

    @Override
    public boolean hasLogout() {
        return true;
    }

    @Override
    public void showExitDialog(Activity activity) {
        // Only a confirmed exit reaches exitDialogListener, with code 1; no cancel result is
        // reported from here.
        JqGame.exit(activity, new OnExitListener() {
            @Override
            public void onExit() {
                exitDialogListener.onDialogResult(1, "退出成功");
            }
        });
    }

    /**
     * 游戏内部的切换账号接口
     */
    @Override
    public void switchAccount(Activity activity) {
        JqGame.switchAccount();
    }

    /**
     * 应用的生命周期
     */
    @Override
    public void onStart(Activity activity) {
        JqGame.onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        JqGame.onStop(activity);
    }

    @Override
    public void onResume(Activity activity) {
        JqGame.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        JqGame.onPause(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        JqGame.onRestart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        JqGame.onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        JqGame.onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Uses the Activity stored by onCreate, so it passes null if onCreate has not run yet.
        JqGame.onActivityResult(mContext, requestCode, resultCode, data);
    }


    /**
     * 初始化
     */
    @Override
    public void onCreate(Activity activity) {
        mContext = activity;
        // hasInit is set before JqGame.init reports back, so it is true even if initialization
        // later fails with code -11.
        PoolSdkHelper.hasInit = true;

        JqGame.onCreate(activity);

        // Init results reach callBackListener as code 11 on success and -11 on failure; the text
        // from JqGame is dropped.
        JqGame.init(activity, new IResult<String>() {
            @Override
            public void onSuccess(String s) {
                callBackListener.poolSdkCallBack(11, "初始化成功");
            }

            @Override
            public void onFail(String s) {
                callBackListener.poolSdkCallBack(-11, "初始化失败");
            }
        });

        // Both the account-switch listener and the floating-ball switch are reported to the game
        // as a logout, so the game sees a switch as a plain logout.
        JqGame.setSwitchAccountListener(new SwitchAccountListener() {
            @Override
            public void onLogout() {
                logoutListener.onLogoutSuccess();
            }
        });
        JqGame.setSwitchAccountForFloatBallListener(new SwitchAccountForFloatBallListener() {
            @Override
            public void onSwitchAccount() {
                logoutListener.onLogoutSuccess();
            }
        });
    }


    /**
     * 登录
     */
    @Override
    public void login(final Activity activity, String custom) {
        // The custom string is kept in the shared field because the success callback builds the
        // login info later, in loginCheck.
        loginCustomString = custom;
        JqGame.login(activity, new IResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                loginCheck(loginInfo);
            }

            @Override
            public void onFail(String s) {
                loginListener.onLoginFailed(s);
            }
        });
    }

    private void loginCheck(LoginInfo loginInfo) {
        // sdkUserId stays set after login and is read later by pay and submitRoleData, so those
        // need a successful login first to carry the user id.
        sdkUserId = loginInfo.getUid();
        Log.e("uid",sdkUserId);
        PoolLoginInfo poolLoginInfo = createLoginInfo();
        // Packs the JqGame token and uid, the current time in milliseconds as text, the stored
        // custom string and an empty user name. It then hands them, together with loginListener,
        // to PoolLoginChecker.startCheck.
        poolLoginInfo.setToken(loginInfo.getToken());
        poolLoginInfo.setTimestamp(System.currentTimeMillis() + "");
        poolLoginInfo.setOpenId(loginInfo.getUid());
        poolLoginInfo.setCustom(loginCustomString);
        poolLoginInfo.setUserName("");

        PoolLoginChecker checker = new PoolLoginChecker(poolLoginInfo, loginListener);
        checker.startCheck();
    }


    /**
     * 支付（调用渠道支付）
     */
    @Override
    public void pay(final Activity activity, final PoolPayInfo poolPayInfo) {

        // Payment runs in two stages: an order is first created through the framework's order URL,
        // and JqGame.pay is called only on success. Failures from either stage go to onPayFailed
        // with the game's custom value.
        PoolPayCreateOrder createOrder = new PoolPayCreateOrder(poolPayInfo, sdkUserId, createPayCreateOrderUrl());

        createOrder.createOrder(activity, new PoolPayOrderListener() {
            @Override
            public void onCreateOrderSuccess(PoolPayOrderInfo poolOrderInfo) {
                PaymentInfo paymentInfo=new PaymentInfo();
                paymentInfo.setOrderAmount(poolPayInfo.getAmount());  //订单金额
                paymentInfo.setSubject(poolPayInfo.getProductName()); //商品名
                paymentInfo.setRoleName(poolPayInfo.getRoleName()); //角色名
                // The created order's queryId is sent twice, as the CP bill number and as the
                // pass-through extra info.
                paymentInfo.setCpBillNo(poolOrderInfo.getQueryId());  //CP订单号
                paymentInfo.setUid(sdkUserId);  //UID
                paymentInfo.setServerId(poolPayInfo.getServerID()); //服务器ID
                paymentInfo.setExtraInfo(poolOrderInfo.getQueryId()); //透传自定义参数
                paymentInfo.setRemark(poolPayInfo.getOtherInfo());  //cp备注
                paymentInfo.setRoleLevel(poolPayInfo.getRoleLevel()); //用户等级
                paymentInfo.setRoleId(poolPayInfo.getRoleID());//角色ID
                // The party name comes from the last submitRoleData; before any, there is none.
                paymentInfo.setPartyName(mRoleInfo != null ? mRoleInfo.getPartyName() : null);
                paymentInfo.setServerName(poolPayInfo.getServerName());
                // The JqGame result text is passed on unchanged: to onPaySuccess on success, or as
                // the message to onPayFailed.
                JqGame.pay(activity,paymentInfo, new IResult<String>() {
                    @Override
                    public void onFail(String s) {
                        payListenter.onPayFailed(poolPayInfo.getCustom(), s);
                    }

                    @Override
                    public void onSuccess(String s) {
                        payListenter.onPaySuccess(s);
                    }
                });
            }

            @Override
            public void onCreateOrderFailed(String errorMsg) {
                //创建订单失败提示
                if (payListenter != null) {
                    payListenter.onPayFailed(poolPayInfo.getCustom(), errorMsg);
                }
            }
        });
    }

    /**
     * 角色信息登记
     *
     * @param poolRoleInfo 角色相关数据
     */
    @Override
    public void submitRoleData(Activity activity, final PoolRoleInfo poolRoleInfo) {
        mRoleInfo = poolRoleInfo;
        // Only uid, server id, level and name are sent to JqGame; the full role object is kept in
        // mRoleInfo.
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setUid(sdkUserId);
        roleInfo.setGameServerId(poolRoleInfo.getServerID());
        roleInfo.setRoleLev(poolRoleInfo.getRoleLevel());
        roleInfo.setRoleName(poolRoleInfo.getRoleName());
        JqGame.commitRoleInfo(roleInfo);
    }

    /**
     * 这个方法实现登出逻辑
     */

    @Override
    public void logout(Activity activity) {
        // The listener is told of success right after JqGame.logout returns, without waiting for
        // any JqGame callback.
        JqGame.logout();
        if (logoutListener != null) {
            logoutListener.onLogoutSuccess();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * 默认退出对话框
     */
    private void exitDialog(Activity mActivity) {

        // Builds a local confirmation dialog that reports 1 on confirm and -1 on cancel;
        // showExitDialog uses JqGame.exit instead.
        AlertDialog.Builder exitDialog = new AlertDialog.Builder(mActivity);
        exitDialog.setTitle("确定要退出游戏吗？");
        exitDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exitDialogListener.onDialogResult(1, "退出成功");
            }
        });

        exitDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exitDialogListener.onDialogResult(-1, "取消退出");
            }
        });

        exitDialog.show();
    }

    /**
     * 校验实名制(如果没有直接返回sdkVerifyRealName)
     */
    @Override
    public String verifyRealName(Activity activity) {
        // Returns the inherited sdkVerifyRealName value as is; no JqGame check is made.
        return sdkVerifyRealName;
    }
}
