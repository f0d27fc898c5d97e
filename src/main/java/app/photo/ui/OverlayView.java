package app.photo.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.briderex.passport_picture_background_changer.Activity_Eraser;

/**
 * Shows, while an edit is under way, the spot under the eraser's pointer enlarged in a circle
 * over the current background pattern (Activity_Eraser.cachedBackground), and nothing otherwise.
 */
public class OverlayView extends View {
    private Bitmap source;
    private float spotX, spotY, spotRadius, fingerX, fingerY;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OverlayView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(BitmapUtils.dpToPixels(context, 2));
    }

    /**
     * Shows the part of source within radius of (x, y) in the circle. rawX and rawY are the
     * finger on screen: the circle keeps to the top left unless the finger is there.
     */
    public void showSpot(Bitmap source, float x, float y, float radius, float rawX, float rawY) {
        this.source = source;
        spotX = x;
        spotY = y;
        spotRadius = radius;
        int[] location = new int[2];
        getLocationOnScreen(location);
        fingerX = rawX - location[0];
        fingerY = rawY - location[1];
        invalidate();
    }

    public void hideSpot() {
        source = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap background = Activity_Eraser.cachedBackground;
        if (source == null || background == null) {
            return;
        }
        float size = background.getWidth();
        float margin = size / 10;
        float left = margin;
        if (fingerX < left + size + margin && fingerY < margin + size + margin) {
            left = getWidth() - size - margin;
        }
        RectF circle = new RectF(left, margin, left + size, margin + size);
        canvas.drawBitmap(background, left, margin, null);
        canvas.save();
        Path clip = new Path();
        clip.addOval(circle, Path.Direction.CW);
        canvas.clipPath(clip);
        Rect spot = new Rect(Math.round(spotX - spotRadius), Math.round(spotY - spotRadius),
                Math.round(spotX + spotRadius), Math.round(spotY + spotRadius));
        canvas.drawBitmap(source, spot, circle, null);
        canvas.restore();
        canvas.drawOval(circle, borderPaint);
        // A cross marks the pointer in the middle of the circle.
        float cx = circle.centerX(), cy = circle.centerY(), arm = size / 12;
        canvas.drawLine(cx - arm, cy, cx + arm, cy, borderPaint);
        canvas.drawLine(cx, cy - arm, cx, cy + arm, borderPaint);
    }
}
