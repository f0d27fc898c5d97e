/*
 * Lets the user rotate a copy of the photo held by Activity_Orientation with a slider, then crops
 * the rotated image to a centered area and opens Activity_Enhance. onCreate copies the bitmap,
 * hands a canvas over a blank copy to the shared BitmapRotator, and shows that copy in the
 * preview. Each slider drag passes the angle to the rotator and redraws the preview. The done
 * button applies the angle once more, reads the rotator's rotation, baseAngle and remainderAngle,
 * and draws and crops the result into a static field. A tutorial dialog opens on creation until
 * its button stores the "straighten" flag.
 */
package com.briderex.passport_picture_background_changer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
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

import app.image.rotation.BitmapRotator;
import app.photo.ui.BitmapUtils;

public class Activity_Straighten extends Activity implements View.OnClickListener {

    public ImageView previewView;
    public ImageView flagButton;
    public ImageView checkBoard;
    public SeekBar seekBar;
    public SharedPreferences prefs;

    /**
     * Last slider angle in degrees, computed as progress minus 45. It starts at 0, and a progress
     * of 45 also gives 0.
     */
    public float angle = 0.0f;
    /**
     * Cleared only when a drag starts with no rotator. onStopTrackingTouch shows an error and sets
     * it back, so only that one drag is ignored.
     */
    public boolean angleEnabled = true;

    public Bitmap sourceBitmap;

    /**
     * Static, so it outlives this activity. The done button writes it just before starting
     * Activity_Enhance.
     */
    public static Bitmap straightenedBitmap;
    /**
     * Same object as BitmapRotator.sharedInstance, so rotation values remain between visits to
     * this screen.
     */
    public BitmapRotator editState;

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.done7: {
                // Applies the last slider angle once more, so editState is current before
                // rotation, baseAngle and remainderAngle are read below.
                editState.rotate(angle);

                // draw the source rotated around its center
                Bitmap rotated = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(rotated);
                Matrix matrix = new Matrix();
                matrix.reset();
                // The canvas has the source's own size, so rotating about its center clips the
                // corners that turn outside it. The new ARGB_8888 bitmap starts transparent, so
                // the uncovered corners stay transparent.
                matrix.postRotate(editState.rotation, canvas.getWidth() / 2, canvas.getHeight() / 2);
                canvas.drawBitmap(sourceBitmap, matrix, null);

                // size of the area to keep, limited to the canvas
                boolean landscape = sourceBitmap.getWidth() > sourceBitmap.getHeight();
                // Example with made-up angles: side 600 and remainderAngle 60° give cos 0.5 and
                // diagonal 1200. With baseAngle 60°, first is 600 and second is about 1039.
                // second is the other leg of the right triangle, so it is never negative.
                double cos = Math.cos(Math.toRadians(editState.remainderAngle));
                double side = landscape ? canvas.getHeight() : canvas.getWidth();
                double diagonal = side / cos;
                double first = Math.cos(Math.toRadians(editState.baseAngle)) * diagonal;
                double second = Math.sqrt(diagonal * diagonal - first * first);
                // Each side is capped to the canvas, so the crop never exceeds the rotated bitmap.
                // For a 600x800 portrait with first 700 and second 900, the crop is 600x800.
                double cropWidth;
                double cropHeight;
                if (landscape) {
                    cropWidth = second > canvas.getWidth() ? canvas.getWidth() : second;
                    cropHeight = first > canvas.getHeight() ? canvas.getHeight() : first;
                } else {
                    cropWidth = first > canvas.getWidth() ? canvas.getWidth() : first;
                    cropHeight = second > canvas.getHeight() ? canvas.getHeight() : second;
                }

                // keep the area centered on the canvas
                double centerX = canvas.getWidth() / 2;
                float left = (float) (centerX - cropWidth / 2.0);
                double centerY = canvas.getHeight() / 2;
                float top = (float) (centerY - cropHeight / 2.0);
                // Clamping keeps the read start inside the bitmap when the half-size subtraction
                // goes below zero.
                if (left < 0.0f) left = 0.0f;
                if (top < 0.0f) top = 0.0f;

                // The casts truncate, so a width of 599.7 becomes 599 pixels.
                int width = (int) cropWidth;
                int height = (int) cropHeight;
                int[] pixels = new int[width * height];
                // The stride equals the width and the offset is 0, so rows pack end to end into
                // the width*height array.
                rotated.getPixels(pixels, 0, width, (int) left, (int) top, width, height);
                Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                cropped.setPixels(pixels, 0, width, 0, 0, width, height);
                straightenedBitmap = cropped;

                // This activity is not finished, so going back returns to the straighten screen.
                Intent intent = new Intent(this,Activity_Enhance.class);
                startActivity(intent);

                break;
            }
            case R.id.tutorial_s7:
                showTutorial();
                break;
            case R.id.btn_back7:
                finish();
                break;
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_straighten);

        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        previewView  = (ImageView) findViewById(R.id.imageview7);
        flagButton   = (ImageView) findViewById(R.id.btn_flag7);
        checkBoard   = (ImageView) findViewById(R.id.check_board7);
        seekBar      = (SeekBar) findViewById(R.id.seek_Bar7);

        ImageView tut_button   = (ImageView) findViewById(R.id.tutorial_s7);
        Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_blink);
        tut_button.startAnimation(a);

        // fill the checkered background to the screen size
        {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            Bitmap checkTile = BitmapUtils.createRepeatingBitmap(
                    this, R.drawable.checktile,
                    metrics.widthPixels - BitmapUtils.dpToPixels(this,2),
                    metrics.heightPixels - BitmapUtils.dpToPixels(this,112));
            checkBoard.setImageBitmap(checkTile);
        }
        previewView.setScaleType(ImageView.ScaleType.CENTER);

        // Creates the rotator only once. Later visits reuse its fields instead of starting fresh.
        if (BitmapRotator.sharedInstance == null)
            BitmapRotator.sharedInstance = new BitmapRotator();
        editState = BitmapRotator.sharedInstance;

        try {
            // A mutable copy, so drawing here leaves Activity_Orientation's bitmap unchanged.
            // finish() does not return from onCreate, so a failure leaves sourceBitmap null and
            // the next block throws and catches a NullPointerException.
            sourceBitmap = Activity_Orientation.currentBitmap.copy(Activity_Orientation.currentBitmap.getConfig(), true);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_while_saving), Toast.LENGTH_LONG).show();
            finish();
        }

        // Stays null if the block below fails, and the preview then shows no image.
        Bitmap bitmap = null;
        try {
            Bitmap edited = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            // previewView shows the bitmap behind editState.targetCanvas, so drawing through that
            // canvas changes the preview.
            editState.targetCanvas = new Canvas(edited);
            editState.targetCanvas.drawBitmap(sourceBitmap, 0.0f, 0.0f, null);
            editState.sourceBitmap = sourceBitmap;
            bitmap = edited;
        } catch (NullPointerException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_while_saving), Toast.LENGTH_LONG).show();
            finish();
        }


        previewView.setImageBitmap(bitmap);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags rotate. The setProgress(45) call later in onCreate is
                // programmatic, so fromUser is false and nothing is drawn.
                if(fromUser)
                if(angleEnabled) {
                    // Progress 30 gives -15 degrees and progress 60 gives 15.
                    angle = progress - 45;

                    editState.rotate(angle);
                    // Asks the preview to redraw, so the pixels the rotator drew become visible.
                    previewView.postInvalidate();
                    previewView.requestLayout();

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                // A missing rotator blocks this drag instead of crashing in rotate.
                if (editState == null) angleEnabled = false;

                // show checkered background
                checkBoard.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                checkBoard.setVisibility(View.GONE);
                if(!angleEnabled) {
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.error_while_saving), Toast.LENGTH_SHORT).show();
                    angleEnabled = true;
                }
            }
        });
        // Centers the slider at angle 0.
        seekBar.setProgress(45);

        findViewById(R.id.done);

        boolean check;
        // Shows the tutorial automatically until the dialog's button has stored true.
        check=prefs.getBoolean("straighten",false);
        if(check==false ) {
            showTutorial();
        }
    }
    /**
     * The dialog cannot be cancelled, so only the got-it button closes it and records the flag.
     */
    public final void showTutorial(){
        final Dialog dialog = new Dialog(this, R.style.CustomDialog_Theme);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


        dialog.setContentView(R.layout.tutorial_dialog1);

        final Button gotit_button=(Button) dialog.findViewById(R.id.next);
        ImageView imageview=(ImageView) dialog.findViewById(R.id.image);

        imageview.setImageResource(R.drawable.tut_alignment);

        RelativeLayout rl = (RelativeLayout) dialog.findViewById(R.id.image_rel);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width1 =  displayMetrics.widthPixels;

        // The image area takes the full screen width and half of it as height, for example
        // 1080x540.
        rl.getLayoutParams().width=width1;
        rl.getLayoutParams().height=width1/2;

        TextView tvHeader=(TextView) dialog.findViewById(R.id.text1);
        tvHeader.setText(getResources().getString(R.string.StraightentextHeader));
        TextView tvFooter=(TextView) dialog.findViewById(R.id.text2);
        tvFooter.setText(getResources().getString(R.string.StraightenFooter));


        gotit_button.setText(getResources().getString(R.string.gotit));
        gotit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("straighten", true);
                // commit() writes synchronously, so the next onCreate reads true and skips the
                // dialog.
                editor.commit();
            }
        });

        dialog.getWindow().getAttributes().windowAnimations=R.style.DialogAnimation_;
        dialog.show();
    }

    @Override
    public void onResume(){
        super.onResume();
        try {
            // Runs on every return to this screen, so the flag follows the current selection.
            // Lookup errors are only logged.
            flagButton.setBackgroundResource(Activity_Orientation.selectedDrawableId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
