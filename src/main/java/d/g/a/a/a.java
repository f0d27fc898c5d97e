package d.g.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.theartofdev.edmodo.cropper.CropImageView;

import java.lang.ref.WeakReference;

/**
 * Task to crop bitmap asynchronously from the cropping image view.
 */
public final class a extends AsyncTask<Void, Void, a.a_2>
{

	/**
	 * Use a WeakReference to ensure the ImageView can be garbage collected
	 */
	public final WeakReference<CropImageView> a;

	// Data to use for cropping
	/** the context */
	public final Context d_4;
	/** the source bitmap to crop */
	public final Bitmap b;
	/** the source uri to crop */
	public final Uri c;
	/** the points of the crop rectangle */
	public final float[] e;
	/** whether the aspect ratio is fixed */
	public final boolean i;
	/** the fixed value of aspect ratio X */
	public final int j;
	/** the fixed value of aspect ratio Y */
	public final int k;
	/** the rotation of the image */
	public final int f;
	/** required width of the cropped image */
	public final int l;
	/** required height of the cropped image */
	public final int m;
	/** options for sizing the cropped image */
	public final CropImageView.j p;
	/** the target uri to save the cropped image */
	public final Uri q;
	/** the format to save the cropped image in */
	public final Bitmap.CompressFormat r;
	/** the quality (if applicable) to save the cropped image */
	public final int s;
	/** flip horizontally */
	public final boolean n;
	/** flip vertically */
	public final boolean o;
	/** original width of the image at the source uri */
	public final int g;
	/** original height of the image at the source uri */
	public final int h;

	/**
	 * Crops the given bitmap.
	 */
	public a(final CropImageView imageView,
		final Bitmap bitmap,
		final float[] cropPoints,
		final int rotation,
		final boolean fixAspect,
		final int fixedX,
		final int fixedY,
		final int reqWidth,
		final int reqHeight,
		final boolean flipHorizontally,
		final boolean flipVertically,
		final CropImageView.j options,
		final Uri saveUri,
		final Bitmap.CompressFormat saveCompressFormat,
		final int saveCompressQuality)
	{

		a = new WeakReference<>(imageView);
		d_4 = imageView.getContext();
		b = bitmap;
		e = cropPoints;
		// c stays null so doInBackground takes the bitmap branch. g and h stay 0 because original
		// size is only used for uri sources.
		c = null;
		f = rotation;
		i = fixAspect;
		j = fixedX;
		k = fixedY;
		l = reqWidth;
		m = reqHeight;
		n = flipHorizontally;
		o = flipVertically;
		p = options;
		q = saveUri;
		r = saveCompressFormat;
		s = saveCompressQuality;
		g = 0;
		h = 0;
	}

	/**
	 * Crops the image at the given uri.
	 */
	public a(final CropImageView imageView,
		final Uri uri,
		final float[] cropPoints,
		final int rotation,
		final int orgWidth,
		final int orgHeight,
		final boolean fixAspect,
		final int fixedX,
		final int fixedY,
		final int reqWidth,
		final int reqHeight,
		final boolean flipHorizontally,
		final boolean flipVertically,
		final CropImageView.j options,
		final Uri saveUri,
		final Bitmap.CompressFormat saveCompressFormat,
		final int saveCompressQuality)
	{

		a = new WeakReference<>(imageView);
		d_4 = imageView.getContext();
		c = uri;
		e = cropPoints;
		f = rotation;
		i = fixAspect;
		j = fixedX;
		k = fixedY;
		g = orgWidth;
		h = orgHeight;
		l = reqWidth;
		m = reqHeight;
		n = flipHorizontally;
		o = flipVertically;
		p = options;
		q = saveUri;
		r = saveCompressFormat;
		s = saveCompressQuality;
		// b stays null so doInBackground takes the uri branch.
		b = null;
	}

	/**
	 * Crop the image in background.<br>
	 * Image can be given by uri or bitmap, use the one that is not null.
	 */
	@Override
	public a_2 doInBackground(final Void... params)
	{
		try
		{
			// A task cancelled before it starts returns null, which onPostExecute ignores.
			if (!isCancelled())
			{

				// Replaced by the sample size the crop helper reports for either source.
				int additionalSample = 1;
				Bitmap croppedBitmap;

				if (c != null)
				{
					c_2.a ba = c_2.c(d_4,
						c,
						e,
						f,
						g,
						h,
						i,
						j,
						k,
						l,
						m,
						n,
						o);
					croppedBitmap = ba.a;
					additionalSample = ba.b;
				}
				else if (b != null)
				{
					c_2.a ba = c_2.e(b,
						e,
						f,
						i,
						j,
						k,
						n,
						o);
					croppedBitmap = ba.a;
					additionalSample = ba.b;
				}
				else {
					// With neither source set, the result is a null bitmap with sample size 1, not
					// an error.
					return new a_2((Bitmap) null, 1);
				}

				// Resizes the cropped bitmap to l × m according to options p.
				Bitmap bitmap = c_2.u(croppedBitmap,
					l,
					m,
					p);
				// If a target uri is given, save the result there
				if (q != null)
				{
					c_2.v(d_4,
						bitmap,
						q,
						r,
						s);
					// Once saved, the in-memory bitmap is recycled. The result then carries only
					// the uri.
					if (bitmap != null)
					{
						bitmap.recycle();
					}
					return new a_2(q, additionalSample);
				}
				return new a_2(bitmap, additionalSample);
			}
			return null;
		}
		catch (Exception ex)
		{
			// Any exception becomes an error result with a and b null and sample size 1.
			return new a_2(ex, q != null);
		}
	}

	/**
	 * Once complete, see if ImageView is still around and notify its listener.
	 */
	@Override
	public void onPostExecute(final a_2 result)
	{
		if (result != null)
		{
			boolean completeCalled = false;
			// If the task was cancelled or the view was collected, no listener is called. The
			// bitmap is then recycled below.
			if (!isCancelled())
			{
				final CropImageView imageView = a.get();
				if (imageView != null)
				{
					completeCalled = true;
					imageView.M = null;
					imageView.g();
					final CropImageView.e_2 listener = imageView.B;
					if (listener != null)
					{
						listener.a(imageView,
							new CropImageView.b_2(
								imageView.j_2,
								imageView.C,
								result.a,
								result.b,
								result.c,
								imageView.getCropPoints(),
								imageView.getCropRect(),
								imageView.getWholeImageRect(),
								imageView.getRotatedDegrees(),
								result.d));
					}
				}
			}
			// Recycles only a bitmap nobody received. Uri and error results have a null bitmap.
			if (!completeCalled && result.a != null)
			{
				// fast release of unused bitmap
				result.a.recycle();
			}
		}
	}

	/** The result of the crop: the bitmap or the saved uri, or the error. */
	public static final class a_2
	{
		/** the cropped bitmap */
		public final Bitmap a;
		/** the uri the cropped image was saved to */
		public final Uri b;
		/** the error that occurred while cropping */
		public final Exception c;
		/** the sample size */
		public final int d;

		/**
		 * Exactly one of a, b and c is non-null in any result.
		 */
		public a_2(final Bitmap bitmap, final int sampleSize)
		{
			a = bitmap;
			b = null;
			c = null;
			d = sampleSize;
		}

		public a_2(final Uri uri, final int sampleSize)
		{
			a = null;
			b = uri;
			c = null;
			d = sampleSize;
		}

		public a_2(final Exception error, final boolean isSave)
		{
			a = null;
			b = null;
			c = error;
			d = 1;
		}
	}
}
