/*
 * Animation listener that swaps the enhance screen's controls. When the animation starts it shows
 * the button row and sets the header to the enhance title. When it ends it hides the seek-bar
 * panel, clears the OK button's animation and shows the other button.
 */
package app.photo.ui;

import android.view.View;
import android.view.animation.Animation;

import com.briderex.passport_picture_background_changer.Activity_Enhance;
import com.briderex.passport_picture_background_changer.R;

public class EnhanceAnimationListener implements Animation.AnimationListener {
    public final Activity_Enhance activity;

    public EnhanceAnimationListener(Activity_Enhance enhance) {
        this.activity = enhance;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.activity.buttonsLayout.setVisibility(View.VISIBLE);
        this.activity.headerText.setText(this.activity.getResources().getString(R.string.enhance_photo));
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.seekBarLayout.setVisibility(View.GONE);
        activity.okButton.clearAnimation();
        activity.button.setVisibility(View.VISIBLE);
    }

    /**
     * Repeats need no change to the controls, so this is left empty.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
