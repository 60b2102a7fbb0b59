// Stand-in for the channel's sign-in and billing SDK: a guest sign-in made on the device (unless a
// test makes it fail), and billing that answers unpaid unless a test sets it paid. Every call's name is recorded.
package com.kingcheergame.jqgamesdk.common;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.kingcheergame.jqgamesdk.bean.cp.LoginInfo;
import com.kingcheergame.jqgamesdk.bean.cp.PaymentInfo;
import com.kingcheergame.jqgamesdk.bean.cp.RoleInfo;
import com.kingcheergame.jqgamesdk.result.IResult;
import com.kingcheergame.jqgamesdk.result.OnExitListener;
import com.kingcheergame.jqgamesdk.result.SwitchAccountForFloatBallListener;
import com.kingcheergame.jqgamesdk.result.SwitchAccountListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class JqGame {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    public static RoleInfo lastRole;
    public static PaymentInfo lastPayment;

    private static volatile boolean paid;
    private static volatile String loginError;
    private static SwitchAccountListener switchAccountListener;

    /** Only a test sets billing paid; pay answers unpaid otherwise. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Only a test makes sign-in fail with this message, as a cancel or a network error would. */
    public static void setLoginError(String error) {
        loginError = error;
    }

    public static void onCreate(Activity activity) {
        calls.add("onCreate");
    }

    public static void init(Activity activity, IResult<String> result) {
        calls.add("init");
        result.onSuccess("init success");
    }

    public static void setSwitchAccountListener(SwitchAccountListener listener) {
        calls.add("setSwitchAccountListener");
        switchAccountListener = listener;
    }

    /** There is no float ball here, so this listener is never called. */
    public static void setSwitchAccountForFloatBallListener(SwitchAccountForFloatBallListener listener) {
        calls.add("setSwitchAccountForFloatBallListener");
    }

    /** Signs in this device's guest: the uid is made once and kept, the token is new each time. */
    public static void login(Activity activity, IResult<LoginInfo> result) {
        calls.add("login");
        if (loginError != null) {
            result.onFail(loginError);
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences("jqgame_guest", Activity.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = "guest" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            prefs.edit().putString("uid", uid).apply();
        }
        result.onSuccess(new LoginInfo(uid, UUID.randomUUID().toString().replace("-", "")));
    }

    public static void pay(Activity activity, PaymentInfo info, IResult<String> result) {
        calls.add("pay");
        lastPayment = info;
        if (paid) {
            result.onSuccess(info.getCpBillNo());
        } else {
            result.onFail("unpaid");
        }
    }

    public static void commitRoleInfo(RoleInfo info) {
        calls.add("commitRoleInfo");
        lastRole = info;
    }

    /** The player confirms at once. */
    public static void exit(Activity activity, OnExitListener listener) {
        calls.add("exit");
        listener.onExit();
    }

    public static void switchAccount() {
        calls.add("switchAccount");
        if (switchAccountListener != null) {
            switchAccountListener.onLogout();
        }
    }

    public static void logout() {
        calls.add("logout");
    }

    public static void onStart(Activity activity) {
        calls.add("onStart");
    }

    public static void onStop(Activity activity) {
        calls.add("onStop");
    }

    public static void onResume(Activity activity) {
        calls.add("onResume");
    }

    public static void onPause(Activity activity) {
        calls.add("onPause");
    }

    public static void onRestart(Activity activity) {
        calls.add("onRestart");
    }

    public static void onDestroy(Activity activity) {
        calls.add("onDestroy");
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        calls.add("onNewIntent");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult");
    }
}
