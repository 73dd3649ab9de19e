// Stand-in for Firebase (firebase-iid): FirebaseInstanceId without Google's servers, so no token.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** No token is ever issued, so this returns null. */
    public String getToken() {
        return null;
    }
}
