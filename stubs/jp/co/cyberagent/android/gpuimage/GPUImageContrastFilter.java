package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/**
 * Stand-in for GPUImage's contrast filter, which the app builds through its filter
 * tools. Contrast 0 to 2: 1 leaves the picture as it is, above 1 spreads values away from mid grey.
 */
public class GPUImageContrastFilter extends GPUImageFilter {
    private float contrast = 1.0f;

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public void apply(int[] argb, int width, int height) {
        float offset = 127.5f * (1.0f - contrast);
        applyMatrix(argb, new ColorMatrix(new float[] {
                contrast, 0, 0, 0, offset,
                0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset,
                0, 0, 0, 1, 0}));
    }
}
