/*
 * Plays a game's start-up and Lua calls in order and prints each answer Lua receives. The splash
 * hands over to AppActivity, and then come SDK init, login, role data, pay, push info, account
 * switch, exit and the device queries. Answers are read from Cocos2dxLuaJavaBridge.calls by
 * callback id and channel calls from JqGame's static fields. Calls that answer later are waited
 * for with StandIn.await.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.kingcheergame.jqgamesdk.common.JqGame;
import com.meldelia.devices.DevicesUtils;
import com.meldelia.dqdg.AppActivity;
import com.meldelia.dqdg.SplashActivity;
import com.meldelia.sdk.ZalriLinSDKHelper;

import java.time.Duration;
import java.util.function.IntConsumer;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.StandIn;

/**
 * Plays the game's start and its Lua calls in the order a game makes them, printing what Lua
 * receives. Needs the stand-in server started by hand first:
 * java stubs/server/StandInServer.java 8686 stubs/server/root
 * Run: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // two images, 2 s each
        // The intent the splash started is reused to build AppActivity.
        Intent next = shadowOf(splash).getNextStartedActivity();
        show("SplashActivity", "finished " + splash.isFinishing() + ", opened " + next.getComponent().getClassName());
        Robolectric.buildActivity(AppActivity.class, next).setup();

        show("getIsInitSDK()", ZalriLinSDKHelper.getIsInitSDK());
        ZalriLinSDKHelper.initSDK();
        show("initSDK(); getIsInitSDK()", ZalriLinSDKHelper.getIsInitSDK());
        // Callback 1 is only stored here; switchAccount answers on it later.
        ZalriLinSDKHelper.setLogoutCallback(1);
        show("setLogoutCallback(1)", "nothing yet (kept for the account switch)");
        call("sdkLogin(2)", 2, ZalriLinSDKHelper::sdkLogin);

        // Role data goes to the channel with no Lua callback, and JqGame.lastRole shows what
        // arrived.
        ZalriLinSDKHelper.submitRoleData("{\"calltype\":\"1\",\"roleid\":\"r1001\",\"serverid\":\"s1\",\"servername\":\"One\","
                + "\"rolename\":\"Hero\",\"rolelevel\":\"12\",\"rolesex\":\"1\",\"rolectime\":\"1700000000\"}");
        show("submitRoleData(..)", "nothing (no callback); channel got role " + JqGame.lastRole.getRoleName()
                + " level " + JqGame.lastRole.getRoleLev());
        ZalriLinSDKHelper.sdkPay("{\"serverid\":\"s1\",\"servername\":\"One\",\"roleid\":\"r1001\",\"rolename\":\"Hero\","
                + "\"rolelevel\":\"12\",\"amount\":\"6\",\"ratio\":\"10\",\"custom\":\"c1\",\"goodsId\":\"g6\",\"goodsName\":\"60 gems\"}");
        // The payment reaches JqGame.lastPayment asynchronously, so the test waits for it before
        // printing.
        StandIn.await(() -> JqGame.lastPayment != null);
        show("sdkPay(..)", "nothing (no callback); channel pay got cpBillNo " + JqGame.lastPayment.getCpBillNo()
                + ", extraInfo " + JqGame.lastPayment.getExtraInfo() + ", amount " + JqGame.lastPayment.getOrderAmount()
                + " (billing answers unpaid)");

        call("getXingeMessage(3)", 3, ZalriLinSDKHelper::getXingeMessage);
        ZalriLinSDKHelper.switchAccount(4);
        // switchAccount(4) answers on logout callback 1 set earlier, which is why id 1 is printed
        // rather than 4.
        show("switchAccount(4)", "logout callback 1 got " + lua(1));
        show("isHasExitDialog()", ZalriLinSDKHelper.isHasExitDialog());
        call("showExitDialog(5)", 5, ZalriLinSDKHelper::showExitDialog);
        call("exitGame(6)", 6, ZalriLinSDKHelper::exitGame);

        call("DevicesUtils.getSystemVersion(7)", 7, DevicesUtils::getSystemVersion);
        call("DevicesUtils.getDeviceModel(8)", 8, DevicesUtils::getDeviceModel);
        call("DevicesUtils.getNetWorkState(9)", 9, DevicesUtils::getNetWorkState);
        call("DevicesUtils.getUUID(10)", 10, DevicesUtils::getUUID);
        call("DevicesUtils.getIsFirstSetUp(11)", 11, DevicesUtils::getIsFirstSetUp);
        show("channel SDK calls", JqGame.calls.toString());
    }

    /** Lua calls with a callback id; waits for the answer to that callback. */
    private static void call(String what, int callback, IntConsumer lua) throws Exception {
        lua.accept(callback);
        // lua returns null until the answer is recorded, so await polls until it is not null.
        StandIn.await(() -> lua(callback) != null);
        show(what, lua(callback));
    }

    private static String lua(int callback) {
        // Returns the raw JSON text of the first answer with this id, or null; the list is locked
        // while it is scanned because await keeps polling it as answers are added.
        synchronized (Cocos2dxLuaJavaBridge.calls) {
            for (Cocos2dxLuaJavaBridge.Call c : Cocos2dxLuaJavaBridge.calls) {
                if (c.id == callback) return c.text;
            }
        }
        return null;
    }

    private static void show(String call, String received) {
        // Prints the call, then its answer indented on the next line.
        System.out.println("LUA " + call + "\n    -> " + received);
    }
}
