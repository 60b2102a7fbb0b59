/*
 * Runs the cy library as a caller would under Robolectric and prints what it returns, with no
 * assertions. DeviceInfo's device values come first, then a CyResultDialog closed once by its
 * button and once left to its own countdown. The dialog's view ids are looked up by name at run
 * time.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.cy.utils.DeviceInfo;
import com.cy.view.CyResultDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cy library as a caller uses it: device values, then the result dialog. */
@RunWith(RobolectricTestRunner.class)
public class CyExample {

    @Test
    public void run() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A device has an ANDROID_ID; Robolectric's starts empty.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2d8c1e9a7b3c40");
        DeviceInfo info = new DeviceInfo(activity);
        System.out.println("systemInfo  " + info.getSystemInfo());
        System.out.println("osVersion   " + info.getOsVersion() + ", model " + info.getModel());
        // A second DeviceInfo on the same activity prints its uuid alongside, showing whether the
        // value stays the same across instances.
        System.out.println("uuid        " + info.getUuid() + " (again: " + new DeviceInfo(activity).getUuid() + ")");
        System.out.println("screenSize  " + info.getScreenSize());
        System.out.println("phoneNumber " + info.getPhoneNumber() + ", deviceId " + info.getDeviceId());
        System.out.println("simSerial   " + info.getSimSerial() + ", subscriberId " + info.getSubscriberId());
        System.out.println("macAddress  " + info.getMacAddress() + ", ipAddress " + info.getIpAddress());
        System.out.println("signature   " + info.getSignature());

        // Ids are looked up by name in the app's package; getIdentifier gives 0 for a name it
        // cannot find.
        int resultId = activity.getResources().getIdentifier("result", "id", activity.getPackageName());
        int buttonId = activity.getResources().getIdentifier("resultbutton", "id", activity.getPackageName());
        CyResultDialog pressed = new CyResultDialog(activity, 0, "Payment received",
                r -> System.out.println("button press -> listener heard " + r));
        pressed.show();
        TextView button = pressed.findViewById(buttonId);
        System.out.println("dialog shows '" + ((TextView) pressed.findViewById(resultId)).getText()
                + "' with button '" + button.getText() + "'");
        button.performClick();
        // The test dismisses the first dialog itself after the click.
        pressed.dismiss();

        // This dialog is left alone, and idling the main looper for 3 s lets anything it scheduled
        // within that time run and reach the listener.
        new CyResultDialog(activity, 0, "Payment received",
                r -> System.out.println("countdown end -> listener heard " + r)).show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
