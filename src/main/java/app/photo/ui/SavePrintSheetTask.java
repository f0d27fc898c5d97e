package app.photo.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.briderex.passport_picture_background_changer.Activity_PrintPhoto;
import com.briderex.passport_picture_background_changer.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes activity.template into DCIM/PassportSize Photo, as PNG when png is true and JPEG
 * otherwise, then dismisses the progress dialog.
 */
public class SavePrintSheetTask implements Runnable {
    public final Activity_PrintPhoto activity;
    public final boolean png;
    public final ProgressDialog progressDialog;

    @Override
    @SuppressLint({"WrongConstant"})
    public void run() {
        String fileName;
        try {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/PassportSize Photo");
            // mkdirs is tried only when the folder is missing. If it fails, the method shows a
            // toast, clears label and closes the dialog without writing a file.
            if (!file.exists() && !file.mkdirs()) {
                Log.d("", "Can't create directory to save image.");
                SaveImageTask.showToast(activity, R.string.create_dir_err);
                activity.label = null;
                progressDialog.dismiss();
                return;
            }
            // The name comes from the millisecond clock. A second save in the same millisecond
            // would reuse the name and overwrite the file.
            String baseName = "Photo_" + System.currentTimeMillis();
            if (png) {
                fileName = baseName + ".png";
            } else {
                fileName = baseName + ".jpg";
            }
            Activity_PrintPhoto photoPrintingActivity = activity;
            StringBuilder sb = new StringBuilder();
            sb.append(file.getPath());
            sb.append(File.separator);
            sb.append(fileName);
            // The full path is kept in label so SavedDismissListener can show it.
            photoPrintingActivity.label = sb.toString();
            File imageFile = new File(activity.label);
            try {
                if (!imageFile.exists()) {
                    imageFile.createNewFile();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                try {
                    if (png) {
                        // Quality 100 is ignored for PNG, which is lossless.
                        activity.template.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    } else {
                        activity.template.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    }
                    fileOutputStream.flush();
                } finally {
                    fileOutputStream.close();
                }
                // Asks the media scanner to index the new file so galleries list it.
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
            } catch (Exception e) {
                // A failed write shows an error and clears label, so SavedDismissListener does not
                // report it saved. The pause and dismiss below still run.
                e.printStackTrace();
                activity.label = null;
                SaveImageTask.showToast(activity, R.string.error_while_saving);
            }
            // Keeps the progress dialog visible for at least one second.
            Thread.sleep(1000);
            progressDialog.dismiss();
        } catch (Exception ignored) {
        }
    }

    public SavePrintSheetTask(Activity_PrintPhoto photoPrintingActivity, final boolean png, final ProgressDialog progressDialog) {
        this.activity = photoPrintingActivity;
        this.png = png;
        this.progressDialog = progressDialog;
    }
}
