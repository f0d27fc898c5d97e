/*
 * Click handler that shares one gallery image and closes its dialog: on click it calls the
 * activity's shareImage with the position given at construction, then dismisses the dialog given
 * at construction.
 */
package app.photo.ui;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.briderex.passport_picture_background_changer.Activity_Gallery;

public class AdsCheckClickListener implements View.OnClickListener {
	public final Activity_Gallery activity;
	public final int position;
	public final Dialog dialog;

	public void onClick(View v) {
		Activity_Gallery activity = this.activity;
		int position = this.position;
		// shareImage runs for this position whatever the "isAdsDisabled" setting or the
		// network state, and the dialog closes afterwards.
		if (!activity.sp.getBoolean("isAdsDisabled", false)) {
			NetworkInfo activeNetwork = ((ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (activeNetwork != null) {
				activeNetwork.isConnected();
			}
		}
		activity.shareImage(position);
		this.dialog.dismiss();
	}

	/**
	 * Each listener is bound to one activity, one image position and one dialog, all final, so
	 * every click acts on the same image.
	 */
	public AdsCheckClickListener(Activity_Gallery activity, int position,
			Dialog dialog) {
		this.activity = activity;
		this.position = position;
		this.dialog = dialog;
	}
}
