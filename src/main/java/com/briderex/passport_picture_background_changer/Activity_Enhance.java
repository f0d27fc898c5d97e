/*
 * An Android screen where the user tunes six image adjustments on a photo handed over by the
 * straighten screen: contrast, brightness, sharpness, saturation, exposure and white balance. Each
 * result is rendered with GPUImage. Tapping a tool records which adjustment is selected and slides
 * up a seek bar preset to that adjustment's stored value. Releasing the bar stores the value and
 * calls applyFilters, which rebuilds a six-filter group on a worker thread and shows the result
 * when its progress dialog closes. The eraser screen, started by button or by broadcast with
 * request code 223, can replace the input image. A tutorial dialog appears until its button sets
 * the "enhance" flag in MyPrefs.
 */
package com.briderex.passport_picture_background_changer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import app.common.ui.dialog.DialogUtils;
import app.editor.filter.tools.FilterTools;
import app.photo.ui.EnhanceAnimationListener;
import app.photo.ui.FilterAdjuster;
import app.photo.ui.FilterType;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

public class Activity_Enhance extends Activity implements OnClickListener, OnSeekBarChangeListener
{
	public ImageView imageView,flagImage;
	/**
	 * Each value is a seek bar position, starting at 50, which the cancel button restores.
	 * selectedFilter codes are 1 contrast, 2 brightness, 3 sharpness, 4 saturation, 5 exposure and
	 * 6 white balance. With 0, before any tool is tapped, releasing the bar stores nothing but
	 * still re-renders.
	 */
	public int brightnessValue = 50, contrastValue = 50, selectedFilter = 0, exposureValue = 50, saturationValue = 50,
			sharpnessValue = 50, whiteBalanceValue = 50;
	public SeekBar seekBar;
	public ImageButton okButton;
	/**
	 * Static; holds the latest rendered image and is replaced by applyFilters and by an eraser
	 * result.
	 */
	public static Bitmap previewBitmap;
	/**
	 * Unfiltered source that every render starts from, so repeated adjustments never stack on
	 * earlier output.
	 */
	public Bitmap inputBitmap;
	/**
	 * One GPUImage reused for every render; each pass replaces its filter with a new group.
	 */
	public GPUImage processor;
	public TextView headerText;
	public RelativeLayout seekBarLayout,buttonsLayout;
	public Animation slideUpAnimation, slideDownAnimation, blinkAnimation;
	public HorizontalScrollView bottomBarScrollView;
	public Button button;
	public SharedPreferences defaultPrefs;
	public SharedPreferences prefs;
    @SuppressLint("WrongConstant")
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_enhance);
		prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        try {
            inputBitmap = Activity_Straighten.straightenedBitmap;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_while_saving), Toast.LENGTH_LONG).show();
            finish();
        }
		headerText = (TextView) findViewById(R.id.header_text);
		imageView = (ImageView) findViewById(R.id.image_View1);
		flagImage=(ImageView) findViewById(R.id.btn_fla_g);
		okButton = ((ImageButton) findViewById(R.id.b_ok));
		button = ((Button) findViewById(R.id.don_ee));
		seekBar = (SeekBar) findViewById(R.id.seek_bar);
		RelativeLayout seekBarParentLayout = (RelativeLayout) findViewById(R.id.reil);
		seekBarLayout = (RelativeLayout) findViewById(R.id.seek_bar_lay);
		buttonsLayout = (RelativeLayout) findViewById(R.id.but_tons_lay);
		processor = new GPUImage(this);
		ImageView tutorialImage = (ImageView) findViewById(R.id.tutorial_1);
		tutorialImage.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_blink));
        try {
            flagImage.setBackgroundResource(Activity_Orientation.selectedDrawableId);
        }
        catch(Exception e){e.printStackTrace();}

        // If inputBitmap is null, getWidth throws here, so this block shows the error toast and
        // calls finish. onCreate still runs to its end after finish.
        try {
            Float imageWidth = (float) inputBitmap.getWidth();
            Float imageHeight = (float) inputBitmap.getHeight();
            Log.i("Input Size: ", imageWidth + " " + imageHeight);
            // The preview starts as the same bitmap object as the input, unfiltered.
            previewBitmap = inputBitmap;
            imageView.setImageBitmap(previewBitmap);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_while_saving), Toast.LENGTH_LONG).show();
            finish();
        }
		bottomBarScrollView = (HorizontalScrollView) findViewById(R.id.horizontalscrollview);
		// After 500 ms, plays the entry animation on the first child of the bottom tool bar.
		bottomBarScrollView.postDelayed(new Runnable()
		{
			public void run()
			{
				View get = bottomBarScrollView.getChildAt(0);
				Animation layoutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_test);
				get.startAnimation(layoutAnimation);
			}
		}, 500);
		blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_blink);
		View dimView = findViewById(R.id.done);
		slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.editor_bottom_up);
		slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.editor_bottom_down);
		// The tutorial keeps appearing on each launch until its button stores enhance=true.
		if (prefs.getBoolean("enhance", false) == false)
		{
			showTutorialDialog();
		}
		prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(removeWatermarkReceiver, new IntentFilter("Remove_Watermark_Enhance"));
	}
	public BroadcastReceiver removeWatermarkReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Acts only when isAdsDisabled is true in the default preferences. It then opens the
			// eraser with code 223, so the result flows through onActivityResult like the button
			// path.
			if (defaultPrefs.getBoolean("isAdsDisabled", false) == true)
			{
				try
				{
					Intent eraserIntent = new Intent(Activity_Enhance.this, Activity_Eraser.class);
					startActivityForResult(eraserIntent, 223);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
	};
	public final void applyFilters()
	{
		// The non-cancelable dialog blocks input until the worker thread dismisses it.
		final ProgressDialog dialog = ProgressDialog.show(this, "",
				getResources().getString(R.string.processing_image), true);
		dialog.setCancelable(false);
		Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					// Fresh filters are built on every pass from the six current values. The
					// addFilter order sets the pipeline: contrast, brightness, sharpen,
					// saturation, exposure, then white balance.
					GPUImageFilter contrastFilter = FilterTools.createFilterForType(
							Activity_Enhance.this, FilterType.CONTRAST);
					GPUImageFilter brightnessFilter = FilterTools.createFilterForType(
							Activity_Enhance.this, FilterType.BRIGHTNESS);
					GPUImageFilter sharpenFilter = FilterTools.createFilterForType(
							Activity_Enhance.this, FilterType.SHARPEN);
					GPUImageFilter saturationFilter = FilterTools.createFilterForType(
							Activity_Enhance.this, FilterType.SATURATION);
					GPUImageFilter exposureFilter = FilterTools.createFilterForType(
							Activity_Enhance.this, FilterType.EXPOSURE);
					GPUImageFilter whiteBalanceFilter = FilterTools.createFilterForType(
							Activity_Enhance.this, FilterType.WHITE_BALANCE);
					new FilterAdjuster(contrastFilter).adjust(contrastValue);
					new FilterAdjuster(brightnessFilter).adjust(brightnessValue);
					new FilterAdjuster(sharpenFilter).adjust(sharpnessValue);
					new FilterAdjuster(saturationFilter).adjust(saturationValue);
					new FilterAdjuster(exposureFilter).adjust(exposureValue);
					new FilterAdjuster(whiteBalanceFilter).adjust(whiteBalanceValue);
					final GPUImageFilterGroup chain = new GPUImageFilterGroup(null);
					chain.addFilter(contrastFilter);
					chain.addFilter(brightnessFilter);
					chain.addFilter(sharpenFilter);
					chain.addFilter(saturationFilter);
					chain.addFilter(exposureFilter);
					chain.addFilter(whiteBalanceFilter);
					processor.setFilter(chain);
					// Always filters inputBitmap. For example, brightness set to 70 and then to 60
					// yields only the 60 result, not both applied in turn.
					previewBitmap = processor.getBitmapWithFilterApplied(inputBitmap);
					Log.i("testings","Bitmap Congfig : " + previewBitmap.getConfig());
				}
				catch (Exception localException)
				{
				}
				// Reached whether or not filtering threw; on failure previewBitmap keeps its
				// previous image. Dialog.dismiss posts to the dialog's handler when called off the
				// main thread, so the listener below runs on the main thread.
				dialog.dismiss();
			}
		});
		thread.start();
		dialog.setOnDismissListener(new OnDismissListener()
		{
			public void onDismiss(DialogInterface dialog)
			{
				// Shows whatever previewBitmap holds once the worker has finished.
				imageView.setImageBitmap(previewBitmap);
			}
		});
	}

	@SuppressLint("WrongConstant")
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_removebg:
				//Starting Bg Eraser Activity
				boolean needTutorial = prefs.getBoolean("needForTut", true);
				Intent in = new Intent(this, Activity_Eraser.class);
				// Request code 223 is the one onActivityResult checks to take the eraser's result.
				startActivityForResult(in, 223);
				break;
			case R.id.tutorial_1:
				showTutorialDialog();
				break;
			case R.id.b_ok:
				try
				{
					// Slides the seek bar panel away; EnhanceAnimationListener handles what
					// follows the slide-down.
					hideSeekBarLayout();
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				break;
			case R.id.don_ee:
                try
                {
                    Intent i=new Intent(Activity_Enhance.this , SaveImageActivity.class);
                    startActivity(i);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
				break;
			case R.id.btback:
				finish();
				break;
			case R.id.btcancel:
				// Cancel resets only the adjustment currently selected to 50, re-renders and
				// restores the button bar. The setProgress call below is programmatic, so it fires
				// no onStopTrackingTouch and does not trigger a second render.
				if (selectedFilter == 1)
				{
					contrastValue = 50;
				}
				else if (selectedFilter == 2)
				{
					brightnessValue = 50;
				}
				else if (selectedFilter == 3)
				{
					sharpnessValue = 50;
				}
				else if (selectedFilter == 4)
				{
					saturationValue = 50;
				}
				else if (selectedFilter == 5)
				{
					exposureValue = 50;
				}
				else if (selectedFilter == 6)
				{
					whiteBalanceValue = 50;
				}
				applyFilters();
				seekBar.setProgress(50);
				seekBarLayout.setVisibility(View.INVISIBLE);
				button.setVisibility(View.VISIBLE);
				buttonsLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.contr_ast:
				headerText.setText(getResources().getString(R.string.contrast));
				selectedFilter = 1;
				// The listener is detached before showSeekBar calls setProgress, so presetting the
				// bar fires no callbacks; showSeekBar reattaches it as its last step.
				seekBar.setOnSeekBarChangeListener(null);
				showSeekBar(contrastValue);
				break;
			case R.id.bright_ness:
				headerText.setText(getResources().getString(R.string.brightness));
				selectedFilter = 2;
				seekBar.setOnSeekBarChangeListener(null);
				showSeekBar(brightnessValue);
				break;
			case R.id.sharpness1:
				headerText.setText(getResources().getString(R.string.sharpness));
				selectedFilter = 3;
				seekBar.setOnSeekBarChangeListener(null);
				showSeekBar(sharpnessValue);
				break;
			case R.id.saturation1:
				headerText.setText(getResources().getString(R.string.saturation));
				selectedFilter = 4;
				seekBar.setOnSeekBarChangeListener(null);
				showSeekBar(saturationValue);
				break;
			case R.id.exposure1:
				headerText.setText(getResources().getString(R.string.exposure));
				selectedFilter = 5;
				seekBar.setOnSeekBarChangeListener(null);
				showSeekBar(exposureValue);
				break;
			case R.id.white_balance:
				headerText.setText(getResources().getString(R.string.white_balance));
				selectedFilter = 6;
				seekBar.setOnSeekBarChangeListener(null);
				showSeekBar(whiteBalanceValue);
				break;
		}
	}
	/**
	 * Starts the slide-down on the seek bar panel and sets EnhanceAnimationListener on that
	 * animation, receiving this activity.
	 */
	public final void hideSeekBarLayout() throws InterruptedException
	{
		seekBarLayout.startAnimation(slideDownAnimation);
		slideDownAnimation.setAnimationListener(new EnhanceAnimationListener(this));
	}
	@SuppressLint("WrongConstant")
	public final void showSeekBar(int value)
	{
		// The panel must be visible before the slide-up runs, or the animation would not be seen.
		seekBarLayout.setVisibility(View.VISIBLE);
		seekBarLayout.startAnimation(slideUpAnimation);
		seekBar.setProgress(value);
		slideUpAnimation.setAnimationListener(new AnimationListener()
		{
			public void onAnimationStart(Animation animation)
			{
			}
			public void onAnimationRepeat(Animation animation)
			{
			}
			// When the slide-up ends, the tool buttons are hidden and the OK button starts
			// blinking to point at the next step.
			public void onAnimationEnd(Animation animation)
			{
				buttonsLayout.setVisibility(View.GONE);
				button.clearAnimation();
				okButton.startAnimation(blinkAnimation);
			}
		});
		seekBar.setOnSeekBarChangeListener(this);
	}
	@SuppressWarnings("deprecation")
	public final void showTutorialDialog()
	{
		final Dialog dialog = new Dialog(this, R.style.CustomDialog_Theme);
		dialog.setCancelable(false);
		Button btn = (Button) DialogUtils.setUpDialog(dialog, Window.FEATURE_NO_TITLE,
				R.layout.tutorial_dialog1, R.id.next);
		ImageView image = (ImageView) dialog.findViewById(R.id.image);
		image.setImageResource(R.drawable.tut_enhance);
		TextView heading = (TextView) dialog.findViewById(R.id.text1);
		heading.setText(getResources().getString(R.string.EnhancetextHeader));
		TextView text = (TextView) dialog.findViewById(R.id.text2);
		text.setText(getResources().getString(R.string.EnhanceFooter));
		btn.setText(getResources().getString(R.string.gotit));
		RelativeLayout imgLay = (RelativeLayout) dialog.findViewById(R.id.image_rel);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Screen width is used for both sides, making a square image area as wide as the display.
		int height = displaymetrics.widthPixels;
		imgLay.getLayoutParams().width = height;
		imgLay.getLayoutParams().height = height;
		btn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				Editor edit = prefs.edit();
				edit.putBoolean("enhance", true);
				// commit writes synchronously, so the flag is already stored when onCreate reads
				// it on the next launch.
				edit.commit();
			}
		});
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with code 223 replaces the input. Stored adjustment values are kept, but
		// the new image stays unfiltered until the next render.
		if (resultCode == RESULT_OK)
		{
			if (requestCode == 223)
			{
				inputBitmap = Activity_Eraser.resultBitmap;
				previewBitmap = inputBitmap;
				imageView.setImageBitmap(inputBitmap);
			}
		}
		else
		{
			// Any non-OK result, whatever its request code, reopens the eraser while its static
			// needTutorial flag is true.
			if (Activity_Eraser.needTutorial == true)
			{
                    Intent eraserIntent = new Intent(Activity_Enhance.this, Activity_Eraser.class);
                    startActivityForResult(eraserIntent, 223);


			}
		}
	}
	/**
	 * Left empty because values are captured only when the user lets go of the bar, so dragging
	 * triggers no renders.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		// Example: with contrast selected, dragging to 80 and releasing sets contrastValue to 80.
		// applyFilters then renders all six filters, with the other five at their stored values.
		if (selectedFilter == 1)
		{
			contrastValue = seekBar.getProgress();
		}
		else if (selectedFilter == 2)
		{
			brightnessValue = seekBar.getProgress();
		}
		else if (selectedFilter == 3)
		{
			sharpnessValue = seekBar.getProgress();
		}
		else if (selectedFilter == 4)
		{
			saturationValue = seekBar.getProgress();
		}
		else if (selectedFilter == 5)
		{
			exposureValue = seekBar.getProgress();
		}
		else if (selectedFilter == 6)
		{
			whiteBalanceValue = seekBar.getProgress();
		}
		applyFilters();
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(removeWatermarkReceiver);
	}
	@Override
	public void onResume()
	{
		super.onResume();
	}
}
