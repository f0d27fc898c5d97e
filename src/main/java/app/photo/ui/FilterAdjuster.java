package app.photo.ui;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Sets a filter from the enhance screen's seek bar: 0 to 100 maps onto the filter's own range, with
 * 50 at its neutral setting. Filters without a range here are left as they are.
 */
public class FilterAdjuster {
    private final GPUImageFilter filter;

    public FilterAdjuster(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void adjust(int percent) {
        if (filter instanceof GPUImageContrastFilter) {
            ((GPUImageContrastFilter) filter).setContrast(range(percent, 0.0f, 2.0f));
        } else if (filter instanceof GPUImageBrightnessFilter) {
            ((GPUImageBrightnessFilter) filter).setBrightness(range(percent, -1.0f, 1.0f));
        } else if (filter instanceof GPUImageSharpenFilter) {
            ((GPUImageSharpenFilter) filter).setSharpness(range(percent, -4.0f, 4.0f));
        } else if (filter instanceof GPUImageSaturationFilter) {
            ((GPUImageSaturationFilter) filter).setSaturation(range(percent, 0.0f, 2.0f));
        } else if (filter instanceof GPUImageExposureFilter) {
            // one stop darker to one stop brighter
            ((GPUImageExposureFilter) filter).setExposure(range(percent, -1.0f, 1.0f));
        } else if (filter instanceof GPUImageWhiteBalanceFilter) {
            ((GPUImageWhiteBalanceFilter) filter).setTemperature(range(percent, 2000.0f, 8000.0f));
        }
    }

    private static float range(int percent, float start, float end) {
        return (end - start) * percent / 100.0f + start;
    }
}
