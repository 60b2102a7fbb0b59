/*
 * Checks, under Robolectric with a running AppActivity, that the Java methods Lua calls answer
 * through Cocos2dxLuaJavaBridge. Each answer is recorded in the static Cocos2dxLuaJavaBridge.calls
 * as a callback id plus JSON text, and lua(id) reads it back. setUp clears that list so each test
 * sees only its own answers. Besides the JSON keys, the tests check the intents started on the
 * activity and the static fields written on Cocos2dxVideoView.
 */
package com.meldelia.devices;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.meldelia.dqdg.AppActivity;
import com.meldelia.sdk.ZalriLinSDKHelper;

import java.io.File;
import java.nio.file.Files;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.Cocos2dxVideoView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Lua's calls into the bridge's extras and DevicesUtils, with AppActivity running. */
@RunWith(RobolectricTestRunner.class)
public class DevicesUtilsTest {
    private AppActivity game;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume; the tests read the intents
        // that openBrowser and updateAppApk start back from shadowOf(game).
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The recorded list is static and outlives a test, so without clearing it lua(id) could
        // match an answer left by an earlier test.
        Cocos2dxLuaJavaBridge.calls.clear();
    }

    /**
     * Returns the first recorded answer with this callback id, parsed as JSON; if an id was
     * answered twice only the first is seen, and a missing answer fails the test instead of
     * returning null.
     */
    private JSONObject lua(int id) throws Exception {
        for (Cocos2dxLuaJavaBridge.Call c : Cocos2dxLuaJavaBridge.calls) {
            if (c.id == id) return new JSONObject(c.text);
        }
        throw new AssertionError("Lua " + id + " not called");
    }

    @Test
    public void bridgeExtras() throws Exception {
        ZalriLinSDKHelper.getXingeMessage(1);
        JSONObject xg = lua(1);
        assertEquals("2100000001", xg.getString("accessId"));
        assertEquals("AXG0DQDG0001", xg.getString("secretKey"));
        // Only the token's length of 32 characters is fixed; its content is not checked.
        assertEquals(32, xg.getString("xingeToken").length());

        ZalriLinSDKHelper.openBrowser("{\"openUrl\":\"http://127.0.0.1:8686/news\"}");
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:8686/news", view.getDataString());

        ZalriLinSDKHelper.setStr("title", "ok", "cancel");
        ZalriLinSDKHelper.setIsLoop("1");
        ZalriLinSDKHelper.setIsShowDialog("0");
        // Joining the five static fields with | checks all three setters in one assertion, each
        // value landing in its own field.
        assertEquals("title|ok|cancel|1|0", Cocos2dxVideoView.alertTitleStr + "|" + Cocos2dxVideoView.okStr
                + "|" + Cocos2dxVideoView.cancelStr + "|" + Cocos2dxVideoView.isLoop + "|" + Cocos2dxVideoView.isShowDialog);
    }

    @Test
    public void deviceFacts() throws Exception {
        // Robolectric's ANDROID_ID starts empty, so a known value is set for the getDeviceImei
        // assertions to compare against.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        DevicesUtils.getSystemVersion(1);
        DevicesUtils.getDeviceModel(2);
        DevicesUtils.getNetWorkState(3);
        DevicesUtils.checkNet(4);
        DevicesUtils.getDeviceMacAddress(5);
        DevicesUtils.getDeviceImei(6);
        DevicesUtils.getLocalIpAddress(7);
        assertEquals(Build.VERSION.RELEASE, lua(1).getString("systemVersion"));
        assertEquals(Build.MODEL, lua(2).getString("deviceModel"));
        assertEquals("true", lua(3).getString("state"));
        // Only the presence of networkType, macAddress and localIp is checked, because their
        // values depend on the emulated device.
        assertTrue(lua(4).has("networkType"));
        assertTrue(lua(5).has("macAddress"));
        assertEquals("a1b2c3", lua(6).getString("imei")); // no device id: ANDROID_ID
        // Withdrawing READ_PHONE_STATE makes the telephony lookup refuse; the call with id 8 shows
        // getDeviceImei still answers with ANDROID_ID.
        shadowOf(game.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        DevicesUtils.getDeviceImei(8);
        assertEquals("a1b2c3", lua(8).getString("imei")); // refused: ANDROID_ID
        assertTrue(lua(7).has("localIp"));

        // updateAppApk takes the url from its JSON argument and opens it with ACTION_VIEW rather
        // than answering Lua.
        DevicesUtils.updateAppApk("{\"url\":\"http://127.0.0.1:8686/game.apk\"}");
        Intent apk = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, apk.getAction());
        assertEquals("http://127.0.0.1:8686/game.apk", apk.getDataString());
    }

    @Test
    public void uuidIsKeptAndFirstSetUpOnlyOnTheRunThatMadeIt() throws Exception {
        // Resetting the cached UUID and the first-setup flag makes getUUID act as on a fresh
        // launch, reading or creating the kept file.
        DevicesUtils.mUUID = null;
        DevicesUtils.isFirstSetup = "";
        DevicesUtils.getUUID(1);
        DevicesUtils.getIsFirstSetUp(2);
        String uuid = lua(1).getString("uuId");
        // The UUID is written to this hidden file in external storage, and the file's whole
        // content must equal the id Lua received, with nothing added.
        File kept = new File(Environment.getExternalStorageDirectory(), ".daqindiguo");
        assertEquals(uuid, new String(Files.readAllBytes(kept.toPath()), "UTF-8"));
        // isFirstSetup is true only on the run that created the file.
        assertEquals("true", lua(2).getString("isFirstSetup"));

        // Clearing the statics again while the file stays in place acts as a second launch: the
        // same UUID is read back and isFirstSetup stays empty.
        DevicesUtils.mUUID = null; // the next run of the game
        DevicesUtils.isFirstSetup = "";
        DevicesUtils.getUUID(3);
        DevicesUtils.getIsFirstSetUp(4);
        assertEquals(uuid, lua(3).getString("uuId"));
        assertEquals("", lua(4).getString("isFirstSetup"));
    }
}
