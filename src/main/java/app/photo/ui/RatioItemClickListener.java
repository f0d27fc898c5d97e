/*
 * Handles a tap on a sheet size row with the activity, dialog, uri and adapter given at
 * construction. The list position is looked up in this adapter, so it must be the adapter backing
 * the tapped list.
 */
package app.photo.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.briderex.passport_picture_background_changer.Activity_PrintPhoto;

/**
 * Closes the pages ratio dialog and opens Activity_PrintPhoto on the uri with the tapped size as
 * "sizeInfo".
 */
public class RatioItemClickListener implements AdapterView.OnItemClickListener {
    public final Activity activity;
    public final Dialog dialog;
    public final Uri uri;
    public final RatioAdapter adapter;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is dismissed before the next activity starts, so it is not left open behind
        // it.
        dialog.dismiss();
        Intent intent = new Intent(activity, Activity_PrintPhoto.class);
        intent.setData(uri);
        // Only the item's toString text travels in the intent. The receiving activity gets that
        // string, not the OptionItem.
        intent.putExtra("sizeInfo", adapter.getItem(position).toString());
        activity.startActivity(intent);
    }

    public RatioItemClickListener(Activity activity, Dialog dialog, Uri uri, RatioAdapter adapter) {
        this.activity = activity;
        this.dialog = dialog;
        this.uri = uri;
        this.adapter = adapter;
    }
}
