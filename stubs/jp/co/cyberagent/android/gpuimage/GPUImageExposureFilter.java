package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/**
 * Stand-in for GPUImage's exposure filter, which the app builds through its filter
 * tools. Exposure in stops: each colour channel is scaled by 2 to that power, so 0 changes nothing.
 */
public class GPUImageExposureFilter extends GPUImageFilter {
    private float exposure = 0.0f;

    public void setExposure(float exposure) {
        this.exposure = exposure;
    }

    @Override
    public void apply(int[] argb, int width, int height) {
        float scale = (float) Math.pow(2.0, exposure);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(scale, scale, scale, 1.0f);
        applyMatrix(argb, matrix);
    }
}
