package app.photo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.briderex.passport_picture_background_changer.R;
import com.briderex.passport_picture_background_changer.SaveImageActivity;

import java.io.File;
import java.io.FileOutputStream;

public class SaveImageTask implements Runnable {
	public final boolean savePng;
	public final SaveImageActivity activity;
	public final ProgressDialog progressDialog;

	@SuppressLint({ "WrongConstant" })
	public void run() {
		try {
			String tmpsource = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
					.getPath();
			
			
			File file = new File(tmpsource + "/PassportSize Photo");
			// If the directory cannot be made, the method shows a toast, clears label and closes
			// the progress dialog.
			if ((file.exists()) || (file.mkdirs())) {
				long timeStamp = System.currentTimeMillis();
				String fileName;
				if (this.savePng) {
					fileName = "Photo_" + timeStamp + ".png";
				} else {
					fileName = "Photo_" + timeStamp + ".jpg";
				}
				// label keeps the full saved path, which the share step reads after the dialog
				// closes.
				this.activity.label = file.getPath() + File.separator + fileName;
				file = new File(this.activity.label);
				try {
					if (!file.exists()) {
						file.createNewFile();
					}
					FileOutputStream fout = new FileOutputStream(file);
					try {
						if (this.savePng) {
							// PNG is lossless, so the quality value of 100 only affects the JPEG
							// branch.
							this.activity.bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
						} else {
							this.activity.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
						}
						fout.flush();
					} finally {
						fout.close();
					}
					// The media scanner broadcast makes the new file visible to gallery apps.
					this.activity.sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
							Uri.fromFile(file)));
				} catch (Exception e) {
					e.printStackTrace();
					// A failed write clears label, so the dismiss listener neither reports it saved
					// nor shares it.
					this.activity.label = null;
					showToast(this.activity, R.string.error_while_saving);
				}
				// The dialog is dismissed after one second, also when the write above failed.
				Thread.sleep(1000);
				this.progressDialog.dismiss();
			} else {

				Log.d("", "Can't create directory to save image.");
				showToast(this.activity, R.string.create_dir_err);
				this.activity.label = null;
				this.progressDialog.dismiss();
				return;
			}
		} catch (Exception e) {

		}
	}

	/**
	 * A toast can only be shown from the UI thread, so it is posted there. SavePrintSheetTask uses
	 * it too.
	 */
	static void showToast(final Activity activity, final int messageRes) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(messageRes),
						Toast.LENGTH_LONG).show();
			}
		});
	}

	public SaveImageTask(SaveImageActivity activity, boolean savePng,
			ProgressDialog progressDialog) {
		this.activity = activity;
		this.savePng = savePng;
		this.progressDialog = progressDialog;
	}
}
