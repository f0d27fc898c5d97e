package app.photo.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Detects a two finger pinch on a view and reports its focus, span and scale factor to a
 * {@link ScaleListener}.
 */
public class ScaleDetector {

    /**
     * Receives the pinch. While onScale returns false the scale factor keeps measuring from the
     * start of the gesture; true measures the next step from the current event.
     */
    public static class ScaleListener {

        public boolean onScaleBegin(View view, ScaleDetector detector) {
            return true;
        }

        public boolean onScale(View view, ScaleDetector detector) {
            return false;
        }

        public void onScaleEnd(View view, ScaleDetector detector) {
        }
    }

    public final ScaleListener listener;
    public boolean inProgress;
    public float focusX, focusY;
    // the vector from the first finger to the second
    public final TransformState spanVector = new TransformState();
    private float startSpan, currentSpan;

    public ScaleDetector(ScaleListener listener) {
        this.listener = listener;
    }

    public float getScaleFactor() {
        return startSpan > 0 ? currentSpan / startSpan : 1f;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        int action = event.getActionMasked();
        // A finger going down or up ends the gesture; the next move with two fingers starts a
        // new one, so focus and span never jump between pointers.
        if (action != MotionEvent.ACTION_MOVE) {
            if (inProgress) {
                inProgress = false;
                listener.onScaleEnd(view, this);
            }
            if (action != MotionEvent.ACTION_POINTER_DOWN) {
                return true;
            }
        }
        if (event.getPointerCount() < 2) {
            return true;
        }
        float x0 = event.getX(0), y0 = event.getY(0);
        float x1 = event.getX(1), y1 = event.getY(1);
        focusX = (x0 + x1) / 2;
        focusY = (y0 + y1) / 2;
        spanVector.set(x1 - x0, y1 - y0);
        currentSpan = spanVector.length();
        if (!inProgress) {
            startSpan = currentSpan;
            inProgress = listener.onScaleBegin(view, this);
        } else if (listener.onScale(view, this)) {
            startSpan = currentSpan;
        }
        return true;
    }
}
