/*
 * Builds a fixed table from each FilterType to an index from 1 to 69, filled once in a static
 * initializer. Lookups go through the enum ordinal, so an index stays tied to its constant even if
 * the enum's order changes. For example, filterIndexes[FilterType.GAMMA.ordinal()] is 2 wherever
 * GAMMA sits in the enum. A constant with no entry here reads 0, which no listed filter uses. The
 * table is public and mutable, so any caller can overwrite an entry.
 */
package app.photo.ui;

public class FilterIdMap {
    /**
     * Sized to the number of enum constants, so every ordinal is a valid index.
     */
    public static final int[] filterIndexes = new int[FilterType.values().length];

    static {
        // Numbering starts at 1 so that 0 can only mean a filter that was never assigned.
        filterIndexes[FilterType.CONTRAST.ordinal()] = 1;
        filterIndexes[FilterType.GAMMA.ordinal()] = 2;
        filterIndexes[FilterType.INVERT.ordinal()] = 3;
        filterIndexes[FilterType.PIXELATION.ordinal()] = 4;
        filterIndexes[FilterType.HUE.ordinal()] = 5;
        filterIndexes[FilterType.BRIGHTNESS.ordinal()] = 6;
        filterIndexes[FilterType.GRAYSCALE.ordinal()] = 7;
        filterIndexes[FilterType.SEPIA.ordinal()] = 8;
        filterIndexes[FilterType.SHARPEN.ordinal()] = 9;
        filterIndexes[FilterType.SOBEL_EDGE_DETECTION.ordinal()] = 10;
        filterIndexes[FilterType.THREE_X_THREE_CONVOLUTION.ordinal()] = 11;
        filterIndexes[FilterType.EMBOSS.ordinal()] = 12;
        filterIndexes[FilterType.POSTERIZE.ordinal()] = 13;
        filterIndexes[FilterType.FILTER_GROUP.ordinal()] = 14;
        filterIndexes[FilterType.SATURATION.ordinal()] = 15;
        filterIndexes[FilterType.EXPOSURE.ordinal()] = 16;
        filterIndexes[FilterType.HIGHLIGHT_SHADOW.ordinal()] = 17;
        filterIndexes[FilterType.MONOCHROME.ordinal()] = 18;
        filterIndexes[FilterType.OPACITY.ordinal()] = 19;
        filterIndexes[FilterType.RGB.ordinal()] = 20;
        filterIndexes[FilterType.WHITE_BALANCE.ordinal()] = 21;
        filterIndexes[FilterType.VIGNETTE.ordinal()] = 22;
        filterIndexes[FilterType.TONE_CURVE.ordinal()] = 23;
        filterIndexes[FilterType.BLEND_DIFFERENCE.ordinal()] = 24;
        filterIndexes[FilterType.BLEND_SOURCE_OVER.ordinal()] = 25;
        filterIndexes[FilterType.BLEND_COLOR_BURN.ordinal()] = 26;
        filterIndexes[FilterType.BLEND_COLOR_DODGE.ordinal()] = 27;
        filterIndexes[FilterType.BLEND_DARKEN.ordinal()] = 28;
        filterIndexes[FilterType.BLEND_DISSOLVE.ordinal()] = 29;
        filterIndexes[FilterType.BLEND_EXCLUSION.ordinal()] = 30;
        filterIndexes[FilterType.BLEND_HARD_LIGHT.ordinal()] = 31;
        filterIndexes[FilterType.BLEND_LIGHTEN.ordinal()] = 32;
        filterIndexes[FilterType.BLEND_ADD.ordinal()] = 33;
        filterIndexes[FilterType.BLEND_DIVIDE.ordinal()] = 34;
        filterIndexes[FilterType.BLEND_MULTIPLY.ordinal()] = 35;
        filterIndexes[FilterType.BLEND_OVERLAY.ordinal()] = 36;
        filterIndexes[FilterType.BLEND_SCREEN.ordinal()] = 37;
        filterIndexes[FilterType.BLEND_ALPHA.ordinal()] = 38;
        filterIndexes[FilterType.BLEND_COLOR.ordinal()] = 39;
        filterIndexes[FilterType.BLEND_HUE.ordinal()] = 40;
        filterIndexes[FilterType.BLEND_SATURATION.ordinal()] = 41;
        filterIndexes[FilterType.BLEND_LUMINOSITY.ordinal()] = 42;
        filterIndexes[FilterType.BLEND_LINEAR_BURN.ordinal()] = 43;
        filterIndexes[FilterType.BLEND_SOFT_LIGHT.ordinal()] = 44;
        filterIndexes[FilterType.BLEND_SUBTRACT.ordinal()] = 45;
        filterIndexes[FilterType.BLEND_CHROMA_KEY.ordinal()] = 46;
        filterIndexes[FilterType.BLEND_NORMAL.ordinal()] = 47;
        filterIndexes[FilterType.LOOKUP_AMATORKA.ordinal()] = 48;
        filterIndexes[FilterType.GAUSSIAN_BLUR.ordinal()] = 49;
        filterIndexes[FilterType.CROSSHATCH.ordinal()] = 50;
        filterIndexes[FilterType.BOX_BLUR.ordinal()] = 51;
        filterIndexes[FilterType.CGA_COLORSPACE.ordinal()] = 52;
        filterIndexes[FilterType.DILATION.ordinal()] = 53;
        filterIndexes[FilterType.KUWAHARA.ordinal()] = 54;
        filterIndexes[FilterType.RGB_DILATION.ordinal()] = 55;
        filterIndexes[FilterType.SKETCH.ordinal()] = 56;
        filterIndexes[FilterType.TOON.ordinal()] = 57;
        filterIndexes[FilterType.SMOOTH_TOON.ordinal()] = 58;
        filterIndexes[FilterType.BULGE_DISTORTION.ordinal()] = 59;
        filterIndexes[FilterType.GLASS_SPHERE.ordinal()] = 60;
        filterIndexes[FilterType.HAZE.ordinal()] = 61;
        filterIndexes[FilterType.LAPLACIAN.ordinal()] = 62;
        filterIndexes[FilterType.NON_MAXIMUM_SUPPRESSION.ordinal()] = 63;
        filterIndexes[FilterType.SPHERE_REFRACTION.ordinal()] = 64;
        filterIndexes[FilterType.SWIRL.ordinal()] = 65;
        filterIndexes[FilterType.WEAK_PIXEL_INCLUSION.ordinal()] = 66;
        filterIndexes[FilterType.FALSE_COLOR.ordinal()] = 67;
        filterIndexes[FilterType.COLOR_BALANCE.ordinal()] = 68;

        // Reading an enum constant that is absent at run time throws NoSuchFieldError. Catching it
        // lets the static initializer finish with the other 68 entries and leaves this slot at 0.
        // Without the catch, loading the class would fail and every later use would throw.
        try {
            filterIndexes[FilterType.LEVELS_FILTER_MIN.ordinal()] = 69;
        } catch (NoSuchFieldError e) { }

    }
}
