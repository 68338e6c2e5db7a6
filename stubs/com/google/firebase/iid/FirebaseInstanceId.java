/*
 * Plain stand-in for Firebase's FirebaseInstanceId: getInstance() gives the shared instance,
 * getToken() its token, made once on this machine as a random UUID.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /**
     * Never null here, unlike Firebase's.
     */
    public String getToken() {
        return token;
    }
}
