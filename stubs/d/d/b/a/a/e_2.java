package d.d.b.a.a;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for the ad service's ad request (ad services are not rebuilt here). */
public class e_2 {
    public final Set<String> testDevices;

    public e_2(a builder) {
        this.testDevices = builder.a.d;
    }

    /** The request's builder. */
    public static class a {
        public final b a = new b();
    }

    /** The builder's settings: `d` holds the test device ids. */
    public static class b {
        public final Set<String> d = new HashSet<>();
    }
}
