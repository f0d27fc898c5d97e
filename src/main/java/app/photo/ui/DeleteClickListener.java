/*
 * Each click builds a fresh confirmation on the gallery activity. The three final fields, set once
 * in the constructor, hold all the state the answer needs.
 */
package app.photo.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

import com.briderex.passport_picture_background_changer.Activity_Gallery;

import java.io.File;

/**
 * Asks before deleting the photo. Yes deletes the file, takes the uri out of the grid and closes
 * the options dialog; No keeps everything.
 */
public class DeleteClickListener implements View.OnClickListener {
    public final Activity_Gallery activity;
    public final Uri uri;
    public final Dialog dialog;

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(activity)
                .setMessage("Delete this photo?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface question, int which) {
                        // The file is found from the uri's path, and delete's result is not
                        // checked, so the grid update and dismiss run whether or not the file
                        // went.
                        new File(uri.getPath()).delete();
                        activity.galleryAdapter.remove(uri);
                        // The options dialog closes only on Yes. No leaves it open so another
                        // option can be chosen.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("No", new NoOpDialogClickListener())
                .show();
    }

    public DeleteClickListener(Activity_Gallery activity, Uri uri, Dialog dialog) {
        this.activity = activity;
        this.uri = uri;
        this.dialog = dialog;
    }
}
