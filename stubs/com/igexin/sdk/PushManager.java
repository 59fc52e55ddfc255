// Stand-in for the Getui push SDK's PushManager (com.igexin.sdk), which can't be had here:
// turning push on or off only takes note of it; no push service runs.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private boolean on = true;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void turnOnPush(Context context) {
        on = true;
    }

    public void turnOffPush(Context context) {
        on = false;
    }
}
