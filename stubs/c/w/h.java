package c.w;

import android.content.Context;

/** Stand-in for the ad service's start-up call (ad services are not rebuilt here): it starts nothing. */
public class h {
    public static void i(Context context, String appId) {
    }
}
