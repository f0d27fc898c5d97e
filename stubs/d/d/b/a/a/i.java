package d.d.b.a.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for the ad service's banner view (ad services are not rebuilt here): an empty view where no ad ever loads. */
public class i extends FrameLayout {
    public i(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Destroy. */
    public void a() {
    }

    /** Load: no ad ever loads. */
    public void b(e_2 request) {
    }

    /** Pause. */
    public void c() {
    }

    /** Resume. */
    public void d() {
    }
}
