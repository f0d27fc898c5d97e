/*
 * Robolectric tests for ThemeOverlayHelper.wrapWithThemeOverlay on a light Material base context.
 * The first test names both a materialThemeOverlay and a view theme. It checks that the result is
 * an appcompat wrapper holding the overlay, with the view theme's values applied on top of it. The
 * second test checks that the same context object comes back when no overlay is named, or when the
 * context was already wrapped with that overlay.
 */
package app.theme.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;


import com.briderex.passport_picture_background_changer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeOverlayHelperTest {
    /**
     * A light base, so the dark overlay's foreground colour shows as a change.
     */
    private final Context base = new ContextThemeWrapper(
            RuntimeEnvironment.getApplication(), android.R.style.Theme_Material_Light);

    /**
     * Names a dark overlay and an ActionBar view theme, so the effect of each can be seen apart in
     * the wrapped theme.
     */
    private final AttributeSet overlaid = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.materialThemeOverlay, "@android:style/ThemeOverlay.Material.Dark")
            .addAttribute(android.R.attr.theme, "@android:style/ThemeOverlay.Material.ActionBar")
            .build();

    /**
     * resolveRefs is false, so a value that is a resource reference is compared as that reference,
     * not as the colour it leads to.
     */
    private static int value(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, false);
        return value.data;
    }

    @Test
    public void wrapsWithOverlayThenViewTheme() {
        // The default style attribute and resource are both 0, so only the attribute set decides
        // the result.
        Context wrapped = ThemeOverlayHelper.wrapWithThemeOverlay(base, overlaid, 0, 0);

        assertEquals(android.R.style.ThemeOverlay_Material_Dark,
                ((androidx.appcompat.view.ContextThemeWrapper) wrapped).getThemeResId());
        // the dark overlay changes the foreground colour
        Context dark = new ContextThemeWrapper(base, android.R.style.ThemeOverlay_Material_Dark);
        assertNotEquals(value(base, android.R.attr.colorForeground),
                value(wrapped, android.R.attr.colorForeground));
        // Matches a context that has only the dark overlay, so the view theme leaves this
        // attribute as the overlay set it.
        assertEquals(value(dark, android.R.attr.colorForeground),
                value(wrapped, android.R.attr.colorForeground));
        // the view's theme (ActionBar) points colorControlNormal at textColorPrimary, where the
        // overlay alone points it at textColorSecondary
        assertNotEquals(value(dark, android.R.attr.textColorPrimary),
                value(dark, android.R.attr.colorControlNormal));
        assertEquals(value(wrapped, android.R.attr.textColorPrimary),
                value(wrapped, android.R.attr.colorControlNormal));
    }

    @Test
    public void keepsContextWithoutOverlayOrWithSameOverlay() {
        // Names a view theme but no materialThemeOverlay.
        AttributeSet plain = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.theme, "@android:style/ThemeOverlay.Material.ActionBar")
                .build();
        // With no overlay named, the input context itself comes back, not a new wrapper.
        assertSame(base, ThemeOverlayHelper.wrapWithThemeOverlay(base, plain, 0, 0));

        Context wrapped = ThemeOverlayHelper.wrapWithThemeOverlay(base, overlaid, 0, 0);
        // Wrapping again with the same overlay returns the wrapped context unchanged, so repeated
        // calls do not stack themes.
        assertSame(wrapped, ThemeOverlayHelper.wrapWithThemeOverlay(wrapped, overlaid, 0, 0));
    }
}
