package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for GPUImage, the image processor of the GPUImage filter library
 * (jp.co.cyberagent.android:gpuimage), which renders with OpenGL and needs a GPU: holds a renderer
 * with a filter, and gives a bitmap with the renderer's filter applied, drawn on the CPU.
 */
public class GPUImage {
    private final GPUImageRenderer renderer = new GPUImageRenderer();
    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        renderer.setFilter(filter);
    }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return renderer.render(bitmap);
    }
}
