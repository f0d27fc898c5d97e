package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for the ad service's banner view (ad services are not rebuilt here): an empty view where no ad ever loads. */
public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void destroy() {
    }

    /** No ad ever loads. */
    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }
}
