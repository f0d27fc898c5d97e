package com.briderex.passport_picture_background_changer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose height follows its width, so it stays square.
 */
public class SquareFrameLayoutCustom extends FrameLayout {

    public SquareFrameLayoutCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        // The width spec is passed for both dimensions, so the height and the children's heights
        // come from the width.
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        // newWidth is passed as the new height so super sees square dimensions.
        super.onSizeChanged(newWidth, newWidth, oldWidth, oldHeight);
    }
}
