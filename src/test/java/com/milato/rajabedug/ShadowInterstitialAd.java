package com.milato.rajabedug;

import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-side stand-in for an ad network, which the tests cannot reach: it counts ad requests, and a
 * test says whether an interstitial is loaded; show records whether it ran on the main thread.
 */
@Implements(InterstitialAd.class)
public class ShadowInterstitialAd {

    static int loads, shows;
    static boolean loaded, shownOnMainThread;

    @Implementation
    protected void loadAd(AdRequest request) {
        loads++;
    }

    @Implementation
    protected boolean isLoaded() {
        return loaded;
    }

    @Implementation
    protected void show() {
        shows++;
        shownOnMainThread = Looper.myLooper() == Looper.getMainLooper();
    }
}
