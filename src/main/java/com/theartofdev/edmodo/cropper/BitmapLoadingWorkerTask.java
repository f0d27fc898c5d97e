package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Task to load bitmap asynchronously from the UI thread to be displayed onto
 * the crop image view.
 */
public final class BitmapLoadingWorkerTask
	extends AsyncTask<Void, Void, BitmapLoadingWorkerTask.Result>
{

	// Data to use for loading
	/** the uri of the image to load */
	public final Uri mUri;

	/**
	 * Use a WeakReference to ensure the ImageView can be garbage collected
	 */
	public final WeakReference<CropImageView> mCropImageViewReference;

	/** the context */
	public final Context mContext;
	/** width to decode the image to */
	public final int mWidth;
	/** height to decode the image to */
	public final int mHeight;

	/** @param uri
	 *            the uri of the image to load */
	public BitmapLoadingWorkerTask(final CropImageView imageView, final Uri uri)
	{
		mUri = uri;
		mCropImageViewReference = new WeakReference<>(imageView);
		mContext = imageView.getContext();
		final DisplayMetrics dm = imageView.getResources().getDisplayMetrics();

		// scale the screen size down on high density screens
		final double densityAdj = dm.density > 1 ? 1 / dm.density : 1;
		// Example: 1080 × 1920 at density 3.0 gives a 360 × 640 target. Density 1 or lower keeps
		// the full pixel size.
		mWidth = (int) (dm.widthPixels * densityAdj);
		mHeight = (int) (dm.heightPixels * densityAdj);
	}

	/**
	 * Decode image in background.
	 */
	@Override
	public Result doInBackground(final Void... params)
	{
		try
		{
			if (!isCancelled())
			{

				// decodeResult.sampleSize is passed on as the sample size of the result.
				final BitmapUtils.BitmapSampled decodeResult =
					BitmapUtils.decodeSampledBitmap(mContext, mUri, mWidth, mHeight);

				// Checked again after the slow decode. A cancel during decoding returns null.
				if (!isCancelled())
				{

					Bitmap bitmap = decodeResult.bitmap;

					int rotation = 0;

					ExifInterface ei = null;
					try
					{
						// A separate stream is opened only to read EXIF, and closed also when that
						// fails. Any failure leaves ei null and rotation 0.
						final InputStream is = mContext.getContentResolver().openInputStream(mUri);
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

					final BitmapUtils.RotateBitmapResult rotateResult = ei != null
							? new BitmapUtils.RotateBitmapResult(bitmap, rotation)
							: new BitmapUtils.RotateBitmapResult(bitmap, 0);
					bitmap = rotateResult.bitmap;

					return new Result(mUri, bitmap, decodeResult.sampleSize, rotateResult.degrees);

				}
			}
			return null;
		}
		catch (Exception ex)
		{
			return new Result(mUri, ex);
		}
	}

	/**
	 * Once complete, see if ImageView is still around and set bitmap.
	 */
	@Override
	public void onPostExecute(final Result result)
	{
		if (result != null)
		{
			boolean completeCalled = false;
			if (!isCancelled())
			{
				final CropImageView imageView = mCropImageViewReference.get();
				if (imageView != null)
				{
					completeCalled = true;
					imageView.mBitmapLoadingWorkerTask = null;
					imageView.setProgressBarVisibility();
					// The bitmap is applied only without an error. The listener is called either
					// way, with the uri and the error.
					if (result.error == null)
					{
						imageView.mDegreesRotated = result.degreesRotated;
						imageView.setBitmap(result.bitmap, 0, result.uri, result.loadSampleSize,
							result.degreesRotated);
					}
					final CropImageView.OnSetImageUriCompleteListener listener =
						imageView.mOnSetImageUriCompleteListener;
					if (listener != null)
					{
						listener.onSetImageUriComplete(imageView, result.uri, result.error);
					}
				}
			}
			// Recycles the decoded bitmap when the view is gone or the task was cancelled.
			if (!completeCalled && result.bitmap != null)
			{
				// fast release of unused bitmap
				result.bitmap.recycle();
			}
		}
	}

	/** The result of async loading. */
	public static final class Result
	{

		/** The Android URI that this bitmap was loaded from. */
		public final Uri uri;

		/** The loaded bitmap */
		public final Bitmap bitmap;

		/** The sample size used to load the given bitmap */
		public final int loadSampleSize;

		/** The degrees the image was rotated */
		public final int degreesRotated;

		/** The error that occurred during async bitmap loading. */
		public final Exception error;

		public Result(final Uri uri, final Bitmap bitmap, final int sampleSize, final int rotation)
		{
			this.uri = uri;
			this.bitmap = bitmap;
			loadSampleSize = sampleSize;
			degreesRotated = rotation;
			error = null;
		}

		/**
		 * Error results carry sample size 0 and rotation 0.
		 */
		public Result(final Uri uri, final Exception error)
		{
			this.uri = uri;
			bitmap = null;
			loadSampleSize = 0;
			degreesRotated = 0;
			this.error = error;
		}
	}
}
