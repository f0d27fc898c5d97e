package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ad service's start-up call (ad services are not rebuilt here): it starts nothing. */
public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
