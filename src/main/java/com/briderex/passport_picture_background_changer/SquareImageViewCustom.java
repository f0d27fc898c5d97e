/*
 * Image view that uses its width measure spec for both measured dimensions after the normal
 * measure pass, so it is laid out as a square sized by its width.
 */
package com.briderex.passport_picture_background_changer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class SquareImageViewCustom extends ImageView {

    public SquareImageViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }
}
