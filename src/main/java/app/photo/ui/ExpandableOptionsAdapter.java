/*
 * Adapter for an expandable list in which each group is a title and its children are OptionItem
 * rows. Titles come from the ordered list, and each title is the key for its children in the map.
 * Group and child views are inflated only when no recycled view is passed in. Their backgrounds
 * are chosen by group position 0 to 3, and each row shows the item's image, title and description.
 */
package app.photo.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briderex.passport_picture_background_changer.R;

import java.util.LinkedHashMap;
import java.util.List;

public class ExpandableOptionsAdapter extends BaseExpandableListAdapter {
    /**
     * Keyed by the entries of titles. A title with no key makes get return null, so getChild and
     * getChildrenCount throw NullPointerException.
     */
    public LinkedHashMap<String, List<OptionItem>> childrenMap;
    public Context context;
    public List<String> titles;

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; hasStableIds returns false to match.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    public ExpandableOptionsAdapter(Context context, List<String> arrayList, LinkedHashMap<String, List<OptionItem>> linked_hash_map) {
        this.context = context;
        this.titles = arrayList;
        this.childrenMap = linked_hash_map;
    }

    public Object getChild(int groupPosition, int childPosition) {
        return this.childrenMap.get(this.titles.get(groupPosition)).get(childPosition);
    }

    public int getChildrenCount(int groupPosition) {
        return this.childrenMap.get(this.titles.get(groupPosition)).size();
    }

    @SuppressLint("WrongConstant")
    public View getChildView(int group, int child, boolean islastChild, View view, ViewGroup viewGroup) {
        OptionItem optionItem = (OptionItem) getChild(group, child);

        // A recycled view is reused as is, so it keeps any background set on it before.
        if (view == null) {
            view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item, null);
        }
        RelativeLayout customLayout = view.findViewById(R.id.custom_layout);

        // Groups 0, 2 and 3 set the background on the whole row, while group 1 sets it on the
        // inner custom_layout. Positions above 3 set no background.
        if (group == 0) {
            view.setBackground(this.context.getResources().getDrawable(R.drawable.expand_previous_selection));
        }
        if (group == 1) {
            customLayout.setBackground(this.context.getResources().getDrawable(R.drawable.expand_mostcommon_sizes));
        }
        if (group == 2) {
            view.setBackground(this.context.getResources().getDrawable(R.drawable.expand_choose_social_netwk));
        }
        if (group == 3) {
            view.setBackground(this.context.getResources().getDrawable(R.drawable.expand_choose_country));
        }

        ImageView imageView = view.findViewById(R.id.image);
        // The item resolves its own drawable id through the context.
        imageView.setImageResource(optionItem.getDrawableId(this.context));
        ((TextView) view.findViewById(R.id.txt_head)).setText(optionItem.title);
        ((TextView) view.findViewById(R.id.txt_desc)).setText(optionItem.description);


        return view;
    }

    public Object getGroup(int groupPosition) {
        return this.titles.get(groupPosition);
    }

    public int getGroupCount() {
        return this.titles.size();
    }

    @SuppressLint("WrongConstant")
    public View getGroupView(int group, boolean z, View view, ViewGroup viewGroup) {
        String str = (String) getGroup(group);

        if (view == null) {
            view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_group, null);
        }
        // Headers use the same position-based background choice as the child rows, with different
        // drawables.
        if (group == 0) {
            view.setBackground(this.context.getResources().getDrawable(R.drawable.previous_selection));
        }
        if (group == 1) {
            view.setBackground(this.context.getResources().getDrawable(R.drawable.mostcommon_sizes));
        }
        if (group == 2) {
            view.setBackground(this.context.getResources().getDrawable(R.drawable.choose_social_netwk));
        }
        if (group == 3) {
            view.setBackground(this.context.getResources().getDrawable(R.drawable.choose_country));
        }
        TextView textView = view.findViewById(R.id.listTitle);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setText(str);

        return view;
    }

    /**
     * Every child is selectable, so child clicks reach the list's click listener.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
