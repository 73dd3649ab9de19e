// Stand-in for Firebase (firebase-common): FirebaseApp; there is no Firebase configuration here.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private FirebaseApp() {
    }

    /** Without a Firebase configuration no app is created, so this returns null. */
    public static FirebaseApp initializeApp(Context context) {
        return null;
    }
}
