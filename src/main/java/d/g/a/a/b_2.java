package d.g.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Task to load bitmap asynchronously from the UI thread to be displayed onto
 * the crop image view.
 */
public final class b_2 extends AsyncTask<Void, Void, b_2.a>
{

	// Data to use for loading
	/** the uri of the image to load */
	public final Uri b;

	/**
	 * Use a WeakReference to ensure the ImageView can be garbage collected
	 */
	public final WeakReference<CropImageView> a;

	/** the context */
	public final Context c;
	/** width to decode the image to */
	public final int d_4;
	/** height to decode the image to */
	public final int e;

	/** @param uri
	 *            the uri of the image to load */
	public b_2(final CropImageView imageView, final Uri uri)
	{
		b = uri;
		a = new WeakReference<>(imageView);
		c = imageView.getContext();
		final DisplayMetrics dm = imageView.getResources().getDisplayMetrics();

		// scale the screen size down on high density screens
		final double densityAdj = dm.density > 1 ? 1 / dm.density : 1;
		// Example: 1080 × 1920 at density 3.0 gives a 360 × 640 target. Density 1 or lower keeps
		// the full pixel size.
		d_4 = (int) (dm.widthPixels * densityAdj);
		e = (int) (dm.heightPixels * densityAdj);
	}

	/**
	 * Decode image in background.
	 */
	@Override
	public a doInBackground(final Void... params)
	{
		try
		{
			if (!isCancelled())
			{

				// decodeResult.b is passed on as the sample size of the result.
				final c_2.a decodeResult = c_2.i(c, b, d_4, e);

				// Checked again after the slow decode. A cancel during decoding returns null.
				if (!isCancelled())
				{

					Bitmap bitmap = decodeResult.a;

					int rotation = 0;

					ExifInterface ei = null;
					try
					{
						// A separate stream is opened only to read EXIF, and closed also when that
						// fails. Any failure leaves ei null and rotation 0.
						final InputStream is = c.getContentResolver().openInputStream(b);
						if (is != null)
						{
							try
							{
								ei = new ExifInterface(is);
							}
							finally
							{
								try
								{
									is.close();
								}
								catch (final Exception ignored)
								{
								}
							}
						}
					}
					catch (final Exception ex)
					{
					}
					if (ei != null)
					{
						final int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
								ExifInterface.ORIENTATION_NORMAL);

						// Any other value, including normal and the mirrored orientations, leaves
						// rotation at 0.
						switch (orientation)
						{
							case ExifInterface.ORIENTATION_ROTATE_90:
								rotation = 90;
								break;
							case ExifInterface.ORIENTATION_ROTATE_180:
								rotation = 180;
								break;
							case ExifInterface.ORIENTATION_ROTATE_270:
								rotation = 270;
								break;
							default:
								break;
						}
					}

					final c_2.b_2 rotateResult = ei != null
							? new c_2.b_2(bitmap, rotation)
							: new c_2.b_2(bitmap, 0);
					bitmap = rotateResult.a;

					return new a(b, bitmap, decodeResult.b, rotateResult.b);

				}
			}
			return null;
		}
		catch (Exception ex)
		{
			return new a(b, ex);
		}
	}

	/**
	 * Once complete, see if ImageView is still around and set bitmap.
	 */
	@Override
	public void onPostExecute(final a result)
	{
		if (result != null)
		{
			boolean completeCalled = false;
			if (!isCancelled())
			{
				final CropImageView imageView = a.get();
				if (imageView != null)
				{
					completeCalled = true;
					imageView.L = null;
					imageView.g();
					// The bitmap is applied only without an error. The listener is called either
					// way, with the uri and the error.
					if (result.e == null)
					{
						imageView.k_3 = result.d;
						imageView.e(result.b, 0, result.a, result.c, result.d);
					}
					final CropImageView.i listener = imageView.A;
					if (listener != null)
					{
						listener.a(imageView, result.a, result.e);
					}
				}
			}
			// Recycles the decoded bitmap when the view is gone or the task was cancelled.
			if (!completeCalled && result.b != null)
			{
				// fast release of unused bitmap
				result.b.recycle();
			}
		}
	}

	/** The result of async loading. */
	public static final class a
	{

		/** The Android URI that this bitmap was loaded from. */
		public final Uri a;

		/** The loaded bitmap */
		public final Bitmap b;

		/** The sample size used to load the given bitmap */
		public final int c;

		/** The degrees the image was rotated */
		public final int d;

		/** The error that occurred during async bitmap loading. */
		public final Exception e;

		public a(final Uri uri, final Bitmap bitmap, final int sampleSize, final int rotation)
		{
			a = uri;
			b = bitmap;
			c = sampleSize;
			d = rotation;
			e = null;
		}

		/**
		 * Error results carry sample size 0 and rotation 0.
		 */
		public a(final Uri uri, final Exception error)
		{
			a = uri;
			b = null;
			c = 0;
			d = 0;
			e = error;
		}
	}
}
