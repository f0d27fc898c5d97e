package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/**
 * Stand-in for GPUImage's saturation filter, which the app builds through its filter
 * tools. Saturation 0 (grey) to 2: 1 leaves the colours as they are.
 */
public class GPUImageSaturationFilter extends GPUImageFilter {
    private float saturation = 1.0f;

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    @Override
    public void apply(int[] argb, int width, int height) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        applyMatrix(argb, matrix);
    }
}
