/*
 * Robolectric tests that run BitmapLoadingWorkerTask and BitmapCroppingWorkerTask against a real
 * CropImageView and read what they report back. Each test installs a listener on the view that
 * copies its arguments into the shared told array. It then runs the task to completion and idles
 * the main looper so the report is delivered, and checks the listener's values and the fields the
 * task set on the view. Pictures are red on the left and blue on the right, so the colour at a
 * point shows which part of the source ended up there after a crop or turn.
 */
package com.theartofdev.edmodo.cropper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileNotFoundException;

/** The load task and the crop task, run on a CropImageView. */
@RunWith(RobolectricTestRunner.class)
public class CropTasksTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final CropImageView view = new CropImageView(context);
    /**
     * Slots the listeners fill: [0] holds the URI or the CropResult, [1] the load error. JUnit
     * creates a new instance for each test, so the view and the array start fresh every time.
     */
    private final Object[] told = new Object[2];

    /** A w x h picture: red left half, blue right half. */
    private static Bitmap picture(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        // Clipping to the left half before the second fill paints only that half red.
        canvas.clipRect(0, 0, w / 2, h);
        canvas.drawColor(Color.RED);
        return bitmap;
    }

    private File write(Bitmap bitmap, String name, Bitmap.CompressFormat format) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        }
        return file;
    }

    /**
     * get() blocks until the background work ends. The idle then runs the completion work posted
     * to the main looper, without which the listeners would not yet have filled told.
     */
    private void run(AsyncTask<Void, Void, ?> task) throws Exception {
        task.execute().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void listenLoad() {
        view.mOnSetImageUriCompleteListener = (v, uri, error) -> {
            told[0] = uri;
            told[1] = error;
        };
    }

    private CropImageView.CropResult crop(AsyncTask<Void, Void, ?> task) throws Exception {
        view.mOnCropImageCompleteListener = (v, result) -> told[0] = result;
        run(task);
        return (CropImageView.CropResult) told[0];
    }

    /**
     * Each channel may be off by less than 40, which absorbs JPEG loss and filtering where the
     * picture is scaled.
     */
    private static boolean near(int color, int expected) {
        return Math.abs(Color.red(color) - Color.red(expected)) < 40
                && Math.abs(Color.green(color) - Color.green(expected)) < 40
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 40;
    }

    @Test
    public void loadTurnsJpegUprightByExifAndTellsListener() throws Exception {
        File file = write(picture(40, 20), "turned.jpg", Bitmap.CompressFormat.JPEG);
        ExifInterface exif = new ExifInterface(file.getPath());
        // EXIF orientation 6 means the stored image must be turned 90° clockwise to display
        // upright.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        Uri uri = Uri.fromFile(file);
        listenLoad();

        run(new BitmapLoadingWorkerTask(view, uri));

        assertEquals(uri, told[0]);
        assertNull(told[1]);
        Bitmap shown = view.mBitmap;
        // The 40x20 picture comes back as 20x40 after the turn.
        assertEquals(20, shown.getWidth());
        assertEquals(40, shown.getHeight());
        // turned a quarter clockwise: the left (red) half is now on top
        assertTrue(near(shown.getPixel(10, 5), Color.RED));
        assertTrue(near(shown.getPixel(10, 35), Color.BLUE));
        assertEquals(90, view.getRotatedDegrees());
        assertEquals(uri, view.mLoadedImageUri);
        assertEquals(new Rect(0, 0, 20, 40), view.getWholeImageRect());
    }

    @Test
    public void loadOfMissingFileTellsListenerTheError() throws Exception {
        Uri uri = Uri.fromFile(new File(context.getCacheDir(), "missing.jpg"));
        listenLoad();

        run(new BitmapLoadingWorkerTask(view, uri));

        assertEquals(uri, told[0]);
        assertTrue(told[1] instanceof FileNotFoundException);
        assertNull(view.mBitmap);
    }

    @Test
    public void cropOfBitmapHandsThatPartAtAskedSize() throws Exception {
        Bitmap source = picture(40, 40);
        view.setBitmap(source, 0, null, 1, 0);
        // the right (blue) half
        float[] points = { 20, 0, 40, 0, 40, 40, 20, 40 };

        // Points are four x,y corners in source pixels, here x 20..40 over the full height. The
        // 8x6 result shows the 20x40 region is stretched to the asked size under RESIZE_EXACT.
        CropImageView.CropResult result = crop(new BitmapCroppingWorkerTask(view, source,
                points, 0, false, 1, 1, 8, 6, false, false,
                CropImageView.RequestSizeOptions.RESIZE_EXACT, null, null, 0));

        assertNull(result.error);
        assertNull(result.uri);
        assertEquals(8, result.bitmap.getWidth());
        assertEquals(6, result.bitmap.getHeight());
        assertTrue(near(result.bitmap.getPixel(0, 0), Color.BLUE));
        assertTrue(near(result.bitmap.getPixel(7, 5), Color.BLUE));
        // For a bitmap source, the result hands back the same source bitmap.
        assertEquals(source, result.originalBitmap);
    }

    @Test
    public void cropOfUriTurnedSavesFileAndHandsUri() throws Exception {
        Uri source = Uri.fromFile(write(picture(40, 20), "source.png",
                Bitmap.CompressFormat.PNG));
        File saved = new File(context.getCacheDir(), "saved.png");
        Uri save = Uri.fromFile(saved);
        // turned a quarter clockwise the picture is 20 x 40, red on top: take the bottom half
        float[] points = { 0, 20, 20, 20, 20, 40, 0, 40 };

        // Here the source is read from the URI, and the points are in the turned 20x40 frame. The
        // crop is written to save instead of being returned as a bitmap.
        CropImageView.CropResult result = crop(new BitmapCroppingWorkerTask(view, source,
                points, 90, 20, 40, false, 1, 1, 10, 10, false, false,
                CropImageView.RequestSizeOptions.RESIZE_EXACT, save,
                Bitmap.CompressFormat.PNG, 100));

        assertNull(result.error);
        assertNull(result.bitmap);
        assertEquals(save, result.uri);
        Bitmap written = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(10, written.getWidth());
        assertEquals(10, written.getHeight());
        assertTrue(near(written.getPixel(1, 1), Color.BLUE));
        assertTrue(near(written.getPixel(8, 8), Color.BLUE));
    }

    @Test
    public void cropOfMissingUriHandsTheError() throws Exception {
        Uri source = Uri.fromFile(new File(context.getCacheDir(), "missing.png"));
        float[] points = { 0, 0, 10, 0, 10, 10, 0, 10 };

        CropImageView.CropResult result = crop(new BitmapCroppingWorkerTask(view, source,
                points, 0, 10, 10, false, 1, 1, 0, 0, false, false,
                CropImageView.RequestSizeOptions.NONE, null, null, 0));

        assertNotNull(result.error);
        assertNull(result.bitmap);
        assertNull(result.uri);
        // Even on failure, the result reports a sample size of 1.
        assertEquals(1, result.sampleSize);
    }
}
