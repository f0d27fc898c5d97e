package e.a.a.a.a;

import android.graphics.Bitmap;

/**
 * Stand-in for the filter library's renderer (obfuscated as e.a.a.a.a.i1). The real one queues
 * work for its GL thread; this one runs it at once and draws on the CPU.
 */
public class i1 {
    public c0 filter;

    public void d(Runnable runnable) {
        runnable.run();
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
