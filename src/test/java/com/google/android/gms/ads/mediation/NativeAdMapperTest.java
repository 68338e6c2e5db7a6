/*
 * Checks that a NativeAdMapper subclass gives back each value set on it, unchanged: the View
 * stored in field d, the two boolean flags, a string put into the object c returns, and the
 * VideoController, which g reports as null until it is set.
 */
package com.google.android.gms.ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.google.android.gms.ads.VideoController;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeAdMapperTest {
    /** A mediation adapter's state, as an adapter subclasses NativeAdMapper. */
    private static class AdapterState extends NativeAdMapper {
        AdapterState(final View view) {
            d = view;
        }
    }

    @Test
    public void adapterStateIsGivenBack() {
        // Robolectric's runner supplies the application Context that a View needs off a device.
        final View view = new View(RuntimeEnvironment.getApplication());
        final AdapterState state = new AdapterState(view);
        state.a(true);
        state.b(false);
        state.c().putString("headline", "Ad");
        assertNull(state.g());
        final VideoController controller = new VideoController();
        state.a(controller);

        assertSame(view, state.d());
        assertTrue(state.a());
        assertFalse(state.b());
        assertEquals("Ad", state.c().getString("headline"));
        assertSame(controller, state.g());
    }
}
