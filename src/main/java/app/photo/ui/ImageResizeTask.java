/*
 * The task fills eraser.ownedBitmap from the demo drawable in tutorial mode, or from a mutable
 * copy of Activity_Enhance.previewBitmap otherwise. It passes the bitmap through
 * BitmapUtils.scaleBitmap with the screen bounds, then stores an unpadded copy and its size in
 * Activity_Eraser's statics. It surrounds the image with transparent 42 dp padding and applies the
 * same screen-fit rule again. The progress dialog is always dismissed at the end, which hands
 * control to its dismiss listener.
 */
package app.photo.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;

import com.briderex.passport_picture_background_changer.Activity_Enhance;
import com.briderex.passport_picture_background_changer.Activity_Eraser;
import com.briderex.passport_picture_background_changer.R;

/**
 * Prepares eraser.ownedBitmap, padded and sized to the screen. Setting imageLoadFailed to true
 * signals failure to the dialog's dismiss listener.
 */
public class ImageResizeTask implements Runnable {
    public final Activity_Eraser eraser;
    public final ProgressDialog progressDialog;
    public ImageResizeTask(Activity_Eraser eraser, ProgressDialog progressDialog) {
        this.eraser = eraser;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        try {
            Bitmap tempBitmap;
            int screenDensity;
            if (Activity_Eraser.needTutorial) {
                this.eraser.ownedBitmap = BitmapFactory.decodeResource(this.eraser.getResources(), R.drawable.demo_img);
            } else {
                // Copying with mutable set to true means later edits never touch the shared
                // preview bitmap.
                eraser.ownedBitmap = Activity_Enhance.previewBitmap.copy(Activity_Enhance.previewBitmap.getConfig(), true);

                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(eraser.ownedBitmap.getWidth());
                stringBuilder.append(" ");
                stringBuilder.append(eraser.screenWidth);
                stringBuilder.append(" Resizing Image ");

                Log.i("texting", stringBuilder.append((eraser.ownedBitmap.getWidth() > eraser.screenWidth || eraser.ownedBitmap.getHeight() > eraser.usableHeight)).append(" ").append(eraser.ownedBitmap.getHeight()).append(" ").append(eraser.usableHeight).toString());

                // Scaling happens when the bitmap exceeds the screen in either dimension or is
                // smaller in both. With bounds 1080×1800, a 1080×1200 bitmap matches the width, so
                // neither branch scales it.
                if (this.eraser.ownedBitmap.getWidth() <= this.eraser.screenWidth && this.eraser.ownedBitmap.getHeight() <= this.eraser.usableHeight) {
                    if (this.eraser.ownedBitmap.getWidth() < this.eraser.screenWidth && this.eraser.ownedBitmap.getHeight() < this.eraser.usableHeight) {
                        this.eraser.ownedBitmap = BitmapUtils.scaleBitmap(this.eraser.ownedBitmap, this.eraser.screenWidth, this.eraser.usableHeight);
                    }
                } else {
                    this.eraser.ownedBitmap = BitmapUtils.scaleBitmap(this.eraser.ownedBitmap, this.eraser.screenWidth, this.eraser.usableHeight);
                }
            }

            // This call is unconditional and also covers the demo image, and its result is checked
            // for null next.
            eraser.ownedBitmap = BitmapUtils.scaleBitmap(eraser.ownedBitmap, eraser.screenWidth, eraser.usableHeight);

            if (eraser.ownedBitmap == null) {
                this.eraser.imageLoadFailed = true;
            } else {
                // EraserDismissListener reads this unpadded copy and its width and height to build
                // the tinted preview and the shader.
                Activity_Eraser.spareBitmap = eraser.ownedBitmap.copy(eraser.ownedBitmap.getConfig(), true);

                screenDensity = BitmapUtils.dpToPixels(eraser, 42);

                Activity_Eraser.spareCount = eraser.ownedBitmap.getWidth();
                Activity_Eraser.spareCounter = eraser.ownedBitmap.getHeight();

                // Padding p goes on every side, so a 1000×1500 bitmap with p = 100 becomes
                // 1200×1700.
                tempBitmap = Bitmap.createBitmap(eraser.ownedBitmap.getWidth() + screenDensity + screenDensity, eraser.ownedBitmap.getHeight() + screenDensity + screenDensity, eraser.ownedBitmap.getConfig());
                Canvas canvas = new Canvas(tempBitmap);
                // The padding stays empty.
                canvas.drawColor(Color.TRANSPARENT);
                canvas.drawBitmap(eraser.ownedBitmap, (float) screenDensity, (float) screenDensity, null);
                eraser.ownedBitmap = tempBitmap;
                // The padded bitmap can now exceed the screen, so the fit rule is applied again.
                if (eraser.ownedBitmap.getWidth() <= eraser.screenWidth && eraser.ownedBitmap.getHeight() <= eraser.usableHeight) {
                    if (eraser.ownedBitmap.getWidth() < eraser.screenWidth && eraser.ownedBitmap.getHeight() < eraser.usableHeight) {
                        eraser.ownedBitmap = BitmapUtils.scaleBitmap(eraser.ownedBitmap, eraser.screenWidth, eraser.usableHeight);
                    }
                } else {
                    eraser.ownedBitmap = BitmapUtils.scaleBitmap(eraser.ownedBitmap, eraser.screenWidth, eraser.usableHeight);
                }
            }
            // The one-second pause keeps the progress dialog on screen at least that long.
            Thread.sleep(1000);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            eraser.imageLoadFailed = true;
        }
        // Dismissal sits after the try, so it happens on success and on failure alike.
        progressDialog.dismiss();
    }
}
