package app.photo.ui;

import e.a.a.a.a.BrightnessFilter;
import e.a.a.a.a.ContrastFilter;
import e.a.a.a.a.ExposureFilter;
import e.a.a.a.a.SaturationFilter;
import e.a.a.a.a.SharpenFilter;
import e.a.a.a.a.WhiteBalanceFilter;
import e.a.a.a.a.c0;

/**
 * Sets a filter from the enhance screen's seek bar: 0 to 100 maps onto the filter's own range, with
 * 50 at its neutral setting. Filters without a range here are left as they are.
 */
public class FilterAdjuster {
    private final c0 filter;

    public FilterAdjuster(c0 filter) {
        this.filter = filter;
    }

    public void adjust(int percent) {
        if (filter instanceof ContrastFilter) {
            ((ContrastFilter) filter).setContrast(range(percent, 0.0f, 2.0f));
        } else if (filter instanceof BrightnessFilter) {
            ((BrightnessFilter) filter).setBrightness(range(percent, -1.0f, 1.0f));
        } else if (filter instanceof SharpenFilter) {
            ((SharpenFilter) filter).setSharpness(range(percent, -4.0f, 4.0f));
        } else if (filter instanceof SaturationFilter) {
            ((SaturationFilter) filter).setSaturation(range(percent, 0.0f, 2.0f));
        } else if (filter instanceof ExposureFilter) {
            // one stop darker to one stop brighter
            ((ExposureFilter) filter).setExposure(range(percent, -1.0f, 1.0f));
        } else if (filter instanceof WhiteBalanceFilter) {
            ((WhiteBalanceFilter) filter).setTemperature(range(percent, 2000.0f, 8000.0f));
        }
    }

    private static float range(int percent, float start, float end) {
        return (end - start) * percent / 100.0f + start;
    }
}
