package app.photo.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Spinner;

import com.briderex.passport_picture_background_changer.Activity_Orientation;

/**
 * Watches both fields of the custom size dialog. After each change, the typed width and height
 * are checked against the limits of the unit chosen in the spinner, and the activity's validators
 * put the error on a field that is over its limit.
 */
public class DimensionTextWatcher implements TextWatcher {
    public final Activity_Orientation activity;
    public final Spinner unitSpinner;

    public DimensionTextWatcher(Activity_Orientation activity, Spinner unitSpinner) {
        this.activity = activity;
        this.unitSpinner = unitSpinner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        checkLimits(activity, unitSpinner.getSelectedItemPosition());
    }

    /**
     * Checks each field that holds a number against the limits of unit. Empty or non-numeric text
     * is skipped here and left to SizeConfirmListener's toast.
     */
    static void checkLimits(Activity_Orientation activity, int unit) {
        try {
            activity.validateWidth(Float.parseFloat(activity.widthInput.getText().toString().trim()), unit);
        } catch (NumberFormatException e) {
            // not a number yet
        }
        try {
            activity.validateHeight(Float.parseFloat(activity.heightInput.getText().toString().trim()), unit);
        } catch (NumberFormatException e) {
            // not a number yet
        }
    }
}
