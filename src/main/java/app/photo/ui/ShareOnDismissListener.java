package app.photo.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.briderex.passport_picture_background_changer.ImageShareActivity;
import com.briderex.passport_picture_background_changer.R;
import com.briderex.passport_picture_background_changer.SaveImageActivity;

public class ShareOnDismissListener implements DialogInterface.OnDismissListener {
	public final SaveImageActivity activity;

	/**
	 * This reads activity.label as set by SaveImageTask. SaveImageTask clears it when nothing was
	 * written, and then this does nothing: the task has shown the error.
	 */
	public void onDismiss(DialogInterface dialog) {
		SaveImageActivity activity = this.activity;
		if (activity.label == null) {
			return;
		}
		Toast.makeText(activity.getApplicationContext(),
				activity.getString(R.string.saved).toString() + " " + activity.label,
				Toast.LENGTH_SHORT).show();


		Intent intent = new Intent(activity, ImageShareActivity.class);
		// The saved file path is passed as a plain string under the "uri" key, not as a Uri.
		intent.putExtra("uri", activity.label);
		activity.startActivity(intent);
	}

	public ShareOnDismissListener(SaveImageActivity activity) {
		this.activity = activity;
	}
}
