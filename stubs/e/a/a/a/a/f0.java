package e.a.a.a.a;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the filter library's filter group (obfuscated as e.a.a.a.a.f0): applies its filters in the order added. */
public class f0 extends c0 {
    private final List<c0> filters = new ArrayList<>();

    public f0(List<c0> filters) {
        if (filters != null) {
            this.filters.addAll(filters);
        }
    }

    public void n(c0 filter) {
        filters.add(filter);
    }

    @Override
    public void apply(int[] argb, int width, int height) {
        for (c0 filter : filters) {
            filter.apply(argb, width, height);
        }
    }
}
