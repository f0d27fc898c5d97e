package app.common.prefs.store;

import android.content.Context;
import android.content.SharedPreferences;

import app.photo.ui.OptionItem;

import java.util.ArrayList;

/**
 * Holds the shared "MyPrefs" preferences that Activity_Orientation opens, and the print sheet
 * sizes that the pages ratio dialog lists.
 */
public class PrefsHolder {
    public static SharedPreferences prefs;

    /**
     * The print sheet sizes in millimetres (type 2). Activity_PrintPhoto turns the chosen one into
     * a sheet of width * 12 by height * 12 pixels.
     */
    public static ArrayList<OptionItem> loadRatios(Context context) {
        ArrayList<OptionItem> ratios = new ArrayList<OptionItem>();
        ratios.add(new OptionItem(102, 152, 2, "", "4 x 6 in", "102 x 152 mm"));
        ratios.add(new OptionItem(127, 178, 2, "", "5 x 7 in", "127 x 178 mm"));
        ratios.add(new OptionItem(148, 210, 2, "", "A5", "148 x 210 mm"));
        ratios.add(new OptionItem(210, 297, 2, "", "A4", "210 x 297 mm"));
        return ratios;
    }
}
