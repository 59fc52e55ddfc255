// Stand-in (stub) for the Getui push SDK's PushManager (the push service is not rebuilt here):
// records the acknowledgements the app sends and keeps the on/off switch in memory.
package com.igexin.sdk;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private final List<String> feedbacks = new ArrayList<>();
    private boolean on = true;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Records "taskid/messageid/actionid" as acknowledged. */
    public synchronized boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        feedbacks.add(taskid + "/" + messageid + "/" + actionid);
        return true;
    }

    /** The acknowledgements sent so far, oldest first. */
    public synchronized List<String> getFeedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public void turnOnPush(Context context) {
        on = true;
    }

    public void turnOffPush(Context context) {
        on = false;
    }

    public boolean isPushTurnedOn(Context context) {
        return on;
    }
}
