/*
 * Turns the custom size dialog's width, height and unit choice into the static
 * Activity_Orientation.selectedSize. onClick trims and parses both of the activity's inputs as
 * floats. It then runs the branch for the spinner position, 0 to 3, if validateWidth and
 * validateHeight accept both numbers for that position. A passing branch converts the size, stores
 * a new OptionItem, dismisses the dialog and copies the typed text and unit back onto the
 * activity. A rejected size keeps the dialog open.
 */
package app.photo.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import com.briderex.passport_picture_background_changer.Activity_Orientation;
import com.briderex.passport_picture_background_changer.R;

public class SizeConfirmListener implements View.OnClickListener {
    public final Activity_Orientation activity;
    /**
     * Its selected position picks the unit: 0 pixels, 1 millimetres, 2 centimetres, 3 inches,
     * matching the label each branch stores; any other position stores nothing.
     */
    public final Spinner spinner;
    public final Dialog dialog;
    @Override
    public void onClick(View view) {
        // An empty or non-numeric field makes parseFloat throw, which lands in the catch below
        // before anything is stored.
        String widthText = activity.widthInput.getText().toString().trim();
        String heightText = activity.heightInput.getText().toString().trim();
        int selectedItemPosition = spinner.getSelectedItemPosition();
        try {
            float width = Float.parseFloat(widthText);
            float height = Float.parseFloat(heightText);
            Log.i("testing", "Width : " + width + "  and Height : " + height + " Selected Postion : " + selectedItemPosition);
            // The position test comes first, so validation runs only for the chosen unit and at
            // most one branch fires. The int cast truncates, so 600.7 pixels become 600.
            if (selectedItemPosition == 0 && activity.validateWidth(width, selectedItemPosition) && activity.validateHeight(height, selectedItemPosition)) {
                Activity_Orientation.selectedSize = new OptionItem((int) width, (int) height, 1, "", "PIXEL", "PIXEL");
                dialog.dismiss();
                Activity_Orientation customSizeActivity = activity;
                // The activity keeps the trimmed text as typed and the unit position, not the
                // converted millimetre sizes.
                customSizeActivity.savedWidthText = widthText;
                customSizeActivity.savedHeightText = heightText;
                customSizeActivity.selectedUnit = selectedItemPosition;
                Bitmap bitmap = Activity_Orientation.currentBitmap;
            }
            if (selectedItemPosition == 1 && activity.validateWidth(width, selectedItemPosition) && activity.validateHeight(height, selectedItemPosition)) {
                Activity_Orientation.selectedSize = new OptionItem((int) width, (int) height, 2, "", "MM", "MM");
                dialog.dismiss();
                Activity_Orientation customSizeActivity = activity;
                customSizeActivity.savedWidthText = widthText;
                customSizeActivity.savedHeightText = heightText;
                customSizeActivity.selectedUnit = selectedItemPosition;
                Bitmap bitmap = Activity_Orientation.currentBitmap;
            }
            // Example: 2.5 cm becomes 25 after the multiply by 10 and the int cast, and 2.55 cm
            // also gives 25 because the fraction is dropped.
            if (selectedItemPosition == 2 && activity.validateWidth(width, selectedItemPosition) && activity.validateHeight(height, selectedItemPosition)) {
                // centimetres are stored as millimetres
                Activity_Orientation.selectedSize = new OptionItem((int) (width * 10.0f), (int) (10.0f * height), 2, "", "CM", "CM");
                dialog.dismiss();
                Activity_Orientation customSizeActivity = activity;
                customSizeActivity.savedWidthText = widthText;
                customSizeActivity.savedHeightText = heightText;
                customSizeActivity.selectedUnit = selectedItemPosition;
                Bitmap bitmap = Activity_Orientation.currentBitmap;
            }
            if (selectedItemPosition == 3 && activity.validateWidth(width, selectedItemPosition) && activity.validateHeight(height, selectedItemPosition)) {
                // inches are stored as millimetres
                double widthInches = (double) width;
                Double.isNaN(widthInches);
                Double.isNaN(widthInches);
                // Example: 2 inches gives 50.8, truncated to 50 mm.
                int widthMm = (int) (widthInches * 25.4d);
                double heightInches = (double) height;
                Double.isNaN(heightInches);
                Double.isNaN(heightInches);
                int heightMm = (int) (heightInches * 25.4d);
                Activity_Orientation.selectedSize = new OptionItem(widthMm, heightMm, 2, "", "INCHES", "INCHES");
                dialog.dismiss();
                Activity_Orientation customSizeActivity = activity;
                customSizeActivity.savedWidthText = widthText;
                customSizeActivity.savedHeightText = heightText;
                customSizeActivity.selectedUnit = selectedItemPosition;
                Bitmap bitmap = Activity_Orientation.currentBitmap;
            }
        } catch (NumberFormatException e) {
            // Any unparsable input ends here; the dialog stays open and selectedSize is left
            // unchanged.
            e.printStackTrace();
            Toast.makeText(activity, activity.getResources().getString(R.string.fill_details),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps the activity whose inputs and validators onClick reads, the unit spinner, and the
     * dialog to close on success.
     */
    public SizeConfirmListener(final Activity_Orientation customSizeActivity, final Spinner spinner, final Dialog dialog) {
        this.activity = customSizeActivity;
        this.spinner = spinner;
        this.dialog = dialog;
    }
}
