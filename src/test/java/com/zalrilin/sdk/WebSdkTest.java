/*
 * Tests the ZalrilinSDK web login flow and its helpers under Robolectric. init registers the
 * plugins; login opens a ZalrilinSDK activity whose web view loads a page from external storage;
 * plugin results go back into that page as javascript: URLs or to the init listener as codes. The
 * listener records every code and intent in codes and data, so tests compare the whole sequence.
 * FileCheck runs against a temporary directory served over HTTP to check what is downloaded and
 * recorded, and some tests set static state such as plugin fields and currentActionCode directly.
 */
package com.zalrilin.sdk;

import static com.zalrilin.sdk.ZalriLinActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.meldelia.dqdg.wxapi.WXEntryActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zalrilin.sdk.bean.SDKParams;
import com.zalrilin.sdk.encrypt.Encrypt;
import com.zalrilin.sdk.plugin.QQPlugin;
import com.zalrilin.sdk.plugin.WeiXinPlugin;
import com.zalrilin.sdk.ui.CusWebView;
import com.zalrilin.sdk.ui.UIManager;
import com.zalrilin.sdk.utils.Constant;
import com.zalrilin.sdk.utils.FileCheck;
import com.zalrilin.sdk.utils.FileUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class WebSdkTest {
    /**
     * Every code passed to the init listener, in order, with its intent at the same index in data.
     */
    final List<Integer> codes = new ArrayList<>();
    final List<Intent> data = new ArrayList<>();
    Activity host;

    /**
     * Builds a host activity and inits with all three app ids, so both plugins get registered.
     */
    void init() {
        host = Robolectric.setupActivity(Activity.class);
        SDKParams p = new SDKParams();
        p.setAppId("A");
        p.setQqAppId("Q");
        p.setWxAppId("W");
        ZalrilinSDK.init(host, p, (c, d) -> { codes.add(c); data.add(d); });
    }

    /**
     * Logs in on the host, builds the ZalrilinSDK activity from the intent that login started, and
     * waits until its web view has loaded a URL.
     */
    ZalrilinSDK open() throws Exception {
        StandIn.start();
        init();
        ZalrilinSDK.login(host);
        ZalrilinSDK a = Robolectric.buildActivity(ZalrilinSDK.class, shadowOf(host).getNextStartedActivity()).setup().get();
        StandIn.await(() -> url() != null);
        return a;
    }

    /**
     * The URL last loaded into the SDK's shared web view, or null before any load; the javascript:
     * calls the plugins make show up here too.
     */
    static String url() {
        return shadowOf(ZalrilinSDK.getWebView()).getLastLoadedUrl();
    }

    /**
     * Sets a private static field to null through reflection and returns the Field so the test can
     * read or replace it later.
     */
    static Field cleared(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
        return f;
    }

    @Test
    public void initRegistersPluginsOnlyWithAppIds() throws Exception {
        Field qq = cleared(QQPlugin.class, "mTencent"), wx = cleared(WeiXinPlugin.class, "api");
        // SDKParams without app ids leaves both plugin fields null, and the null listener means
        // this call records no code.
        ZalrilinSDK.init(Robolectric.setupActivity(Activity.class), new SDKParams(), null);
        assertNull(qq.get(null));
        assertNull(wx.get(null));
        init();
        // Only the second init reached the listener, so codes holds just INIT_SUCCESS_CODE.
        assertEquals(List.of(INIT_SUCCESS_CODE), codes);
        assertNotNull(qq.get(null));
        assertNotNull(wx.get(null));
    }

    @Test
    public void loginShowsSizedWebViewAndDialogThenLocalPage() throws Exception {
        ZalrilinSDK a = open();
        WebView w = ZalrilinSDK.getWebView();
        assertTrue(w instanceof CusWebView);
        // In portrait the login web view is 262 by 235; the landscape test expects 344 by 233.
        assertEquals(262, w.getLayoutParams().width);
        assertEquals(235, w.getLayoutParams().height);
        // The dialog appears among the shown dialogs but is no longer showing by the time the page
        // URL is set.
        assertTrue(ShadowDialog.getShownDialogs().contains(a.mDialog));
        assertFalse(a.mDialog.isShowing());
        // The login page must exist as a file under 9133/static/sdk in external storage and be
        // loaded by its file URL.
        File page = new File(Environment.getExternalStorageDirectory(), "9133/static/sdk/login.html");
        assertTrue(page.isFile());
        assertEquals("file://" + page, url());
    }

    @Test
    @Config(qualifiers = "land")
    public void loginWebViewLandscapeSizeOtherActionsPlain() {
        Activity a = Robolectric.setupActivity(Activity.class);
        // currentActionCode is static and picks the view type: any action other than login gets a
        // plain WebView.
        currentActionCode = PAY_ACTION_CODE;
        assertFalse(UIManager.getManager().initCusWebView(a) instanceof CusWebView);
        currentActionCode = LOGIN_ACTION_CODE;
        WebView w = UIManager.getManager().initCusWebView(a);
        assertEquals(344, w.getLayoutParams().width);
        assertEquals(233, w.getLayoutParams().height);
    }

    /**
     * Runs FileCheck with base as both URLs, collects the what of every message it sends to the
     * main looper, and idles the looper so all posted messages are handled before returning.
     */
    static List<Integer> check(String base, String style) {
        List<Integer> whats = new ArrayList<>();
        new FileCheck(new Handler(Looper.getMainLooper(), m -> whats.add(m.what))).checkFile(base, base, style);
        shadowOf(Looper.getMainLooper()).idle();
        return whats;
    }

    static void put(Path root, String name, String text) throws Exception {
        Path p = root.resolve(name);
        Files.createDirectories(p.getParent());
        Files.writeString(p, text);
    }

    @Test
    public void fileCheckVersionAndPathRules() throws Exception {
        Path root = Files.createTempDirectory("skin");
        // Style a's manifest has a version line, two files and a path that leaves static through
        // ..; style b's manifest has no version line.
        put(root, "static/a/skin/sdk.manifest", "version=2\n/static/a/x.html\n/static/a/y.css\n/static/../evil.css\n");
        put(root, "static/a/x.html", "X");
        put(root, "static/a/y.css", "Y");
        put(root, "evil.css", "E");
        put(root, "static/b/skin/sdk.manifest", "/static/a/x.html\n");
        // Port 0 lets the system pick a free port, which is read back to build base.
        HttpServer s = StandInServer.start(0, root);
        String base = "http://127.0.0.1:" + s.getAddress().getPort();
        try {
            // The first check of style a sends 0, 1, 2 and saves both listed files under 9133.
            assertEquals(List.of(0, 1, 2), check(base, "a"));
            assertEquals("X", FileUtils.readSDFile("9133/static/a/x.html"));
            assertEquals("Y", FileUtils.readSDFile("9133/static/a/y.css"));
            JSONObject record = new JSONObject(FileUtils.readSDFile("9133/app.a"));
            // The record app.a has one entry per manifest path, three including the .. path:
            // x.html maps to version=2 and y.css to 0.
            assertEquals(3, record.length());
            assertEquals("version=2", record.get("/static/a/x.html"));
            assertEquals("0", record.get("/static/a/y.css"));
            // The .. path is recorded but never written out as 9133/evil.css.
            assertFalse(new File(Environment.getExternalStorageDirectory(), "9133/evil.css").exists());
            // A second check of a, with the record in place, sends 0 then 3; style b, whose
            // manifest has no version, sends 0 then -1.
            assertEquals(List.of(0, 3), check(base, "a"));
            assertEquals(List.of(0, -1), check(base, "b"));
        } finally {
            s.stop(0);
        }
    }

    @Test
    public void qqLoginAnswersPageOrListener() throws Exception {
        ZalrilinSDK a = open();
        // qqLogin starts the login action for a result on the SDK activity, using
        // Constant.REQUEST_CODE_QQ_LOGIN.
        QQPlugin.qqLogin(a);
        ShadowActivity sa = shadowOf(a);
        ShadowActivity.IntentForResult r = sa.getNextStartedActivityForResult();
        assertEquals("com.tencent.tauth.LOGIN", r.intent.getAction());
        assertEquals(Constant.REQUEST_CODE_QQ_LOGIN, r.requestCode);
        // RESULT_OK with a key_response carrying an openid calls the page's qqLogin with app id A
        // and that openId.
        sa.receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("key_response", "{\"openid\":\"O\"}"));
        assertEquals("javascript:qqLogin('{\"appId\":\"A\",\"openId\":\"O\"}')", url());
        // A cancel becomes LOGIN_CANNEL and any other result code, here 7, becomes LOGIN_FAILED,
        // both sent to the init listener.
        sa.receiveResult(r.intent, Activity.RESULT_CANCELED, null);
        sa.receiveResult(r.intent, 7, null);
        assertEquals(List.of(INIT_SUCCESS_CODE, LOGIN_CANNEL, LOGIN_FAILED), codes);
    }

    @Test
    public void weChatLoginAndAnswers() throws Exception {
        open();
        WeiXinPlugin.wxLogin(host);
        Object[] sent = new Object[1];
        // Replaces the static api with a proxy that keeps the first argument of whatever call is
        // made and returns false, capturing the request wxLogin sends.
        cleared(WeiXinPlugin.class, "api").set(null, Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IWXAPI.class}, (p, m, x) -> { sent[0] = x[0]; return false; }));
        WeiXinPlugin.wxLogin(host);
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent[0]).scope);
        // WXEntryActivity is already finishing after setup, and onResp is then called on it
        // directly.
        WXEntryActivity e = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        assertTrue(e.isFinishing());
        SendAuth.Resp r = new SendAuth.Resp();
        r.code = "C";
        e.onResp(r);
        // A response with a code calls the page's wxLogin with that code and app id A.
        assertEquals("javascript:wxLogin('{\"code\":\"C\",\"appId\":\"A\"}')", url());
        r.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        e.onResp(r);
        r.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        e.onResp(r);
        assertEquals(List.of(INIT_SUCCESS_CODE, LOGIN_CANNEL, LOGIN_FAILED), codes);
        // Index 2 holds the denied response's intent, which carries an errorMsg.
        assertNotNull(data.get(2).getStringExtra("errorMsg"));
    }

    @Test
    public void constantsFromSdkconfTypeFallsBack() {
        Context c = RuntimeEnvironment.getApplication();
        // These values are read from the application's assets; a context whose getAssets returns
        // the system assets gives a null server URL, while getSDKType still answers 9133.
        assertEquals("http://127.0.0.1:8686", Constant.getServerUrl(c));
        assertEquals("http://127.0.0.1:8686", Constant.getCdnServerUrl(c));
        assertEquals("9133", Constant.getSDKType(c));
        Context none = new ContextWrapper(c) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        assertNull(Constant.getServerUrl(none));
        assertEquals("9133", Constant.getSDKType(none));
    }

    @Test
    public void signIsMd5() {
        // The standard MD5 test vector for abc, as lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Encrypt.createSignByMD5("abc"));
    }

    @Test
    public void progressDialogMadeOnceShownAgain() {
        // A bare ZalriLinActivity is enough for the progress dialog helpers.
        ZalriLinActivity a = Robolectric.setupActivity(ZalriLinActivity.class);
        a.showProgressDialog("a");
        ProgressDialog d = a.mDialog;
        assertTrue(d.isShowing());
        a.dismissProgressDialog();
        assertFalse(d.isShowing());
        a.showProgressDialog("b");
        // Showing again reuses the same ProgressDialog instead of making a new one.
        assertSame(d, a.mDialog);
        assertTrue(d.isShowing());
    }
}
