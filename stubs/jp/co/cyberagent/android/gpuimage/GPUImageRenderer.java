package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Stand-in for GPUImage's renderer. The real one queues work for its GL thread; this one sets the
 * filter at once and draws on the CPU.
 */
public class GPUImageRenderer {
    private GPUImageFilter filter;

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /** A new ARGB_8888 bitmap: the source with the current filter applied (a plain copy if none). */
    public Bitmap render(Bitmap source) {
        int width = source.getWidth(), height = source.getHeight();
        int[] argb = new int[width * height];
        source.getPixels(argb, 0, width, 0, 0, width, height);
        if (filter != null) {
            filter.apply(argb, width, height);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(argb, 0, width, 0, 0, width, height);
        return result;
    }
}
