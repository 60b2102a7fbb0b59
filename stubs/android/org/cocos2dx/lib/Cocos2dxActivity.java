// Stand-in for the Cocos2d-x engine's activity: no engine or GL thread here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext;

    /** The running instance, set in onCreate. */
    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    /** There is no GL thread here, so the task runs at once. */
    public void runOnGLThread(Runnable r) {
        r.run();
    }
}
