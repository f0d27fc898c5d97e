package d.d.b.a.a;

/** Stand-in for the ad service's ad listener (ad services are not rebuilt here). */
public abstract class c_2 {
    /** The ad was closed. */
    public void m() {
    }
}
