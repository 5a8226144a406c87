// Stand-in for Firebase's FirebaseApp: keeps the app's context for the
// Remote Config stand-in. The app calls initializeApp before it uses Firebase.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp(context);
        return instance;
    }

    public static FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FirebaseApp.initializeApp has not been called");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
