package com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.BodySlim.SelfieCameraPhotoEditor.pro.R;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Commonclasses.AdHelper;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Commonclasses.HomeScreen;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start: the splash passes after 2 s and HomeScreen comes up, laid out, with its interstitial. */
@RunWith(RobolectricTestRunner.class)
public class LauncheractivityTest {
    @Test
    public void splashOpensHomeScreen() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Launcheractivity splash = Robolectric.buildActivity(Launcheractivity.class).setup().get();
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ActivityController<HomeScreen> home = Robolectric.buildActivity(HomeScreen.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screenWidth * 300 / 720, home.get().findViewById(R.id.frmOpenCamera).getLayoutParams().width);
        assertTrue(home.get().findViewById(R.id.frmOpenCamera).hasOnClickListeners());
        assertTrue(AdHelper.interstitial.ad.isLoaded());
        assertTrue(AppState.maxWidth > 0 && AppState.maxHeight > 0);
    }
}
