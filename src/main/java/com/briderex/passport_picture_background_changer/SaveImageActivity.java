/*
 * Final screen that previews the shared Activity_Enhance.previewBitmap, lets the user frame it
 * with a solid border and saves it. The seekbar sets borderWidth in dp and the colour picker sets
 * borderColor. Either change rebuilds the preview through createBorderedBitmap, which keeps the
 * image's size and shrinks the picture inside the border. The done button shows a non-cancelable
 * progress dialog, runs SaveImageTask on a new thread and hands the dismissal to
 * ShareOnDismissListener. A border tutorial dialog opens on create until its button has stored
 * "addborder" as true, and the blinking tutorial icon reopens it.
 */
package com.briderex.passport_picture_background_changer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.common.ui.dialog.DialogUtils;
import app.photo.ui.BitmapUtils;
import app.photo.ui.SaveImageTask;
import app.photo.ui.ShareOnDismissListener;

import yuku.ambilwarna.AmbilWarnaDialog;

public class SaveImageActivity extends Activity implements View.OnClickListener {

    public static final int NO_COLOR_INDEX = 0;

    /**
     * Mirrors the seekbar progress; 0 means the preview shows the unbordered previewBitmap.
     */
    public int borderWidth = 0;  // in dp
    /**
     * Starts as white and is also the initial colour offered by the colour picker.
     */
    public int borderColor = Color.WHITE;

    public ImageView previewImage;
    public String label;
    public SharedPreferences preferences;
    /**
     * The bitmap currently shown in previewImage: either previewBitmap itself or a bordered copy
     * made from it.
     */
    public Bitmap bitmap;

    /**
     * Helper method to create Bitmap for display with borders.
     *
     * @return Bitmap with border
     */
    public static Bitmap createBorderedBitmap(SaveImageActivity settings, Bitmap bitmap) {
        // Example: if dpToPixels returns 20 for a 600 x 800 source, the source is scaled to 560 x
        // 760 and drawn at (20, 20). That leaves a 20 px band of borderColor on each side, and the
        // result is still 600 x 800.
        Bitmap borderedBitmap;
        // borderWidth and borderColor are read while holding the lock of the activity passed in.
        synchronized (settings) {
            int borderSizePx = BitmapUtils.dpToPixels(settings, settings.borderWidth);
            int borderedImageSizeX = bitmap.getWidth();
            int borderedImageSizeY = bitmap.getHeight();

            // The output has the same size and config as the source, so the border takes space
            // from the picture instead of enlarging the image.
            borderedBitmap = Bitmap.createBitmap(borderedImageSizeX, borderedImageSizeY, bitmap.getConfig());

            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
                    bitmap.getWidth() - borderSizePx * 2,
                    bitmap.getHeight() - borderSizePx * 2,
                    true);

            Canvas canvas = new Canvas(borderedBitmap);

            // The whole canvas is filled first; the inset picture then covers all of it except the
            // border band.
            canvas.drawColor(settings.borderColor);

            canvas.drawBitmap(scaledBitmap, borderSizePx, borderSizePx, null);
        }

        return borderedBitmap;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back90) {
            finish();
        } else if (v.getId() == R.id.done0) {
            // The dialog is not cancelable, so it stays up while SaveImageTask runs on its own
            // thread.
            ProgressDialog progressDialog = ProgressDialog.show(SaveImageActivity.this, "",
                    getResources().getString(R.string.save_image_), true);
            progressDialog.setCancelable(false);
            new Thread(new SaveImageTask(this, false, progressDialog)).start();

            // Once the progress dialog is dismissed, ShareOnDismissListener takes over.
            progressDialog.setOnDismissListener(new ShareOnDismissListener(this));
        } else if (v.getId() == R.id.btn_color_palete90) {
            // The picker opens on the current borderColor; only OK is handled, so cancelling
            // leaves the colour unchanged.
            new AmbilWarnaDialog(this, borderColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                @Override
                public void onOk(AmbilWarnaDialog dialog, int color) {
                    borderColor = color;
                    // A picked colour redraws the preview only while a border is shown.
                    if (borderWidth > 0) {
                        bitmap = createBorderedBitmap(SaveImageActivity.this, Activity_Enhance.previewBitmap);
                        previewImage.setImageBitmap(bitmap);
                    }
                }
            }).show();
        } else if (v.getId() == R.id.tutorial29) {
            showBorderTutorial();
        }
    }

    public final void showBorderTutorial() {
        // Uses the same tutorial layout as the home screen's dialog, with border-specific image
        // and texts.
        final Dialog mBottomSheetDialog = new Dialog(SaveImageActivity.this, R.style.CustomDialog_Theme);
        mBottomSheetDialog.setCancelable(false);

        Button btn = (Button) DialogUtils.setUpDialog(mBottomSheetDialog, Window.FEATURE_NO_TITLE,
                R.layout.tutorial_dialog1, R.id.next);

        ((ImageView) mBottomSheetDialog.findViewById(R.id.image)).setImageResource(R.drawable.tut_border);
        ((TextView) mBottomSheetDialog.findViewById(R.id.text1)).setText(getResources().getString(R.string.BordertextHeader));
        ((TextView) mBottomSheetDialog.findViewById(R.id.text2)).setText(getResources().getString(R.string.BorderFooter));
        btn.setText(getResources().getString(R.string.gotit));

        RelativeLayout relativ = (RelativeLayout) mBottomSheetDialog.findViewById(R.id.image_rel);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The image area is the screen width wide and half as tall; for example, 720 px wide gives
        // 720 x 360.
        int mWidth = displaymetrics.widthPixels;
        relativ.getLayoutParams().width = mWidth;
        relativ.getLayoutParams().height = mWidth / 2;

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing also stores "addborder" as true, which stops onCreate from opening
                // this tutorial on later visits; the blinking icon can still reopen it.
                mBottomSheetDialog.dismiss();
                SharedPreferences.Editor pin = preferences.edit();
                pin.putBoolean("addborder", true);
                // commit() writes the flag synchronously before the click handler returns.
                pin.commit();
            }
        });
        mBottomSheetDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        mBottomSheetDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_save_image);

        preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // The preview starts as the unbordered static bitmap shared by Activity_Enhance.
        bitmap = Activity_Enhance.previewBitmap;
        previewImage = (ImageView) findViewById(R.id.image90);
        previewImage.setImageBitmap(bitmap);
        ImageView click = findViewById(R.id.tutorial29);
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_blink);
        // The blinking tutorial icon is the way back to showBorderTutorial after the first visit.
        click.startAnimation(anim);

        // The flag badge takes its background from Activity_Orientation.selectedDrawableId; any
        // failure is printed and the screen carries on without it.
        try {

            ImageView selected_flag = findViewById(R.id.btn_flag90);
            selected_flag.setBackgroundResource(Activity_Orientation.selectedDrawableId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((SeekBar) findViewById(R.id.seekbar90)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @SuppressLint({"WrongConstant"})
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Stored before the redraw, because createBorderedBitmap reads borderWidth from
                // this activity.
                borderWidth = progress;
                try {
                    // At 0 the original bitmap is shown again and no copy is made.
                    if (progress == 0) {
                        bitmap = Activity_Enhance.previewBitmap;
                        previewImage.setImageBitmap(bitmap);
                    } else {
                        bitmap = createBorderedBitmap(SaveImageActivity.this, Activity_Enhance.previewBitmap);
                        previewImage.setImageBitmap(bitmap);
                    }
                } catch (Error | Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_while_saving), 1).show();

                    finish();
                }

            }
        });
        findViewById(R.id.done);
        // The tutorial opens on every visit until its button has stored the flag.
        if (!preferences.getBoolean("addborder", false)) {
            showBorderTutorial();
        }

    }
}
