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
        // The clamp keeps remainderAngle at or above zero. baseAngle is at least 45 because aa is
        // the longer side.
        if (rotation > 45.0f) {
            rotation = 45.0f;
        }
        if (rotation < -45.0f) {
            rotation = -45.0f;
        }
        this.rotation = rotation;
        boolean isWider = this.sourceBitmap.getWidth() > this.sourceBitmap.getHeight();
        double aa = (double) (!isWider ? this.sourceBitmap.getHeight() : this.sourceBitmap.getWidth());
        double bb = (double) (!isWider ? this.sourceBitmap.getWidth() : this.sourceBitmap.getHeight());
        // Worked example: a 400×300 bitmap gives cc = 500 and baseAngle = atan(4/3) ≈ 53.13°. At
        // 10°, remainderAngle ≈ 43.13° and A ≈ 365. With a 300 px tall canvas the scale is ≈ 1.22.
        // At 0° the scale is 1.
        double cc = Math.sqrt(Math.pow(aa, 2.0d) + Math.pow(bb, 2.0d));
        this.baseAngle = Math.toDegrees(Math.atan(aa / bb));
        double d = (double) rotation;
        if (rotation < 0.0f) {
            d *= -1.0d;
        }
        this.remainderAngle = 90.0d - ((90.0d - this.baseAngle) + d);
        double A = Math.cos(Math.toRadians(this.remainderAngle)) * cc;
        double d2 = (double) (isWider ? this.targetCanvas.getHeight() : this.targetCanvas.getWidth());
        this.scale = (float) (A / d2);
        Matrix matrix = new Matrix();
        // Scaling comes first, then rotation, both about the canvas centre. The centre uses
        // integer division, so an odd size drops half a pixel.
        matrix.postScale(this.scale, this.scale, (float) (this.targetCanvas.getWidth() / 2), (float) (this.targetCanvas.getHeight() / 2));
        matrix.postRotate(rotation, (float) (this.targetCanvas.getWidth() / 2), (float) (this.targetCanvas.getHeight() / 2));
        this.targetCanvas.drawBitmap(this.sourceBitmap, matrix, null);
    }
}
