package app.photo.ui;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;

import com.briderex.passport_picture_background_changer.ImageShareActivity;

/**
 * Closes the pages ratio dialog and opens the custom size dialog for the same uri.
 */
public class RatioDoneClickListener implements View.OnClickListener {
    public final ImageShareActivity activity;
    public final Dialog dialog;
    public final Uri uri;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.showCustomSizeDialog(uri);
    }

    public RatioDoneClickListener(ImageShareActivity activity, Dialog dialog, Uri uri) {
        this.activity = activity;
        this.dialog = dialog;
        this.uri = uri;
    }
}
