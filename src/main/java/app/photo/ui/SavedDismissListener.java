package app.photo.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.widget.Toast;

import com.briderex.passport_picture_background_changer.Activity_PrintPhoto;
import com.briderex.passport_picture_background_changer.R;

/**
 * When the progress dialog is dismissed, shows the saved path and finishes the activity.
 */
public class SavedDismissListener implements DialogInterface.OnDismissListener {
    public final Activity_PrintPhoto activity;

    @Override
    @SuppressLint({"WrongConstant"})
    public void onDismiss(DialogInterface dialogInterface) {
        Activity_PrintPhoto photoPrintingActivity = activity;
        // label must already be set. SavePrintSheetTask assigns it before it dismisses the dialog,
        // and clears it when nothing was written, after showing the error; the screen then stays.
        if (activity.label == null) {
            return;
        }
        Toast.makeText(photoPrintingActivity.getApplicationContext(), activity.getString(R.string.saved).toString() + " " + activity.label,
                Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    public SavedDismissListener(Activity_PrintPhoto photoPrintingActivity) {
        this.activity = photoPrintingActivity;
    }
}
