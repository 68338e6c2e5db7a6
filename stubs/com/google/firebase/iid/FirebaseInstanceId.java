/*
 * Plain stand-in for Firebase's FirebaseInstanceId, which is not served here: a() gives the shared
 * instance, e() its token, made once on this machine as a random UUID.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId a() {
        return instance;
    }

    public String e() {
        return token;
    }
}
