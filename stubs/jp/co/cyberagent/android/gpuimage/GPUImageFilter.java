package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/**
 * Stand-in for the base filter of GPUImage, an OpenGL image filter library.
 * The library renders with a GPU, which this build has not, so here a filter changes ARGB pixels
 * on the CPU, in place.
 */
public abstract class GPUImageFilter {
    public abstract void apply(int[] argb, int width, int height);

    /**
     * Puts each pixel through a colour matrix (offsets on the 0 to 255 scale), rounding and
     * clamping each channel. The identity matrix leaves every pixel as it is.
     */
    protected static void applyMatrix(int[] argb, ColorMatrix matrix) {
        float[] m = matrix.getArray();
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            float r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff, a = c >>> 24;
            argb[i] = channel(m, 15, r, g, b, a) << 24 | channel(m, 0, r, g, b, a) << 16
                    | channel(m, 5, r, g, b, a) << 8 | channel(m, 10, r, g, b, a);
        }
    }

    private static int channel(float[] m, int k, float r, float g, float b, float a) {
        float v = m[k] * r + m[k + 1] * g + m[k + 2] * b + m[k + 3] * a + m[k + 4];
        return Math.max(0, Math.min(255, Math.round(v)));
    }
}
