package com.flurry.android;

import android.util.Log;

/**
 * Stand-in for the analytics SDK, which no package registry serves with onEvent(String). It only
 * logs each event.
 */
public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void onEvent(String eventId) {
        Log.i("FlurryAgent", eventId);
    }
}
