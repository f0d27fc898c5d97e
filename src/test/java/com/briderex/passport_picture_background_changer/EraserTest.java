/*
 * Drives the background eraser end to end. Each test writes the "MyPrefs" flags, places a 240 x
 * 300 picture in Activity_Straighten.straightenedBitmap, opens the enhance screen, presses remove
 * background, and builds Activity_Eraser from the intent that screen started for a result. touch
 * converts a pixel on the picture into view coordinates through the eraser's fit, padding, image
 * matrix and finger offset, so strokes are written in picture pixels. The pixel helpers read
 * results back at the same picture coordinates. waitFor pumps the main looper between short sleeps
 * so that work on other threads can finish.
 */
package com.briderex.passport_picture_background_changer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import app.photo.ui.BitmapUtils;
import app.photo.ui.EraserProcessor;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The background eraser, opened from the enhance screen: tutorial, tools, history, background and save. */
@RunWith(RobolectricTestRunner.class)
public class EraserTest {
    /**
     * BAND is exactly 20 above BG in each channel (60-40, 120-100, 220-200), while FIG is far from
     * both; the threshold test relies on this gap.
     */
    private static final int BG = Color.rgb(40, 100, 200), BAND = Color.rgb(60, 120, 220), FIG = Color.rgb(200, 30, 30);
    /**
     * Kept so that load can read the intent it started, and so that results can be delivered back
     * to it.
     */
    private Activity_Enhance enhance;

    /** The user's picture: plain background with a lighter band at the top, a red figure below. */
    private static Bitmap picture() {
        Bitmap bitmap = Bitmap.createBitmap(240, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(BG);
        Paint paint = new Paint();
        paint.setColor(BAND);
        // The band fills rows 0..39 across the full width; the figure spans x 80..159 and y
        // 100..299, reaching the bottom edge.
        canvas.drawRect(0, 0, 240, 40, paint);
        paint.setColor(FIG);
        canvas.drawRect(80, 100, 160, 300, paint);
        return bitmap;
    }

    private Activity_Eraser openEraser(boolean tutorialDone) {
        removeBackground(tutorialDone);
        return load();
    }

    private void removeBackground(boolean tutorialDone) {
        // "enhance" true keeps the enhance tutorial dialog from appearing. needForTut chooses the
        // eraser's tutorial. commit writes synchronously, so the activities built next read the
        // new values.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0).edit()
                .putBoolean("enhance", true).putBoolean("needForTut", !tutorialDone).commit();
        Activity_Straighten.straightenedBitmap = picture();
        enhance = Robolectric.buildActivity(Activity_Enhance.class).setup().get();
        enhance.findViewById(R.id.btn_removebg).performClick();
    }

    /** Starts the eraser the enhance screen asked for and waits until its picture is on screen. */
    private Activity_Eraser load() {
        // The eraser is started for a result; its intent is later reused to send that result back
        // to enhance.
        Intent intent = shadowOf(enhance).getNextStartedActivityForResult().intent;
        assertEquals(Activity_Eraser.class.getName(), intent.getComponent().getClassName());
        Activity_Eraser eraser = Robolectric.buildActivity(Activity_Eraser.class, intent).setup().get();
        // The picture loads after the activity is created, so this waits until cropView exists and
        // has been laid out with a nonzero width.
        waitFor(() -> eraser.cropView != null && eraser.cropView.getWidth() > 0);
        return eraser;
    }

    private static void waitFor(BooleanSupplier condition) {
        // Up to 300 rounds, each advancing the looper 50 ms and sleeping 20 ms. An interrupt
        // becomes an AssertionError because the loop runs inside helpers that declare no checked
        // exceptions.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The width of the picture the eraser opened: the demo during the tutorial, else the user's. */
    private static float pictureWidth() {
        // 400 is the demo picture's width and 240 is the width of picture().
        return Activity_Eraser.needTutorial ? 400 : 240;
    }

    /** Puts the pointer on the picture's pixel (x, y): the finger stands the offset below it. */
    private static void touch(Activity_Eraser eraser, int action, float x, float y) {
        EraserProcessor view = eraser.cropView;
        // The mapping runs from picture pixel to drawable. fit scales the picture to the
        // spareCount-wide work area, padding is added on each side, and factor scales that padded
        // width to the drawable's width. Example: with the demo picture, spareCount is 280 and the
        // width is 400, so fit is 0.7 and picture x = 20 becomes 14 + padding before factor is
        // applied.
        int padding = BitmapUtils.dpToPixels(eraser, 42);
        float factor = (float) bitmap(view).getWidth() / (Activity_Eraser.spareCount + padding + padding);
        // The eraser works on the picture fitted to the screen.
        float fit = Activity_Eraser.spareCount / pictureWidth();
        float[] point = {(x * fit + padding) * factor, (y * fit + padding) * factor};
        // The image matrix then takes the drawable point to view coordinates.
        view.getImageMatrix().mapPoints(point);
        MotionEvent event = MotionEvent.obtain(0, 0, action, point[0], point[1] + view.getOffset(), 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger path through the points given as x, y pairs. */
    private static void stroke(Activity_Eraser eraser, float... xy) {
        // DOWN at the first pair, a MOVE for each later pair, then UP repeated at the last pair. A
        // single pair therefore makes a tap. The helper needs an even number of values, at least
        // two.
        touch(eraser, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            touch(eraser, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        touch(eraser, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    private static void autoTap(Activity_Eraser eraser, float x, float y) {
        stroke(eraser, x, y);
        // The auto step does not finish within the touch, so the helper waits until the view's
        // isProcessing flag clears.
        waitFor(() -> !eraser.cropView.isProcessing);
    }

    private static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The pixel of the edited picture, at the size the eraser works on, at the picture's (x, y). */
    private static int pixel(Bitmap result, int x, int y) {
        // Example: the saved 225-wide result against the 240-wide picture gives a fit of 0.9375,
        // so picture (120, 200) reads result pixel (112, 187).
        float fit = result.getWidth() / pictureWidth();
        return result.getPixel((int) (x * fit), (int) (y * fit));
    }

    private static int pixel(Activity_Eraser eraser, int x, int y) {
        return pixel(eraser.cropView.getFinalBitmap(), x, y);
    }

    private static int alpha(Activity_Eraser eraser, int x, int y) {
        return Color.alpha(pixel(eraser, x, y));
    }

    @Test
    public void firstRemoveBackgroundRunsTutorialOnDemoThenOpensUserPicture() {
        Activity_Eraser eraser = openEraser(false);
        assertTrue(Activity_Eraser.needTutorial);
        // demo_img, 400 x 500, fitted to the 320 x 350 px work area
        assertEquals(280, Activity_Eraser.spareCount);
        // Confirms the tutorial's opening alert, then runs two seconds of delayed work so the auto
        // hint can appear.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, eraser.autoHintLayout.getVisibility());

        // Each finished step enables the next tool only.
        View[] next = {eraser.eraseButton, eraser.restoreButton, eraser.lassoButton, eraser.zoomButton};
        // Before auto is done, none of the later tools can be pressed.
        for (View tool : next) {
            assertFalse(tool.isEnabled());
        }
        eraser.autoButton.performClick();
        // One tap in auto mode must clear the touched demo pixel and keep the one at (200, 150)
        // opaque.
        autoTap(eraser, 20, 20);
        assertEquals(0, alpha(eraser, 20, 20));
        assertEquals(255, alpha(eraser, 200, 150));
        assertTrue(eraser.eraseButton.isEnabled());
        assertFalse(eraser.restoreButton.isEnabled());
        eraser.eraseButton.performClick();
        // Each stroke finishes one step: erase enables restore, restore enables lasso, and the
        // four-corner lasso loop enables zoom.
        stroke(eraser, 150, 150, 250, 150);
        assertTrue(eraser.restoreButton.isEnabled());
        eraser.restoreButton.performClick();
        stroke(eraser, 150, 150, 250, 150);
        assertTrue(eraser.lassoButton.isEnabled());
        eraser.lassoButton.performClick();
        stroke(eraser, 10, 480, 60, 480, 60, 440, 10, 440);
        assertTrue(eraser.zoomButton.isEnabled());
        eraser.zoomButton.performClick();
        // The zoom step is finished by a tap on the main layout rather than on the crop view.
        eraser.mainLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        eraser.mainLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));

        Dialog instruction = ShadowDialog.getLatestDialog();
        assertTrue(instruction.isShowing());
        // OK on the final instruction stores needForTut false and closes the eraser.
        instruction.findViewById(R.id.ok).performClick();
        assertFalse(eraser.prefs.getBoolean("needForTut", true));
        assertTrue(eraser.isFinishing());

        // After the cancelled result, load expects enhance to have started the eraser again. This
        // time it opens the user's picture, so the figure pixel reads back exactly as FIG.
        shadowOf(enhance).receiveResult(eraser.getIntent(), Activity.RESULT_CANCELED, null);
        Activity_Eraser again = load();
        assertFalse(Activity_Eraser.needTutorial);
        assertEquals(FIG, pixel(again, 120, 200));
    }

    @Test
    public void destroyedWithinTheFirstSecondImportsNothing() {
        removeBackground(true);
        Intent intent = shadowOf(enhance).getNextStartedActivityForResult().intent;
        // e.g. turning the screen: destroyed without finishing, before the delayed import ran
        Activity_Eraser eraser = Robolectric.buildActivity(Activity_Eraser.class, intent).setup().pause().stop().destroy().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(eraser.cropView);
    }

    @Test
    public void autoClearsPlainBackgroundAndThresholdBarRerunsIt() {
        Activity_Eraser eraser = openEraser(true);
        eraser.autoButton.performClick();
        // (20, 80) lies in plain background, between the band and the figure.
        autoTap(eraser, 20, 80);
        // Threshold 30 (bar 20 + 10) spreads over the band, 20 away in each channel, not into the figure.
        Bitmap result = eraser.cropView.getFinalBitmap();
        // Both far corners of the background and the band are cleared, the figure keeps its exact
        // colour, and the step counts as one undo.
        assertEquals(0, Color.alpha(pixel(result, 20, 80)));
        assertEquals(0, Color.alpha(pixel(result, 230, 290)));
        assertEquals(0, Color.alpha(pixel(result, 120, 10)));
        assertEquals(FIG, pixel(result, 120, 200));
        assertEquals("1", eraser.undoText.getText().toString());

        // A lower threshold runs the same step again from the picture before it: the band returns.
        SeekBar bar = eraser.thresholdSeekBar;
        // Bar 0 gives threshold 10 by the bar + 10 rule, which no longer reaches the band 20 away.
        // The history still holds a single action because the step is replaced, not added.
        bar.setProgress(0);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        waitFor(() -> !eraser.cropView.isProcessing);
        result = eraser.cropView.getFinalBitmap();
        assertEquals(BAND, pixel(result, 120, 10));
        assertEquals(0, Color.alpha(pixel(result, 20, 80)));
        assertEquals(1, eraser.cropView.actionHistory.size());
    }

    @Test
    public void eraseClearsAlongStrokeAndRestoreBringsItBack() {
        Activity_Eraser eraser = openEraser(true);
        eraser.eraseButton.performClick();
        // The stroke crosses the figure at y = 200. Pixels under it clear, while the figure
        // further down at y = 270 and the background above at y = 60 stay.
        stroke(eraser, 20, 200, 120, 200, 220, 200);
        Bitmap result = eraser.cropView.getFinalBitmap();
        assertEquals(0, Color.alpha(pixel(result, 40, 200)));
        assertEquals(0, Color.alpha(pixel(result, 120, 200)));
        assertEquals(FIG, pixel(result, 120, 270));
        assertEquals(BG, pixel(result, 40, 60));

        eraser.restoreButton.performClick();
        // The same stroke in restore mode brings back the original colours under it.
        stroke(eraser, 20, 200, 120, 200, 220, 200);
        result = eraser.cropView.getFinalBitmap();
        assertEquals(BG, pixel(result, 40, 200));
        assertEquals(FIG, pixel(result, 120, 200));
    }

    @Test
    public void lassoClearsInsideOrOutsideTheLoop() {
        Activity_Eraser eraser = openEraser(true);
        eraser.lassoButton.performClick();
        // Inside cut clears what the loop encloses. The loop spans x 10..60 and y 50..90, so (35,
        // 70) clears and (200, 70) stays.
        eraser.insideCutLayout.performClick();
        stroke(eraser, 10, 50, 60, 50, 60, 90, 10, 90);
        assertEquals(0, alpha(eraser, 35, 70));
        assertEquals(255, alpha(eraser, 200, 70));

        // Outside cut keeps only what is inside the loop around x 90..150, y 150..250. (200, 70)
        // and the figure's own pixel at (120, 280) clear, while (120, 200) keeps FIG.
        eraser.outsideCutLayout.performClick();
        stroke(eraser, 90, 150, 150, 150, 150, 250, 90, 250);
        assertEquals(FIG, pixel(eraser, 120, 200));
        assertEquals(0, alpha(eraser, 200, 70));
        assertEquals(0, alpha(eraser, 120, 280));
    }

    @Test
    public void undoAndRedoStepThroughHistoryWithCounts() {
        Activity_Eraser eraser = openEraser(true);
        eraser.eraseButton.performClick();
        // Two strokes give two undo steps and nothing to redo.
        stroke(eraser, 20, 60, 220, 60);
        stroke(eraser, 20, 200, 220, 200);
        assertEquals("2", eraser.undoText.getText().toString());
        assertTrue(eraser.undoButton.isEnabled());
        assertFalse(eraser.redoButton.isEnabled());

        eraser.undoButton.performClick();
        // Undo can finish later, so the test waits for the redo count. Undoing the y = 200 stroke
        // brings FIG back there while the y = 60 stroke stays erased.
        waitFor(() -> "1".equals(eraser.redoText.getText().toString()));
        assertEquals("1", eraser.undoText.getText().toString());
        assertTrue(eraser.redoButton.isEnabled());
        assertEquals(FIG, pixel(eraser, 120, 200));
        assertEquals(0, alpha(eraser, 120, 60));

        eraser.undoButton.performClick();
        // The second undo empties the history and brings back the y = 60 pixels.
        waitFor(() -> "0".equals(eraser.undoText.getText().toString()));
        assertFalse(eraser.undoButton.isEnabled());
        assertEquals(255, alpha(eraser, 120, 60));

        eraser.redoButton.performClick();
        // Redo replays only the oldest undone stroke, at y = 60, and leaves y = 200 opaque.
        waitFor(() -> "1".equals(eraser.undoText.getText().toString()));
        assertEquals("1", eraser.redoText.getText().toString());
        assertEquals(0, alpha(eraser, 120, 60));
        assertEquals(255, alpha(eraser, 120, 200));

        // A new step drops the undone one.
        stroke(eraser, 20, 260, 220, 260);
        assertEquals("2", eraser.undoText.getText().toString());
        assertFalse(eraser.redoButton.isEnabled());
        assertEquals(2, eraser.cropView.pathHistory.size());
    }

    @Test
    public void backgroundButtonCyclesThroughSixPatterns() {
        Activity_Eraser eraser = openEraser(true);
        // first is the pattern shown at index 1 and circle is the cached background at that point.
        // Each of the five clicks must advance the index and show pixels different from the
        // previous pattern and from circle.
        Bitmap first = bitmap(eraser.tbgImage), circle = Activity_Eraser.cachedBackground;
        Bitmap previous = first;
        for (int i = 2; i <= 6; i++) {
            eraser.bgButton.performClick();
            assertEquals(i, Activity_Eraser.backgroundIndex);
            assertFalse(bitmap(eraser.tbgImage).sameAs(previous));
            assertFalse(Activity_Eraser.cachedBackground.sameAs(circle));
            previous = bitmap(eraser.tbgImage);
        }
        // The seventh pattern wraps back to index 1, with pixels equal (sameAs) to the first one.
        eraser.bgButton.performClick();
        assertEquals(1, Activity_Eraser.backgroundIndex);
        assertTrue(bitmap(eraser.tbgImage).sameAs(first));
        assertTrue(Activity_Eraser.cachedBackground.sameAs(circle));
    }

    @Test
    public void saveReturnsEditedPictureWhichEnhanceShowsAndHandsToSave() {
        Activity_Eraser eraser = openEraser(true);
        eraser.eraseButton.performClick();
        stroke(eraser, 20, 200, 220, 200);
        // Save finishes with RESULT_OK and leaves the edited picture in the static resultBitmap.
        eraser.saveButton.performClick();
        assertTrue(eraser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(eraser).getResultCode());
        Bitmap result = Activity_Eraser.resultBitmap;
        // the 240 x 300 picture as the eraser worked on it: fitted, with its padding, to the work area
        assertEquals(225, result.getWidth());
        assertEquals(282, result.getHeight());
        assertEquals(0, Color.alpha(pixel(result, 120, 200)));
        assertEquals(FIG, pixel(result, 120, 270));

        // The same object must travel unchanged from the eraser to enhance's view, and then to
        // SaveImageActivity's image90.
        shadowOf(enhance).receiveResult(eraser.getIntent(), Activity.RESULT_OK, null);
        assertSame(result, bitmap(enhance.findViewById(R.id.image_View1)));
        enhance.findViewById(R.id.don_ee).performClick();
        Intent save = shadowOf(enhance).getNextStartedActivity();
        assertEquals(SaveImageActivity.class.getName(), save.getComponent().getClassName());
        SaveImageActivity saveScreen = Robolectric.buildActivity(SaveImageActivity.class, save).setup().get();
        assertSame(result, bitmap(saveScreen.findViewById(R.id.image90)));
    }
}
