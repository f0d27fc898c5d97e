package app.image.rotation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

public class BitmapRotator {
    public double remainderAngle;
    public Bitmap sourceBitmap;
    public Canvas targetCanvas;
    public float rotation;
    public float scale;
    public double baseAngle;
    public static BitmapRotator sharedInstance;

    public void rotate(float rotation) {
        // The clamp keeps remainderAngle at or above zero. baseAngle is at least 45 as longSide is
        // the longer side.
        if (rotation > 45.0f) {
            rotation = 45.0f;
        }
        if (rotation < -45.0f) {
            rotation = -45.0f;
        }
        this.rotation = rotation;
        boolean isWider = this.sourceBitmap.getWidth() > this.sourceBitmap.getHeight();
        double longSide = !isWider ? this.sourceBitmap.getHeight() : this.sourceBitmap.getWidth();
        double shortSide = !isWider ? this.sourceBitmap.getWidth() : this.sourceBitmap.getHeight();
        // Worked example: a 400×300 bitmap gives diagonal = 500 and baseAngle = atan(4/3) ≈ 53.13°. At
        // 10°, remainderAngle ≈ 43.13° and A ≈ 365. With a 300 px tall canvas the scale is ≈ 1.22.
        // At 0° the scale is 1.
        double diagonal = Math.sqrt(Math.pow(longSide, 2.0d) + Math.pow(shortSide, 2.0d));
        this.baseAngle = Math.toDegrees(Math.atan(longSide / shortSide));
        double absRotation = rotation;
        if (rotation < 0.0f) {
            absRotation *= -1.0d;
        }
        this.remainderAngle = 90.0d - ((90.0d - this.baseAngle) + absRotation);
        double A = Math.cos(Math.toRadians(this.remainderAngle)) * diagonal;
        double canvasSide = isWider ? this.targetCanvas.getHeight() : this.targetCanvas.getWidth();
        this.scale = (float) (A / canvasSide);
        Matrix matrix = new Matrix();
        // Scaling comes first, then rotation, both about the canvas centre. The centre uses
        // integer division, so an odd size drops half a pixel.
        matrix.postScale(this.scale, this.scale, (float) (this.targetCanvas.getWidth() / 2), (float) (this.targetCanvas.getHeight() / 2));
        matrix.postRotate(rotation, (float) (this.targetCanvas.getWidth() / 2), (float) (this.targetCanvas.getHeight() / 2));
        this.targetCanvas.drawBitmap(this.sourceBitmap, matrix, null);
    }
}
