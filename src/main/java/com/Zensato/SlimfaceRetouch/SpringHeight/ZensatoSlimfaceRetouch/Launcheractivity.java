/*
 * Splash screen that sets up AdHelper with the interstitial unit id from resources. After 2000 ms
 * it opens HomeScreen and finishes, so back from HomeScreen does not return here.
 */
package com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.BodySlim.SelfieCameraPhotoEditor.pro.R;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Commonclasses.AdHelper;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Commonclasses.HomeScreen;

public class Launcheractivity extends Activity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcheractivity);
        AdHelper.initialize(getResources().getString(R.string.inter_ad),this);
        // The Handler is tied to the main thread, where onCreate runs, so the delayed task also
        // runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            public final void run() {
                Intent intent = new Intent(Launcheractivity.this, HomeScreen.class);
                Launcheractivity.this.startActivity(intent);
                Launcheractivity.this.finish();
            }
        }
                                  , 2000L

    ); }
};
