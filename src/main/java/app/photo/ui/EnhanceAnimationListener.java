package app.photo.ui;

import android.annotation.SuppressLint;
import android.view.animation.Animation;

import com.briderex.passport_picture_background_changer.Activity_Enhance;
import com.briderex.passport_picture_background_changer.R;

public class EnhanceAnimationListener implements Animation.AnimationListener {
    public final Activity_Enhance activity;

    public EnhanceAnimationListener(Activity_Enhance enhance) {
        this.activity = enhance;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onAnimationStart(Animation animation) {
        // 0 is View.VISIBLE and 8 is View.GONE. The raw ints need the lint suppression.
        this.activity.buttonsLayout.setVisibility(0);
        this.activity.headerText.setText(this.activity.getResources().getString(R.string.enhance_photo));
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.seekBarLayout.setVisibility(8);
        activity.okButton.clearAnimation();
        activity.button.setVisibility(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
