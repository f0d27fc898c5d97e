package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * Task to crop bitmap asynchronously from the cropping image view.
 */
public final class BitmapCroppingWorkerTask
	extends AsyncTask<Void, Void, BitmapCroppingWorkerTask.Result>
{

	/**
	 * Use a WeakReference to ensure the ImageView can be garbage collected
	 */
	public final WeakReference<CropImageView> mCropImageViewReference;

	// Data to use for cropping
	/** the context */
	public final Context mContext;
	/** the source bitmap to crop */
	public final Bitmap mBitmap;
	/** the source uri to crop */
	public final Uri mUri;
	/** the points of the crop rectangle */
	public final float[] mCropPoints;
	/** whether the aspect ratio is fixed */
	public final boolean mFixAspectRatio;
	/** the fixed value of aspect ratio X */
	public final int mAspectRatioX;
	/** the fixed value of aspect ratio Y */
	public final int mAspectRatioY;
	/** the rotation of the image */
	public final int mDegreesRotated;
	/** required width of the cropped image */
	public final int mReqWidth;
	/** required height of the cropped image */
	public final int mReqHeight;
	/** options for sizing the cropped image */
	public final CropImageView.RequestSizeOptions mOptions;
	/** the target uri to save the cropped image */
	public final Uri mSaveUri;
	/** the format to save the cropped image in */
	public final Bitmap.CompressFormat mSaveCompressFormat;
	/** the quality (if applicable) to save the cropped image */
	public final int mSaveCompressQuality;
	/** flip horizontally */
	public final boolean mFlipHorizontally;
	/** flip vertically */
	public final boolean mFlipVertically;
	/** original width of the image at the source uri */
	public final int mOrgWidth;
	/** original height of the image at the source uri */
	public final int mOrgHeight;

	/**
	 * Crops the given bitmap.
	 */
	public BitmapCroppingWorkerTask(final CropImageView imageView,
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
		final CropImageView.RequestSizeOptions options,
		final Uri saveUri,
		final Bitmap.CompressFormat saveCompressFormat,
		final int saveCompressQuality)
	{

		mCropImageViewReference = new WeakReference<>(imageView);
		mContext = imageView.getContext();
		mBitmap = bitmap;
		mCropPoints = cropPoints;
		// mUri stays null so doInBackground takes the bitmap branch. mOrgWidth and mOrgHeight
		// stay 0 because original size is only used for uri sources.
		mUri = null;
		mDegreesRotated = rotation;
		mFixAspectRatio = fixAspect;
		mAspectRatioX = fixedX;
		mAspectRatioY = fixedY;
		mReqWidth = reqWidth;
		mReqHeight = reqHeight;
		mFlipHorizontally = flipHorizontally;
		mFlipVertically = flipVertically;
		mOptions = options;
		mSaveUri = saveUri;
		mSaveCompressFormat = saveCompressFormat;
		mSaveCompressQuality = saveCompressQuality;
		mOrgWidth = 0;
		mOrgHeight = 0;
	}

	/**
	 * Crops the image at the given uri.
	 */
	public BitmapCroppingWorkerTask(final CropImageView imageView,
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
		final CropImageView.RequestSizeOptions options,
		final Uri saveUri,
		final Bitmap.CompressFormat saveCompressFormat,
		final int saveCompressQuality)
	{

		mCropImageViewReference = new WeakReference<>(imageView);
		mContext = imageView.getContext();
		mUri = uri;
		mCropPoints = cropPoints;
		mDegreesRotated = rotation;
		mFixAspectRatio = fixAspect;
		mAspectRatioX = fixedX;
		mAspectRatioY = fixedY;
		mOrgWidth = orgWidth;
		mOrgHeight = orgHeight;
		mReqWidth = reqWidth;
		mReqHeight = reqHeight;
		mFlipHorizontally = flipHorizontally;
		mFlipVertically = flipVertically;
		mOptions = options;
		mSaveUri = saveUri;
		mSaveCompressFormat = saveCompressFormat;
		mSaveCompressQuality = saveCompressQuality;
		// mBitmap stays null so doInBackground takes the uri branch.
		mBitmap = null;
	}

	/**
	 * Crop the image in background.<br>
	 * Image can be given by uri or bitmap, use the one that is not null.
	 */
	@Override
	public Result doInBackground(final Void... params)
	{
		try
		{
			// A task cancelled before it starts returns null, which onPostExecute ignores.
			if (!isCancelled())
			{

				// Replaced by the sample size the crop helper reports for either source.
				int additionalSample = 1;
				Bitmap croppedBitmap;

				if (mUri != null)
				{
					BitmapUtils.BitmapSampled ba = BitmapUtils.cropBitmap(mContext,
						mUri,
						mCropPoints,
						mDegreesRotated,
						mOrgWidth,
						mOrgHeight,
						mFixAspectRatio,
						mAspectRatioX,
						mAspectRatioY,
						mReqWidth,
						mReqHeight,
						mFlipHorizontally,
						mFlipVertically);
					croppedBitmap = ba.bitmap;
					additionalSample = ba.sampleSize;
				}
				else if (mBitmap != null)
				{
					BitmapUtils.BitmapSampled ba = BitmapUtils.cropBitmapObjectHandleOOM(mBitmap,
						mCropPoints,
						mDegreesRotated,
						mFixAspectRatio,
						mAspectRatioX,
						mAspectRatioY,
						mFlipHorizontally,
						mFlipVertically);
					croppedBitmap = ba.bitmap;
					additionalSample = ba.sampleSize;
				}
				else {
					// With neither source set, the result is a null bitmap with sample size 1, not
					// an error.
					return new Result((Bitmap) null, 1);
				}

				// Resizes the cropped bitmap to mReqWidth × mReqHeight according to mOptions.
				Bitmap bitmap = BitmapUtils.resizeBitmap(croppedBitmap,
					mReqWidth,
					mReqHeight,
					mOptions);
				// If a target uri is given, save the result there
				if (mSaveUri != null)
				{
					BitmapUtils.writeBitmapToUri(mContext,
						bitmap,
						mSaveUri,
						mSaveCompressFormat,
						mSaveCompressQuality);
					// Once saved, the in-memory bitmap is recycled. The result then carries only
					// the uri.
					if (bitmap != null)
					{
						bitmap.recycle();
					}
					return new Result(mSaveUri, additionalSample);
				}
				return new Result(bitmap, additionalSample);
			}
			return null;
		}
		catch (Exception ex)
		{
			// Any exception becomes an error result with no bitmap or uri and sample size 1.
			return new Result(ex, mSaveUri != null);
		}
	}

	/**
	 * Once complete, see if ImageView is still around and notify its listener.
	 */
	@Override
	public void onPostExecute(final Result result)
	{
		if (result != null)
		{
			boolean completeCalled = false;
			// If the task was cancelled or the view was collected, no listener is called. The
			// bitmap is then recycled below.
			if (!isCancelled())
			{
				final CropImageView imageView = mCropImageViewReference.get();
				if (imageView != null)
				{
					completeCalled = true;
					imageView.mBitmapCroppingWorkerTask = null;
					imageView.setProgressBarVisibility();
					final CropImageView.OnCropImageCompleteListener listener =
						imageView.mOnCropImageCompleteListener;
					if (listener != null)
					{
						listener.onCropImageComplete(imageView,
							new CropImageView.CropResult(
								imageView.mBitmap,
								imageView.mLoadedImageUri,
								result.bitmap,
								result.uri,
								result.error,
								imageView.getCropPoints(),
								imageView.getCropRect(),
								imageView.getWholeImageRect(),
								imageView.getRotatedDegrees(),
								result.sampleSize));
					}
				}
			}
			// Recycles only a bitmap nobody received. Uri and error results have a null bitmap.
			if (!completeCalled && result.bitmap != null)
			{
				// fast release of unused bitmap
				result.bitmap.recycle();
			}
		}
	}

	/** The result of the crop: the bitmap or the saved uri, or the error. */
	public static final class Result
	{
		/** the cropped bitmap */
		public final Bitmap bitmap;
		/** the uri the cropped image was saved to */
		public final Uri uri;
		/** the error that occurred while cropping */
		public final Exception error;
		/** the sample size */
		public final int sampleSize;

		/**
		 * Exactly one of bitmap, uri and error is non-null in any result.
		 */
		public Result(final Bitmap bitmap, final int sampleSize)
		{
			this.bitmap = bitmap;
			uri = null;
			error = null;
			this.sampleSize = sampleSize;
		}

		public Result(final Uri uri, final int sampleSize)
		{
			bitmap = null;
			this.uri = uri;
			error = null;
			this.sampleSize = sampleSize;
		}

		public Result(final Exception error, final boolean isSave)
		{
			bitmap = null;
			uri = null;
			this.error = error;
			sampleSize = 1;
		}
	}
}
