/*
 * Click handler for a main-screen dialog: it closes the dialog, commits "mainpage" = true to the
 * activity's preferences synchronously, then opens the image picker, so the flag is stored before
 * the picker starts.
 */
package app.photo.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.briderex.passport_picture_background_changer.MainActivity;

public class MainPageClickListener implements View.OnClickListener {
	public final MainActivity activity;
	public final Dialog dialog;

	public void onClick(View v) {
		this.dialog.dismiss();
		SharedPreferences.Editor editor = this.activity.preferences.edit();
		editor.putBoolean("mainpage", true);
		editor.commit();
		this.activity.openImagePicker();
	}

	public MainPageClickListener(MainActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
}
