/*
 * Robolectric tests that drive Activity_Orientation through its size dialog, custom-size dialog
 * and rotate and flip buttons, then follow its done button into Activity_Straighten and that
 * screen's done button into Activity_Enhance. setUp writes a small two-colour picture to a file,
 * and each test starts Activity_Orientation on that file's URI, so every test begins from the same
 * input. Results are read from state the activities expose: static fields such as currentBitmap,
 * selectedSize and straightenedBitmap, public views and inputs, SharedPreferences under "MyPrefs",
 * and the dialogs, toasts and intents Robolectric records. Dialogs are always found through
 * ShadowDialog.getLatestDialog, so the tests depend on the order in which dialogs open.
 */
package com.briderex.passport_picture_background_changer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import app.photo.ui.OptionItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Activity_Orientation (size dialog, custom size, rotate, flip) and Activity_Straighten (tilt,
 * crop), started as MainActivity starts them. A 1080x1920 screen gives the limits the code's
 * comments work out: pixels 1080x1920, mm 90x160, cm 9x16, inches 3x6.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SizeAndStraightenTest {
    private Application app;
    /**
     * URI of the picture file that the next startOrientation call hands over;
     * tallPictureIsFittedToTheSquare replaces it before starting.
     */
    private Uri imageUri;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Tutorials already seen, so the latest dialog is always the one under test.
        app.getSharedPreferences("MyPrefs", 0).edit().putBoolean("orientation", true)
                .putBoolean("straighten", true).commit();
        // These two fields are static, so a choice made in an earlier test could still be there.
        // The null checks on selectedSize later in this class depend on this reset.
        Activity_Orientation.selectedSize = null;
        Activity_Orientation.selectedDrawableId = 0;
        // 200x100, blue with a red top-left quarter; the screen scales it to 1080x540.
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(picture).drawRect(0, 0, 100, 50, red);
        // Saved as PNG so the colours read back exactly, which redCorner's equality checks against
        // Color.RED need.
        File file = new File(app.getExternalFilesDir(null), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        imageUri = Uri.fromFile(file);
    }

    /**
     * Starts the screen the way MainActivity does, with the picture URI as the intent data. It
     * then idles the main looper so anything posted during start-up has run before the test looks.
     */
    private Activity_Orientation startOrientation() {
        Intent intent = new Intent(app, Activity_Orientation.class);
        intent.setData(imageUri);
        Activity_Orientation activity = Robolectric.buildActivity(Activity_Orientation.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Clicks done1 in the size dialog that startOrientation leaves on top, and returns the dialog
     * that click opens, which is the custom-size one.
     */
    private Dialog openCustomSize(Activity_Orientation activity) {
        ShadowDialog.getLatestDialog().findViewById(R.id.done1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Unit indexes follow customSizeIsAcceptedInEachUnit: 0 pixels, 1 mm, 2 cm, 3 inches. The idle
     * lets whatever the selection change posts run before the caller reads the fields' errors.
     */
    private static void selectUnit(Dialog dialog, int unit) {
        ((Spinner) dialog.findViewById(R.id.unit_spinner)).setSelection(unit);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so repeated calls check successive
     * starts. The assert fails if the next start is another class, and a NullPointerException is
     * thrown if nothing was started.
     */
    private static Intent nextStarted(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Which corner of the picture is red: TL, TR, BL or BR. */
    private static String redCorner(Bitmap b) {
        // Samples 5 pixels in from each edge; on a 1080x540 bitmap the points are (5,5), (1074,5),
        // (5,534) and (1074,534). The result is "" when no corner is red, and several codes joined
        // together when more than one is. setUp's picture scaled to 1080x540 is red over x<540,
        // y<270, so it gives "TL".
        int w = b.getWidth() - 6, h = b.getHeight() - 6;
        String corners = "";
        if (b.getPixel(5, 5) == Color.RED) corners += "TL";
        if (b.getPixel(w, 5) == Color.RED) corners += "TR";
        if (b.getPixel(5, h) == Color.RED) corners += "BL";
        if (b.getPixel(w, h) == Color.RED) corners += "BR";
        return corners;
    }

    @Test
    public void tallPictureIsFittedToTheSquare() throws Exception {
        File file = new File(app.getExternalFilesDir(null), "tall.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        imageUri = Uri.fromFile(file);
        startOrientation();
        // The long side is fitted to 1080: a scale of 1080/200 = 5.4 turns 100x200 into 540x1080.
        assertEquals(540, Activity_Orientation.currentBitmap.getWidth());
        assertEquals(1080, Activity_Orientation.currentBitmap.getHeight());
    }

    @Test
    public void sizeDialogListsPreviousStandardSocialAndCountrySizes() {
        Activity_Orientation activity = startOrientation();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The resource titles come in the order 1, 2, 4, 3. The checks below show that group 0
        // holds the previous size and group 3 the countries.
        assertEquals(Arrays.asList(activity.getString(R.string.list_title_1), activity.getString(R.string.list_title_2),
                activity.getString(R.string.list_title_4), activity.getString(R.string.list_title_3)), activity.groupTitles);
        ExpandableListView list = activity.sizeListView;
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Nothing chosen yet, so no previous size.
        assertEquals(0, adapter.getChildrenCount(0));
        // These counts pin the lengths of the lists, so adding an entry to a list means updating
        // them.
        assertEquals(3, adapter.getChildrenCount(1));
        assertEquals(6, adapter.getChildrenCount(2));
        assertTrue(adapter.getChildrenCount(3) > 50);
        // Only the country group starts expanded.
        assertTrue(list.isGroupExpanded(3));
        assertFalse(list.isGroupExpanded(1));
        // A country row shows its flag, heading and description.
        View row = adapter.getChildView(3, 0, false, null, list);
        assertEquals(R.drawable.flag_af, shadowOf(((ImageView) row.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.cc_h_afghanistan), ((TextView) row.findViewById(R.id.txt_head)).getText().toString());
        assertEquals(activity.getString(R.string.cc_d_afghanistan), ((TextView) row.findViewById(R.id.txt_desc)).getText().toString());
    }

    @Test
    public void countryTapShowsFlagStoresPrevSizeAndIsListedFirstNextStart() throws Exception {
        Activity_Orientation activity = startOrientation();
        Dialog sizeDialog = ShadowDialog.getLatestDialog();
        ExpandableListView list = activity.sizeListView;
        // Kept so the row can be compared with the previous-size entry after the restart below.
        OptionItem afghanistan = (OptionItem) list.getExpandableListAdapter().getChild(3, 0);
        // Clicking the flat position of child (3,0) goes through the list's child-click handling,
        // as a tap would.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 0)), 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(sizeDialog.isShowing());
        assertEquals(R.drawable.flag_af, shadowOf(activity.backgroundView.getBackground()).getCreatedFromResId());
        // prevSize is stored as JSON, and the flag is saved by its resource name rather than its
        // int id. Type 2 is mm, as in the custom-size case table, so this entry is 34x40 mm.
        JSONObject stored = new JSONObject(app.getSharedPreferences("MyPrefs", 0).getString("prevSize", ""));
        assertEquals("flag_af", stored.getString("drawableId"));
        assertEquals(34, stored.getInt("width"));
        assertEquals(40, stored.getInt("height"));
        assertEquals(2, stored.getInt("type"));
        assertEquals(75, stored.getInt("percentage"));

        // Clearing the static id makes the second start restore the flag from prevSize in
        // preferences rather than from the field.
        Activity_Orientation.selectedDrawableId = 0;
        Activity_Orientation next = startOrientation();
        assertEquals(R.drawable.flag_af, shadowOf(next.backgroundView.getBackground()).getCreatedFromResId());
        ExpandableListAdapter adapter = next.sizeListView.getExpandableListAdapter();
        // The stored choice now appears as the only previous size.
        assertEquals(1, adapter.getChildrenCount(0));
        assertEquals(afghanistan.toString(), adapter.getChild(0, 0).toString());
    }

    @Test
    public void customSizeIsAcceptedInEachUnit() {
        // unit, width text, height text, then the stored size: width, height, type (2 = mm)
        String[][] cases = {
                {"0", "600.9", "800", "600", "800", "1"},
                {"1", "35", "45", "35", "45", "2"},
                {"2", "3.5", "4.5", "35", "45", "2"},
                {"3", "2", "2.5", "50", "63", "2"}};
        // Worked values: pixels keep only the whole part (600.9 becomes 600, type 1). The other
        // units are stored in mm: 3.5 cm becomes 35, 2 in is 50.8 and becomes 50, and 2.5 in is
        // 63.5 and becomes 63. So fractions are dropped, not rounded.
        for (String[] c : cases) {
            Activity_Orientation activity = startOrientation();
            Dialog dialog = openCustomSize(activity);
            selectUnit(dialog, Integer.parseInt(c[0]));
            activity.widthInput.setText(c[1]);
            activity.heightInput.setText(c[2]);
            dialog.findViewById(R.id.button_ok).performClick();

            assertFalse(c[0], dialog.isShowing());
            OptionItem size = Activity_Orientation.selectedSize;
            // The unit index is the assert message, so a failure names the unit that broke.
            assertEquals(c[0], c[3] + "x" + c[4] + " " + c[5], size.width + "x" + size.height + " " + size.type);
            assertEquals(Integer.parseInt(c[0]), activity.selectedUnit);
        }
    }

    @Test
    public void overLimitSizeGetsErrorWhileTypingAndOnOk() {
        Activity_Orientation activity = startOrientation();
        Dialog dialog = openCustomSize(activity);
        String warn = activity.getString(R.string.size_warn);

        activity.widthInput.setText("2000");
        // The error appears while the text is set, before OK is pressed. Its text is size_warn
        // followed by the limit, here 1080 for pixel width.
        assertEquals(warn + " 1080", String.valueOf(activity.widthInput.getError()));
        activity.widthInput.setText("30");
        activity.heightInput.setText("30");
        assertNull(activity.heightInput.getError());
        // 30 is within the pixel limits but over the centimetre ones.
        selectUnit(dialog, 2);
        // Changing the unit rechecks the text already typed against the new unit's limits: 9 cm
        // wide and 16 cm high.
        assertEquals(warn + " 9", String.valueOf(activity.widthInput.getError()));
        assertEquals(warn + " 16", String.valueOf(activity.heightInput.getError()));

        // The error is cleared by hand to show that OK runs the check again rather than relying on
        // the field's current error.
        activity.widthInput.setError(null);
        dialog.findViewById(R.id.button_ok).performClick();
        assertEquals(warn + " 9", String.valueOf(activity.widthInput.getError()));
        assertTrue(dialog.isShowing());
        assertNull(Activity_Orientation.selectedSize);
    }

    @Test
    public void blankFieldGivesFillDetailsToast() {
        // Only the width is filled, so OK shows the toast instead of a size error and stores
        // nothing.
        Activity_Orientation activity = startOrientation();
        Dialog dialog = openCustomSize(activity);
        activity.widthInput.setText("35");
        dialog.findViewById(R.id.button_ok).performClick();
        assertEquals(activity.getString(R.string.fill_details), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(Activity_Orientation.selectedSize);
    }

    @Test
    public void rotationsTurnBy90DegreesAndFlipsMirror() {
        Activity_Orientation activity = startOrientation();
        Bitmap start = Activity_Orientation.currentBitmap;
        assertEquals("1080x540 TL", start.getWidth() + "x" + start.getHeight() + " " + redCorner(start));
        // Each step acts on the previous step's result. Turns swap width and height and move the
        // red corner one place. Flips keep the size and mirror the picture: BL goes across to BR,
        // then bottom to top, giving TR.
        String[][] steps = {
                {"left", "540x1080 TR"},
                {"right", "1080x540 TL"},
                {"right", "540x1080 BL"},
                {"horizontal", "540x1080 BR"},
                {"vertical", "540x1080 TR"}};
        for (String[] step : steps) {
            int id = step[0].equals("left") ? R.id.left_rotate : step[0].equals("right") ? R.id.right_rotate
                    : step[0].equals("horizontal") ? R.id.horizontal_flip : R.id.vertical_flip;
            activity.findViewById(id).performClick();
            Bitmap b = Activity_Orientation.currentBitmap;
            assertEquals(step[0], step[1], b.getWidth() + "x" + b.getHeight() + " " + redCorner(b));
            // The preview must show the very bitmap held in currentBitmap.
            assertSame(b, ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap());
        }
    }

    /**
     * Builds Activity_Straighten from the intent Activity_Orientation started, so it receives
     * whatever that intent carries.
     */
    private Activity_Straighten startStraightenFromDone() {
        Activity_Orientation orientation = startOrientation();
        orientation.findViewById(R.id.done_e).performClick();
        Intent intent = nextStarted(orientation, Activity_Straighten.class);
        return Robolectric.buildActivity(Activity_Straighten.class, intent).setup().get();
    }

    /**
     * Gives the listener the full start, change and stop sequence of a user drag, with fromUser
     * true, which setProgress alone does not supply. A progress of 65 is the value the tests below
     * treat as +20 degrees.
     */
    private static void dragSlider(Activity_Straighten activity, int progress) {
        SeekBar seekBar = activity.seekBar;
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(progress);
        listener.onProgressChanged(seekBar, progress, true);
        listener.onStopTrackingTouch(seekBar);
    }

    @Test
    public void orientationDoneOpensStraightenWhoseSliderTiltsThePreview() {
        Activity_Straighten activity = startStraightenFromDone();
        // The preview bitmap is taken once, before the drag. The later pixel check expects the
        // slider to redraw into this same bitmap.
        Bitmap preview = ((BitmapDrawable) activity.previewView.getDrawable()).getBitmap();
        assertEquals(1080, preview.getWidth());
        // Left edge, a little above the middle: red in the picture as it came.
        assertEquals(Color.RED, preview.getPixel(5, 220));
        // +20 degrees turns clockwise, so the left end of the red/blue line rises above this
        // point; scaling alone would keep it red.
        dragSlider(activity, 65);
        assertEquals(Color.BLUE, preview.getPixel(5, 220));
    }

    @Test
    public void straightenDoneCropsAndOpensEnhance() {
        Activity_Straighten activity = startStraightenFromDone();
        // At 0 degrees the crop keeps the whole picture (the width leg comes out as 1079.99..,
        // which the cast may truncate by one pixel).
        activity.findViewById(R.id.done7).performClick();
        nextStarted(activity, Activity_Enhance.class);
        Bitmap whole = Activity_Straighten.straightenedBitmap;
        // A delta of 1 allows for the one-pixel truncation described above.
        assertEquals(1080, whole.getWidth(), 1);
        assertEquals("540 TL", whole.getHeight() + " " + redCorner(whole));

        // At 20 degrees on 1080x540 the crop is the largest 2:1 rectangle inside the turned
        // picture: 665x332, with no empty corner.
        dragSlider(activity, 65);
        activity.findViewById(R.id.done7).performClick();
        nextStarted(activity, Activity_Enhance.class);
        Bitmap tilted = Activity_Straighten.straightenedBitmap;
        // Worked values, with w = 2h, cos 20° ≈ 0.940 and sin 20° ≈ 0.342. Width needs h(2·0.940 +
        // 0.342) ≤ 1080, so h ≤ 486. Height needs h(2·0.342 + 0.940) ≤ 540, so h ≤ 332.6. The
        // height limit binds, giving about 332 by 665.
        assertEquals(665, tilted.getWidth(), 1);
        assertEquals(332, tilted.getHeight(), 1);
        int[] pixels = new int[tilted.getWidth() * tilted.getHeight()];
        tilted.getPixels(pixels, 0, tilted.getWidth(), 0, 0, tilted.getWidth(), tilted.getHeight());
        // Every pixel must be fully opaque; this is the check that no empty corner from the turn
        // is left inside the crop.
        for (int pixel : pixels) {
            assertEquals(255, Color.alpha(pixel));
        }
    }
}
