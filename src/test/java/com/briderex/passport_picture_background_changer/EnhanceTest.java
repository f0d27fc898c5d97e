/*
 * Drives the enhance screen under Robolectric, starting each test from a 4 x 4 picture placed in
 * Activity_Straighten.straightenedBitmap. Each adjustment check opens a fresh activity, clicks a
 * tool button, sets the shared seek bar and calls its stop-tracking listener by hand. It then
 * waits for the render's progress dialog to close and compares a number measured on the shown
 * pixels with the same number measured on INPUT. The remaining tests cover cancel, OK, the
 * one-time tutorial stored in the "MyPrefs" preferences, passing the erased picture on to
 * SaveImageActivity, and FilterTools rejecting a filter type.
 */
package com.briderex.passport_picture_background_changer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.time.Duration;
import java.util.function.IntToDoubleFunction;
import java.util.function.ToDoubleFunction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.editor.filter.tools.FilterTools;
import app.photo.ui.FilterType;

@RunWith(RobolectricTestRunner.class)
public class EnhanceTest {
    /** A 4 by 4 picture with a different colour in every pixel, none at the ends of the range. */
    private static final int[] INPUT = new int[16];

    static {
        for (int i = 0; i < 16; i++) {
            // Worked values: i = 0 gives rgb(30, 200, 60) and i = 15 gives rgb(225, 65, 65), since
            // 705 % 140 = 5. Red spans 30..225, green 65..200 and blue 60..199, so no channel
            // starts at 0 or 255 and moves in either direction are not clipped.
            INPUT[i] = Color.rgb(30 + 13 * i, 200 - 9 * i, 60 + (i * 47) % 140);
        }
    }

    /**
     * The field is static, so it is set again before every test and each activity starts from the
     * same unedited pixels.
     */
    @Before
    public void setInput() {
        Bitmap input = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // A stride of 4 equals the width, so INPUT is laid out row by row with index y * 4 + x.
        input.setPixels(INPUT, 0, 4, 0, 0, 4, 4);
        Activity_Straighten.straightenedBitmap = input;
    }

    @Test
    public void eachAdjustmentMovesThePreviewItsWay() throws Exception {
        // The metric adds each channel's distance from 127.5, the middle of 0..255. More contrast
        // pushes channels away from the middle, so the sum grows. The bar rests at 50 (see the
        // cancel test), so 80 moves it up.
        assertMoves("contrast spreads values", R.id.contr_ast, 80,
                px -> sum(px, c -> Math.abs(Color.red(c) - 127.5) + Math.abs(Color.green(c) - 127.5)
                        + Math.abs(Color.blue(c) - 127.5)));
        // The sum of all channels grows when any channel rises.
        assertMoves("brightness raises values", R.id.bright_ness, 80, px -> sum(px, EnhanceTest::channels));
        // The metric adds the differences between horizontal neighbours; sharpening makes edges
        // steeper, so the total rises.
        assertMoves("sharpness raises neighbour differences", R.id.sharpness1, 80, EnhanceTest::rowDifferences);
        // Progress 20 lowers saturation and shrinks each pixel's max-minus-min spread. The sum is
        // negated so that the same strictly-greater check in assertMoves passes when the spread
        // falls.
        assertMoves("less saturation moves colours to grey", R.id.saturation1, 20,
                px -> -sum(px, c -> Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c)))
                        - Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c)))));
        assertMoves("exposure raises values", R.id.exposure1, 80, px -> sum(px, EnhanceTest::channels));
        // Warmer white balance should make red minus blue grow across the picture.
        assertMoves("warmer white balance raises red against blue", R.id.white_balance, 80,
                px -> sum(px, c -> Color.red(c) - Color.blue(c)));
    }

    @Test
    public void cancelPutsTheChosenAdjustmentBackTo50() throws Exception {
        Activity_Enhance activity = start();
        // Raises contrast to 90 and waits until that render is shown before cancelling.
        release(activity, R.id.contr_ast, 90);
        activity.findViewById(R.id.btcancel).performClick();
        // Cancel must bring back the exact input pixels, not just values near them.
        assertArrayEquals(INPUT, pixels(shownAfterRender(activity)));
        // Reopening the same tool must show the bar back at its neutral 50.
        activity.findViewById(R.id.contr_ast).performClick();
        assertEquals(50, ((SeekBar) activity.findViewById(R.id.seek_bar)).getProgress());
    }

    @Test
    public void okHidesTheBarAndShowsDone() {
        Activity_Enhance activity = start();
        activity.findViewById(R.id.bright_ness).performClick();
        // Advances the main looper's clock two seconds so that delayed main-thread work has run
        // before visibility is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seek_bar_lay).getVisibility());
        activity.findViewById(R.id.b_ok).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, activity.findViewById(R.id.seek_bar_lay).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.but_tons_lay).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.don_ee).getVisibility());
    }

    @Test
    public void tutorialButtonStoresEnhanceSoItShowsOnce() {
        Activity_Enhance activity = start();
        // The tutorial is the latest dialog after start, since the test has not set the "enhance"
        // preference.
        Dialog tutorial = ShadowDialog.getLatestDialog();
        tutorial.findViewById(R.id.next).performClick();
        assertFalse(tutorial.isShowing());
        assertTrue(activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getBoolean("enhance", false));
        // A second activity must show no new dialog, so the latest dialog stays the very same
        // object.
        start();
        assertSame(tutorial, ShadowDialog.getLatestDialog());
    }

    /** After the eraser returns, Done must hand SaveImageActivity the erased picture now shown. */
    @Test
    public void doneAfterErasingOpensSaveImageWithTheShownPicture() {
        Activity_Enhance activity = start();
        activity.findViewById(R.id.btn_removebg).performClick();
        // The remove-background click has started the eraser; its intent is reused to deliver the
        // simulated result.
        Intent eraser = shadowOf(activity).getNextStartedActivity();
        Bitmap erased = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The eraser hands its picture back through this static field, not through the result
        // intent.
        Activity_Eraser.resultBitmap = erased;
        shadowOf(activity).receiveResult(eraser, Activity.RESULT_OK, new Intent());
        activity.findViewById(R.id.don_ee).performClick();
        Intent save = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveImageActivity.class.getName(), save.getComponent().getClassName());
        // Both the view and the static previewBitmap must hold the same object that the eraser
        // returned.
        assertSame(erased, shown(activity));
        assertSame(erased, Activity_Enhance.previewBitmap);
    }

    @Test(expected = IllegalStateException.class)
    public void filterToolsRefuseATypeTheyHaveNoFilterFor() {
        // SEPIA must make the factory throw IllegalStateException.
        FilterTools.createFilterForType(RuntimeEnvironment.getApplication(), FilterType.SEPIA);
    }

    private void assertMoves(String what, int buttonId, int progress, ToDoubleFunction<int[]> metric)
            throws Exception {
        // A new activity for each adjustment keeps earlier adjustments from stacking up.
        Bitmap preview = release(start(), buttonId, progress);
        assertTrue(what, metric.applyAsDouble(pixels(preview)) > metric.applyAsDouble(INPUT));
    }

    private static Activity_Enhance start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Enhance.class);
        // setup() takes the activity through create, start and resume; idling then runs whatever
        // those steps posted.
        Activity_Enhance activity = Robolectric.buildActivity(Activity_Enhance.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Chooses an adjustment, moves the bar and lifts the finger; gives the preview then shown. */
    private static Bitmap release(Activity_Enhance activity, int buttonId, int progress) throws Exception {
        activity.findViewById(buttonId).performClick();
        SeekBar bar = activity.findViewById(R.id.seek_bar);
        // setProgress alone does not end tracking, so the listener's onStopTrackingTouch is called
        // as a finger lift would call it.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        return shownAfterRender(activity);
    }

    /** Waits for the render thread: its progress dialog closes when it is done. */
    private static Bitmap shownAfterRender(Activity_Enhance activity) throws Exception {
        Dialog progress = ShadowDialog.getLatestDialog();
        // Up to 1000 rounds of 10 ms, about 10 seconds. Each round idles the main looper so that
        // work posted back to it can run and close the dialog.
        for (int i = 0; i < 1000 && progress.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // Fails here if the render has not finished within the limit.
        assertFalse(progress.isShowing());
        return shown(activity);
    }

    private static Bitmap shown(Activity_Enhance activity) {
        // Assumes the image view holds a BitmapDrawable; any other drawable makes the cast throw.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image_View1)).getDrawable()).getBitmap();
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] px = new int[bitmap.getWidth() * bitmap.getHeight()];
        // With a stride equal to the width, the array has the same row-major layout as INPUT.
        bitmap.getPixels(px, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return px;
    }

    private static double sum(int[] px, IntToDoubleFunction f) {
        double total = 0;
        for (int c : px) {
            total += f.applyAsDouble(c);
        }
        return total;
    }

    private static double channels(int c) {
        return Color.red(c) + Color.green(c) + Color.blue(c);
    }

    private static double rowDifferences(int[] px) {
        double total = 0;
        for (int i = 0; i < px.length; i++) {
            // Index 3 is the last pixel of a row, so i % 4 == 3 is skipped. This keeps i + 1 in
            // the same row, leaving 3 pairs per row and 12 in all. It also keeps index 15 from
            // reading px[16].
            if (i % 4 != 3) {
                total += Math.abs(Color.red(px[i + 1]) - Color.red(px[i]))
                        + Math.abs(Color.green(px[i + 1]) - Color.green(px[i]))
                        + Math.abs(Color.blue(px[i + 1]) - Color.blue(px[i]));
            }
        }
        return total;
    }
}
