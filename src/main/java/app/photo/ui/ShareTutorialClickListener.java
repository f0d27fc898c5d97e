package app.photo.ui;

import android.app.Dialog;
import android.view.View;

import com.briderex.passport_picture_background_changer.ImageShareActivity;

/**
 * Closes the print tutorial and stores "shareimage" in MyPrefs, so it is not shown again.
 */
public class ShareTutorialClickListener implements View.OnClickListener {
    public final ImageShareActivity activity;
    public final Dialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.prefs.edit().putBoolean("shareimage", true).commit();
    }

    public ShareTutorialClickListener(ImageShareActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
