// Stands in for CropImageView of the Android Image Cropper library
// (com.theartofdev.edmodo:android-image-cropper), with the members that its worker tasks
// BitmapLoadingWorkerTask and BitmapCroppingWorkerTask use. It shows the loaded picture; its crop
// window is always the whole picture.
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
    public BitmapLoadingWorkerTask mBitmapLoadingWorkerTask;
    /** the running crop task */
    public BitmapCroppingWorkerTask mBitmapCroppingWorkerTask;
    /** told when a load ends */
    public OnSetImageUriCompleteListener mOnSetImageUriCompleteListener;
    /** told when a crop ends */
    public OnCropImageCompleteListener mOnCropImageCompleteListener;
    /** the uri the picture was loaded from */
    public Uri mLoadedImageUri;
    /** the loaded picture */
    public Bitmap mBitmap;
    /** the degrees the loaded picture was turned by */
    public int mDegreesRotated;

    private int sampleSize = 1;

    public CropImageView(final Context context) {
        super(context);
    }

    /** Called by a task when it ends: redraws the view. */
    public void setProgressBarVisibility() {
        invalidate();
    }

    /**
     * Shows a loaded picture: bitmap, decoded from uri with sampleSize and turned by degrees.
     * resourceId is 0 for a picture from a uri and is not kept.
     */
    public void setBitmap(final Bitmap bitmap, final int resourceId, final Uri uri,
            final int sampleSize, final int degrees) {
        mBitmap = bitmap;
        mLoadedImageUri = uri;
        this.sampleSize = sampleSize;
        mDegreesRotated = degrees;
        setImageBitmap(bitmap);
    }

    /** The whole picture at its full (unsampled) size, or null with no picture. */
    public Rect getWholeImageRect() {
        return mBitmap == null ? null
                : new Rect(0, 0, mBitmap.getWidth() * sampleSize, mBitmap.getHeight() * sampleSize);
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
        return mDegreesRotated;
    }

    /** How a cropped picture is sized to the asked width and height. */
    public enum RequestSizeOptions {
        /** keep the cropped size */
        NONE,
        /** shrink, keeping the aspect, to fit inside */
        RESIZE_INSIDE,
        /** scale to exactly the asked size */
        RESIZE_EXACT
    }

    /** Told when a load ends, with the uri and the error (null on success). */
    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    /** Told when a crop ends, with its result. */
    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** The result of a crop. */
    public static final class CropResult {
        /** the picture shown when cropping */
        public final Bitmap originalBitmap;
        /** the uri that picture was loaded from */
        public final Uri originalUri;
        /** the cropped bitmap, or null when saved or failed */
        public final Bitmap bitmap;
        /** the uri the cropped picture was saved to, or null */
        public final Uri uri;
        /** the error, or null */
        public final Exception error;
        /** the crop window's corners */
        public final float[] cropPoints;
        /** the crop window */
        public final Rect cropRect;
        /** the whole picture */
        public final Rect wholeImageRect;
        /** the degrees the picture was turned by */
        public final int rotation;
        /** the sample size the crop was made at */
        public final int sampleSize;

        public CropResult(final Bitmap originalBitmap, final Uri originalUri, final Bitmap bitmap,
                final Uri uri, final Exception error, final float[] cropPoints, final Rect cropRect,
                final Rect wholeImageRect, final int rotation, final int sampleSize) {
            this.originalBitmap = originalBitmap;
            this.originalUri = originalUri;
            this.bitmap = bitmap;
            this.uri = uri;
            this.error = error;
            this.cropPoints = cropPoints;
            this.cropRect = cropRect;
            this.wholeImageRect = wholeImageRect;
            this.rotation = rotation;
            this.sampleSize = sampleSize;
        }
    }
}
