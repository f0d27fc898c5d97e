package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/**
 * Stand-in for GPUImage's brightness filter, which the app builds through its filter
 * tools. Brightness -1 to 1 is added to each colour channel (1 is full white); 0 changes nothing.
 */
public class GPUImageBrightnessFilter extends GPUImageFilter {
    private float brightness = 0.0f;

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    @Override
    public void apply(int[] argb, int width, int height) {
        float offset = brightness * 255.0f;
        applyMatrix(argb, new ColorMatrix(new float[] {
                1, 0, 0, 0, offset,
                0, 1, 0, 0, offset,
                0, 0, 1, 0, offset,
                0, 0, 0, 1, 0}));
    }
}
