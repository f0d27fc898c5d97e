package app.photo.ui;

import android.annotation.SuppressLint;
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
			// If the directory cannot be made, the method returns after a toast and leaves the
			// progress dialog showing.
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
					if (this.savePng) {
						// PNG is lossless, so the quality value of 100 only affects the JPEG
						// branch.
						this.activity.bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
					} else {
						this.activity.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
					}
					fout.flush();
					fout.close();
					// The media scanner broadcast makes the new file visible to gallery apps.
					this.activity.sendBroadcast(new Intent(
							"android.intent.action.MEDIA_SCANNER_SCAN_FILE",
							Uri.fromFile(file)));
				} catch (Exception e) {
					e.printStackTrace();

				}
				// The dialog is dismissed after one second even when the write above failed and
				// was only logged.
				Thread.sleep(1000);
				this.progressDialog.dismiss();
			} else {

				Log.d("", "Can't create directory to save image.");
				Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.create_dir_err),
						1).show();

				return;
			}
		} catch (Exception e) {

		}
	}

	public SaveImageTask(SaveImageActivity activity, boolean savePng,
			ProgressDialog progressDialog) {
		this.activity = activity;
		this.savePng = savePng;
		this.progressDialog = progressDialog;
	}
}
