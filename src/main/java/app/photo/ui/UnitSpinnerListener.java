package app.photo.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.briderex.passport_picture_background_changer.Activity_Orientation;

/**
 * Unit spinner listener of the custom size dialog. When the unit changes, the typed width and
 * height are checked again against the new unit's limits. The spinner argument is accepted but not
 * stored, since the selected position comes with each call.
 */
public class UnitSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final Activity_Orientation activity;

    public UnitSpinnerListener(Activity_Orientation activity, Spinner unitSpinner) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        DimensionTextWatcher.checkLimits(activity, position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
