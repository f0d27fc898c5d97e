package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/**
 * Stand-in for GPUImage's white balance filter, which the app builds through its filter
 * tools. A colour temperature in kelvin: 5000 K leaves the picture as it is, a higher temperature
 * warms it (more red, less blue) and a lower one cools it, by up to a fifth at 3000 K away.
 */
public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    private float temperature = 5000.0f;

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    @Override
    public void apply(int[] argb, int width, int height) {
        float warmth = (temperature - 5000.0f) / 3000.0f * 0.2f;
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(1.0f + warmth, 1.0f, 1.0f - warmth, 1.0f);
        applyMatrix(argb, matrix);
    }
}
