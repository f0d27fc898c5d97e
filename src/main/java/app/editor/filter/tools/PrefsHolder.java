package app.editor.filter.tools;

import android.content.Context;

import app.photo.ui.FilterIdMap;
import app.photo.ui.FilterType;

import e.a.a.a.a.BrightnessFilter;
import e.a.a.a.a.ContrastFilter;
import e.a.a.a.a.ExposureFilter;
import e.a.a.a.a.SaturationFilter;
import e.a.a.a.a.SharpenFilter;
import e.a.a.a.a.WhiteBalanceFilter;
import e.a.a.a.a.c0;

/**
 * The filter tools: a new filter, at its neutral setting, for each type the enhance screen uses.
 */
public class PrefsHolder {
    /** Throws IllegalStateException for a type with no filter here. */
    public static c0 getFilterNode(Context context, FilterType type) {
        switch (FilterIdMap.filterIndexes[type.ordinal()]) {
            case 1:
                return new ContrastFilter();
            case 6:
                return new BrightnessFilter();
            case 9:
                return new SharpenFilter();
            case 15:
                return new SaturationFilter();
            case 16:
                return new ExposureFilter();
            case 21:
                return new WhiteBalanceFilter();
            default:
                throw new IllegalStateException("No filter of type " + type);
        }
    }
}
