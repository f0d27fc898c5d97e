/*
 * Static, stateless bitmap helpers. decodeScaledBitmap loads a file at a reduced sample size,
 * shrinks it so its longer side is at most SIZE, and turns it by its EXIF orientation. scaleBitmap
 * fits a bitmap to two bounds, and getFilePathFromUri turns a Uri into a path string.
 * applyCircleMask combines dpToPixels and createRepeatingBitmap: it tiles a pattern into a 150 dp
 * square, then keeps only the part under the circle drawable.
 */
package app.photo.ui;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.briderex.passport_picture_background_changer.R;

public class BitmapUtils {

	/**
	 * The pattern and the circle are drawn at the same diameter, for example 300 px at density
	 * 2.0. The circle is drawn with DST_IN, so each pattern pixel keeps the circle's alpha and
	 * everything outside the circle is transparent.
	 */
	public static Bitmap applyCircleMask(Context context,int patt_resId) {
		int diameter = dpToPixels(context, 150);
		Bitmap pattbmp = createRepeatingBitmap(context,
				patt_resId, diameter, diameter);
		Bitmap bitmap = Bitmap.createScaledBitmap(
				BitmapFactory.decodeResource(context.getResources(),
						R.drawable.circle), diameter, diameter, true);
		Bitmap circleBitmap = Bitmap.createBitmap(pattbmp.getWidth(),
				pattbmp.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(circleBitmap);
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		canvas.drawBitmap(pattbmp, 0, 0, null);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		paint.setXfermode(null);
		return circleBitmap;
	}

	public static Bitmap decodeScaledBitmap(String filePath, int SIZE) {
		try {
			// Decode image size only to check size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, o);
			// Find the largest sample size that keeps the longer side at least SIZE.
			int maxSide = Math.max(o.outWidth, o.outHeight);

			// Sample-size search, for example SIZE 1024 on a 4000x3000 image: i = 4 is the first
			// value with i*SIZE (4096) above 4000, which gives scale 3. When the longer side is
			// below SIZE, i = 1 already passes and scale is 0, which the check below raises to 1.
			int scale = Integer.MAX_VALUE;
			for (int i = 1; i < Integer.MAX_VALUE; i++) {
				if (i * SIZE > maxSide) {
					scale = i - 1;
					break;
				}
			}

			if (scale <= 0) {
				scale = 1;
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			// The decoder rounds inSampleSize down to a power of two, so scale 3 decodes at half
			// size, 2000x1500, and the matrix step below finishes the shrink.
			o2.inSampleSize = scale;

			Bitmap resultBitmap = BitmapFactory.decodeFile(filePath, o2);
			if (resultBitmap == null) {
				return null;
			}

			Matrix matrix = new Matrix();

			if (resultBitmap.getWidth() > SIZE
					|| resultBitmap.getHeight() > SIZE) {
				BitmapFactory.Options options = null;

				int originalWidth = resultBitmap.getWidth();
				int originalHeight = resultBitmap.getHeight();

				options = new BitmapFactory.Options();
				float scaleValue;

				// The longer side is scaled to exactly SIZE: for 2000x1500, scaleValue is 0.512,
				// which gives 1024x768. Square images take the height branch, which yields the
				// same factor.
				if (originalWidth > originalHeight) {
					scaleValue = SIZE / (float) originalWidth;
				} else if (originalHeight > originalWidth) {
					scaleValue = SIZE / (float) originalHeight;
				} else {
					scaleValue = SIZE / (float) originalHeight;
				}

				int scaledWidth = options.outWidth = (int) (originalWidth
						* scaleValue + 0.5f); // +0.5f for correct rounding to
												// int.
				int scaledHeight = options.outHeight = (int) (originalHeight
						* scaleValue + 0.5f);
				float scaleW = (float) scaledWidth / resultBitmap.getWidth();
				float scaleH = (float) scaledHeight / resultBitmap.getHeight();
				matrix.postScale(scaleW, scaleH);

			}

			// EXIF rotation applies only when the SDK level string is above 4. A 90, 180 or 270
			// tag is posted after the scale, so the pixels are shrunk and then turned. Any other
			// tag, a missing tag or a read failure leaves the image unrotated.
			if (new Integer(Build.VERSION.SDK).intValue() > 4) {
				int rotatation = 0;
				try {
					ExifInterface exif = new ExifInterface(filePath);
					String strOrientation = exif
							.getAttribute(ExifInterface.TAG_ORIENTATION);

					if (!TextUtils.isEmpty(strOrientation)) {

						int orientation = Integer.parseInt(strOrientation);

						switch (orientation) {
						case ExifInterface.ORIENTATION_ROTATE_90:
							rotatation = 90;
							break;
						case ExifInterface.ORIENTATION_ROTATE_180:
							rotatation = 180;
							break;
						case ExifInterface.ORIENTATION_ROTATE_270:
							rotatation = 270;
							break;

						}
					}

				} catch (Exception e) 
				{
					
				}

				if (rotatation != 0) {
					matrix.postRotate(rotatation);
				}

			}

			resultBitmap = Bitmap.createBitmap(resultBitmap, 0, 0,
					resultBitmap.getWidth(), resultBitmap.getHeight(), matrix,
					true);

			return resultBitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Uses the system display density rather than the context's resources, and truncates: 150 dp
	 * at density 2.75 gives 412 px.
	 */
	public static int dpToPixels(Context context, int dp) {
		context.getResources();
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}

	/**
	 * Reads the "_data" column of the first row the content resolver returns. With no cursor it
	 * falls back to the Uri's path, and if the query or the read throws it returns the whole Uri
	 * string. The cursor is closed whether the inner block returns or throws.
	 */
	public static String getFilePathFromUri(Uri uri, Context context) {
		try {
			Cursor cursor = context.getContentResolver().query(uri, null,
					null, null, null);
			if (cursor == null) {
				return uri.getPath();
			} else {
				try {
					cursor.moveToFirst();
					int column_index = cursor.getColumnIndex("_data");
					String imagePath = cursor.getString(column_index);
					return imagePath;
				} finally {
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uri.toString();
	}

	public static Bitmap createRepeatingBitmap(Context context, int patt_resId,
			int viewWidth, int viewHeight) {
		Rect destRect = new Rect(0, 0, viewWidth, viewHeight);
		Paint paint = new Paint();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inScaled false keeps the tile at its stored pixel size instead of scaling it for
		// density. REPEAT on both axes tiles it from the top-left across the whole viewWidth by
		// viewHeight rectangle.
		options.inScaled = false;
		paint.setShader(new BitmapShader(BitmapFactory.decodeResource(
				context.getResources(), patt_resId, options),
				Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
		Bitmap bitmap = Bitmap
				.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawRect(destRect, paint);
		return bitmap;
	}

	/**
	 * The height follows from bound and the aspect ratio. For example, bound 600 on 1200x800 gives
	 * 600x400. Where that height would pass boundSecondary, the height is boundSecondary and the
	 * width follows from it: bounds 600, 600 on 800x1200 give 400x600. Errors such as running out
	 * of memory are caught too, and the original bitmap is returned.
	 */
	public static Bitmap scaleBitmap(Bitmap origBitmap, float bound,
			float boundSecondary) {
		try {
			float original_width, original_height;
			int bound_width, bound_height;
			original_width = origBitmap.getWidth();
			original_height = origBitmap.getHeight();
			float bound_height_tmp;
			bound_height_tmp = bound / (original_width / original_height);
			if (!(bound_height_tmp > boundSecondary)) {
				bound_width = (int) bound;
				bound_height = (int) bound_height_tmp;
			} else {
				bound_width = (int) (boundSecondary * (original_width / original_height));
				bound_height = (int) boundSecondary;
			}

			Bitmap new_bitmap = Bitmap.createScaledBitmap(origBitmap,
					bound_width, bound_height, false);

			return new_bitmap;
		} 
		catch (Error e)
		{
			e.printStackTrace();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return origBitmap;
	}

}
