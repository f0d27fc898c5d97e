/*
 * Makes a GPUImage filter for a FilterType by looking its ordinal up in FilterIdMap.filterIndexes
 * and switching on the number found. Each of the six filters returned here has a range in
 * FilterAdjuster, which sets its value from the seek bar afterwards.
 */
package app.editor.filter.tools;

import android.content.Context;

import app.photo.ui.FilterIdMap;
import app.photo.ui.FilterType;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * The filter tools: a new filter, at its neutral setting, for each type the enhance screen uses.
 */
public class FilterTools {
    /** Throws IllegalStateException for a type with no filter here. */
    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        // The switch is on the mapped number, not the ordinal, so only 1, 6, 9, 15, 16 and 21 give
        // a filter. A type mapped to any other number, such as 2, ends in the exception.
        switch (FilterIdMap.filterIndexes[type.ordinal()]) {
            case 1:
                return new GPUImageContrastFilter();
            case 6:
                return new GPUImageBrightnessFilter();
            case 9:
                return new GPUImageSharpenFilter();
            case 15:
                return new GPUImageSaturationFilter();
            case 16:
                return new GPUImageExposureFilter();
            case 21:
                return new GPUImageWhiteBalanceFilter();
            default:
                throw new IllegalStateException("No filter of type " + type);
        }
    }
}
