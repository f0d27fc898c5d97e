/*
 * Tests the screens that come after editing. It covers SaveImageActivity's border, colour picker
 * and JPEG save; ImageShareActivity's chooser, home button, tutorial and print-size dialogs;
 * Activity_PrintPhoto's tiled sheet, errors and save; and Activity_Gallery's listing and per-photo
 * options. Photos are real JPEG files in the public DCIM "PassportSize Photo" folder, the folder
 * these tests expect saving and the gallery to use. Background work is awaited by sleeping and
 * idling the main looper. Helpers build each screen with the extras the tests pass between
 * screens: a "uri" path string, a data Uri and a "sizeInfo" string.
 */
package com.briderex.passport_picture_background_changer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import app.common.prefs.store.PrefsHolder;
import app.photo.ui.OptionItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 4: save with a border, share, print sheets and the gallery of saved photos. */
@RunWith(RobolectricTestRunner.class)
public class SaveShareGalleryTest {

    static File dir() {
        // The folder where saved photos must land and where the gallery tests place their files.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PassportSize Photo");
    }

    /**
     * Writes a solid 30 x 40 JPEG at quality 100 and sets its modification time, which the gallery
     * ordering test relies on.
     */
    static File jpeg(String name, int color, long modified) throws Exception {
        dir().mkdirs();
        File file = new File(dir(), name);
        Bitmap bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        file.setLastModified(modified);
        return file;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a task on its own thread, running what it posts to the main looper. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about 10 seconds.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** JPEG keeps colours only roughly. */
    static boolean near(int color, int pixel) {
        // Example: pure red decoded as (240, 10, 5) differs by 15 + 10 + 5 = 30, under 60, so it
        // counts as red.
        return Math.abs(Color.red(color) - Color.red(pixel)) + Math.abs(Color.green(color) - Color.green(pixel))
                + Math.abs(Color.blue(color) - Color.blue(pixel)) < 60;
    }

    static ImageShareActivity share(File photo) {
        // The share screen takes a plain file path in "uri", not a Uri.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageShareActivity.class).putExtra("uri", photo.getPath());
        return Robolectric.buildActivity(ImageShareActivity.class, intent).setup().get();
    }

    static Activity_PrintPhoto print(File photo, OptionItem size) {
        // The photo goes in as a file Uri and the size as OptionItem.toString(), which the
        // custom-size test reads back as JSON.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_PrintPhoto.class)
                .setData(Uri.fromFile(photo)).putExtra("sizeInfo", size.toString());
        return Robolectric.buildActivity(Activity_PrintPhoto.class, intent).setup().get();
    }

    @Test
    public void borderTakesPickedColourAndDoneSavesJpegThenOpensShare() throws Exception {
        Bitmap source = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        Activity_Enhance.previewBitmap = source;
        SaveImageActivity activity = Robolectric.buildActivity(SaveImageActivity.class).setup().get();
        ((SeekBar) activity.findViewById(R.id.seekbar90)).setProgress(10);
        assertEquals(Color.WHITE, activity.bitmap.getPixel(2, 2));
        assertEquals(Color.BLUE, activity.bitmap.getPixel(100, 100));

        activity.findViewById(R.id.btn_color_palete90).performClick();
        AlertDialog picker = (AlertDialog) latest();
        View root = picker.getWindow().getDecorView();
        ((SeekBar) root.findViewWithTag("g")).setProgress(0);
        ((SeekBar) root.findViewWithTag("b")).setProgress(0);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.RED, activity.bitmap.getPixel(2, 2));

        activity.findViewById(R.id.done0).performClick();
        // Saving runs off the main thread, so the test waits until the share screen has been
        // started.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        File saved = new File(next(activity, ImageShareActivity.class).getStringExtra("uri"));
        assertEquals(dir(), saved.getParentFile());
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap written = BitmapFactory.decodeFile(saved.getPath(), options);
        // Decoding fills outMimeType, which shows the file was written as JPEG.
        assertEquals("image/jpeg", options.outMimeType);
        assertTrue(near(Color.RED, written.getPixel(2, 2)));
        assertTrue(near(Color.BLUE, written.getPixel(100, 100)));
    }

    @Test
    public void shareStartsChooserWithContentUriOfTheSameBytes() throws Exception {
        File photo = jpeg("Photo_1.jpg", Color.GREEN, 1000);
        ImageShareActivity activity = share(photo);
        activity.findViewById(R.id.btn_share9).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT. Its EXTRA_STREAM must be a content
        // Uri whose bytes match the file on disk exactly.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void shareHomeGoesToMainAndTutorialButtonStoresShareimage() throws Exception {
        ImageShareActivity activity = share(jpeg("Photo_1.jpg", Color.GREEN, 1000));
        Dialog tutorial = latest();
        tutorial.findViewById(R.id.next).performClick();
        assertFalse(tutorial.isShowing());
        // The tutorial button stores "shareimage" so that the tutorial shows only once.
        assertTrue(activity.getSharedPreferences("MyPrefs", 0).getBoolean("shareimage", false));

        activity.findViewById(R.id.btn_home9).performClick();
        // Home must open MainActivity with FLAG_ACTIVITY_CLEAR_TOP and close the share screen.
        assertTrue((next(activity, MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreListsPrintSizesAndASizeOpensPrintOnThePhoto() throws Exception {
        File photo = jpeg("Photo_1.jpg", Color.GREEN, 1000);
        ImageShareActivity activity = share(photo);
        activity.findViewById(R.id.btn_more9).performClick();
        Dialog dialog = latest();
        ListView list = dialog.findViewById(R.id.list_view);
        List<OptionItem> ratios = PrefsHolder.loadRatios(activity);
        // The list shows one row per loaded ratio, and row 1 shows that ratio's title and
        // description.
        assertEquals(ratios.size(), list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(ratios.get(1).title, ((TextView) row.findViewById(R.id.txt_head)).getText().toString());
        assertEquals(ratios.get(1).description, ((TextView) row.findViewById(R.id.txt_desc)).getText().toString());

        // Picking row 1 opens print on the same photo with that ratio's toString() and closes the
        // list.
        list.performItemClick(row, 1, 1);
        Intent intent = next(activity, Activity_PrintPhoto.class);
        assertEquals(photo.getPath(), intent.getData().getPath());
        assertEquals(ratios.get(1).toString(), intent.getStringExtra("sizeInfo"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void customSizeNeedsBothFieldsThenOpensPrintWithThatSize() throws Exception {
        ImageShareActivity activity = share(jpeg("Photo_1.jpg", Color.GREEN, 1000));
        activity.findViewById(R.id.btn_more9).performClick();
        // The list's done button opens the custom-size dialog.
        latest().findViewById(R.id.done).performClick();
        Dialog custom = latest();
        ((EditText) custom.findViewById(R.id.dimen_width)).setText("2");
        // With only the width filled in, OK shows a toast and starts nothing.
        custom.findViewById(R.id.button_ok).performClick();
        assertEquals("Fill all details", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) custom.findViewById(R.id.dimen_height)).setText("3");
        ((Spinner) custom.findViewById(R.id.unit_spinner)).setSelection(3);
        // Width 2, height 3 and unit index 3 must arrive as width 50, height 76 and type 2.
        custom.findViewById(R.id.button_ok).performClick();
        JSONObject size = new JSONObject(next(activity, Activity_PrintPhoto.class).getStringExtra("sizeInfo"));
        assertEquals(50, size.getInt("width"));
        assertEquals(76, size.getInt("height"));
        assertEquals(2, size.getInt("type"));
    }

    @Test
    public void printTilesCopiesOnTheSheetAndTurnsIt() throws Exception {
        Activity_PrintPhoto activity = print(jpeg("Photo_1.jpg", Color.RED, 1000), new OptionItem(100, 150, 1, "", "", ""));
        // Landscape first: 5 columns, 2 rows, 6 px between rows.
        assertEquals(150, activity.template.getWidth());
        assertEquals(100, activity.template.getHeight());
        assertTrue(near(Color.RED, activity.template.getPixel(140, 20)));
        assertEquals(Color.WHITE, activity.template.getPixel(140, 43));
        assertTrue(near(Color.RED, activity.template.getPixel(140, 60)));

        activity.findViewById(R.id.btn_rotation5).performClick();
        // Portrait: 3 columns 2 px apart, so the right edge stays white.
        assertEquals(100, activity.template.getWidth());
        assertEquals(150, activity.template.getHeight());
        assertTrue(near(Color.RED, activity.template.getPixel(80, 100)));
        assertEquals(Color.WHITE, activity.template.getPixel(98, 100));
    }

    @Test
    public void printShowsErrorForSizeZeroOrBelowThePhotoAndClosesOnOk() throws Exception {
        File photo = jpeg("Photo_1.jpg", Color.RED, 1000);
        // 20 x 20 px holds no 30 x 40 photo either way round.
        for (OptionItem size : new OptionItem[] {new OptionItem(0, 0, 2, "", "", ""), new OptionItem(20, 20, 1, "", "", "")}) {
            // Resets the dialog record so that latest() returns this activity's error dialog, not
            // one from the previous size.
            ShadowDialog.reset();
            Activity_PrintPhoto activity = print(photo, size);
            AlertDialog error = (AlertDialog) latest();
            assertTrue(error.isShowing());
            assertNull(activity.template);
            error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void printDoneSavesTheSheetItShows() throws Exception {
        Activity_PrintPhoto activity = print(jpeg("Photo_1.jpg", Color.RED, 1000), new OptionItem(100, 150, 1, "", "", ""));
        activity.findViewById(R.id.done5).performClick();
        // Saving finishes the activity. label holds the saved file's path, which the toast ends
        // with and which is decoded to check the landscape sheet.
        await(activity::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(activity.label));
        Bitmap saved = BitmapFactory.decodeFile(activity.label);
        assertEquals(150, saved.getWidth());
        assertEquals(100, saved.getHeight());
        assertTrue(near(Color.RED, saved.getPixel(140, 20)));
        assertTrue(near(Color.WHITE, saved.getPixel(140, 43)));
    }

    /** Presses done and waits for the progress dialog to close. */
    static void failsWith(Activity activity, int done, int message) throws Exception {
        // The progress dialog is the latest dialog right after the click.
        activity.findViewById(done).performClick();
        Dialog progress = latest();
        await(() -> !progress.isShowing());
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void saveAndPrintSayWhenNothingWasWrittenAndStay() throws Exception {
        Activity_Enhance.previewBitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        SaveImageActivity save = Robolectric.buildActivity(SaveImageActivity.class).setup().get();
        // The print screen gets its photo from the cache directory, so only the output folder
        // fails.
        File photo = new File(save.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Activity_Enhance.previewBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Activity_PrintPhoto print = print(photo, new OptionItem(100, 150, 1, "", "", ""));
        // A file where the folder should be: no photo can be written into it.
        dir().getParentFile().mkdirs();
        dir().createNewFile();
        failsWith(save, R.id.done0, R.string.error_while_saving);
        failsWith(print, R.id.done5, R.string.error_while_saving);
    }

    static Activity_Gallery gallery() {
        return Robolectric.buildActivity(Activity_Gallery.class).setup().get();
    }

    static Dialog options(Activity_Gallery activity, int position) {
        // Clicks the grid item with a null view and the position as its id; the options dialog it
        // opens is then the latest.
        activity.gridView.performItemClick(null, position, position);
        return latest();
    }

    @Test
    public void galleryListsSavedJpegsNewestFirst() throws Exception {
        File old = jpeg("Photo_1.jpg", Color.RED, 1_000_000L);
        // The newest file has an upper-case .JPEG extension and its name sorts between the others,
        // so the expected order can only come from the modification times. The .png must be left
        // out.
        File newest = jpeg("Photo_2.JPEG", Color.RED, 3_000_000L);
        File middle = jpeg("Photo_3.jpg", Color.RED, 2_000_000L);
        new File(dir(), "notes.png").createNewFile();
        Activity_Gallery activity = gallery();
        assertEquals(Arrays.asList(Uri.fromFile(newest), Uri.fromFile(middle), Uri.fromFile(old)), activity.photoUris);
        assertEquals(3, activity.gridView.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.txt_no_pics).getVisibility());
    }

    @Test
    public void galleryOptionsPrintOpenEditAndCancel() throws Exception {
        File photo = jpeg("Photo_1.jpg", Color.RED, 1000);
        Activity_Gallery activity = gallery();
        // Print copies opens the size list, and its first entry opens print on this photo with
        // ratio 0.
        options(activity, 0).findViewById(R.id.printcopies).performClick();
        ListView list = latest().findViewById(R.id.list_view);
        list.performItemClick(null, 0, 0);
        Intent printIntent = next(activity, Activity_PrintPhoto.class);
        assertEquals(Uri.fromFile(photo), printIntent.getData());
        assertEquals(PrefsHolder.loadRatios(activity).get(0).toString(), printIntent.getStringExtra("sizeInfo"));

        Dialog dialog = options(activity, 0);
        // Open sends the file path to the share screen and closes the options.
        dialog.findViewById(R.id.open_text).performClick();
        assertEquals(photo.getPath(), next(activity, ImageShareActivity.class).getStringExtra("uri"));
        assertFalse(dialog.isShowing());

        options(activity, 0).findViewById(R.id.edit_text).performClick();
        // Edit opens Activity_Orientation with the photo's file Uri.
        assertEquals(Uri.fromFile(photo), next(activity, Activity_Orientation.class).getData());

        dialog = options(activity, 0);
        // Cancel closes the options and starts nothing.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void galleryDeleteAsksFirstAndNoKeepsThePhoto() throws Exception {
        File photo = jpeg("Photo_1.jpg", Color.RED, 1000);
        Activity_Gallery activity = gallery();
        Dialog dialog = options(activity, 0);
        dialog.findViewById(R.id.delete_view).performClick();
        ((AlertDialog) latest()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(photo.exists());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.delete_view).performClick();
        ((AlertDialog) latest()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(photo.exists());
        assertEquals(0, activity.gridView.getAdapter().getCount());
        assertFalse(dialog.isShowing());
    }
}
