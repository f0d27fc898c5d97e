/*
 * OK handler for the eraser tutorial dialog that ImageTouchListener shows: it commits "needForTut"
 * = false to the eraser activity's preferences, closes the dialog, then finishes the eraser
 * activity.
 */
package app.photo.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.briderex.passport_picture_background_changer.Activity_Eraser.EraserOverlay;

public class TutorialDismissListener implements View.OnClickListener {
	public final Dialog dialog;
	public final EraserOverlay host;

	public void onClick(View v) {
		SharedPreferences.Editor editor = this.host.activity.prefs.edit();
		editor.putBoolean("needForTut", false);
		editor.commit();
		this.dialog.dismiss();
		this.host.activity.finish();
	}

	public TutorialDismissListener(EraserOverlay root, Dialog dialog) {
		this.host = root;
		this.dialog = dialog;
	}
}
