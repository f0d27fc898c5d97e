// Stands in for CropImageView of the Android Image Cropper library
// (com.theartofdev.edmodo:android-image-cropper), with the compiled member names that its worker
// tasks d.g.a.a.b_2 (load) and d.g.a.a.a (crop) use. It shows the loaded picture; its crop window
// is always the whole picture.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.widget.ImageView;

/**
 * A view showing a picture to crop, told by the load and crop tasks when they end.
 */
public class CropImageView extends ImageView {
    /** the running load task */
    public d.g.a.a.b_2 L;
    /** the running crop task */
    public d.g.a.a.a M;
    /** told when a load ends */
    public i A;
    /** told when a crop ends */
    public e_2 B;
    /** the uri the picture was loaded from */
    public Uri C;
    /** the loaded picture */
    public Bitmap j_2;
    /** the degrees the loaded picture was turned by */
    public int k_3;

    private int sampleSize = 1;

    public CropImageView(final Context context) {
        super(context);
    }

    /** Called by a task when it ends: redraws the view. */
    public void g() {
        invalidate();
    }

    /**
     * Shows a loaded picture: bitmap, decoded from uri with sampleSize and turned by degrees.
     * resourceId is 0 for a picture from a uri and is not kept.
     */
    public void e(final Bitmap bitmap, final int resourceId, final Uri uri, final int sampleSize,
            final int degrees) {
        j_2 = bitmap;
        C = uri;
        this.sampleSize = sampleSize;
        k_3 = degrees;
        setImageBitmap(bitmap);
    }

    /** The whole picture at its full (unsampled) size, or null with no picture. */
    public Rect getWholeImageRect() {
        return j_2 == null ? null
                : new Rect(0, 0, j_2.getWidth() * sampleSize, j_2.getHeight() * sampleSize);
    }

    /** The crop window (the whole picture) as a rect, or null with no picture. */
    public Rect getCropRect() {
        return getWholeImageRect();
    }

    /** The four corners of the crop window in full-size picture coordinates, or null. */
    public float[] getCropPoints() {
        final Rect r = getWholeImageRect();
        return r == null ? null
                : new float[] { r.left, r.top, r.right, r.top, r.right, r.bottom, r.left, r.bottom };
    }

    /** The degrees the picture was turned by. */
    public int getRotatedDegrees() {
        return k_3;
    }

    /** How a cropped picture is sized to the asked width and height. */
    public enum j {
        /** keep the cropped size */
        NONE,
        /** shrink, keeping the aspect, to fit inside */
        RESIZE_INSIDE,
        /** scale to exactly the asked size */
        RESIZE_EXACT
    }

    /** Told when a load ends, with the uri and the error (null on success). */
    public interface i {
        void a(CropImageView view, Uri uri, Exception error);
    }

    /** Told when a crop ends, with its result. */
    public interface e_2 {
        void a(CropImageView view, b_2 result);
    }

    /** The result of a crop. */
    public static final class b_2 {
        /** the picture shown when cropping */
        public final Bitmap a;
        /** the uri that picture was loaded from */
        public final Uri b;
        /** the cropped bitmap, or null when saved or failed */
        public final Bitmap c;
        /** the uri the cropped picture was saved to, or null */
        public final Uri d;
        /** the error, or null */
        public final Exception e;
        /** the crop window's corners */
        public final float[] f;
        /** the crop window */
        public final Rect g;
        /** the whole picture */
        public final Rect h;
        /** the degrees the picture was turned by */
        public final int i;
        /** the sample size the crop was made at */
        public final int j;

        public b_2(final Bitmap originalBitmap, final Uri originalUri, final Bitmap bitmap,
                final Uri uri, final Exception error, final float[] cropPoints, final Rect cropRect,
                final Rect wholeImageRect, final int rotation, final int sampleSize) {
            a = originalBitmap;
            b = originalUri;
            c = bitmap;
            d = uri;
            e = error;
            f = cropPoints;
            g = cropRect;
            h = wholeImageRect;
            i = rotation;
            j = sampleSize;
        }
    }
}
