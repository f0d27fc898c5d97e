/*
 * Dismiss listener for the progress dialog that ImageResizeTask closes; it turns the prepared
 * bitmaps into the eraser screen. On failure it shows an import error and finishes the activity.
 * Otherwise it builds the erase view over the padded ownedBitmap. It also builds a green-tinted
 * preview and a repeating shader, both from the unpadded spareBitmap redrawn into the same padded
 * frame. It then stacks the views, sets seek-bar defaults and picks an action listener by tutorial
 * mode. The tutorial dialog is shown after either branch whenever needTutorial is set.
 */
package app.photo.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.briderex.passport_picture_background_changer.Activity_Eraser;
import com.briderex.passport_picture_background_changer.R;

public class EraserDismissListener implements DialogInterface.OnDismissListener {
    public final Activity_Eraser eraser;

    public EraserDismissListener(Activity_Eraser eraser) {
        this.eraser = eraser;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onDismiss(DialogInterface dialog) {
        // ImageResizeTask sets imageLoadFailed on a null bitmap or an exception.
        if (eraser.imageLoadFailed) {
            Toast.makeText(eraser, eraser.getResources().getString(R.string.import_error), Toast.LENGTH_SHORT).show();
            eraser.finish();
        } else {
            // ownedBitmap here is the padded bitmap already fitted to the screen by
            // ImageResizeTask.
            eraser.cropView = new EraserProcessor(eraser);
            eraser.restoreImage = new ImageView(eraser);
            eraser.cropView.setImageBitmap(eraser.ownedBitmap);

            // Preview of the original image with a translucent green tint, padded like the working bitmap
            Bitmap ownedBitmap = eraser.ownedBitmap;
            Paint paint = new Paint();
            paint.setColor(Color.GREEN);
            paint.setAlpha(80);
            // The same 42 dp padding that ImageResizeTask puts around ownedBitmap is used here.
            // Drawing the unpadded spareBitmap at (padding, padding) therefore lines its pixels up
            // with the working bitmap. spareCount and spareCounter hold spareBitmap's width and
            // height.
            int padding = BitmapUtils.dpToPixels(eraser, 42);
            Bitmap tintedBitmap = Bitmap.createBitmap(Activity_Eraser.spareCount + padding + padding, Activity_Eraser.spareCounter + padding + padding, ownedBitmap.getConfig());
            Canvas tintedCanvas = new Canvas(tintedBitmap);
            tintedCanvas.drawColor(Color.TRANSPARENT);
            tintedCanvas.drawBitmap(Activity_Eraser.spareBitmap, (float) padding, (float) padding, null);
            // The tint rectangle covers only the image area, so the padding stays transparent;
            // alpha 80 of 255 keeps the image visible under the green.
            tintedCanvas.drawRect((float) padding, (float) padding, Activity_Eraser.spareCount + padding, Activity_Eraser.spareCounter + padding, paint);

            Bitmap shaderBitmap = Bitmap.createBitmap(Activity_Eraser.spareCount + padding + padding, Activity_Eraser.spareCounter + padding + padding, ownedBitmap.getConfig());
            Canvas shaderCanvas = new Canvas(shaderBitmap);
            shaderCanvas.drawColor(Color.TRANSPARENT);
            shaderCanvas.drawBitmap(Activity_Eraser.spareBitmap, (float) padding, (float) padding, null);
            // This bitmap has the padded layout without the tint and is scaled with the same
            // screen bounds as the preview. Its REPEAT shader is kept in the static patternShader.
            Activity_Eraser.patternShader = new BitmapShader(BitmapUtils.scaleBitmap(shaderBitmap, eraser.screenWidth, eraser.usableHeight), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

            eraser.restoreImage.setImageBitmap(BitmapUtils.scaleBitmap(tintedBitmap, eraser.screenWidth, eraser.usableHeight));
            eraser.cropView.setActive(false);
            eraser.cropView.setMODE(0);
            eraser.cropView.invalidate();

            // Starting positions for the offset, radius and threshold seek bars.
            eraser.offsetSeekBar.setProgress(225);
            eraser.radiusSeekBar.setProgress(18);
            eraser.thresholdSeekBar.setProgress(20);

            RelativeLayout mainLayout = eraser.findViewById(R.id.main_rel_parent);
            eraser.spareHelper = new OverlayView(eraser);
            // The overlay covers the whole parent.
            eraser.spareHelper.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            mainLayout.addView(eraser.spareHelper);
            eraser.cropView.setShaderView(eraser.spareHelper);
            // The eraser's layout is emptied and its scale reset to 1 before reuse. restoreImage
            // is added before cropView, so cropView is drawn on top of it.
            eraser.mainLayout.removeAllViews();
            eraser.mainLayout.setScaleX(1.0f);
            eraser.mainLayout.setScaleY(1.0f);
            eraser.mainLayout.addView(eraser.restoreImage);
            eraser.mainLayout.addView(eraser.cropView);



            // Reassigning the parent's own layout params makes the view request a new layout pass
            // after the overlay was added.
            mainLayout.setLayoutParams((RelativeLayout.LayoutParams) mainLayout.getLayoutParams());
            eraser.cropView.invalidate();
            eraser.restoreImage.setVisibility(View.GONE);

            eraser.cropView.setUndoRedoListener(new EraserUndoListener(eraser));
            eraser.ownedBitmap.recycle();

            // Tutorial mode gets EraserActionListener; normal mode gets EraserClearActionListener.
            if (Activity_Eraser.needTutorial) {
                eraser.cropView.setActionListener(new EraserActionListener(eraser));
            } else {
                eraser.cropView.setActionListener(new EraserClearActionListener(eraser));
            }
        }

        if (Activity_Eraser.needTutorial) {
            final AlertDialog tutorialDialog = new AlertDialog.Builder(eraser, android.R.style.Theme_DeviceDefault_Dialog)
                    .setTitle(eraser.getResources().getString(R.string.tut_title))
                    .setMessage(eraser.getResources().getString(R.string.tut_msg)).setCancelable(false)
                    .setPositiveButton(eraser.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            // The window animation is set before show() so it applies when the dialog appears.
            tutorialDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
            tutorialDialog.show();
        }
    }
}
