package android.support.v4.app;

/** Empty stand-in for the support library's Fragment: Glide 3.7.0 names it, and this app never uses it. */
public class Fragment {
}
