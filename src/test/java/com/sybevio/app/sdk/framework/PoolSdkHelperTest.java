/*
 * Exercises PoolSdkHelper calls other than login and pay under Robolectric, with AppActivity
 * created but not started and the SDK initialised through ZalriLinSDKHelper.initSDK. Three static
 * recorders carry the results back: JqGame.calls lists channel callbacks by name,
 * Cocos2dxLuaJavaBridge.calls holds Lua answers by id, and StandInServer.reports holds the report
 * events the server has received. Reports arrive asynchronously, so the test that reads them waits
 * with StandIn.await. The splash test also changes static PoolSdkHelper settings and restores them
 * afterwards.
 */
package com.sybevio.app.sdk.framework;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.kingcheergame.jqgamesdk.common.JqGame;
import com.meldelia.dqdg.AppActivity;
import com.meldelia.sdk.ZalriLinSDKHelper;

import java.time.Duration;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;
import testsupport.StandIn;

/** The SDK helper's calls beyond login and pay, with AppActivity running and the SDK initialised. */
@RunWith(RobolectricTestRunner.class)
public class PoolSdkHelperTest {
    private ActivityController<AppActivity> controller;
    private AppActivity game;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // Only create() runs here, so the lifecycle test drives start, resume and the rest itself
        // and can see each one reach the channel.
        controller = Robolectric.buildActivity(AppActivity.class).create();
        game = controller.get();
        ZalriLinSDKHelper.initSDK();
        // Both recorders are static; clearing them after initSDK drops anything init recorded, so
        // each test sees only its own calls.
        JqGame.calls.clear();
        Cocos2dxLuaJavaBridge.calls.clear();
    }

    @Test
    public void lifecycleReachesChannelUntilDestroy() {
        Intent request = new Intent("pick");
        // Walks the whole lifecycle once, including restart and a new intent, so that every
        // callback is forwarded to JqGame.calls.
        controller.start().resume().pause().stop().restart().newIntent(new Intent("again"));
        game.startActivityForResult(request, 7);
        // receiveResult delivers the result for request code 7 back to the activity, which reaches
        // the channel as onActivityResult.
        shadowOf(game).receiveResult(request, Activity.RESULT_OK, null);
        game.onRequestPermissionsResult(3, new String[] {"p"}, new int[] {0});
        controller.pause().stop().destroy();
        // containsAll ignores order and repeats; the message prints the recorded list when a name
        // is missing.
        assertTrue(JqGame.calls.toString(), JqGame.calls.containsAll(asList("onStart", "onResume", "onPause",
                "onStop", "onRestart", "onNewIntent", "onActivityResult", "onDestroy")));
        assertFalse(PoolSdkHelper.hasLogout());
        // Before PoolSdkHelper.init the helper answers with an empty string;
        // extrasReachChannelProxy expects null once init has run.
        assertEquals("", PoolSdkHelper.verifyRealName(game));
        // After destroy this lookup returns null, while manifestAndConfigValues finds the same key
        // on a live activity.
        assertNull(PoolSdkHelper.getAndroidManifestMeta("XG_V2_ACCESS_KEY"));
    }

    @Test
    public void platformInfoHasEveryKey() throws Exception {
        // getPlatformInfo returns a JSON string, and every listed key must be present whatever its
        // value.
        JSONObject info = new JSONObject(PoolSdkHelper.getPlatformInfo(game));
        for (String key : ("isFirst versionCode model manufacturer platform OSVersion provider networkType mac ip imei"
                + " serialNumber androidID resolution totalMemory availableMemory totalInternalBlockSize"
                + " availableInternalBlockSize sdcard totalSDCardBlockSize availableSDCardBlockSize IDFA deviceId"
                + " eventType eventTime di nt gv ot rl").split(" ")) {
            assertTrue(key, info.has(key));
        }
        // Three fixed values are joined so one assertion checks them: platform Android, eventType
        // Setup and gv 1.0.
        assertEquals("Android|Setup|1.0", info.get("platform") + "|" + info.get("eventType") + "|" + info.get("gv"));
        // di repeats deviceId under a short key.
        assertEquals(info.getString("deviceId"), info.getString("di"));
    }

    @Test
    public void shareTellsLuaAndBadJsonFails() throws Exception {
        // Valid share JSON starts a chooser wrapping a send intent whose text is the text field, a
        // newline, then the url; the title is not part of EXTRA_TEXT.
        PoolSdkHelper.openShareSDK("{\"title\":\"t\",\"text\":\"come\",\"url\":\"http://a.b/c\"}", 5);
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("come\nhttp://a.b/c", send.getStringExtra(Intent.EXTRA_TEXT));
        // Unparsable JSON starts no activity, so the next started activity is null.
        PoolSdkHelper.openShareSDK("{not json", 6);
        assertNull(shadowOf(game).getNextStartedActivity());
        // Both outcomes reach Lua in call order: index 0 is id 5 with result success and index 1
        // is id 6 with result fail, and joining id and result checks both together.
        for (int i = 0; i < 2; i++) {
            Cocos2dxLuaJavaBridge.Call told = Cocos2dxLuaJavaBridge.calls.get(i);
            assertEquals(i == 0 ? "5success" : "6fail", told.id + new JSONObject(told.text).getString("result"));
        }
    }

    @Test
    public void manifestAndConfigValues() {
        // Read as a number from the manifest, then returned as the string 1001.
        assertEquals("1001", PoolSdkHelper.getGameChannelIdFromManifest(game)); // a number in the manifest
        assertEquals("dqdg", PoolSdkHelper.getCustomValueFromManifest(game));
        assertEquals("AXG0DQDG0001", PoolSdkHelper.getAndroidManifestMeta("XG_V2_ACCESS_KEY"));
        assertNull(PoolSdkHelper.getAndroidManifestMeta("NO_SUCH_KEY"));
        // All three values are empty strings, so the joined result is just the two separators.
        assertEquals("||", PoolSdkHelper.getChannelParameter1() + "|" + PoolSdkHelper.getChannelParameter2()
                + "|" + PoolSdkHelper.getCustomValue());
    }

    /**
     * Returns the first received report whose eventType matches, or null if none has arrived yet,
     * which is what StandIn.await polls on; the list is locked while it is scanned.
     */
    private static Map<String, String> report(String type) {
        synchronized (StandInServer.reports) {
            for (Map<String, String> r : StandInServer.reports) if (type.equals(r.get("eventType"))) return r;
        }
        return null;
    }

    @Test
    public void chatAndPaymentReachReport() throws Exception {
        StandInServer.reports.clear();
        // The payment report's eventType joins the name paymentSuccess and the JSON argument with
        // |, which is the form report looks for below.
        PoolSdkHelper.reportChat("hello", "world", "r1", "Hero", 12, "s1", "S One");
        PoolSdkHelper.paymentSuccess(game, "{\"queryId\":\"Q9\"}");
        // Only the payment report is awaited; the chat report is then read directly and is
        // expected to be there already.
        StandIn.await(() -> report("paymentSuccess|{\"queryId\":\"Q9\"}") != null);
        Map<String, String> chat = report("chat");
        // gamechannelid 1001 is the manifest value seen in manifestAndConfigValues, and
        // characterLevel 12 comes back as text.
        assertEquals("hello|Hero|12|1001", chat.get("content") + "|" + chat.get("characterName") + "|"
                + chat.get("characterLevel") + "|" + chat.get("gamechannelid"));
    }

    @Test
    public void extrasReachChannelProxy() {
        int[] code = {0};
        // The one-element array lets the lambda store the code the listener receives.
        PoolSDKCallBackListener initListener = (c, m) -> code[0] = c;
        PoolSdkHelper.init(game, initListener, new Bundle());
        assertEquals(11, code[0]);
        assertSame(initListener, PoolSdkHelper.getInitListener());
        PoolLogoutListener logout = () -> { };
        PoolSdkHelper.setLogoutCallback(logout);
        assertSame(logout, PoolSdkHelper.getLogoutListener());
        PoolSdkHelper.setPayListener(null);
        // These calls forward to the channel proxy; apart from enterAmount and verifyRealName
        // below, the test only checks that none throws.
        PoolSdkHelper.expansionInterface("x", new PoolExpansionListener() { });
        PoolSdkHelper.onConfigurationChanged(game.getResources().getConfiguration());
        PoolSdkHelper.onSaveInstanceState(new Bundle());
        PoolSdkHelper.onRestoreInstanceState(new Bundle());
        PoolSdkHelper.onWindowFocusChanged(true);
        PoolSdkHelper.onWindowAttributesChanged(new WindowManager.LayoutParams());
        assertFalse(PoolSdkHelper.enterAmount());
        assertNull(PoolSdkHelper.verifyRealName(game)); // the channel's answer, not the "" of no SDK
    }

    @Test
    public void splashCoversForItsTimeThenFinishes() {
        ViewGroup content = game.getWindow().getDecorView().findViewById(android.R.id.content);
        int views = content.getChildCount();
        boolean[] done = {false};
        // showSplashView reads these static settings, and the finally block resets them to false
        // and 2000 so later tests are unaffected.
        PoolSdkHelper.needShowThirdSdkSplash = true;
        PoolSdkHelper.thirdSdkSplashShowTime = 3000;
        try {
            new PoolSplashView().showSplashView(game, () -> done[0] = true);
            // The splash is added to the content view as one extra child.
            assertEquals(views + 1, content.getChildCount());
            // Idling 2999 ms and then 1 ms pins the finish to exactly thirdSdkSplashShowTime: the
            // callback has not run at 2999 ms and has run at 3000 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
            assertFalse(done[0]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            assertTrue(done[0]);
            // Finishing also removes the splash, restoring the original child count.
            assertEquals(views, content.getChildCount());
        } finally {
            PoolSdkHelper.needShowThirdSdkSplash = false;
            PoolSdkHelper.thirdSdkSplashShowTime = 2000;
        }
    }
}
