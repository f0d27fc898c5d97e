/*
 * Seek-bar listener for the eraser screen that acts only on release. It sets the crop view's
 * threshold and, if an image is loaded and no task is running, starts a ThresholdTask at the last
 * touch point.
 */
package app.photo.ui;

import android.widget.SeekBar;

import com.briderex.passport_picture_background_changer.Activity_Eraser;

public class EraserThresholdListener implements SeekBar.OnSeekBarChangeListener {
	public final Activity_Eraser activity;

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		EraserProcessor cropView = activity.cropView;
		if (cropView != null) {
			// the threshold is the seek bar position offset by 10
			cropView.setThreshold(seekBar.getProgress() + 10);
			
			if (cropView.sourceImage != null) {
				if (!cropView.isProcessing) {
					// The flag is set before the task starts, so later releases only update the
					// threshold until the flag is cleared.
					cropView.isProcessing = true;
					cropView.new ThresholdTask(EraserProcessor.lastTouchPoint).execute();
				}
			}
		}
	}
	public EraserThresholdListener(Activity_Eraser activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}
}
