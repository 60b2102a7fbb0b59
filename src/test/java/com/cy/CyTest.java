/*
 * Robolectric tests for DeviceInfo, which covers its UUID, screen size, phone number and
 * signature, and for CyResultDialog, which closes once by its button or by its countdown. Each
 * test runs against the app's shared preferences and a fixed ANDROID_ID.
 */
package com.cy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import com.cy.utils.DeviceInfo;
import com.cy.utils.HashUtils;
import com.cy.view.CyResultDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CyTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void androidId() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
    }

    @Test
    public void deviceInfoFromActivity() {
        Activity a = Robolectric.setupActivity(Activity.class);
        DeviceInfo i = new DeviceInfo(a);
        assertEquals(Build.VERSION.RELEASE + "@" + Build.MODEL, i.getSystemInfo());
        assertEquals("8a8bb7cd-343a-32ad-99b7-d762030857a2", i.getUuid());
        // A second DeviceInfo on the same activity must give the same UUID, so the value is stable
        // across instances.
        assertEquals(i.getUuid(), new DeviceInfo(a).getUuid());
        assertEquals("320*470", i.getScreenSize());
        // The signature is checked against HashUtils applied to the UUID followed by the device
        // id, with no separator.
        assertEquals(HashUtils.hash(i.getUuid() + i.getDeviceId()), i.getSignature());
    }

    @Test
    public void storedUuidWinsPlainContextNoScreenEmptyNumber() {
        // The UUID stored under device_id in device_id.xml takes priority. commit writes it
        // synchronously before DeviceInfo is built.
        app.getSharedPreferences("device_id.xml", 0).edit().putString("device_id", "U").commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        DeviceInfo i = new DeviceInfo(app);
        assertEquals("U", i.getUuid());
        // A plain Application context has no screen to measure, so the expected size is "0*0".
        assertEquals("0*0", i.getScreenSize());
        assertEquals("+0000", i.getPhoneNumber());
    }

    @Test
    public void resultDialogClosesByButtonOrCountdown() {
        Activity a = Robolectric.setupActivity(Activity.class);
        List<String> heard = new ArrayList<>();
        CyResultDialog d = new CyResultDialog(a, 0, "paid", heard::add);
        d.show();
        assertEquals("paid", ((TextView) d.findViewById(id(a, "result"))).getText().toString());
        Button b = d.findViewById(id(a, "resultbutton"));
        assertEquals("OK", b.getText().toString());
        // The click must produce exactly one "close", and the next three seconds of idling must
        // add nothing, so a closed dialog's countdown never reports again.
        b.performClick();
        assertEquals(List.of("close"), heard);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, heard.size());
        // This dialog is never shown, yet its countdown still reports "close" within three
        // seconds, so the timer does not depend on show.
        new CyResultDialog(a, 0, "x", heard::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("close", "close"), heard);
    }

    static int id(Activity a, String name) {
        // getIdentifier returns 0 for an unknown name, which would make the findViewById lookups
        // above return null.
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }
}
