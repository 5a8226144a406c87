// Stand-in for Firebase Analytics: logs each event it is given.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Objects;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    /** The first call builds the one instance and, like the real one, needs a context for it. */
    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            Objects.requireNonNull(context, "context");
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "event " + name + (params == null ? "" : " " + params));
    }
}
