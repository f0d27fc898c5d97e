package app.photo.ui;

import android.view.View;

import com.briderex.passport_picture_background_changer.Activity_Eraser;

/**
 * Outside the tutorial: once the user has finished a step, the instruction and description
 * hints are no longer needed.
 */
public class EraserClearActionListener implements EraserProcessor.ActionListener {
    public final Activity_Eraser activity;

    public EraserClearActionListener(Activity_Eraser activity) {
        this.activity = activity;
    }

    @Override
    public void onActionCompleted(int mode) {
        activity.instructionLayout.setVisibility(View.GONE);
        activity.descLayout.setVisibility(View.GONE);
        activity.descLayout.clearAnimation();
    }
}
