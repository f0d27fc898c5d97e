/*
 * Dialog click listener that does nothing on click; dismissal is left to the dialog.
 */
package app.photo.ui;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements
        DialogInterface.OnClickListener {
    public NoOpDialogClickListener () {
    }

    @Override
    public void onClick (final DialogInterface dialog, final int which) {
        // nop
    }
}
