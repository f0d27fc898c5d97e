package app.photo.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.briderex.passport_picture_background_changer.Activity_Eraser;

/**
 * Tutorial: after a finished step with one tool, shows the hint of the next tool pulsing and
 * enables its button. The order is auto, erase, restore, lasso, zoom.
 */
public class EraserActionListener implements EraserProcessor.ActionListener {
    public final Activity_Eraser activity;

    public EraserActionListener(Activity_Eraser activity) {
        this.activity = activity;
    }

    @Override
    public void onActionCompleted(int mode) {
        // mode is the tool of the finished step: 1 erase, 2 auto, 3 lasso, 4 restore
        switch (mode) {
            case 2:
                showNext(activity.colorLayout, activity.eraseButton, activity.eraseButtonLayout);
                break;
            case 1:
                showNext(activity.bwLayout, activity.restoreButton, activity.restoreButtonLayout);
                break;
            case 4:
                showNext(activity.lassoHintLayout, activity.lassoButton, activity.lassoButtonLayout);
                break;
            case 3:
                showNext(activity.zoomHintLayout, activity.zoomButton, activity.zoomButtonLayout);
                break;
        }
    }

    private void showNext(RelativeLayout hintLayout, ImageView button, RelativeLayout buttonLayout) {
        // the finished tool's description gives way to the next tool's hint
        activity.descLayout.setVisibility(View.GONE);
        activity.descLayout.clearAnimation();
        hintLayout.setVisibility(View.VISIBLE);
        hintLayout.startAnimation(activity.scaleAnim);
        button.setEnabled(true);
        buttonLayout.startAnimation(activity.scaleAnim);
    }
}
