/*
 * Click handler that opens Activity_Orientation for one image and then closes the dialog. The
 * image Uri travels as the intent's data rather than as an extra, and the dialog is dismissed only
 * after the start call.
 */
package app.photo.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.briderex.passport_picture_background_changer.Activity_Gallery;
import com.briderex.passport_picture_background_changer.Activity_Orientation;

public class OrientationClickListener implements View.OnClickListener {
	public final Activity_Gallery activity;
	public final Dialog dialog;
	public final Uri imageUri;

	public void onClick(View v) {
		Intent rotIntent = new Intent(this.activity,
				Activity_Orientation.class);
		rotIntent.setData(this.imageUri);

		activity.startActivity(rotIntent);
		this.dialog.dismiss();
	}

	public OrientationClickListener(Activity_Gallery activity, Uri imageUri,
			Dialog dialog) {
		this.activity = activity;
		this.imageUri = imageUri;
		this.dialog = dialog;
	}
}
