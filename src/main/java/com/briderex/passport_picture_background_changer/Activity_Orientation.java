/*
 * Shows a photo passed in through the launching intent, lets the user turn and mirror it, and asks
 * for a target print or post size. onCreate works out per-unit size limits from the display,
 * decodes the image to screen width into the static currentBitmap, then opens the size dialog.
 * onClick replaces currentBitmap with a transformed copy on each tap. The size dialog groups
 * preset OptionItem entries, saves the chosen one to the "prevSize" preference as JSON and shows
 * its drawable behind the image. A second dialog takes a custom width and height, checked by
 * validateWidth and validateHeight, and closing the size dialog shows a tutorial until its button
 * stores the "orientation" flag.
 */
package com.briderex.passport_picture_background_changer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.common.prefs.store.PrefsHolder;
import app.photo.ui.BitmapUtils;
import app.photo.ui.DimensionTextWatcher;
import app.photo.ui.DismissClickListener;
import app.photo.ui.ExpandableOptionsAdapter;
import app.photo.ui.OptionItem;
import app.photo.ui.SizeConfirmListener;
import app.photo.ui.UnitSpinnerListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click handler: onClick dispatches on view id to the back, rotate, flip, tutorial
 * and next-step actions.
 */
public class Activity_Orientation extends Activity implements View.OnClickListener {

    /**
     * imageView displays currentBitmap; backgroundView carries the drawable of the chosen size,
     * applied from selectedDrawableId.
     */
    public ImageView imageView, backgroundView;
    /**
     * Display width in pixels, copied in onCreate; it stays zero until then.
     */
    public int screenWidth = 0;
    /**
     * The image being edited. Because it is static, one bitmap is shared by every instance of this
     * class and stays referenced after the activity finishes. Each rotate or flip replaces it with
     * a new bitmap rather than changing it in place.
     */
    public static Bitmap currentBitmap;

    /**
     * Both target sides are set to the display width in onCreate, so the decode target is a square
     * of screen width. targetWidth also sizes the tutorial image box.
     */
    public int targetWidth;
    public int targetHeight;

    /**
     * The content URI taken from the launching intent's data; decoding reads a file path obtained
     * from it.
     */
    public Uri imageUri;
    /**
     * Each of these four flags flips between true and false on every tap of its button. Both
     * states apply the same transform, so a flag records only whether its button has had an odd or
     * even number of taps.
     */
    public boolean leftRotateOn = true;
    public boolean rightRotateOn = true;
    public boolean horizontalFlipOn = true;
    public boolean verticalFlipOn = true;

    /**
     * Upper bounds for custom sizes per unit, filled in onCreate from display pixels. The pixel
     * limits equal the screen, and the others divide it by 12, 120 and 12 × 25.4. On a 1080 × 2340
     * screen they come to 1080/2340 pixels, 90/195 centi, 9/19 milli and 3/7 inch, each truncated
     * to an int.
     */
    public int pixelWidthLimit;
    public int pixelHeightLimit;
    public int centiWidthLimit;
    public int centiHeightLimit;
    public int milliWidthLimit;
    public int milliHeightLimit;
    public int inchWidthLimit;
    public int inchHeightLimit;

    /**
     * Created inside showSizeDialog and null before that.
     */
    public ExpandableListView sizeListView;
    /**
     * Group headers in the insertion order of groupedSizes, so index 0 is the history group and
     * index 3 is the list_title_3 group.
     */
    public List<String> groupTitles;
    /**
     * Assigned only when the custom size dialog opens. validateWidth and validateHeight call
     * setError on these when a value is over its limit, so those paths need that dialog to have
     * been opened first.
     */
    public EditText widthInput;
    public EditText heightInput;
    /**
     * Text put back into the height and width inputs each time the custom dialog opens; both start
     * empty.
     */
    public String savedHeightText = "";
    /**
     * Spinner position to preselect. It starts at 0, which is the first entry (pixels) of the
     * units array built in the custom dialog.
     */
    public int selectedUnit = 0;
    public String savedWidthText = "";
    /**
     * The same map instance that the adapter receives, keyed by group title.
     */
    public LinkedHashMap<String, List<OptionItem>> groupedSizes;

    /**
     * Resource id of the chosen size's drawable, or 0 when none was resolved. onResume reapplies
     * it to backgroundView. Because it is static, the value outlives this instance.
     */
    static public int selectedDrawableId;
    /**
     * The OptionItem last tapped in the size list; null until a child is clicked.
     */
    static public OptionItem selectedSize;
    /**
     * The private "MyPrefs" file that holds the "prevSize" JSON and the "orientation" tutorial
     * flag.
     */
    public SharedPreferences prefs;

    /**
     * Runs setup in a fixed order: window and content view, metrics and limits, the saved flag,
     * the image decode, then the size dialog. The limits and target size are set before the dialog
     * can use them, and the dialog is skipped when the image fails to load.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Requests a fullscreen window, which hides the status bar for this activity.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_orientation);
        // The same preferences file that showSizeDialog stores into PrefsHolder.prefs, so both
        // read one "prevSize" entry.
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        imageUri = getIntent().getData();
        imageView = findViewById(R.id.imagevie);
        backgroundView = findViewById(R.id.btn_flag2);
        // Display metrics are read once here and reused for the screen size, the per-unit limits
        // and the decode target.
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        ImageView tutorial = findViewById(R.id.tutorial31);
        // The blink animation starts on the tutorial button as soon as the activity is created.
        // Tapping that button reaches onClick and opens the tutorial dialog.
        final Animation blink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_blink);
        tutorial.startAnimation(blink);
        PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isfirst1", true);
        int widthPixels = localDisplayMetrics.widthPixels;
        screenWidth = widthPixels;
        int heightPixels = localDisplayMetrics.heightPixels;
        // The pixel limits equal the display size; the other units scale it down by fixed
        // divisors, as worked out at the limit fields.
        pixelWidthLimit = widthPixels;
        pixelHeightLimit = heightPixels;
        centiWidthLimit = widthPixels/12;
        centiHeightLimit = heightPixels/12;
        milliWidthLimit = widthPixels / 120;
        milliHeightLimit = heightPixels / 120;
        // 12 × 25.4 = 304.8, so a 1080-pixel width gives 3.54, which the int cast truncates to 3.
        inchWidthLimit = (int) (widthPixels / (12 * 25.4));
        inchHeightLimit = (int) (heightPixels / (12 * 25.4));
        // Restores the background of the last saved size. If "prevSize" has never been saved, the
        // default text is not a JSON object, so the constructor throws and the catch leaves
        // selectedDrawableId at 0.
        try {
            JSONObject prevCountry = new JSONObject(prefs.getString("prevSize", ""));

            // getIdentifier looks up the saved name among this package's drawables and returns 0
            // when none matches. setBackgroundResource treats 0 as no background.
            final int id = getResources().getIdentifier(prevCountry.getString("drawableId"), "drawable", getPackageName());
            selectedDrawableId = id;
            backgroundView.setBackgroundResource(id);
        } catch (Error | Exception e) {
            e.printStackTrace();
            selectedDrawableId = 0;
        }
        // The decode target is a square with the display width on each side, for example 1080 ×
        // 1080 on a 1080-pixel-wide screen.
        int drawingWidth = localDisplayMetrics.widthPixels;
        targetWidth = drawingWidth;
        targetHeight = drawingWidth;

        try {
            Uri imageUri1 = imageUri;
            Bitmap newImageBitmap = null;
            // A decode failure is caught here and leaves newImageBitmap null. The getWidth call in
            // the log line then throws NullPointerException, and the outer catch turns that into
            // the error toast and finish().
            try {
                newImageBitmap = BitmapUtils.decodeScaledBitmap(
                        BitmapUtils.getFilePathFromUri(imageUri1, Activity_Orientation.this), targetWidth);
            } catch (Exception e) {
                e.printStackTrace();
            }
            currentBitmap = newImageBitmap;
            Log.i("texting", currentBitmap.getWidth() + " " + targetWidth
                    + " Resizing Image  " + currentBitmap.getHeight() + " "
                    + targetHeight);
            // && binds tighter than ||, so the image is scaled when either side is larger than the
            // target or when both sides are smaller. With a 1080 target, 800 × 1200 is scaled (its
            // height is too large), 800 × 900 is scaled (both sides are smaller), and 1080 × 900
            // is left as it is.
            if (currentBitmap.getWidth() > targetWidth
                    || currentBitmap.getHeight() > targetHeight
                    || currentBitmap.getWidth() < targetWidth
                    && currentBitmap.getHeight() < targetHeight) {
                // scaleBitmap receives both target sides, here the square of display width.
                currentBitmap = BitmapUtils.scaleBitmap(currentBitmap, targetWidth, targetHeight);
            }
            if (currentBitmap != null) {
                imageView.setImageBitmap(currentBitmap);
            }
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_while_saving), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        findViewById(R.id.done_e);
        // The size dialog opens straight after the image is shown, and only when loading
        // succeeded.
        showSizeDialog();
    }

    /**
     * Dispatches on view id; ids not listed here fall through and do nothing.
     */
    @Override
    public void onClick(View view) {
        // Each transform builds a fresh Matrix and a new bitmap from the whole current one, then
        // makes that the current bitmap and displays it. Repeated taps therefore compound. The
        // filter argument true smooths the resampled pixels.
        Bitmap rotatedBitmap = null;
        Matrix canvasMatrix = null;
        switch (view.getId()) {
            case R.id.btn_back23:
                finish();
                break;
            // postRotate(90) is a quarter turn clockwise in screen coordinates, so a 1080 × 800
            // bitmap comes back as 800 × 1080. If the rotation fails, the catch leaves
            // currentBitmap and the flag unchanged.
            case R.id.left_rotate:
                if (leftRotateOn) {
                    try {
                        canvasMatrix = new Matrix();
                        canvasMatrix.postRotate(90);
                        rotatedBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(),
                                currentBitmap.getHeight(), canvasMatrix, true);
                        currentBitmap = rotatedBitmap;
                        imageView.setImageBitmap(rotatedBitmap);
                        leftRotateOn = false;
                    } catch (Error | Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        canvasMatrix = new Matrix();
                        canvasMatrix.postRotate(90);
                        rotatedBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(),
                                currentBitmap.getHeight(), canvasMatrix, true);
                        currentBitmap = rotatedBitmap;
                        imageView.setImageBitmap(rotatedBitmap);
                        leftRotateOn = true;
                    } catch (Error | Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // 270 degrees clockwise equals a quarter turn counter-clockwise, so four taps bring
            // the image back to where it started.
            case R.id.right_rotate:
                if (rightRotateOn) {
                    try {
                        canvasMatrix = new Matrix();
                        canvasMatrix.postRotate(270);
                        rotatedBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(),
                                currentBitmap.getHeight(), canvasMatrix, true);
                        currentBitmap = rotatedBitmap;
                        imageView.setImageBitmap(rotatedBitmap);
                        rightRotateOn = false;
                    } catch (Error | Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        canvasMatrix = new Matrix();
                        canvasMatrix.postRotate(270);
                        rotatedBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(),
                                currentBitmap.getHeight(), canvasMatrix, true);
                        currentBitmap = rotatedBitmap;
                        imageView.setImageBitmap(rotatedBitmap);
                        rightRotateOn = true;
                    } catch (Error | Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // preScale(1, -1) mirrors the image top to bottom. Width and height stay the same, and
            // a second tap restores the original.
            case R.id.vertical_flip:
                if (verticalFlipOn) {
                    try {
                        canvasMatrix = new Matrix();
                        canvasMatrix.preScale(1f, -1f);
                        rotatedBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(),
                                currentBitmap.getHeight(), canvasMatrix, true);
                        currentBitmap = rotatedBitmap;
                        imageView.setImageBitmap(rotatedBitmap);
                        verticalFlipOn = false;
                    } catch (Error | Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        canvasMatrix = new Matrix();
                        canvasMatrix.preScale(1f, -1f);
                        rotatedBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(),
                                currentBitmap.getHeight(), canvasMatrix, true);
                        currentBitmap = rotatedBitmap;
                        imageView.setImageBitmap(rotatedBitmap);
                        verticalFlipOn = true;
                    } catch (Error | Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Opens the same tutorial dialog that dismissing the size dialog shows on first use.
            case R.id.tutorial31:
                showTutorialDialog();
                break;
            // preScale(-1, 1) mirrors the image left to right, keeping its size; two taps cancel
            // out.
            case R.id.horizontal_flip:
                if (horizontalFlipOn) {
                    try {
                        canvasMatrix = new Matrix();
                        canvasMatrix.preScale(-1f, 1f);
                        rotatedBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(),
                                currentBitmap.getHeight(), canvasMatrix, true);
                        currentBitmap = rotatedBitmap;
                        imageView.setImageBitmap(rotatedBitmap);
                        horizontalFlipOn = false;
                    } catch (Error | Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        canvasMatrix = new Matrix();
                        canvasMatrix.preScale(-1f, 1f);
                        rotatedBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(),
                                currentBitmap.getHeight(), canvasMatrix, true);
                        currentBitmap = rotatedBitmap;
                        imageView.setImageBitmap(rotatedBitmap);
                        horizontalFlipOn = true;
                    } catch (Error | Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Moves on to Activity_Straighten without finishing, so back returns here. The intent
            // carries no extras; the edited image remains in the static currentBitmap.
            case R.id.done_e:
                startActivity(new Intent(Activity_Orientation.this, Activity_Straighten.class));
                break;
        }
    }

    /**
     * Builds and shows the size picker: an expandable list of four groups backed by freshly built
     * OptionItem lists, plus buttons to collapse every group and to switch to a custom size
     * dialog. A child tap records the pick and dismisses the dialog, and every dismissal, whatever
     * its cause, passes through the tutorial check.
     */
    public final void showSizeDialog() {
        final Dialog sizeDialog = new Dialog(this, R.style.CustomDialog_Theme);
        sizeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sizeDialog.setContentView(R.layout.country_ratio_dialog);
        // Looked up in the dialog's own content view, so setContentView has to come first for
        // findViewById to find it.
        sizeListView = sizeDialog.findViewById(R.id.expandableListView);
        Resources res = getResources();

        // Declaring history list
        PrefsHolder.prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // LinkedHashMap keeps the put order, which fixes the group positions used by expandGroup
        // and collapseGroup below.
        LinkedHashMap<String, List<OptionItem>> groupedHashMap = new LinkedHashMap<String, List<OptionItem>>();
        ArrayList<OptionItem> prevSizeList = new ArrayList<OptionItem>();
        // Rebuilds the single history entry from the stored JSON. All eight keys are needed; a
        // missing key, or no saved value yet, throws JSONException and leaves the history group
        // empty.
        try {
            JSONObject selectedPrevSize = new JSONObject(PrefsHolder.prefs.getString("prevSize", ""));
            // The keys read here must match what OptionItem.toString produces when a child is
            // picked, since that string is what gets stored under "prevSize".
            prevSizeList.add(new OptionItem(
                    selectedPrevSize.getInt("width"),
                    selectedPrevSize.getInt("height"),
                    selectedPrevSize.getInt("type"),
                    selectedPrevSize.getString("drawableId"),
                    selectedPrevSize.getInt("percentage"),
                    selectedPrevSize.getString("displayText"),
                    selectedPrevSize.getString("headText"),
                    selectedPrevSize.getString("descText")
            ));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Declaring standard size list
        ArrayList<OptionItem> standardSizeList = new ArrayList<OptionItem>();
        // Standard sizes use the six-argument constructor: two dimensions, 2, an empty drawable
        // name, a title, and a two-line description joined with a newline.
        String standardSizeTitle = res.getString(R.string.cs_h_1);
        standardSizeList.add(new OptionItem(
                51,
                51,
                2,
                "",
                standardSizeTitle,
                res.getString(R.string.cs_d_1) + "\n" + res.getString(R.string.cs_d_11)
        ));
        standardSizeTitle = res.getString(R.string.cs_h_2);
        standardSizeList.add(new OptionItem(
                35,
                45,
                2,
                "",
                standardSizeTitle,
                res.getString(R.string.cs_d_1) + "\n" + res.getString(R.string.cs_d_11)
        ));
        // Same dimensions and description as the first entry, under a different title resource.
        standardSizeTitle = res.getString(R.string.cs_h_3);
        standardSizeList.add(new OptionItem(
                51,
                51,
                2,
                "",
                standardSizeTitle,
                res.getString(R.string.cs_d_1) + "\n" + res.getString(R.string.cs_d_11)
        ));

        // Declaring country sizes list
        ArrayList<OptionItem> countryList = new ArrayList<OptionItem>();
        // These four locals are reused for every country entry below. Each block overwrites all
        // four before calling add, so no value carries over from the previous entry.
        String countryTitle = "";
        String countryDescription = "";
        String flagName = "";
        String printLabel = "";

        // Country entries use the eight-argument constructor: width and height, 2, a drawable
        // name, an integer, a print label, and the header and description strings. The first two
        // numbers follow the label in millimetres; for example, "34mm, 40mm" gives 34 and 40.
        flagName = "flag_af";
        countryTitle = res.getString(R.string.cc_h_afghanistan);
        countryDescription = res.getString(R.string.cc_d_afghanistan);
        printLabel = "34mm, 40mm, 70-80%";
        // The fifth argument is a single integer even where the label gives a range; for 70-80% it
        // is 75, the middle of that range.
        countryList.add(new OptionItem(34, 40, 2, flagName, 75, printLabel, countryTitle, countryDescription));

        flagName = "flag_al";
        countryTitle = res.getString(R.string.cc_h_albania);
        countryDescription = res.getString(R.string.cc_d_albania);
        printLabel = "40mm, 50mm, 70%";
        countryList.add(new OptionItem(40, 50, 2, flagName, 70, printLabel, countryTitle, countryDescription));

        flagName = "flag_ar";
        countryTitle = res.getString(R.string.cc_h_argentina);
        countryDescription = res.getString(R.string.cc_d_argentina);
        printLabel = "40mm, 40mm, 60-70%";
        countryList.add(new OptionItem(40, 40, 2, flagName, 65, printLabel, countryTitle, countryDescription));

        flagName = "flag_au";
        countryTitle = res.getString(R.string.cc_h_australia);
        countryDescription = res.getString(R.string.cc_d_australia);
        printLabel = "40mm, 50mm, 32-36mm";
        countryList.add(new OptionItem(40, 50, 2, flagName, 85, printLabel, countryTitle, countryDescription));

        flagName = "flag_at";
        countryTitle = res.getString(R.string.cc_h_austria);
        countryDescription = res.getString(R.string.cc_d_austria);
        printLabel = "35mm, 45mm, 36mm";
        countryList.add(new OptionItem(35, 45, 2, flagName, 80, printLabel, countryTitle, countryDescription));

        flagName = "flag_bs";
        countryTitle = res.getString(R.string.cc_h_bahamas);
        countryDescription = res.getString(R.string.cc_d_bahamas);
        printLabel = "2in, 2in, 1in-1 3/8in";
        // Labels given in inches are stored as whole millimetres: 2in is 50.8 mm, which becomes
        // 51.
        countryList.add(new OptionItem(51, 51, 2, flagName, 60, printLabel, countryTitle, countryDescription));

        flagName = "flag_bd";
        countryTitle = res.getString(R.string.cc_h_bangladesh);
        countryDescription = res.getString(R.string.cc_d_bangladesh);
        printLabel = "2in, 2in, 1in-1 3/8in";
        countryList.add(new OptionItem(51, 51, 2, flagName, 75, printLabel, countryTitle, countryDescription));

        flagName = "flag_by";
        countryTitle = res.getString(R.string.cc_h_belarus);
        countryDescription = res.getString(R.string.cc_d_belarus);
        printLabel = "40mm, 50mm, 32-35mm";
        countryList.add(new OptionItem(40, 50, 2, flagName, 68, printLabel, countryTitle, countryDescription));

        flagName = "flag_be";
        countryTitle = res.getString(R.string.cc_h_belgium);
        countryDescription = res.getString(R.string.cc_d_belgium);
        printLabel = "35mm, 45mm, 25-35mm";
        countryList.add(new OptionItem(35, 45, 2, flagName, 67, printLabel, countryTitle, countryDescription));

        flagName = "flag_bz";
        countryTitle = res.getString(R.string.cc_h_belize);
        countryDescription = res.getString(R.string.cc_d_belize);
        printLabel = "2in, 2in, 1in-1 3/8in";
        countryList.add(new OptionItem(51, 51, 2, flagName, 75, printLabel, countryTitle, countryDescription));

        flagName = "flag_bo";
        countryTitle = res.getString(R.string.cc_h_bolivia);
        countryDescription = res.getString(R.string.cc_d_bolivia);
        printLabel = "2in, 2in, 1in-1 3/8in";
        countryList.add(new OptionItem(51, 51, 2, flagName, 75, printLabel, countryTitle, countryDescription));

        // Several entries share one flag name and differ only in their header and description
        // resources, so the flag alone does not identify an entry.
        flagName = "flag_br";
        countryTitle = res.getString(R.string.cc_h_brazil_passport);
        countryDescription = res.getString(R.string.cc_d_brazil_passport);
        printLabel = "35mm, 45mm, 65-70%";
        countryList.add(new OptionItem(35, 45, 2, flagName, 70, printLabel, countryTitle, countryDescription));

        flagName = "flag_br";
        countryTitle = res.getString(R.string.cc_h_brazil_visa);
        countryDescription = res.getString(R.string.cc_d_brazil_visa);
        printLabel = "2in, 2in, 1in-1 3/8in";
        countryList.add(new OptionItem(51, 51, 2, flagName, 65, printLabel, countryTitle, countryDescription));

        flagName = "flag_br";
        countryTitle = res.getString(R.string.cc_h_brazil_id);
        countryDescription = res.getString(R.string.cc_d_brazil_id);
        printLabel = "35mm, 45mm, 31-36mm";
        countryList.add(new OptionItem(35, 45, 2, flagName, 75, printLabel, countryTitle, countryDescription));

        flagName = "flag_bg";
        countryTitle = res.getString(R.string.cc_h_bulgaria);
        countryDescription = res.getString(R.string.cc_d_bulgaria);
        printLabel = "35mm, 45mm, 25-35mm";
        countryList.add(new OptionItem(35, 45, 2, flagName, 67, printLabel, countryTitle, countryDescription));

        flagName = "flag_ca";
        countryTitle = res.getString(R.string.cc_h_canada1);
        countryDescription = res.getString(R.string.cc_d_canada1);
        printLabel = "50mm, 70mm, 31-36mm";
        // The list keeps this hand-written order and is not sorted by size; a 50 × 70 entry sits
        // next to 35 × 45 ones.
        countryList.add(new OptionItem(50, 70, 2, flagName, 49, printLabel, countryTitle, countryDescription));

        flagName = "flag_ca";
        countryTitle = res.getString(R.string.cc_h_canada2);
        countryDescription = res.getString(R.string.cc_d_canada2);
        printLabel = "35mm, 45mm, 31-36mm";
        countryList.add(new OptionItem(35, 45, 2, flagName, 76, printLabel, countryTitle, countryDescription));

        flagName = "flag_cn";
        countryTitle = res.getString(R.string.cc_h_china1);
        countryDescription = res.getString(R.string.cc_d_china1);
        printLabel = "33mm, 48mm, 29-33mm";
        countryList.add(new OptionItem(33, 48, 2, flagName, 65, printLabel, countryTitle, countryDescription));

        flagName = "flag_cn";
        countryTitle = res.getString(R.string.cc_h_china2);
        countryDescription = res.getString(R.string.cc_d_china2);
        printLabel = "2in, 2in, 1in-1 3/8in";
        countryList.add(new OptionItem(51, 51, 2, flagName, 65, printLabel, countryTitle, countryDescription));

        flagName = "flag_co";
        countryTitle = res.getString(R.string.cc_h_colombia);
        countryDescription = res.getString(R.string.cc_d_colombia);
        printLabel = "2in, 2in, 1in-1 3/8in";
        countryList.add(new OptionItem(51, 51, 2, flagName, 65, printLabel, countryTitle, countryDescription));

        flagName = "flag_co";
        countryTitle = res.getString(R.string.cc_h_colombia_passport);
        countryDescription = res.getString(R.string.cc_d_colombia_passport);
        // 1.5in and 2.5in are 38.1 mm and 63.5 mm, stored rounded as 38 and 64.
        printLabel = "1.5in, 2.5in, 1.75in-2";
        countryList.add(new OptionItem(38, 64, 2, flagName, 75, printLabel, countryTitle, countryDescription));

        flagName = "flag_cr";
        countryTitle = res.getString(R.string.cc_h_costa_rica);
        countryDescription = res.getString(R.string.cc_d_costa_rica);
        printLabel = "2in, 2in, 1in-1 3/8";
        countryList.add(new OptionItem(51, 51, 2, flagName, 65, printLabel, countryTitle, countryDescription));

        flagName = "flag_hr";
        countryTitle = res.getString(R.string.cc_h_croatia1);
        countryDescription = res.getString(R.string.cc_d_croatia1);
        printLabel = "35mm, 45mm, 31-36mm";
        countryList.add(new OptionItem(35, 45, 2, flagName, 75, printLabel, countryTitle, countryDescription));

        flagName = "flag_hr";
        countryTitle = res.getString(R.string.cc_h_croatia2);
        countryDescription = res.getString(R.string.cc_d_croatia2);
        printLabel = "30mm, 35mm, 24-26mm";
        countryList.add(new OptionItem(30, 35, 2, flagName, 70, printLabel, countryTitle, countryDescription));

        flagName = "flag_cy";
        countryTitle = res.getString(R.string.cc_h_cyprus);
        countryDescription = res.getString(R.string.cc_d_cyprus);
        printLabel = "40mm, 50mm, 32-36mm";
        countryList.add(new OptionItem(40, 50, 2, flagName, 65, printLabel, countryTitle, countryDescription));

        flagName = "flag_cz";
        countryTitle = res.getString(R.string.cc_h_czech_republic);
        countryDescription = res.getString(R.string.cc_d_czech_republic);
        printLabel = "35mm, 45mm, 32-36mm";
        countryList.add(new OptionItem(35, 45, 2, flagName, 75, printLabel, countryTitle, countryDescription));

        flagName = "flag_dk";
        countryTitle = res.getString(R.string.cc_h_denmark);
        countryDescription = res.getString(R.string.cc_d_denmark);
        printLabel = "35mm, 45mm, 32-36mm";
        countryList.add(new OptionItem(35, 45, 2, flagName, 75, printLabel, countryTitle, countryDescription));

        flagName = "flag_ee";
        countryTitle = res.getString(R.string.cc_h_estonia1);
        countryDescription = res.getString(R.string.cc_d_estonia1);
        printLabel = "40mm, 50mm, 30-40mm";
        countryList.add(new OptionItem(40, 50, 2, flagName, 75, printLabel, countryTitle, countryDescription));

        flagName = "flag_ee";
        countryTitle = res.getString(R.string.cc_h_estonia2);
        countryDescription = res.getString(R.string.cc_d_estonia2);
        printLabel = "36mm, 47mm, 70%";
        countryList.add(new OptionItem(36, 47, 2, flagName, 70, printLabel, countryTitle, countryDescription));

        flagName = "flag_gb";
        countryTitle = res.getString(R.string.cc_h_european_union);
        countryDescription = res.getString(R.string.cc_d_european_union);
        printLabel = "35mm, 45mm, 70-80%";
        countryList.add(new OptionItem(35, 45, 2, flagName, 75, printLabel, countryTitle, countryDescription));

        flagName = "flag_fi";
        countryTitle = res.getString(R.string.cc_h_finland);
        countryDescription = res.getString(R.string.cc_d_finland);
        printLabel = "36mm, 47mm, 32-36mm";
        countryList.add(new OptionItem(36, 47, 2, flagName, 75, printLabel, countryTitle, countryDescription));

        flagName = "flag_fr";
        countryTitle = res.getString(R.string.cc_h_france);
        countryDescription = res.getString(R.string.cc_d_france);
        printLabel = "35mm, 45mm, 29-34mm";
        countryList.add(new OptionItem(35, 45, 2, flagName, 71, printLabel, countryTitle, countryDescription));

        flagName = "flag_de";
        countryTitle = res.getString(R.string.cc_h_germany);
        countryDescription = res.getString(R.string.cc_d_germany);
        printLabel = "35mm, 45mm, 32-36mm";
        countryList.add(new OptionItem(35, 45, 2, flagName, 68, printLabel, countryTitle, countryDescription));

        flagName = "flag_gr";
        countryTitle = res.getString(R.string.cc_h_greece);
        countryDescription = res.getString(R.string.cc_d_greece);
        printLabel = "40mm, 60mm, 31-35mm";
        countryList.add(new OptionItem(40, 60, 2, flagName, 55, printLabel, countryTitle, countryDescription));

        flagName = "flag_hk";
        countryTitle = res.getString(R.string.cc_h_hongkong);
        countryDescription = res.getString(R.string.cc_d_hongkong);
        printLabel = "40mm, 50mm, 32-36mm";
        countryList.add(new OptionItem(40, 50, 2, flagName, 69, printLabel, countryTitle, countryDescription));

        flagName = "flag_hu";
        countryTitle = res.getString(R.string.cc_h_hungary);
        countryDescription = res.getString(R.string.cc_d_hungary);
        printLabel = "35mm, 45mm, 32-36mm";
        countryList.add(new OptionItem(35, 45, 2, flagName, 75, printLabel, countryTitle, countryDescription));

        flagName = "flag_in";
        countryTitle = res.getString(R.string.cc_h_india1);
        countryDescription = res.getString(R.string.cc_d_india1);
        printLabel = "2in, 2in, 1.4in-1.6in";
        countryList.add(new OptionItem(51, 51, 2, flagName, 65, printLabel, countryTitle, countryDescription));

        flagName = "flag_in";
        countryTitle = res.getString(R.string.cc_h_india2);
        countryDescription = res.getString(R.string.cc_d_india2);
        printLabel = "2in, 2in, 1in-1 3/8in";
        countryList.add(new OptionItem(51, 51, 2, flagName, 65, printLabel, countryTitle, countryDescription));

        flagName = "flag_in";
        countryTitle = res.getString(R.string.cc_h_india3);
        countryDescription = res.getString(R.string.cc_d_india3);
        printLabel = "35mm, 35mm, 24-26mm";
        countryList.add(new OptionItem(35, 35, 2, flagName, 70, printLabel, countryTitle, countryDescription));

        flagName = "flag_in";
        countryTitle = res.getString(R.string.cc_h_india4);
        countryDescription = res.getString(R.string.cc_d_india4);
        printLabel = "25mm, 35mm, 24-26mm";
        countryList.add(new OptionItem(25, 35, 2, flagName, 70, printLabel, countryTitle, countryDescription));

        flagName = "flag_id";
        countryTitle = res.getString(R.string.cc_h_indonesia);
        countryDescription = res.getString(R.string.cc_d_indonesia);
        printLabel = "2in, 2in, 75%";
        countryList.add(new OptionItem(51, 51, 2, flagName, 75, printLabel, countryTitle, countryDescription));

        flagName = "flag_ir";
        countryTitle = res.getString(R.string.cc_h_iran);
        countryDescription = res.getString(R.string.cc_d_iran);
        printLabel = "30mm, 40mm, 65-75%";
        countryList.add(new OptionItem(30, 40, 2, flagName, 70, printLabel, countryTitle, countryDescription));

        flagName = "flag_ie";
        countryTitle = res.getString(R.string.cc_h_ireland);
        countryDescription = res.getString(R.string.cc_d_ireland);
        printLabel = "38mm, 50mm, 70-80%";
        countryList.add(new OptionItem(38, 50, 2, flagName, 75, printLabel, countryTitle, countryDescription));

        flagName = "flag_il";
        countryTitle = res.getString(R.string.cc_h_israel);
        countryDescription = res.getString(R.string.cc_d_israel);
        printLabel = "2in, 2in, 1in-1 3/8";
        countryList.add(new OptionItem(51, 51, 2, flagName, 65, printLabel, countryTitle, countryDescription));

        flagName = "flag_it";
        countryTitle = res.getString(R.string.cc_h_italy);
        countryDescription = res.getString(R.string.cc_d_italy);
        printLabel = "35mm, 45mm, 70-80%";
        countryList.add(new OptionItem(35, 45, 2, flagName, 75, printLabel, countryTitle, countryDescription));

        flagName = "flag_jm";
        countryTitle = res.getString(R.string.cc_h_jamaica);
        countryDescription = res.getString(R.string.cc_d_jamaica);
        printLabel = "35mm, 45mm, 25-35mm";
        countryList.add(new OptionItem(35, 45, 2, flagName, 66, printLabel, countryTitle, countryDescription));

        flagName = "flag_jp";
        countryTitle = res.getString(R.string.cc_h_japan1);
        countryDescription = res.getString(R.string.cc_d_japan1);
        printLabel = "35mm, 45mm, 32-36mm";
        countryList.add(new OptionItem(35, 45, 2, flagName, 75, printLabel, countryTitle, countryDescription));

        flagName = "flag_jp";
        countryTitle = res.getString(R.string.cc_h_japan2);
        countryDescription = res.getString(R.string.cc_d_japan2);
        printLabel = "45mm, 45mm, 29-34mm";
        countryList.add(new OptionItem(45, 45, 2, flagName, 71, printLabel, countryTitle, countryDescription));

        flagName = "flag_ke";
        countryTitle = res.getString(R.string.cc_h_kenya);
        countryDescription = res.getString(R.string.cc_d_kenya);
        printLabel = "2in, 2in, 1in-1 3/8";
        countryList.add(new OptionItem(51, 51, 2, flagName, 65, printLabel, countryTitle, countryDescription));

        flagName = "flag_kr";
        countryTitle = res.getString(R.string.cc_h_korea_passport);
        countryDescription = res.getString(R.string.cc_d_korea_passport);
        printLabel = "35mm, 45mm, 25-35mm";
        countryList.add(new OptionItem(35, 45, 2, flagName, 67, printLabel, countryTitle, countryDescription));

        flagName = "flag_kr";
        countryTitle = res.getString(R.string.cc_h_korea_visa);
        countryDescription = res.getString(R.string.cc_d_korea_visa);
        printLabel = "2in, 2in, 1in-1 3/8in";
        countryList.add(new OptionItem(51, 51, 2, flagName, 75, printLabel, countryTitle, countryDescription));

        flagName = "flag_lb";
        countryTitle = res.getString(R.string.cc_h_lebanon);
        countryDescription = res.getString(R.string.cc_d_lebanon);
        printLabel = "35mm, 45mm, 32-36mm";
        countryList.add(new OptionItem(35, 45, 2, flagName, 65, printLabel, countryTitle, countryDescription));

        flagName = "flag_my";
        countryTitle = res.getString(R.string.cc_h_malaysia);
        countryDescription = res.getString(R.string.cc_d_malaysia);
        printLabel = "35mm, 50mm, 25-30mm";
        countryList.add(new OptionItem(35, 50, 2, flagName, 55, printLabel, countryTitle, countryDescription));

        flagName = "flag_mx";
        countryTitle = res.getString(R.string.cc_h_mexico);
        countryDescription = res.getString(R.string.cc_d_mexico);
        printLabel = "35mm, 45mm, 30-36mm";
        countryList.add(new OptionItem(35, 45, 2, flagName, 75, printLabel, countryTitle, countryDescription));

        flagName = "flag_ma";
        countryTitle = res.getString(R.string.cc_h_morocco);
        countryDescription = res.getString(R.string.cc_d_morocco);
        printLabel = "35mm, 45mm, 32-36mm";
        countryList.add(new OptionItem(35, 45, 2, flagName, 75, printLabel, countryTitle, countryDescription));

        flagName = "flag_np";
        countryTitle = res.getString(R.string.cc_h_nepal1);
        countryDescription = res.getString(R.string.cc_d_nepal1);
        printLabel = "2in, 2in, 1in-1 3/8in";
        countryList.add(new OptionItem(51, 51, 2, flagName, 65, printLabel, countryTitle, countryDescription));

        flagName = "flag_np";
        countryTitle = res.getString(R.string.cc_h_nepal2);
        countryDescription = res.getString(R.string.cc_d_nepal2);
        printLabel = "0.9mm, 2.1mm, 60-70%";
        countryList.add(new OptionItem(23, 30, 2, flagName, 65, printLabel, countryTitle, countryDescription));

        flagName = "flag_np";
        countryTitle = res.getString(R.string.cc_h_nepal3);
        countryDescription = res.getString(R.string.cc_d_nepal3);
        printLabel = "35mm, 45mm, 60-70%";
        countryList.add(new OptionItem(35, 45, 2, flagName, 65, printLabel, countryTitle, countryDescription));

        flagName = "flag_nl";
        countryTitle = res.getString(R.string.cc_h_netherlands);
        countryDescription = res.getString(R.string.cc_d_netherlands);
        printLabel = "35mm, 45mm, 26-30mm";
        countryList.add(new OptionItem(35, 45, 2, flagName, 68, printLabel, countryTitle, countryDescription));

        flagName = "flag_nz";
        countryTitle = res.getString(R.string.cc_h_new_zealand);
        countryDescription = res.getString(R.string.cc_d_new_zealand);
        printLabel = "35mm, 45mm, 32-36mm";
        countryList.add(new OptionItem(35, 45, 2, flagName, 68, printLabel, countryTitle, countryDescription));

        flagName = "flag_ng";
        countryTitle = res.getString(R.string.cc_h_nigeria);
        countryDescription = res.getString(R.string.cc_d_nigeria);
        printLabel = "35mm, 45mm, 70-80%";
        countryList.add(new OptionItem(35, 45, 2, flagName, 75, printLabel, countryTitle, countryDescription));

        flagName = "flag_no";
        countryTitle = res.getString(R.string.cc_h_norway);
        countryDescription = res.getString(R.string.cc_d_norway);
        printLabel = "35mm, 40mm, 70-80%";
        countryList.add(new OptionItem(35, 40, 2, flagName, 75, printLabel, countryTitle, countryDescription));

        flagName = "flag_pk";
        countryTitle = res.getString(R.string.cc_h_pakistan);
        countryDescription = res.getString(R.string.cc_d_pakistan);
        printLabel = "1.5in, 2in, 70-80%";
        // 1.5in and 2in become 38 and 51 under the same millimetre rounding.
        countryList.add(new OptionItem(38, 51, 2, flagName, 75, printLabel, countryTitle, countryDescription));

        flagName = "flag_pa";
        countryTitle = res.getString(R.string.cc_h_panama);
        countryDescription = res.getString(R.string.cc_d_panama);
        printLabel = "2in, 2in, 1in-1 3/8";
        countryList.add(new OptionItem(51, 51, 2, flagName, 65, printLabel, countryTitle, countryDescription));

        flagName = "flag_pe";
        countryTitle = res.getString(R.string.cc_h_peru);
        countryDescription = res.getString(R.string.cc_d_peru);
        printLabel = "2in, 2in, 1in-1 3/8";
        countryList.add(new OptionItem(51, 51, 2, flagName, 65, printLabel, countryTitle, countryDescription));

        flagName = "flag_ph";
        countryTitle = res.getString(R.string.cc_h_philippines_passport);
        countryDescription = res.getString(R.string.cc_d_philippines_passport);
        printLabel = "35mm, 45mm, 70-80%";
        countryList.add(new OptionItem(35, 45, 2, flagName, 75, printLabel, countryTitle, countryDescription));

        flagName = "flag_ph";
        countryTitle = res.getString(R.string.cc_h_philippines_visa);
        countryDescription = res.getString(R.string.cc_d_philippines_visa);
        printLabel = "2in, 2in, 1in-1 3/8";
        countryList.add(new OptionItem(51, 51, 2, flagName, 65, printLabel, countryTitle, countryDescription));

        flagName = "flag_pl";
        countryTitle = res.getString(R.string.cc_h_poland);
        countryDescription = res.getString(R.string.cc_d_poland);
        printLabel = "35mm, 45mm, 31-36mm";
        countryList.add(new OptionItem(35, 45, 2, flagName, 75, printLabel, countryTitle, countryDescription));

        flagName = "flag_pt";
        countryTitle = res.getString(R.string.cc_h_portugal_passport);
        countryDescription = res.getString(R.string.cc_d_portugal_passport);
        printLabel = "2in, 2in, 1in-1 3/8";
        countryList.add(new OptionItem(51, 51, 2, flagName, 65, printLabel, countryTitle, countryDescription));

        flagName = "flag_pt";
        countryTitle = res.getString(R.string.cc_h_portugal_id);
        countryDescription = res.getString(R.string.cc_d_portugal_id);
        printLabel = "1.5in, 1.5in, 70%";
        countryList.add(new OptionItem(38, 38, 2, flagName, 70, printLabel, countryTitle, countryDescription));

        flagName = "flag_ro";
        countryTitle = res.getString(R.string.cc_h_romania);
        countryDescription = res.getString(R.string.cc_d_romania);
        printLabel = "35mm, 45mm, 31-36mm";
        countryList.add(new OptionItem(35, 45, 2, flagName, 75, printLabel, countryTitle, countryDescription));

        flagName = "flag_sg";
        countryTitle = res.getString(R.string.cc_h_singapore);
        countryDescription = res.getString(R.string.cc_d_singapore);
        printLabel = "35mm, 45mm, 25-35mm";
        countryList.add(new OptionItem(35, 45, 2, flagName, 68, printLabel, countryTitle, countryDescription));

        flagName = "flag_za";
        countryTitle = res.getString(R.string.cc_h_south_africa1);
        countryDescription = res.getString(R.string.cc_d_south_africa1);
        printLabel = "35mm, 45mm, 29-34mm";
        countryList.add(new OptionItem(35, 45, 2, flagName, 75, printLabel, countryTitle, countryDescription));

        flagName = "flag_za";
        countryTitle = res.getString(R.string.cc_h_south_africa2);
        countryDescription = res.getString(R.string.cc_d_south_africa2);
        printLabel = "2in, 2in, 1in-1 3/8in";
        countryList.add(new OptionItem(51, 51, 2, flagName, 75, printLabel, countryTitle, countryDescription));

        flagName = "flag_es";
        countryTitle = res.getString(R.string.cc_h_spain);
        countryDescription = res.getString(R.string.cc_d_spain);
        printLabel = "30mm, 40mm, 70%";
        countryList.add(new OptionItem(30, 40, 2, flagName, 70, printLabel, countryTitle, countryDescription));

        flagName = "flag_se";
        countryTitle = res.getString(R.string.cc_h_sweden);
        countryDescription = res.getString(R.string.cc_d_sweden);
        printLabel = "30mm, 45mm, 30-36mm";
        countryList.add(new OptionItem(30, 45, 2, flagName, 75, printLabel, countryTitle, countryDescription));

        flagName = "flag_ch";
        countryTitle = res.getString(R.string.cc_h_switzerland);
        countryDescription = res.getString(R.string.cc_d_switzerland);
        printLabel = "35mm, 45mm, 29-34mm";
        countryList.add(new OptionItem(35, 45, 2, flagName, 70, printLabel, countryTitle, countryDescription));

        flagName = "flag_sy";
        countryTitle = res.getString(R.string.cc_h_syria);
        countryDescription = res.getString(R.string.cc_d_syria);
        printLabel = "40mm, 40mm, 60-80%";
        countryList.add(new OptionItem(40, 40, 2, flagName, 70, printLabel, countryTitle, countryDescription));

        flagName = "flag_tw";
        countryTitle = res.getString(R.string.cc_h_taiwan1);
        countryDescription = res.getString(R.string.cc_d_taiwan1);
        printLabel = "2in, 2in, 1in-1 3/8in";
        countryList.add(new OptionItem(51, 51, 2, flagName, 75, printLabel, countryTitle, countryDescription));

        flagName = "flag_tw";
        countryTitle = res.getString(R.string.cc_h_taiwan2);
        countryDescription = res.getString(R.string.cc_d_taiwan2);
        printLabel = "35mm, 45mm, 32-36mm";
        countryList.add(new OptionItem(35, 45, 2, flagName, 75, printLabel, countryTitle, countryDescription));

        flagName = "flag_tz";
        countryTitle = res.getString(R.string.cc_h_tanzania);
        countryDescription = res.getString(R.string.cc_d_tanzania);
        printLabel = "30mm, 45mm, 30-36mm";
        countryList.add(new OptionItem(30, 45, 2, flagName, 75, printLabel, countryTitle, countryDescription));

        flagName = "flag_th";
        countryTitle = res.getString(R.string.cc_h_thailand);
        countryDescription = res.getString(R.string.cc_d_thailand);
        printLabel = "35mm, 45mm, 32-36mm";
        countryList.add(new OptionItem(35, 45, 2, flagName, 70, printLabel, countryTitle, countryDescription));

        flagName = "flag_tt";
        countryTitle = res.getString(R.string.cc_h_trinidad_and_tobago1);
        countryDescription = res.getString(R.string.cc_d_trinidad_and_tobago1);
        printLabel = "1.75in, 2in, 1in-1/4";
        // 1.75in is 44.45 mm, stored as 44; 2in is stored as 51.
        countryList.add(new OptionItem(44, 51, 2, flagName, 63, printLabel, countryTitle, countryDescription));

        flagName = "flag_tt";
        countryTitle = res.getString(R.string.cc_h_trinidad_and_tobago2);
        countryDescription = res.getString(R.string.cc_d_trinidad_and_tobago2);
        printLabel = "31mm, 41mm, 65-75%";
        countryList.add(new OptionItem(31, 41, 2, flagName, 70, printLabel, countryTitle, countryDescription));

        flagName = "flag_tr";
        countryTitle = res.getString(R.string.cc_h_turkey);
        countryDescription = res.getString(R.string.cc_d_turkey);
        printLabel = "35mm, 45mm, 28-35mm";
        countryList.add(new OptionItem(35, 45, 2, flagName, 70, printLabel, countryTitle, countryDescription));

        flagName = "flag_ua";
        countryTitle = res.getString(R.string.cc_h_ukraine);
        countryDescription = res.getString(R.string.cc_d_ukraine);
        printLabel = "35mm, 45mm, 31-36mm";
        countryList.add(new OptionItem(35, 45, 2, flagName, 75, printLabel, countryTitle, countryDescription));

        flagName = "flag_uk";
        countryTitle = res.getString(R.string.cc_h_uk);
        countryDescription = res.getString(R.string.cc_d_uk);
        printLabel = "35mm, 45mm, 29-34mm";
        countryList.add(new OptionItem(35, 45, 2, flagName, 68, printLabel, countryTitle, countryDescription));

        flagName = "flag_us";
        countryTitle = res.getString(R.string.cc_h_usa);
        countryDescription = res.getString(R.string.cc_d_usa);
        printLabel = "2in, 2in, 1in-1 3/8";
        countryList.add(new OptionItem(51, 51, 2, flagName, 65, printLabel, countryTitle, countryDescription));

        flagName = "flag_uz";
        countryTitle = res.getString(R.string.cc_h_uzbekistan);
        countryDescription = res.getString(R.string.cc_d_uzbekistan);
        printLabel = "35mm, 45mm, 31-36mm";
        countryList.add(new OptionItem(35, 45, 2, flagName, 75, printLabel, countryTitle, countryDescription));

        flagName = "flag_ve";
        countryTitle = res.getString(R.string.cc_h_venezuela);
        countryDescription = res.getString(R.string.cc_d_venezuela);
        printLabel = "2in, 2in, 1in-1 3/8";
        countryList.add(new OptionItem(51, 51, 2, flagName, 65, printLabel, countryTitle, countryDescription));

        flagName = "flag_vn";
        countryTitle = res.getString(R.string.cc_h_vietnam);
        countryDescription = res.getString(R.string.cc_d_vietnam);
        printLabel = "2in, 2in, 1in-1 3/8";
        countryList.add(new OptionItem(51, 51, 2, flagName, 65, printLabel, countryTitle, countryDescription));

        flagName = "flag_zw";
        countryTitle = res.getString(R.string.cc_h_zimbabwe);
        countryDescription = res.getString(R.string.cc_d_zimbabwe);
        printLabel = "35mm, 45mm, 60-70%";
        countryList.add(new OptionItem(35, 45, 2, flagName, 65, printLabel, countryTitle, countryDescription));

        // Declaring social network list
        ArrayList<OptionItem> socialNetworkList = new ArrayList<OptionItem>();

        // This group uses the six-argument form with 1 as the third argument and an empty drawable
        // name. Its sizes are not all square; 851 × 315, for instance, is wider than it is tall.
        String socialNetworkTitle = res.getString(R.string.sn_h_insta);
        socialNetworkList.add(new OptionItem(612, 612, 1, "", socialNetworkTitle, res.getString(R.string.sn_d_insta)));

        socialNetworkTitle = res.getString(R.string.sn_h_fb);
        socialNetworkList.add(new OptionItem(851, 315, 1, "", socialNetworkTitle, res.getString(R.string.sn_d_fb)));

        socialNetworkTitle = res.getString(R.string.sn_h_pinterest);
        socialNetworkList.add(new OptionItem(736, 736, 1, "", socialNetworkTitle, res.getString(R.string.sn_d_pinterest)));

        socialNetworkTitle = res.getString(R.string.sn_h_google);
        socialNetworkList.add(new OptionItem(2120, 1192, 1, "", socialNetworkTitle, res.getString(R.string.sn_d_google)));

        socialNetworkTitle = res.getString(R.string.sn_h_linkedin);
        socialNetworkList.add(new OptionItem(646, 220, 1, "", socialNetworkTitle, res.getString(R.string.sn_d_linkedin)));

        socialNetworkTitle = res.getString(R.string.sn_h_twitter);
        socialNetworkList.add(new OptionItem(520, 260, 1, "", socialNetworkTitle, res.getString(R.string.sn_d_twitter)));

        // Insertion order sets the group positions: 0 is history, 1 is standard, 2 is the
        // list_title_4 group and 3 is the list_title_3 group. The titles must be distinct strings,
        // since put with an equal key replaces the earlier list and leaves fewer groups.
        groupedHashMap.put(res.getString(R.string.list_title_1), prevSizeList);
        groupedHashMap.put(res.getString(R.string.list_title_2), standardSizeList);
        groupedHashMap.put(res.getString(R.string.list_title_4), socialNetworkList);
        groupedHashMap.put(res.getString(R.string.list_title_3), countryList);
        groupedSizes = groupedHashMap;
        // A snapshot of the keys taken now. The adapter receives both this list and the map, so
        // the two must stay in step.
        groupTitles = new ArrayList<String>(groupedHashMap.keySet());
        ExpandableOptionsAdapter adapter = new ExpandableOptionsAdapter(Activity_Orientation.this, groupTitles, groupedHashMap);
        sizeListView.setAdapter(adapter);
        // On first display this opens the history and list_title_3 groups and keeps the other two
        // closed.
        sizeListView.expandGroup(0);
        sizeListView.collapseGroup(1);
        sizeListView.collapseGroup(2);
        sizeListView.expandGroup(3);

        // Collapses the four groups by position, so adding a group would need another call here.
        final View collapseBtnView = sizeDialog.findViewById(R.id.btn_collapse);
        collapseBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sizeListView.collapseGroup(0);
                sizeListView.collapseGroup(1);
                sizeListView.collapseGroup(2);
                sizeListView.collapseGroup(3);
            }
        });

        // Switches to the custom size dialog. Dismissing the size dialog first also fires its
        // dismiss listener, so the tutorial check runs before the custom dialog is built.
        final View customBtnView = sizeDialog.findViewById(R.id.done1);
        customBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sizeDialog.dismiss();
                // A new dialog is built on every tap, and widthInput and heightInput are repointed
                // to its fields, so validateWidth and validateHeight always act on the latest one.
                final Dialog widthDialog = new Dialog(Activity_Orientation.this);
                widthDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                widthDialog.setContentView(R.layout.custom_ratio_dialog);
                widthInput = widthDialog.findViewById(R.id.dimen_width);
                heightInput = widthDialog.findViewById(R.id.dimen_height);
                // Restores the previous custom values, or empty text the first time.
                widthInput.setText(savedWidthText);
                heightInput.setText(savedHeightText);

                // Spinner dropdown elements
                final Spinner unitSpinner = widthDialog.findViewById(R.id.unit_spinner);
                // The index order here sets the unit positions: 0 pixels, 1 milli, 2 centi, 3
                // inch.
                String[] units = {getResources().getString(R.string.pixels), getResources().getString(R.string.milli), getResources().getString(R.string.centi), getResources().getString(R.string.inch)};
                ArrayAdapter<String> unitsAdapter = new ArrayAdapter<String>(Activity_Orientation.this, R.layout.unit_list_item, units);
                unitsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                unitSpinner.setAdapter(unitsAdapter);
                // selectedUnit is applied once the adapter is set, which would reset it. It starts
                // at 0 (pixels).
                unitSpinner.setSelection(selectedUnit);
                // The unit listener, the text watcher and the confirm listener all receive this
                // activity and the same spinner, so they share one unit selection.
                unitSpinner.setOnItemSelectedListener(new UnitSpinnerListener(Activity_Orientation.this, unitSpinner));

                // One watcher instance serves both inputs.
                DimensionTextWatcher dt = new DimensionTextWatcher(Activity_Orientation.this, unitSpinner);
                widthInput.addTextChangedListener(dt);
                heightInput.addTextChangedListener(dt);

                Button customConfirmBtn = widthDialog.findViewById(R.id.button_ok);
                // The confirm and cancel listeners are handed widthDialog together with this
                // activity.
                customConfirmBtn.setOnClickListener(new SizeConfirmListener(Activity_Orientation.this, unitSpinner, widthDialog));

                Button customDismissBtn = widthDialog.findViewById(R.id.button_cancel);
                customDismissBtn.setOnClickListener(new DismissClickListener(Activity_Orientation.this, widthDialog));
                // The animation style is set on the window attributes before show() is called.
                widthDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
                widthDialog.show();
            }
        });
        // Setting dialog animation
        sizeDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        // The child-click and dismiss listeners below are attached after show(). They are in place
        // before a user tap can reach them, because both this code and the input events run on the
        // main thread.
        sizeDialog.show();

        // Handles a pick from any group, including the history entry.
        sizeListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                try {
                    // getChild returns the item at that group and child position; the cast relies
                    // on the adapter holding OptionItem objects.
                    selectedSize = (OptionItem) parent.getExpandableListAdapter()
                            .getChild(groupPosition, childPosition);
                    // Dismissing the size dialog
                    sizeDialog.dismiss();

                    // Saving selected size to preference to show it in next option
                    SharedPreferences.Editor editor = prefs.edit();
                    // Stores the item's toString output. The next showSizeDialog and onCreate
                    // parse it back as JSON, so it has to be a JSON object with the keys read
                    // there. commit writes synchronously before the next line runs.
                    editor.putString("prevSize", selectedSize.toString());
                    editor.commit();

                    // Resolves the item's drawable, and selectedDrawableId keeps it for onResume.
                    // If anything in this block throws, the catch resets the id to 0.
                    int id1 = selectedSize.getDrawableId(Activity_Orientation.this);
                    selectedDrawableId = id1;
                    backgroundView.setBackgroundResource(id1);
                } catch (Error | Exception e) {
                    e.printStackTrace();
                    selectedDrawableId = 0;
                }
                // Returning false reports that this listener did not consume the click.
                return false;
            }
        });
        // Runs on every dismissal: a child pick, the custom-size button, or a cancel by back or an
        // outside touch. Until the tutorial button has stored "orientation" as true, each of these
        // opens the tutorial.
        sizeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(!prefs.getBoolean("orientation", false)) {
                    showTutorialDialog();
                }
            }
        });
    }

    /**
     * Checks a height typed in unit opt against its limit, with opt 0 to 3 selecting the pixel,
     * centi, milli and inch limits in that order. Returns true when the value is within the limit.
     * When it is over, sets an error naming the limit on heightInput and returns false. Any other
     * opt returns false with no error. The float is truncated, so with a 2340 limit 2340.9 passes
     * and 2341 fails.
     */
    public boolean validateHeight(float height, int opt) {
        if(opt == 0) {
            // Only the matching opt block can return true. An over-limit value falls through the
            // later blocks, which cannot match, to the final false.
            if ((int) height > pixelHeightLimit) {
                heightInput.setError(this.getResources().getString(R.string.size_warn) + " " + pixelHeightLimit);
            } else {
                return true;
            }
        }
        if(opt == 1) {
            if ((int) height > centiHeightLimit) {
                heightInput.setError(this.getResources().getString(R.string.size_warn) + " " + centiHeightLimit);
            } else {
                return true;
            }
        }
        if(opt == 2) {
            if ((int) height > milliHeightLimit) {
                heightInput.setError(this.getResources().getString(R.string.size_warn) + " " + milliHeightLimit);
            } else {
                return true;
            }
        }
        if(opt == 3) {
            if ((int) height > inchHeightLimit) {
                heightInput.setError(this.getResources().getString(R.string.size_warn) + " " + inchHeightLimit);
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rules as validateHeight, applied to widthInput and the width limits. With the
     * 1080-pixel example, opt 0 accepts up to 1080 and opt 3 accepts up to 3.
     */
    public boolean validateWidth(float pWidth, int opt) {
        if(opt == 0) {
            if ((int) pWidth > pixelWidthLimit) {
                widthInput.setError(this.getResources().getString(R.string.size_warn) + " " + pixelWidthLimit);
            } else {
                return true;
            }
        }
        if(opt == 1) {
            if ((int) pWidth > centiWidthLimit) {
                widthInput.setError(this.getResources().getString(R.string.size_warn) + " " + centiWidthLimit);
            } else {
                return true;
            }
        }
        if(opt == 2) {
            if ((int) pWidth > milliWidthLimit) {
                widthInput.setError(this.getResources().getString(R.string.size_warn) + " " + milliWidthLimit);
            } else {
                return true;
            }
        }
        if(opt == 3) {
            if ((int) pWidth > inchWidthLimit) {
                widthInput.setError(this.getResources().getString(R.string.size_warn) + " " + inchWidthLimit);
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Full-screen tutorial that back and outside touches cannot cancel; only its button closes it.
     * That button also stores "orientation" as true, which stops the size dialog's dismiss
     * listener from reopening it. Opening it from the tutorial button still works after the flag
     * is set.
     */
    public final void showTutorialDialog() {
        final Dialog customDialog = new Dialog(Activity_Orientation.this, R.style.CustomDialog_Theme);
        customDialog.setCancelable(false);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(R.layout.tutorial_dialog1);

        Button dismissButton1 = customDialog.findViewById(R.id.next);
        ImageView image = customDialog.findViewById(R.id.image);
        image.setImageResource(R.drawable.tut_orientation);
        TextView text1 = customDialog.findViewById(R.id.text1);
        text1.setText(getResources().getString(R.string.OrientationtextHeader));
        TextView text2 = customDialog.findViewById(R.id.text2);
        text2.setText(getResources().getString(R.string.OrientationFooter));
        dismissButton1.setText(getResources().getString(R.string.gotit));
        RelativeLayout img_rel = customDialog.findViewById(R.id.image_rel);
        // The image box is a square with sides of targetWidth, the display width set in onCreate.
        img_rel.getLayoutParams().width = targetWidth;
        img_rel.getLayoutParams().height = targetWidth;
        dismissButton1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View btn_save) {
                customDialog.dismiss();
                // commit saves synchronously, so the flag is written before any later dismissal
                // reads it.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("orientation", true);
                editor.commit();
            }
        });

        // The dialog window is sized to the full display metrics by changing its attributes object
        // in place before show().
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = customDialog.getWindow().getAttributes();
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;
        customDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        customDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {

            // Reapplies the saved drawable each time the activity returns to the foreground; with
            // an id of 0 the background is cleared. Because selectedDrawableId is static, the
            // value may have been set by another instance.
            backgroundView.setBackgroundResource(selectedDrawableId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
