/*
 * Runs the web SDK through one sign-in session under Robolectric and prints what happens, with no
 * assertions. A plain activity stands in as the game. It calls ZalrilinSDK.init and then login,
 * and builds the SDK activity from the intent that login started. The test then waits on the main
 * looper until the SDK's web view has loaded a URL, and lists the files saved under the SDK-type
 * folder. Finally it feeds QQ and WeChat sign-in answers back in, printing the web view's last URL
 * after each.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.meldelia.dqdg.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zalrilin.sdk.ZalrilinSDK;
import com.zalrilin.sdk.bean.SDKParams;
import com.zalrilin.sdk.plugin.QQPlugin;
import com.zalrilin.sdk.plugin.WeiXinPlugin;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import testsupport.StandIn;

/**
 * The web SDK as a game uses it. Needs the stand-in server already running:
 * java stubs/server/StandInServer.java 8686 stubs/server/root
 */
@RunWith(RobolectricTestRunner.class)
public class WebSdkExample {

    static void page(String what) {
        // getLastLoadedUrl gives the last URL handed to the view's loadUrl, or null before any, so
        // call this only after the await below has seen one.
        System.out.println(what + " -> page got " + shadowOf(ZalrilinSDK.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void run() throws Exception {
        // setupActivity creates, starts and resumes the activity, so it can start other activities
        // and they are queued on its shadow.
        Activity game = Robolectric.setupActivity(Activity.class);
        SDKParams params = new SDKParams();
        params.setAppId("demo-app");
        params.setQqAppId("1101234567");
        params.setWxAppId("wx0123456789abcdef");
        // data may be null, which prints just the code.
        ZalrilinSDK.init(game, params, (code, data) -> System.out.println("listener got " + code
                + (data == null ? "" : " " + data.getExtras())));

        ZalrilinSDK.login(game);
        // Robolectric only records started activities, so the SDK activity is built here from the
        // intent login queued and taken through create, start and resume.
        ZalrilinSDK sdk = Robolectric.buildActivity(ZalrilinSDK.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        StandIn.await(() -> shadowOf(ZalrilinSDK.getWebView()).getLastLoadedUrl() != null);
        WebView web = ZalrilinSDK.getWebView();
        // Layout sizes of -1 or -2 are MATCH_PARENT and WRAP_CONTENT rather than pixels.
        System.out.println("web view " + web.getClass().getSimpleName() + " "
                + web.getLayoutParams().width + "x" + web.getLayoutParams().height);
        Path saved = new File(Environment.getExternalStorageDirectory(), ZalrilinSDK.getSdkType()).toPath();
        // Files.walk throws NoSuchFileException if the folder was never created, and the try
        // closes the walk's directory handles.
        try (Stream<Path> files = Files.walk(saved)) {
            files.filter(Files::isRegularFile).forEach(f -> System.out.println("skin check saved "
                    + saved.relativize(f) + " (" + f.toFile().length() + " bytes)"));
        }
        page("login page");

        // QQ: the SDK activity asks the sign-in activity for a result; its answer comes back here.
        ShadowActivity shadow = shadowOf(sdk);
        QQPlugin.qqLogin(sdk);
        ShadowActivity.IntentForResult qq = shadow.getNextStartedActivityForResult();
        System.out.println("QQ sign-in asked: " + qq.intent.getAction() + " request " + qq.requestCode);
        // receiveResult calls the SDK activity's onActivityResult with the request code recorded
        // for that intent.
        shadow.receiveResult(qq.intent, Activity.RESULT_OK,
                new Intent().putExtra("key_response", "{\"openid\":\"QQ-OPENID-1\"}"));
        page("QQ sign-in answered");
        QQPlugin.qqLogin(sdk);
        // A second request answered RESULT_CANCELED with no data takes the cancel path, and no
        // page is printed after it.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        // WeChat: the real SDK declines here (no WeChat app), so its answer is handed to WXEntryActivity.
        WeiXinPlugin.wxLogin(sdk);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        // The activity was built with an empty intent.
        System.out.println("WXEntryActivity with an intent it can't handle finished: " + entry.isFinishing());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "WX-CODE-1";
        entry.onResp(resp);
        page("WeChat answered");
        // The same response object is reused with only its error code changed, so the code stays
        // set.
        resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        entry.onResp(resp);
    }
}
