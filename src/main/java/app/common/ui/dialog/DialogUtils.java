package app.common.ui.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * Sets up a dialog's window and content in one call.
 */
public class DialogUtils {

    /**
     * Requests the window feature, sets the layout as the content view and returns the view with
     * the given id. The feature must be requested before the content is set.
     */
    public static View setUpDialog(Dialog dialog, int feature, int layout, int id) {
        dialog.requestWindowFeature(feature);
        dialog.setContentView(layout);
        return dialog.findViewById(id);
    }
}
