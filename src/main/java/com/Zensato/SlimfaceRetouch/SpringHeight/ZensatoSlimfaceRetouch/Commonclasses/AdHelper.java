/*
 * Keeps static flags that the screens use to signal each other, and one Google Mobile Ads
 * interstitial holder that is loaded ahead of time and shown on demand.
 */
package com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Commonclasses;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Flags shared between the screens and the app's one interstitial ad.
 */
public class AdHelper {
    private static AdHelper instance;
    public static Interstitial interstitial;
    /** True while CropActivity is open. */
    public static boolean isCropping;
    /** 2 after an editor handed back an edit: back on ImageAction then asks to save. */
    public static int exitState;
    public static int saveRequested;
    public static int screenWidth;
    public static int screenHeight;
    /** The folder the images are saved under, as Preferencemanager.getLocation gives it. */
    public static String defaultFileLocation;
    /** 1 makes HomeScreen.onResume try the interstitial once. */
    public static int pendingAction;
    public static boolean resumeAdPending;
    public static int interstitialCounter;

    public static AdHelper getInstance() {
        if (instance == null) {
            instance = new AdHelper();
        }
        return instance;
    }

    /** Called by the splash screen: creates the helper and requests the first interstitial. */
    public static void initialize(String adUnitId, Context context) {
        getInstance();
        // The ad loads in the background, so a show() before the load finishes does nothing.
        loadInterstitial(adUnitId, context);
    }

    public static void loadInterstitial(String adUnitId, Context context) {
        InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId(adUnitId);
        ad.loadAd(new AdRequest.Builder().build());
        // Replaces any earlier holder, so a caller that kept the old one still shows the old ad.
        interstitial = new Interstitial(ad);
    }

    /** Holds the interstitial; show() shows it once it has loaded. */
    public static final class Interstitial {
        public final InterstitialAd ad;

        Interstitial(InterstitialAd ad) {
            this.ad = ad;
        }

        /**
         * Does nothing while the ad is still loading or after its load failed, so callers need no
         * check of their own.
         */
        public void show() {
            if (ad.isLoaded()) {
                ad.show();
            }
        }
    }
}
