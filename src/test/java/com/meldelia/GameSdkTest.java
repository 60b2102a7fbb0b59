/*
 * Drives the game's SDK jobs end to end, the way Lua would, through ZalriLinSDKHelper and the
 * Cocos2dx bridge. The tests check what reaches the JqGame channel, the messages sent back to Lua
 * callback ids, and the events that StandInServer records from /report. Many steps finish on other
 * threads, so results are polled with StandIn.await. The shared lists are read under their own
 * locks, and private fields are set through reflection to reach states the public calls cannot.
 */
package com.meldelia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kingcheergame.jqgamesdk.common.JqGame;
import com.meldelia.dqdg.AppActivity;
import com.meldelia.dqdg.SplashActivity;
import com.meldelia.sdk.ZalriLinSDKHelper;
import com.sybevio.app.sdk.PoolProxyChannel;
import com.sybevio.app.sdk.framework.*;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.*;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import server.StandInServer;
import testsupport.StandIn;

/** The game's jobs 1-10, played from Lua's side through AppActivity and the bridge. */
@RunWith(RobolectricTestRunner.class)
public class GameSdkTest {
    /**
     * The game activity is built fresh for every test, and withoutSdkTheBridgeSkipsIt puts it back
     * as the helper's activity after swapping it out.
     */
    private AppActivity game;

    @Before
    public void launch() throws Exception {
        // StandIn is started before the activity is built. The recorded calls and reports are
        // cleared after setup, so each test sees only its own effects and not what startup
        // recorded.
        StandIn.start();
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        JqGame.calls.clear();
        JqGame.setPaid(false);
        JqGame.setLoginError(null);
        Cocos2dxLuaJavaBridge.calls.clear();
        StandInServer.reports.clear();
    }

    @Test
    public void splashShowsEachImageThenOpensTheGame() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        ImageView image = (ImageView) root.getChildAt(0);
        Object first = image.getDrawable();
        assertNotNull(first);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNotSame(first, image.getDrawable());
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void initReportsOpenOnFirstStartOnly() throws Exception {
        // isInit is reset through reflection so this run takes the first-start path again.
        field(ZalriLinSDKHelper.class, "isInit").set(null, false);
        assertEquals("false", ZalriLinSDKHelper.getIsInitSDK());
        ZalriLinSDKHelper.initSDK();
        assertEquals("true", ZalriLinSDKHelper.getIsInitSDK());
        assertTrue(JqGame.calls.contains("init"));
        ZalriLinSDKHelper.initSDK();
        PoolReport.reportEventWithEventType("end");
        List<String> events = events("end");
        // The first init reports SDKinit, openSDK and open, while the repeat reports only SDKinit
        // and openSDK. "end" is reported last as a marker, so the last six events are exactly this
        // test's events.
        assertEquals(Arrays.asList("SDKinit", "openSDK", "open", "SDKinit", "openSDK", "end"),
                events.subList(events.size() - 6, events.size()));
    }

    @Test
    public void loginGivesLuaTheServerSign() throws Exception {
        JSONObject got = login(31);
        // The expected token is the MD5 of openId followed by timestamp, computed independently
        // here. BigInteger drops leading zero bytes, and %032x pads them back, so a digest
        // starting 0a still prints as 32 digits.
        String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest((got.getString("openId") + got.getString("timestamp")).getBytes("UTF-8"))));
        assertEquals(sign, got.getString("token"));
        assertEquals("1", got.getString("userType"));
        assertEquals("2100000001", got.getString("accessId"));
        assertEquals("AXG0DQDG0001", got.getString("secretKey"));
        assertFalse(got.getString("xingeToken").isEmpty());
    }

    @Test
    public void refusedLoginTellsLuaAndIsReported() throws Exception {
        String openId = login(32).getString("openId");
        PoolLoginInfo info = new PoolLoginInfo();
        info.setOpenId(openId);
        info.setToken("");
        // The proxy's private loginListener is fetched by reflection, so the check reports into
        // the same listener a real login uses, and its failure reaches Lua callback 32 as a second
        // message.
        new PoolLoginChecker(info, (PoolLoginListener) field(PoolProxy.class, "loginListener")
                .get(PoolProxyChannel.getInstance())).startCheck();
        StandIn.await(() -> lua(32).size() == 2);
        JSONObject got = new JSONObject(lua(32).get(1));
        assertEquals("token is empty", got.getString("msg"));
        // A failed check sends userType "0", while a successful login sends "1".
        assertEquals("0", got.getString("userType"));
        events("SDKLoginFailed|token is empty");
        // With a login error set on JqGame, the channel's own message, "cancelled", is passed to
        // Lua unchanged.
        JqGame.setLoginError("cancelled");
        ZalriLinSDKHelper.sdkLogin(33);
        StandIn.await(() -> !lua(33).isEmpty());
        assertEquals("cancelled", new JSONObject(lua(33).get(0)).getString("msg"));
    }

    @Test
    public void roleDataReachesTheChannelAndEnterGameIsReported() throws Exception {
        ZalriLinSDKHelper.initSDK();
        submitRole();
        assertEquals("Hero", JqGame.lastRole.getRoleName());
        // The role level is passed to the channel as the same text it had in the submitted JSON.
        assertEquals("12", JqGame.lastRole.getRoleLev());
        events("enterGame");
        // The reports list is filled from another thread, so it is only read while holding its
        // lock.
        synchronized (StandInServer.reports) {
            assertTrue(StandInServer.reports.stream().anyMatch(r -> "enterGame".equals(r.get("eventType"))
                    && "r1".equals(r.get("roleId")) && "12".equals(r.get("roleLevel"))));
        }
    }

    @Test
    public void payCreatesTheOrderAndHandsItsQueryIdToTheChannel() throws Exception {
        ZalriLinSDKHelper.initSDK();
        submitRole();
        JqGame.lastPayment = null;
        ZalriLinSDKHelper.sdkPay("{\"serverid\":\"s1\",\"roleid\":\"r1\",\"rolename\":\"Hero\",\"amount\":\"6\","
                + "\"goodsId\":\"g1\",\"goodsName\":\"Gems\",\"custom\":\"c\"}");
        StandIn.await(() -> JqGame.lastPayment != null);
        // The bill number has the form Q, then digits, a dash and more digits (for example Q17-3),
        // and the same value is sent as the extra info.
        assertTrue(JqGame.lastPayment.getCpBillNo().matches("Q\\d+-\\d+"));
        assertEquals(JqGame.lastPayment.getCpBillNo(), JqGame.lastPayment.getExtraInfo());
        assertEquals("6", JqGame.lastPayment.getOrderAmount());
    }

    @Test
    public void payIsUnpaidUnlessBillingSaysPaidAndAmountZeroIsRefused() throws Exception {
        ZalriLinSDKHelper.initSDK();
        // Clearing mRoleInfo through reflection recreates the state before any role data was
        // submitted.
        field(PoolProxyChannel.class, "mRoleInfo").set(PoolProxyChannel.getInstance(), null);
        assertEquals("failed unpaid", pay("6")); // before any role data
        submitRole();
        assertEquals("failed unpaid", pay("6"));
        JqGame.setPaid(true);
        assertTrue(pay("6").matches("paid Q\\d+-\\d+"));
        // calls is cleared first, so the check below sees only what the zero-amount pay did,
        // proving it was refused before reaching the channel.
        JqGame.calls.clear();
        assertEquals("failed invalid amount: 0", pay("0"));
        assertFalse(JqGame.calls.contains("pay"));
    }

    @Test
    public void switchAccountCallsTheLogoutCallback() throws Exception {
        ZalriLinSDKHelper.initSDK();
        ZalriLinSDKHelper.setLogoutCallback(61);
        ZalriLinSDKHelper.switchAccount(62);
        StandIn.await(() -> !lua(61).isEmpty());
        // The logout callback must get exactly one "{}", and switchAccount's own callback, 62, is
        // not checked.
        assertEquals(Arrays.asList("{}"), lua(61));
        assertTrue(JqGame.calls.contains("switchAccount"));
    }

    @Test
    public void exitDialogAndExitGameAnswerLua() throws Exception {
        ZalriLinSDKHelper.initSDK();
        assertEquals("true", ZalriLinSDKHelper.isHasExitDialog());
        ZalriLinSDKHelper.showExitDialog(71);
        ZalriLinSDKHelper.exitGame(81);
        // The two replies may arrive in either order, so the wait is on their total count.
        StandIn.await(() -> lua(71).size() + lua(81).size() == 2);
        assertEquals("{}", lua(71).get(0));
        assertEquals("{}", lua(81).get(0));
        assertTrue(JqGame.calls.contains("exit"));
    }

    @Test
    public void channelExtrasReachTheChannel() throws Exception {
        ZalriLinSDKHelper.initSDK();
        // The log is cleared after init, so only the messages from the calls below are collected.
        ShadowLog.clear();
        assertFalse(ZalriLinSDKHelper.hasChannelCenter());
        ZalriLinSDKHelper.openChannelCenter();
        ZalriLinSDKHelper.openForum();
        ZalriLinSDKHelper.PoolCallFunc("{\"callName\":\"openForum\"}");
        // The main looper is run until idle before the log is read, so work these calls posted to
        // it has finished.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("poolsdk")) logged.add(item.msg);
        assertTrue(logged.containsAll(Arrays.asList("打开渠道中心", "打开论坛")));
        // callFunc gives null for openForum when called with an empty argument map.
        assertNull(PoolSdkHelper.callFunc("openForum", new HashMap<>()));
    }

    @Test
    public void withoutSdkTheBridgeSkipsIt() throws Exception {
        ZalriLinSDKHelper.setActivity(new Activity() {
            @Override
            public AssetManager getAssets() {
                throw new IllegalStateException("no assets");
            }
        });
        skipsSdk(101);
        ZalriLinSDKHelper.setActivity(game);
        ((Properties) field(PoolSdkConfig.class, "config").get(null)).setProperty("usertype", "0");
        skipsSdk(102);
        ZalriLinSDKHelper.setActivity(game);
    }

    /**
     * Only one "{}" may reach the callback across both login and switchAccount, and JqGame must
     * record no calls at all, so the channel is never touched.
     */
    private void skipsSdk(int callback) {
        ZalriLinSDKHelper.initSDK();
        ZalriLinSDKHelper.sdkLogin(callback);
        assertEquals("true", ZalriLinSDKHelper.getIsInitSDK());
        assertEquals("false", ZalriLinSDKHelper.isHasExitDialog());
        ZalriLinSDKHelper.switchAccount(callback);
        assertEquals(Arrays.asList("{}"), lua(callback));
        assertEquals(Collections.emptyList(), JqGame.calls);
    }

    /**
     * Starts init and login, waits for the first Lua message on this callback, and parses it as
     * the login JSON.
     */
    private JSONObject login(int callback) throws Exception {
        ZalriLinSDKHelper.initSDK();
        ZalriLinSDKHelper.sdkLogin(callback);
        StandIn.await(() -> !lua(callback).isEmpty());
        return new JSONObject(lua(callback).get(0));
    }

    private static void submitRole() {
        // The keys are lower-case, as the bridge reads them, and calltype "1" marks entering the
        // game.
        ZalriLinSDKHelper.submitRoleData("{\"calltype\":\"1\",\"roleid\":\"r1\",\"serverid\":\"s1\","
                + "\"servername\":\"One\",\"rolename\":\"Hero\",\"rolelevel\":\"12\",\"rolectime\":\"1700000000\"}");
    }

    private static String pay(String amount) throws Exception {
        // A one-element array lets the anonymous listener store its answer from any thread. Either
        // callback fills the same slot, and the wait ends when it is set.
        String[] got = new String[1];
        PoolPayInfo info = new PoolPayInfo();
        info.setAmount(amount);
        PoolSdkHelper.pay(info, new PoolPayListener() {
            @Override
            public void onPaySuccess(String queryId) {
                got[0] = "paid " + queryId;
            }

            @Override
            public void onPayFailed(String custom, String msg) {
                got[0] = "failed " + msg;
            }
        });
        StandIn.await(() -> got[0] != null);
        return got[0];
    }

    /** Waits for the event type to reach /report; gives every event type received. */
    private static List<String> events(String last) throws Exception {
        List<String> types = new ArrayList<>();
        // The list is rebuilt from scratch on every poll, so the returned list is the full event
        // history at the moment last first appears.
        StandIn.await(() -> {
            types.clear();
            synchronized (StandInServer.reports) {
                for (Map<String, String> r : StandInServer.reports) types.add(r.get("eventType"));
            }
            return types.contains(last);
        });
        return types;
    }

    private static List<String> lua(int id) {
        List<String> texts = new ArrayList<>();
        // The messages are copied out under the bridge's lock, keeping only those for this
        // callback id, in the order they arrived.
        synchronized (Cocos2dxLuaJavaBridge.calls) {
            for (Cocos2dxLuaJavaBridge.Call c : Cocos2dxLuaJavaBridge.calls) if (c.id == id) texts.add(c.text);
        }
        return texts;
    }

    private static Field field(Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        // setAccessible opens private fields, and static ones are then read or written with a null
        // target, as the tests do with set(null, ...).
        f.setAccessible(true);
        return f;
    }
}
