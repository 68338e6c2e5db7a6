/*
 * Checks that the app's manifest routes the token-refresh action to exactly one service in its own
 * package, and that this service is KPFirebaseIDService. It then has Robolectric create that
 * service and run its onTokenRefresh.
 */
package com.zalsator.libcommon;

import static org.junit.Assert.assertEquals;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import com.google.firebase.iid.FirebaseInstanceIdService;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KPFirebaseIDServiceTest {
    @Test
    public void tokenRefreshActionStartsTheService() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // setPackage limits the lookup to this app, so services of other installed packages cannot
        // add to the count.
        final Intent intent = new Intent("com.google.firebase.INSTANCE_ID_EVENT")
                .setPackage(context.getPackageName());
        final List<ResolveInfo> found = context.getPackageManager().queryIntentServices(intent, 0);
        assertEquals(1, found.size());

        final Class<? extends Service> serviceClass =
                Class.forName(found.get(0).serviceInfo.name).asSubclass(Service.class);
        assertEquals(KPFirebaseIDService.class, serviceClass);
        // Any exception from create or onTokenRefresh fails the test; nothing else about the
        // refresh is asserted.
        final Service service = Robolectric.buildService(serviceClass, intent).create().get();
        ((FirebaseInstanceIdService) service).onTokenRefresh();
    }
}
