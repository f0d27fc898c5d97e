// Stands in for androidx.appcompat.view.ContextThemeWrapper (AppCompat, only an AAR, so not on the
// class path), which app.theme.overlay.ThemeOverlayHelper uses: a context wrapper with its own
// theme that tells its theme res id.
package androidx.appcompat.view;

import android.content.Context;

/**
 * A context wrapper whose theme is the base context's theme with the given style applied on top.
 */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    /** the theme res id applied by this wrapper */
    private final int themeResId;

    public ContextThemeWrapper(final Context base, final int themeResId) {
        super(base, themeResId);
        this.themeResId = themeResId;
    }

    public int getThemeResId() {
        return themeResId;
    }
}
