/*
 * Click handler that swaps one dialog for a ratio chooser. It closes its own dialog, looks up the
 * image Uri at the stored position in the activity's photoUris, and shows the saved ratios in a
 * list sized to the activity's maxWidth and maxHeight. Picking a row goes to
 * RatioItemClickListener, while the footer and done buttons both skip to the size dialog.
 */
package app.photo.ui;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.briderex.passport_picture_background_changer.Activity_Gallery;
import com.briderex.passport_picture_background_changer.R;

import app.common.ui.dialog.DialogUtils;
import app.common.prefs.store.PrefsHolder;

public class RatioDialogClickListener implements View.OnClickListener {
	public final Activity_Gallery activity;
	public final Dialog dialog;
	public final int position;

	public void onClick(View v) {
		this.dialog.dismiss();
		Activity_Gallery activity = this.activity;
		// position must be a valid index into photoUris, whose elements are cast to Uri.
		final Uri imageUri = (Uri) activity.photoUris.get(this.position);
		Dialog ratioDialog = new Dialog(activity);
		ListView listView = (ListView) DialogUtils.setUpDialog(ratioDialog, Window.FEATURE_NO_TITLE, R.layout.pages_ratio_dialog,
				R.id.list_view);
		final RatioAdapter adap = new RatioAdapter(activity,
				PrefsHolder.loadRatios(activity));
		listView.setAdapter(adap);
		ratioDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
		ratioDialog.getWindow().getAttributes().width = activity.maxWidth;
		ratioDialog.getWindow().getAttributes().height = activity.maxHeight;
		ratioDialog.show();
		listView.setOnItemClickListener(new RatioItemClickListener(activity,
				ratioDialog, imageUri, adap));
		View footer = ratioDialog.findViewById(R.id.footer);
		// Footer and done get separate but identical listeners; either one closes this ratio
		// dialog and opens the size dialog for the same image.
		View.OnClickListener adsOcl = new PhotoPickClickListener(activity, ratioDialog,
				 imageUri);
		footer.setOnClickListener(adsOcl);

		View  btdone =ratioDialog.findViewById(R.id.done);
		
		View.OnClickListener btdonel = new PhotoPickClickListener(activity, ratioDialog,
				 imageUri);
		btdone.setOnClickListener(btdonel);
	}

	public RatioDialogClickListener(Activity_Gallery activity, Dialog dialog,
			int position) {
		this.activity = activity;
		this.dialog = dialog;
		this.position = position;
	}
}
