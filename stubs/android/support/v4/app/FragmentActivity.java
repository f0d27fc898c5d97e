package android.support.v4.app;

/** Empty stand-in for the support library's FragmentActivity: Glide 3.7.0 names it, and this app never uses it. */
public class FragmentActivity extends android.app.Activity {
}
