package d.d.b.a.e.a;

import android.os.RemoteException;

/** Stand-in for the ad service's remote interstitial interface (ad services are not rebuilt here). */
public interface lk2 {
    /** Whether the ad has loaded. */
    boolean g0() throws RemoteException;
}
