package app.theme.overlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.briderex.passport_picture_background_changer.R;

public class ThemeOverlayHelper {
    public static final int[] themeAttrs = new int[]{ android.R.attr.theme, R.attr.theme };
    public static final int[] overlayAttrs = new int[]{ R.attr.materialThemeOverlay };

    /**
     * Wraps baseContext in a ContextThemeWrapper carrying the materialThemeOverlay found through
     * attrs or the default style, and applies the view's own theme to it. Returns baseContext
     * unchanged when no overlay is set or the same overlay is already applied.
     */
    public static Context wrapWithThemeOverlay(final Context baseContext,
                                        AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Build theme overlay for this view
        TypedArray ta = baseContext.obtainStyledAttributes(attrs, overlayAttrs,
                defStyleAttr, defStyleRes);
        final int overlayId = ta.getResourceId(0, 0);
        ta.recycle();
        // Checking the existing ContextThemeWrapper stops the same overlay from being wrapped again
        // when views are nested.
        final boolean hasOverlay = baseContext instanceof ContextThemeWrapper &&
                ((ContextThemeWrapper) baseContext).getThemeResId() == overlayId;

        if (overlayId != 0 && !hasOverlay) {
            Context wrappedThemeContext = new ContextThemeWrapper(baseContext, overlayId);

            // Build theme for this view
            ta = baseContext.obtainStyledAttributes(attrs, themeAttrs);
            final int themeId = ta.getResourceId(0, 0);
            final int appThemeId = ta.getResourceId(1, 0);
            ta.recycle();

            // Apply theme, with any overlay if there is one
            final int baseTheme = (themeId != 0) ? themeId : appThemeId;
            if (baseTheme != 0) {
                wrappedThemeContext.getTheme().applyStyle(baseTheme, true);
            }

            return wrappedThemeContext;
        } else {
            return baseContext;
        }
    }

}
