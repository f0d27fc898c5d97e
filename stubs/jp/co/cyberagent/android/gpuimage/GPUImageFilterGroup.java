/*
 * Runs each filter in turn on the CPU over one shared pixel array, unlike GPUImage, which chains
 * its filters through GL framebuffers.
 */
package jp.co.cyberagent.android.gpuimage;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for GPUImage's filter group: applies its filters in the order added. */
public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> filters = new ArrayList<>();

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        if (filters != null) {
            this.filters.addAll(filters);
        }
    }

    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }

    @Override
    public void apply(int[] argb, int width, int height) {
        for (GPUImageFilter filter : filters) {
            filter.apply(argb, width, height);
        }
    }
}
