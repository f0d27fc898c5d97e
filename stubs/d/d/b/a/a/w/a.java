package d.d.b.a.a.w;

import android.util.Log;

/** Stand-in for the ad service's logger (ad services are not rebuilt here). */
public class a {
    public static void T1(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
