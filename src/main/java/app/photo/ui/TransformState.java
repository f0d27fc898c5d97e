package app.photo.ui;

import android.graphics.PointF;

/**
 * A vector in view coordinates, such as the span between the two fingers of a pinch.
 */
public class TransformState extends PointF {

    /**
     * The signed angle in degrees that turns vector a onto vector b.
     */
    public static float angleBetween(TransformState a, TransformState b) {
        return (float) Math.toDegrees(Math.atan2(b.y, b.x) - Math.atan2(a.y, a.x));
    }
}
