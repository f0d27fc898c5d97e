package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for the ad service's banner view (ad services are not rebuilt here): see d.d.b.a.a.i. */
public class AdView extends d.d.b.a.a.i {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
