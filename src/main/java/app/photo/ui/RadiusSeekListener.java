/*
 * Passes each radius bar change straight to the eraser activity's cropView as the brush radius.
 * Starting and stopping a drag do nothing.
 */
package app.photo.ui;

import android.widget.SeekBar;

import com.briderex.passport_picture_background_changer.Activity_Eraser;

/**
 * Sets the brush radius in screen pixels from the radius bar.
 */
public class RadiusSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final Activity_Eraser activity;

    public RadiusSeekListener(Activity_Eraser activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made while cropView is null are dropped, not kept for later. Changes made in
        // code (fromUser false) are applied too.
        if (activity.cropView != null) {
            activity.cropView.setRadius(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
