package d.d.b.a.a;

import android.content.Context;

import d.d.b.a.e.a.lk2;

/** Stand-in for the ad service's interstitial ad (ad services are not rebuilt here): it never loads, so it never shows. */
public class k {
    public final Loader a_4 = new Loader();
    public String adUnitId;
    public c_2 listener;

    public k(Context context) {
    }

    /** Holds the remote ad service, which stays null here. */
    public static class Loader {
        public lk2 e;
    }

    /** Load: no ad ever loads. */
    public void a(e_2 request) {
    }

    public void b(c_2 listener) {
        this.listener = listener;
    }

    public void c(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Show: nothing was loaded, so nothing shows. */
    public void e() {
    }
}
