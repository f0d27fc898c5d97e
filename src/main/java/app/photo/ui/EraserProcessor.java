package app.photo.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.briderex.passport_picture_background_changer.Activity_Eraser;
import com.briderex.passport_picture_background_changer.R;

import java.util.ArrayList;

/**
 * The eraser's editing view. It shows a working copy of the picture and changes it with the
 * finger: erase (mode 1), auto (2), lasso (3) and restore (4); mode 0 (zoom) leaves touches to
 * the parent. Every finished step is kept so that undo and redo can replay the history.
 */
public class EraserProcessor extends ImageView {

    /** Hears the undo and redo counts after each step. */
    public interface UndoRedoListener {
        void onUndoStateChanged(boolean enabled, int count);

        void onRedoStateChanged(boolean enabled, int count);
    }

    /** Hears each finished step with the mode of its tool (1 erase, 2 auto, 3 lasso, 4 restore). */
    public interface ActionListener {
        void onActionCompleted(int mode);
    }

    /** One finished step, in bitmap coordinates, with what it needs to be replayed. */
    private static final class Step {
        final int mode;
        final ArrayList<PointF> points;
        final float radius;
        final boolean circle, inside;
        final Point point;
        int threshold;

        Step(int mode, ArrayList<PointF> points, float radius, boolean circle, boolean inside, Point point, int threshold) {
            this.mode = mode;
            this.points = points;
            this.radius = radius;
            this.circle = circle;
            this.inside = inside;
            this.point = point;
            this.threshold = threshold;
        }
    }

    /** The bitmap point of the last auto step, which a new threshold runs again. */
    public static Point lastTouchPoint;

    public final Activity_Eraser activity;
    public Bitmap baseBitmap;
    /** The picture from before the last auto step; null once another step or an undo follows. */
    public Bitmap sourceImage;
    public ArrayList<Path> pathHistory = new ArrayList<>();
    public ArrayList<Step> actionHistory = new ArrayList<>();
    public int currentIndex = -1;
    public boolean drawingInProgress, isProcessing;
    public boolean circleBrush = true, showBrushPreview;
    public ProgressDialog progressDialog;
    public UndoRedoListener undoRedoListener;

    private ActionListener actionListener;
    private OverlayView shaderView;
    private Bitmap workBitmap;
    private int mode, offset, radius = 18, threshold = 30;
    private float scale = 1;
    private boolean touchEnabled = true, active = true, lassoInside = true;
    // The finger and the pointer in view coordinates, and the stroke under way in bitmap coordinates
    private float fingerX, fingerY, pointerX, pointerY;
    private ArrayList<PointF> strokePoints;
    private Path strokePath;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EraserProcessor(Activity_Eraser activity) {
        super(activity);
        this.activity = activity;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.RED);
        linePaint.setStrokeWidth(BitmapUtils.dpToPixels(activity, 2));
    }

    /**
     * The first bitmap becomes baseBitmap (a copy, as the caller may recycle its own); every call
     * starts the working copy afresh from the bitmap given.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        if (baseBitmap == null) {
            baseBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        sourceImage = null;
        setWork(bitmap.copy(Bitmap.Config.ARGB_8888, true));
    }

    private void setWork(Bitmap bitmap) {
        workBitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void setMODE(int mode) {
        this.mode = mode;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getOffset() {
        return offset;
    }

    /** The offset and the radius are in screen pixels; both show the brush preview at once. */
    public void setOffset(int offset) {
        this.offset = offset;
        showBrushPreview = true;
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = Math.max(1, radius);
        showBrushPreview = true;
        invalidate();
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setLassoInside(boolean inside) {
        lassoInside = inside;
    }

    public void setShaderView(OverlayView view) {
        shaderView = view;
    }

    public void setUndoRedoListener(UndoRedoListener listener) {
        undoRedoListener = listener;
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    /** Replays the steps 0 to currentIndex onto the working copy. */
    public void redrawHistory() {
        for (int i = 0; i <= currentIndex; i++) {
            apply(i, workBitmap);
        }
        invalidate();
    }

    /** The edited picture without the transparent margin that ImageResizeTask added around it. */
    public Bitmap getFinalBitmap() {
        int padding = BitmapUtils.dpToPixels(activity, 42);
        float factor = (float) workBitmap.getWidth() / (Activity_Eraser.spareCount + padding + padding);
        int left = Math.round(padding * factor);
        int top = Math.round(padding * factor);
        int width = Math.min(Math.round(Activity_Eraser.spareCount * factor), workBitmap.getWidth() - left);
        int height = Math.min(Math.round(Activity_Eraser.spareCounter * factor), workBitmap.getHeight() - top);
        return Bitmap.createBitmap(workBitmap, left, top, width, height);
    }

    /** Maps the bitmap's pixels to the view, as the ImageView draws it. */
    private Matrix bitmapToView() {
        Matrix matrix = new Matrix(getImageMatrix());
        Drawable drawable = getDrawable();
        matrix.preScale((float) drawable.getIntrinsicWidth() / workBitmap.getWidth(),
                (float) drawable.getIntrinsicHeight() / workBitmap.getHeight());
        return matrix;
    }

    /** Screen pixels per bitmap pixel, with mainLayout's zoom. */
    private float screenScale() {
        float[] values = new float[9];
        bitmapToView().getValues(values);
        return values[Matrix.MSCALE_X] * scale;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Zoom leaves touches to mainLayout, and no step starts while auto runs.
        if (!touchEnabled || mode == 0 || isProcessing || workBitmap == null) {
            return false;
        }
        active = true;
        showBrushPreview = false;
        fingerX = event.getX();
        fingerY = event.getY();
        // The pointer stands offset screen pixels above the finger.
        pointerX = fingerX;
        pointerY = fingerY - offset / scale;
        float[] point = {pointerX, pointerY};
        Matrix inverse = new Matrix();
        bitmapToView().invert(inverse);
        inverse.mapPoints(point);
        PointF bitmapPoint = new PointF(point[0], point[1]);
        float brushRadius = radius / screenScale();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drawingInProgress = true;
                strokePoints = new ArrayList<>();
                strokePoints.add(bitmapPoint);
                strokePath = new Path();
                strokePath.moveTo(bitmapPoint.x, bitmapPoint.y);
                if (mode == 1 || mode == 4) {
                    new Canvas(workBitmap).drawPoint(bitmapPoint.x, bitmapPoint.y, brushPaint(mode, brushRadius, circleBrush));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (strokePoints == null) {
                    return true;
                }
                PointF last = strokePoints.get(strokePoints.size() - 1);
                strokePoints.add(bitmapPoint);
                strokePath.lineTo(bitmapPoint.x, bitmapPoint.y);
                if (mode == 1 || mode == 4) {
                    new Canvas(workBitmap).drawLine(last.x, last.y, bitmapPoint.x, bitmapPoint.y, brushPaint(mode, brushRadius, circleBrush));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (strokePoints == null) {
                    return true;
                }
                drawingInProgress = false;
                if (mode == 2) {
                    // Auto works on the point where the pointer was left, from the picture as it is now.
                    lastTouchPoint = new Point(Math.round(bitmapPoint.x), Math.round(bitmapPoint.y));
                    sourceImage = null;
                    isProcessing = true;
                    new ThresholdTask(lastTouchPoint).execute();
                } else if (mode != 3 || strokePoints.size() > 2) {
                    // A lasso needs a loop: a tap there is no step.
                    if (mode == 3) {
                        strokePath.close();
                        addStep(strokePath, new Step(mode, strokePoints, 0, false, lassoInside, null, 0));
                        apply(currentIndex, workBitmap);
                    } else {
                        addStep(strokePath, new Step(mode, strokePoints, brushRadius, circleBrush, false, null, 0));
                    }
                    notifyStep(mode);
                }
                strokePoints = null;
                break;
            default:
                return true;
        }

        if (shaderView != null) {
            if (drawingInProgress) {
                // The overlay shows the spot twice as large as on screen.
                shaderView.showSpot(workBitmap, bitmapPoint.x, bitmapPoint.y,
                        Activity_Eraser.cachedBackground.getWidth() / 4f / screenScale(), event.getRawX(), event.getRawY());
            } else {
                shaderView.hideSpot();
            }
        }
        invalidate();
        return true;
    }

    private static Paint brushPaint(int mode, float radius, boolean circle) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius * 2);
        paint.setStrokeCap(circle ? Paint.Cap.ROUND : Paint.Cap.SQUARE);
        paint.setStrokeJoin(circle ? Paint.Join.ROUND : Paint.Join.MITER);
        if (mode == 4) {
            // The shader tiles the padded original at the working copy's size, so it paints it back in place.
            paint.setShader(Activity_Eraser.patternShader);
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        return paint;
    }

    /** Adds a finished step, dropping the steps that were undone before it. */
    private void addStep(Path path, Step step) {
        while (pathHistory.size() > currentIndex + 1) {
            pathHistory.remove(pathHistory.size() - 1);
            actionHistory.remove(actionHistory.size() - 1);
        }
        pathHistory.add(path);
        actionHistory.add(step);
        currentIndex = pathHistory.size() - 1;
        sourceImage = null;
        if (undoRedoListener != null) {
            undoRedoListener.onUndoStateChanged(true, currentIndex + 1);
            undoRedoListener.onRedoStateChanged(false, 0);
        }
    }

    private void notifyStep(int mode) {
        if (actionListener != null) {
            actionListener.onActionCompleted(mode);
        }
    }

    /** Draws step index onto bitmap. */
    private void apply(int index, Bitmap bitmap) {
        Step step = actionHistory.get(index);
        if (step.mode == 2) {
            clearSimilar(bitmap, step.point, step.threshold);
        } else if (step.mode == 3) {
            Path path = new Path(pathHistory.get(index));
            path.setFillType(step.inside ? Path.FillType.WINDING : Path.FillType.INVERSE_WINDING);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            new Canvas(bitmap).drawPath(path, paint);
        } else {
            // The stroke is drawn as during the touch, one segment at a time.
            Canvas canvas = new Canvas(bitmap);
            Paint paint = brushPaint(step.mode, step.radius, step.circle);
            PointF first = step.points.get(0);
            canvas.drawPoint(first.x, first.y, paint);
            for (int i = 1; i < step.points.size(); i++) {
                PointF a = step.points.get(i - 1), b = step.points.get(i);
                canvas.drawLine(a.x, a.y, b.x, b.y, paint);
            }
        }
    }

    /**
     * Clears the pixels connected to point whose colour differs from its colour by at most
     * threshold in each channel. Cleared pixels stop the spread.
     */
    private static void clearSimilar(Bitmap bitmap, Point point, int threshold) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        if (point.x < 0 || point.y < 0 || point.x >= width || point.y >= height) {
            return;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int seed = pixels[point.y * width + point.x];
        if (Color.alpha(seed) == 0) {
            return;
        }
        boolean[] seen = new boolean[pixels.length];
        int[] stack = new int[pixels.length];
        int top = 0;
        stack[top++] = point.y * width + point.x;
        seen[point.y * width + point.x] = true;
        while (top > 0) {
            int index = stack[--top];
            int color = pixels[index];
            if (Color.alpha(color) == 0
                    || Math.abs(Color.red(color) - Color.red(seed)) > threshold
                    || Math.abs(Color.green(color) - Color.green(seed)) > threshold
                    || Math.abs(Color.blue(color) - Color.blue(seed)) > threshold) {
                continue;
            }
            pixels[index] = 0;
            int x = index % width, y = index / width;
            int[] neighbours = {x > 0 ? index - 1 : -1, x < width - 1 ? index + 1 : -1,
                    y > 0 ? index - width : -1, y < height - 1 ? index + width : -1};
            for (int next : neighbours) {
                if (next >= 0 && !seen[next]) {
                    seen[next] = true;
                    stack[top++] = next;
                }
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (workBitmap == null || mode == 0) {
            return;
        }
        float brush = radius / scale;
        if (showBrushPreview && (mode == 1 || mode == 4)) {
            drawBrush(canvas, getWidth() / 2f, getHeight() / 2f, brush);
        }
        if (!active) {
            return;
        }
        if (drawingInProgress && mode == 3) {
            canvas.save();
            canvas.concat(bitmapToView());
            Paint paint = new Paint(linePaint);
            paint.setStrokeWidth(0);
            canvas.drawPath(strokePath, paint);
            canvas.restore();
        }
        if (mode == 1 || mode == 4) {
            drawBrush(canvas, pointerX, pointerY, brush);
        } else {
            // Auto and lasso show a cross on the pointer.
            canvas.drawLine(pointerX - brush, pointerY, pointerX + brush, pointerY, linePaint);
            canvas.drawLine(pointerX, pointerY - brush, pointerX, pointerY + brush, linePaint);
        }
        if (offset != 0) {
            canvas.drawLine(pointerX, pointerY, fingerX, fingerY, linePaint);
        }
    }

    private void drawBrush(Canvas canvas, float x, float y, float brush) {
        if (circleBrush) {
            canvas.drawCircle(x, y, brush, linePaint);
        } else {
            canvas.drawRect(x - brush, y - brush, x + brush, y + brush, linePaint);
        }
    }

    /**
     * Auto: clears the colour around point behind progressDialog. A task started while
     * sourceImage is kept runs the last auto step again from it with the current threshold.
     */
    public class ThresholdTask extends AsyncTask<Void, Void, Bitmap> {
        private final Point point;
        private final boolean rerun;
        private final int stepThreshold;

        public ThresholdTask(Point point) {
            this.point = point;
            rerun = sourceImage != null;
            stepThreshold = threshold;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(activity, "",
                    activity.getResources().getString(R.string.processing_image), true);
            progressDialog.setCancelable(false);
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap result = (rerun ? sourceImage : workBitmap).copy(Bitmap.Config.ARGB_8888, true);
            clearSimilar(result, point, stepThreshold);
            return result;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            Bitmap before = rerun ? sourceImage : workBitmap;
            if (rerun) {
                actionHistory.get(currentIndex).threshold = stepThreshold;
            } else {
                Path path = new Path();
                path.moveTo(point.x, point.y);
                addStep(path, new Step(2, null, 0, false, false, point, stepThreshold));
            }
            sourceImage = before;
            setWork(result);
            progressDialog.dismiss();
            isProcessing = false;
            notifyStep(2);
        }
    }
}
