// Stands in for androidx.appcompat.view.ContextThemeWrapper (AppCompat), under the compiled name
// that app.theme.overlay.ThemeOverlayHelper uses: a context wrapper with its own theme whose
// theme res id sits in field a.
package c.b.g;

import android.content.Context;
import android.view.ContextThemeWrapper;

/**
 * A context wrapper whose theme is the base context's theme with the given style applied on top.
 */
public class c_2 extends ContextThemeWrapper {
    /** the theme res id applied by this wrapper */
    public final int a;

    public c_2(final Context base, final int themeResId) {
        super(base, themeResId);
        a = themeResId;
    }
}
