package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ad service's interstitial ad (ad services are not rebuilt here): it never loads, so it never shows. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    /** No ad ever loads. */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    /** Nothing loads, so the listener is never told of a closed ad. */
    public void setAdListener(AdListener listener) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Nothing was loaded, so nothing shows. */
    public void show() {
    }
}
