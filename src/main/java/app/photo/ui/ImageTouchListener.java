/*
 * Touch handler that lets the user drag a view with one finger and pinch to zoom it. Each event
 * goes first to scaleDetector, whose inner ScaleGestureListener scales the view and pans it by the
 * pinch focus; onTouch then drags by the active pointer unless a pinch is in progress.
 * touchStartX/Y and activePointerId carry the drag from one event to the next. When listener is
 * set, lifting the finger switches the eraser screen's button rows and shows a tutorial dialog.
 */
package app.photo.ui;

import android.app.Dialog;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.briderex.passport_picture_background_changer.Activity_Eraser.EraserOverlay;
import com.briderex.passport_picture_background_changer.R;

/**
 * Simple on touch listener that supports single finger drag and multi-touch
 * scaling.
 */
public class ImageTouchListener implements View.OnTouchListener {

	/**
	 * Callback that will be notified when the touch is released.
	 */
	public interface TouchCallback {

	}

	/**
	 * Where the active pointer went down, in view-local coordinates. The view moves under the
	 * finger, so each move's offset from this point is the motion not yet applied.
	 */
	public float touchStartX, touchStartY;
	public boolean isDragging = false;
	public int activePointerId = MotionEvent.INVALID_POINTER_ID;
	public ScaleDetector scaleDetector = new ScaleDetector(new ScaleGestureListener());
	public float minScale=0.5f;
	public float maxScale=8;
	
	private class ScaleGestureListener extends ScaleDetector.ScaleListener {

		/**
		 * Transform state captured from {@link ScaleDetector} when
		 * {@link #onScaleBegin} is invoked.
		 */
		private TransformState matrix = new TransformState();

		private float focusX, focusY;

		/** {@inheritDoc} */
		@Override
		public boolean onScaleBegin(View view, ScaleDetector detector) 
		{
			focusX = detector.focusX;
			focusY = detector.focusY;
			matrix.set(detector.spanVector);
			return true;
		}

		/** {@inheritDoc} */
		@Override
		public boolean onScale(View view, ScaleDetector detector) 
		{
			
			float scale = detector.getScaleFactor();
			
			// focus changes as fingers are moved. We have to account for
			// the translating matrix that gets adjusted after this
			// callback
			TransformState.angleBetween(matrix,detector.spanVector);
			float transX = detector.focusX - focusX;
			float transY = detector.focusY - focusY;

			// clamps the scaling such that the min and max scales are honored
			float viewScale = view.getScaleX();
			float minvalueScale=minScale;
            float maxvalueScale=maxScale;
			// The new scale is the view's current scale times the gesture factor, held within
			// minScale..maxScale: at scale 7, a factor of 1.5 gives 10.5, which becomes 8.
			float clampedScale = Math.max(minvalueScale,
					Math.min(maxvalueScale, viewScale * scale));

			// keeps the zoom centered correctly with the view
			if (view.getPivotX() != focusX || view.getPivotY() != focusY) {
				float[] pt1 = new float[] { 0, 0 };
				Matrix m = view.getMatrix();
				m.mapPoints(pt1);
				view.setPivotX(focusX);
				view.setPivotY(focusY);
				float[] pt2 = new float[] { 0, 0 };
				view.getMatrix().mapPoints(pt2);
				view.setTranslationX(view.getTranslationX() - (pt2[0] - pt1[0]));
				view.setTranslationY(view.getTranslationY() - (pt2[1] - pt1[1]));
			}
			// applies the panning
			translateView(view, transX, transY);

			view.setScaleX(clampedScale);
			view.setScaleY(clampedScale);

			return false;
		}
	}

	/**
	 * mapVectors applies the view's scale but not its translation, so a local offset becomes a
	 * parent offset: at scale 2, a 10 px move adds 20 to the translation.
	 */
	private static void translateView(View view, float x, float y) {
		float[] xy = { x, y };

		Matrix m = view.getMatrix();

		m.mapVectors(xy);

		view.setTranslationX(view.getTranslationX() + xy[0]);
		view.setTranslationY(view.getTranslationY() + xy[1]);
	}

	public boolean onTouch(View view, MotionEvent event) {
		scaleDetector.onTouchEvent(view, event);

		final int action = event.getAction();

		// the raw action is compared, so pointer-up is only handled for the first pointer
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touchStartX = event.getX();
			touchStartY = event.getY();
			activePointerId = event.getPointerId(0);
			break;
		case MotionEvent.ACTION_MOVE: {
			final int pointerIndex = event.findPointerIndex(activePointerId);
			if (pointerIndex == -1) {
				return true;
			}
			final float x = event.getX(pointerIndex);
			final float y = event.getY(pointerIndex);

			// Dragging pauses while a pinch is in progress; the pinch pans by its own focus shift
			// instead.
			if (!scaleDetector.inProgress) {
				final float dx = x - touchStartX;
				final float dy = y - touchStartY;
				translateView(view, dx, dy);
			}

			break;
		}
		case MotionEvent.ACTION_UP:

			activePointerId = MotionEvent.INVALID_POINTER_ID;

			// When set, listener must be an EraserOverlay. The dialog cannot be cancelled, so only
			// its OK button, handled by TutorialDismissListener, closes it.
			if (listener != null) 
			{
				EraserOverlay zoomTutorial=(EraserOverlay) listener;
				zoomTutorial.activity.downButtonsLayout.setVisibility(View.VISIBLE);
				zoomTutorial.activity.upButtonsLayout.setVisibility(View.GONE);
				zoomTutorial.activity.descLayout.setVisibility(View.GONE);
				zoomTutorial.activity.descLayout.clearAnimation();
				
				final Dialog dialog=new Dialog(zoomTutorial.activity,android.R.style.Theme_DeviceDefault_Dialog);
				dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.instructiondialog);
				dialog.setCancelable(false);
				Button dialog_ok=dialog.findViewById(R.id.ok);
				TutorialDismissListener dialog_ocl=new TutorialDismissListener(zoomTutorial,dialog);
				dialog_ok.setOnClickListener(dialog_ocl);
				dialog.getWindow().getAttributes().windowAnimations =R.style.DialogAnimation_;
				dialog.show();
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			activePointerId = MotionEvent.INVALID_POINTER_ID;
			break;

		case MotionEvent.ACTION_POINTER_UP: {
			// for multitouch
			final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			final int pointerId = event.getPointerId(pointerIndex);
			if (pointerId == activePointerId) {
				// If the lifted finger was the dragging one, the other of the first two pointers
				// takes over and the start point moves to it, so the drag does not jump.
				final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
				touchStartX = event.getX(newPointerIndex);
				touchStartY = event.getY(newPointerIndex);
				activePointerId = event.getPointerId(newPointerIndex);

			}

		}

		}

		return true;
	}

	public TouchCallback listener = null;
}
