package app.photo.ui;

import android.widget.SeekBar;

import com.briderex.passport_picture_background_changer.Activity_Eraser;

/**
 * Sets the pointer offset from any of the three offset bars. Progress 150 is offset 0, as
 * selectTool sets the bars.
 */
public class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final Activity_Eraser activity;

    public OffsetSeekListener(Activity_Eraser activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (activity.cropView != null) {
            activity.cropView.setOffset(progress - 150);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
