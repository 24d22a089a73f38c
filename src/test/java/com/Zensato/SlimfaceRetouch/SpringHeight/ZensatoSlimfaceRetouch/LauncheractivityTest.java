/*
 * A single end-to-end run from the splash to a loaded HomeScreen. Time moves only through idleFor
 * on the main looper, so the splash's delay passes exactly when the test says. The static catalog
 * lists are emptied first, and the server is stopped in finally so a failed assertion does not
 * leave it running. CatalogScreensTest.waitFor holds the checks back until the grid adapter and
 * the promoted app have both arrived.
 */
package com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.BodySlim.SelfieCameraPhotoEditor.pro.R;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Commonclasses.AdHelper;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Commonclasses.CatalogScreensTest;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Commonclasses.HomeScreen;

import catalog.CatalogServer;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, with stubs/catalog serving the catalog from stubs/catalog/data: the splash passes after
 * 2 s and HomeScreen comes up, laid out, with its interstitial, the featured apps and the promoted app.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncheractivityTest {
    @Test
    public void splashOpensHomeScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HomeScreen.appTitles.clear();
        HomeScreen.appImageNames.clear();
        HomeScreen.appUrls.clear();
        CatalogServer server = CatalogServer.fromData("stubs/catalog/data");
        try {
            Launcheractivity splash = Robolectric.buildActivity(Launcheractivity.class).setup().get();
            // Nothing is started before the delay has run.
            assertEquals(null, shadowOf(splash).getNextStartedActivity());
            // Moves the main looper's clock forward by 2000 ms and runs everything due by then,
            // which includes the splash's delayed start of HomeScreen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.isFinishing());

            // HomeScreen is built from the splash's own intent, so any extras the splash sets
            // reach it.
            HomeScreen home = Robolectric.buildActivity(HomeScreen.class, next).setup().get();
            RecyclerView grid = (RecyclerView) home.findViewById(R.id.recyler_grid_ads);
            TextView promoted = (TextView) home.findViewById(R.id.appname);
            CatalogScreensTest.waitFor(() -> grid.getAdapter() != null && promoted.getVisibility() == View.VISIBLE);
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // The width is scaled from a 720 px design: on a 1080 px wide screen, 1080 × 300 / 720
            // = 450. The multiplication happens before the integer division.
            assertEquals(screenWidth * 300 / 720, home.findViewById(R.id.frmOpenCamera).getLayoutParams().width);
            assertTrue(home.findViewById(R.id.frmOpenCamera).hasOnClickListeners());
            assertTrue(AdHelper.interstitial.ad.isLoaded());
            // HomeScreen sets both bounds, which the editors and ImageAction later use to fit
            // pictures.
            assertTrue(AppState.maxWidth > 0 && AppState.maxHeight > 0);
            assertEquals(2, grid.getAdapter().getItemCount());
            assertEquals(Arrays.asList("Promo Pick", "Featured Two"), HomeScreen.appTitles);
            assertEquals("Promoted App", promoted.getText().toString());
        } finally {
            server.stop();
        }
    }
}
