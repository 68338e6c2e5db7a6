/*
 * Each time the token-refresh callback fires, fetches the current Firebase instance ID token and
 * drops the returned value.
 */
package com.zalsator.libcommon;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public final class KPFirebaseIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        FirebaseInstanceId.getInstance().getToken();
    }
}
