// Stands in for the bitmap helper of the Android Image Cropper library
// (com.theartofdev.edmodo:android-image-cropper), which its worker tasks BitmapCroppingWorkerTask
// and BitmapLoadingWorkerTask call: decoding, turning, cropping, sizing and saving bitmaps.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap helpers for the crop worker tasks.
 */
public final class BitmapUtils {

    /**
     * Decodes the picture at uri, sampled down by a power of two as long as it stays at least
     * reqWidth x reqHeight.
     */
    public static BitmapSampled decodeSampledBitmap(final Context context, final Uri uri,
            final int reqWidth, final int reqHeight)
            throws IOException {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        final int sample = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        return new BitmapSampled(decode(context, uri, sample), sample);
    }

    /**
     * Crops the picture at uri to the points. The points refer to the whole picture of size
     * orgWidth x orgHeight after turning by degrees and flipping; the picture is decoded sampled
     * down as long as the crop stays at least reqWidth x reqHeight.
     */
    public static BitmapSampled cropBitmap(final Context context, final Uri uri, final float[] points, final int degrees,
            final int orgWidth, final int orgHeight, final boolean fixAspect, final int aspectX,
            final int aspectY, final int reqWidth, final int reqHeight, final boolean flipHorizontally,
            final boolean flipVertically) throws IOException {
        final Rect bounds = bounds(points);
        final int sample = sampleSize(bounds.width(), bounds.height(), reqWidth, reqHeight);
        final Bitmap bitmap = decode(context, uri, sample);
        final boolean sideways = degrees % 180 != 0;
        final float scaleX = (sideways ? bitmap.getHeight() : bitmap.getWidth()) / (float) orgWidth;
        final float scaleY = (sideways ? bitmap.getWidth() : bitmap.getHeight()) / (float) orgHeight;
        final float[] scaled = new float[points.length];
        for (int n = 0; n < points.length; n += 2) {
            scaled[n] = points[n] * scaleX;
            scaled[n + 1] = points[n + 1] * scaleY;
        }
        return new BitmapSampled(cropBitmapObjectHandleOOM(bitmap, scaled, degrees, fixAspect,
                aspectX, aspectY, flipHorizontally, flipVertically).bitmap, sample);
    }

    /**
     * Turns the bitmap by degrees, flips it, and crops it to the bounds of the points, narrowed
     * about their centre to aspectX:aspectY when fixAspect is set.
     */
    public static BitmapSampled cropBitmapObjectHandleOOM(final Bitmap bitmap, final float[] points, final int degrees,
            final boolean fixAspect, final int aspectX, final int aspectY,
            final boolean flipHorizontally, final boolean flipVertically) {
        final Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        matrix.postScale(flipHorizontally ? -1 : 1, flipVertically ? -1 : 1);
        final Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        final Rect rect = bounds(points);
        if (fixAspect) {
            final float aspect = aspectX / (float) aspectY;
            final float width = Math.min(rect.width(), rect.height() * aspect);
            final float height = width / aspect;
            final int left = Math.round(rect.exactCenterX() - width / 2);
            final int top = Math.round(rect.exactCenterY() - height / 2);
            rect.set(left, top, left + Math.round(width), top + Math.round(height));
        }
        return new BitmapSampled(
                Bitmap.createBitmap(turned, rect.left, rect.top, rect.width(), rect.height()), 1);
    }

    /**
     * Sizes the bitmap to width x height as the options say; NONE, or no size asked, keeps it.
     */
    public static Bitmap resizeBitmap(final Bitmap bitmap, final int width, final int height,
            final CropImageView.RequestSizeOptions options) {
        if (width <= 0 || height <= 0 || options == CropImageView.RequestSizeOptions.NONE) {
            return bitmap;
        }
        if (options == CropImageView.RequestSizeOptions.RESIZE_EXACT) {
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        // RESIZE_INSIDE: shrink, keeping the aspect, until it fits inside width x height
        final float scale = Math.min(width / (float) bitmap.getWidth(),
                height / (float) bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** Writes the bitmap to uri in the given format and quality. */
    public static void writeBitmapToUri(final Context context, final Bitmap bitmap, final Uri uri,
            final Bitmap.CompressFormat format, final int quality) throws IOException {
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(format, quality, out);
        }
    }

    private static Bitmap decode(final Context context, final Uri uri, final int sampleSize)
            throws IOException {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        final Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + uri);
        }
        return bitmap;
    }

    /** The largest power of two that keeps width x height at least reqWidth x reqHeight. */
    private static int sampleSize(final int width, final int height, final int reqWidth,
            final int reqHeight) {
        int sample = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
        }
        return sample;
    }

    private static Rect bounds(final float[] points) {
        float left = points[0];
        float top = points[1];
        float right = left;
        float bottom = top;
        for (int n = 2; n < points.length; n += 2) {
            left = Math.min(left, points[n]);
            right = Math.max(right, points[n]);
            top = Math.min(top, points[n + 1]);
            bottom = Math.max(bottom, points[n + 1]);
        }
        return new Rect(Math.round(left), Math.round(top), Math.round(right), Math.round(bottom));
    }

    /** A bitmap and the sample size it was decoded with. */
    public static final class BitmapSampled {
        /** the bitmap */
        public final Bitmap bitmap;
        /** the sample size */
        public final int sampleSize;

        public BitmapSampled(final Bitmap bitmap, final int sampleSize) {
            this.bitmap = bitmap;
            this.sampleSize = sampleSize;
        }
    }

    /** A bitmap turned by some degrees, and those degrees. */
    public static final class RotateBitmapResult {
        /** the turned bitmap */
        public final Bitmap bitmap;
        /** the degrees it was turned by */
        public final int degrees;

        public RotateBitmapResult(final Bitmap bitmap, final int degrees) {
            final Matrix matrix = new Matrix();
            matrix.setRotate(degrees);
            this.bitmap = degrees == 0 ? bitmap : Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            this.degrees = degrees;
        }
    }
}
