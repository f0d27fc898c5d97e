/*
 * Builds a print sheet by tiling copies of one photo across a white bitmap of a requested size,
 * and shows it scaled to the screen. onCreate reads the target size from the "sizeInfo" JSON,
 * decodes the photo from the intent URI and calls renderPreview. The first render tries portrait,
 * then calls itself once with landscape. The rotate button flips `portrait` and renders again. The
 * done button starts SavePrintSheetTask on a new thread behind a progress dialog. `template` keeps
 * the last sheet actually drawn.
 */
package com.briderex.passport_picture_background_changer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import app.photo.ui.BitmapUtils;
import app.photo.ui.SavePrintSheetTask;
import app.photo.ui.SavedDismissListener;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_PrintPhoto extends Activity implements View.OnClickListener {
    /**
     * Decoded source photo; it stays null when reading the intent or decoding fails.
     */
    public Bitmap bitmap;
    public String label = "";
    /**
     * Target sheet size in pixels; it stays 0 when "sizeInfo" is missing, unparsable or of an
     * unknown type.
     */
    public int targetHeight = 0;
    public int targetWidth = 0;
    /**
     * Last sheet drawn in either orientation; a later render that cannot fit any copy leaves it
     * unchanged.
     */
    public Bitmap template;
    /**
     * True only until the first successful render, which then switches to landscape and renders
     * once more.
     */
    public boolean firstPass = true;
    public boolean portrait = true;
    /**
     * Screen size, passed to BitmapUtils.scaleBitmap to fit the preview.
     */
    public int screenHeight = 0;
    public int screenWidth = 0;
    public ImageView photoImage;
    public Uri photoUri;

    public final void renderPreview() {
        // Portrait uses targetWidth by targetHeight; landscape swaps them.
        int width = this.portrait ? this.targetWidth : this.targetHeight;
        int height = this.portrait ? this.targetHeight : this.targetWidth;
        Bitmap bitmap = null;
        float scale = 1.0f;
        // Each failed attempt asks for a sheet 0.1 smaller, and `scale` holds the size of the one
        // that succeeded, so one failure then a success gives a 0.9 sheet.
        for (float trialScale = 1.0f; trialScale >= 0.5f; trialScale -= 0.1f) {
            try {
                // A null photo makes getConfig throw a NullPointerException, and a 0 target size
                // makes createBitmap throw; both are caught, so every trial fails and the error
                // dialog appears.
                bitmap = Bitmap.createBitmap((int) (width * trialScale), (int) (height * trialScale), this.bitmap.getConfig());
            } catch (OutOfMemoryError | RuntimeException e) {
                e.printStackTrace();
                bitmap = null;
            }
            scale = trialScale;
            if (bitmap != null) {
                break;
            }
        }
        int titleRes;
        Resources resources;
        if (bitmap != null) {
            try {
                // The photo shrinks by the same factor as the sheet, so the copies keep their size
                // relative to the page.
                Bitmap scaledPhoto = Bitmap.createScaledBitmap(this.bitmap, (int) (((float) this.bitmap.getWidth()) * scale), (int) (((float) this.bitmap.getHeight()) * scale), true);
                int areaWidth = (int) (((float) width) * scale);
                int areaHeight = (int) (((float) height) * scale);
                // Integer division gives zero when the photo is larger than the sheet. Nothing is
                // drawn in that case, and `template` keeps its earlier value; with none from either
                // orientation, the error dialog below says so.
                int columns = areaWidth / scaledPhoto.getWidth();
                int rows = areaHeight / scaledPhoto.getHeight();
                if (!(columns == 0 || rows == 0)) {
                    // Tiles the photo over the sheet with even gaps between copies
                    int gapX = areaWidth % scaledPhoto.getWidth() / (columns + 1);
                    int gapY = areaHeight % scaledPhoto.getHeight() / (rows + 1);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawColor(Color.WHITE);
                    for (int row = 0; row < rows; row++) {
                        int top = (scaledPhoto.getHeight() * row) + (gapY * row);
                        for (int column = 0; column < columns; column++) {
                            canvas.drawBitmap(scaledPhoto, (float) ((scaledPhoto.getWidth() * column) + (gapX * column)), (float) top, null);
                        }
                    }
                    // Only a sheet holding at least one copy becomes the template and the preview.
                    this.template = bitmap;
                    this.photoImage.setImageBitmap(BitmapUtils.scaleBitmap(bitmap, this.screenWidth, this.screenHeight));
                }
                // After the portrait pass, renders landscape. If landscape fits it replaces the
                // preview; otherwise the portrait sheet stays.
                if (this.firstPass) {
                    this.firstPass = false;
                    this.portrait = false;
                    renderPreview();
                    return;
                }
                Log.e("Warning", "Unable1");
                // With any earlier sheet present, a render that drew nothing returns quietly and
                // leaves the old preview showing.
                if (this.template != null) {
                    return;
                }
                // No sheet from either orientation: the error dialog below.
                titleRes = R.string.invalid_size_title;
                resources = getResources();
            } catch (OutOfMemoryError | RuntimeException e) {
                Log.e("OutOfMemoryError", "Unable1");
                titleRes = R.string.invalid_size_title;
                resources = getResources();
            }
        } else {
            Log.e("else", "Unable1");
            titleRes = R.string.invalid_size_title;
            resources = getResources();
        }
        // The dialog's OK button finishes the activity.
        showErrorDialog(getResources().getString(titleRes), resources.getString(R.string.invalid_size_msg));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back5) {
            finish();
        } else if (id == R.id.btn_rotation5) {
            // Flipping and re-rendering shows the other orientation only if copies fit; otherwise
            // the earlier sheet stays.
            if (this.portrait) {
                this.portrait = false;
            } else {
                this.portrait = true;
            }
            renderPreview();
        } else if (id == R.id.done5) {
            // The dialog cannot be cancelled, so the user waits for the save. The task receives
            // this dialog, and SavedDismissListener runs when it is dismissed.
            ProgressDialog progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.save_image_), true);
            progressDialog.setCancelable(false);
            new Thread(new SavePrintSheetTask(this, false, progressDialog)).start();
            progressDialog.setOnDismissListener(new SavedDismissListener(this));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_print_photo);
        this.photoImage = (ImageView) findViewById(R.id.imageview5);
        Intent intent = getIntent();
        // The photo URI set by Activity_Gallery.showSizeDialog.
        this.photoUri = intent.getData();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        // Missing extras cause an exception caught at the end, leaving no photo and no preview.
        try {
            String sizeInfo = intent.getExtras().getString("sizeInfo");
            try {
                JSONObject sizeJson = new JSONObject(sizeInfo);
                int width = sizeJson.getInt("width");
                int height = sizeJson.getInt("height");
                // Type 1 is pixels as given; type 2 is millimetres times 12, so 35 mm becomes 420
                // pixels.
                if (sizeJson.getInt("type") == 1) {
                    this.targetWidth = width;
                    this.targetHeight = height;
                }
                if (sizeJson.getInt("type") == 2) {
                    this.targetWidth = width * 12;
                    this.targetHeight = height * 12;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String filePathFromUri = BitmapUtils.getFilePathFromUri(this.photoUri, this);
            Log.i("texting", "Path " + filePathFromUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the image dimensions, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePathFromUri, options);
            // Takes the larger side: a 3000×4000 photo gives 4000, which is passed to
            // decodeScaledBitmap.
            int maxSide = options.outWidth;
            int outHeight = options.outHeight;
            if (maxSide <= outHeight) {
                maxSide = outHeight;
            }
            Bitmap bitmap;
            try {
                bitmap = BitmapUtils.decodeScaledBitmap(BitmapUtils.getFilePathFromUri(this.photoUri, this), maxSide);
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
            }
            this.bitmap = bitmap;
            renderPreview();

        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.done);
    }

    public final void showErrorDialog(String title, String message) {
        // Both the OK button and the dialog close the screen, returning to the previous activity.
        AlertDialog dialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog).setTitle(title).setIcon(R.drawable.icon).setMessage(message).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                Activity_PrintPhoto.this.finish();
            }
        }).create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        dialog.show();
    }
}
