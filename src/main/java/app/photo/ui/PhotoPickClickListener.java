/*
 * Click handler that closes its dialog and asks the gallery activity to show the size dialog for
 * the stored image Uri. RatioDialogClickListener attaches it to the ratio dialog's footer and done
 * buttons.
 */
package app.photo.ui;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;

import com.briderex.passport_picture_background_changer.Activity_Gallery;

public class PhotoPickClickListener implements View.OnClickListener {
	public final Activity_Gallery activity;
	public final Uri uri;
	public final Dialog dialog;

	public void onClick(View v) {
		this.dialog.dismiss();
		this.activity.showSizeDialog(this.uri);
	}

	public PhotoPickClickListener(Activity_Gallery activity, Dialog dialog,
			Uri uri) {
		this.activity = activity;
		this.dialog = dialog;
		this.uri = uri;
	}
}
