/*
 * Closes the dialog given at construction whenever the attached view is clicked; the Activity
 * argument is accepted but not kept.
 */
package app.photo.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

    public DismissClickListener(Activity customSizeActivity, final Dialog dialog) {
        this.dialog = dialog;
    }
}
