/*
 * Fills each row of the print sheet size list from the OptionItem at that position. A row view is
 * inflated only when the list has none to reuse.
 */
package app.photo.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.briderex.passport_picture_background_changer.R;

import java.util.List;

/**
 * Rows of the pages ratio dialog: the heading and description of each print sheet size.
 */
public class RatioAdapter extends ArrayAdapter<OptionItem> {

    public RatioAdapter(Context context, List<OptionItem> ratios) {
        // Resource id 0 is passed because getView inflates its own layout and does not use
        // ArrayAdapter's default row.
        super(context, 0, ratios);
    }

    @SuppressLint("WrongConstant")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated with no parent. The view is handed back on later calls for reuse.
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_item, null);
        }
        // Both text fields are set on every call, so a reused row never keeps the previous item's
        // text.
        OptionItem optionItem = getItem(position);
        ((TextView) view.findViewById(R.id.txt_head)).setText(optionItem.title);
        ((TextView) view.findViewById(R.id.txt_desc)).setText(optionItem.description);
        return view;
    }
}
