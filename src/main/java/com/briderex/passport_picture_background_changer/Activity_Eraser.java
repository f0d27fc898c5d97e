/*
 * Runs the screen where the user erases or restores parts of an imported photo, previews it over a
 * tiled background, and returns the edited bitmap. onCreate binds the views, wires the click and
 * seek-bar listeners, reads the tutorial flag and then, after a delay, starts ImageResizeTask on a
 * worker thread behind a progress dialog to build cropView. onClick turns each tool button into a
 * cropView mode, calls selectTool to highlight that tool and show its settings panel, and moves
 * the edit history for undo and redo. Static fields such as resultBitmap, cachedBackground and
 * needTutorial carry state that outlives the instance.
 */
package com.briderex.passport_picture_background_changer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.photo.ui.BitmapUtils;
import app.photo.ui.EraserDismissListener;
import app.photo.ui.EraserProcessor;
import app.photo.ui.EraserThresholdListener;
import app.photo.ui.EraserUndoListener;
import app.photo.ui.ImageResizeTask;
import app.photo.ui.ImageTouchListener;
import app.photo.ui.OffsetSeekListener;
import app.photo.ui.OverlayView;
import app.photo.ui.RadiusSeekListener;

public class Activity_Eraser extends Activity implements View.OnClickListener {
    public static int spareCount;
    public static int spareCounter = 0;
    /**
     * Circle-masked copy of the current background tile, refreshed each time the tile changes in
     * onClick and in the delayed import step.
     */
    public static Bitmap cachedBackground;
    /**
     * Loaded from the "needForTut" preference in onCreate; while true, tool clicks advance
     * tutorial hints and onCreate disables every tool except auto.
     */
    public static boolean needTutorial;
    /**
     * Receives cropView.getFinalBitmap() on save just before finishing with RESULT_OK, so the
     * edited image stays reachable after this instance is gone.
     */
    public static Bitmap resultBitmap;
    /**
     * Which of the six background tiles is showing, from 1 to 6. It is static, so onCreate resets
     * it to 1 to stop a previous instance's choice carrying over.
     */
    public static int backgroundIndex = 1;

    /**
     * Null until the import creates it; onClick and selectTool depend on it, which is why onClick
     * turns away every button but back while it is null.
     */
    public EraserProcessor cropView;
    public ImageView undoButton, redoButton, autoButton, eraseButton;
    public ImageView restoreButton, lassoButton, zoomButton, backButton;
    public ImageView saveButton, bgButton;
    public ImageView restoreImage, brushButton;
    public ImageView tbgImage;
    public TextView headerText, undoText, redoText;

    /**
     * Settings panels: selectTool shows exactly one of thresholdSeekLayout, offsetSeekLayout and
     * lassoCutLayout for each tool except zoom, which hides all three.
     */
    public LinearLayout thresholdSeekLayout, lassoCutLayout, offsetSeekLayout, instructionLayout;
    public RelativeLayout instruction1Layout, instruction2Layout;
    public RelativeLayout mainLayout, upButtonsLayout, downButtonsLayout;
    public RelativeLayout offsetSeekLayoutWrap, seekContainerLayout;
    public RelativeLayout downLayout, autoHintLayout, colorLayout, bwLayout, zoomHintLayout;
    public RelativeLayout lassoHintLayout, descLayout;
    public RelativeLayout autoButtonLayout, eraseButtonLayout;
    public RelativeLayout restoreButtonLayout, lassoButtonLayout, zoomButtonLayout;
    public RelativeLayout insideCutLayout, outsideCutLayout;
    public TextView descText;

    /**
     * The three offset bars each show cropView.getOffset() plus 150. Erase and restore share
     * offsetSeekBar, auto uses offsetSeekBarOne and lasso uses offsetSeekBarTwo.
     */
    public SeekBar radiusSeekBar, thresholdSeekBar, offsetSeekBar, offsetSeekBarOne, offsetSeekBarTwo;
    public SharedPreferences prefs;
    public Animation slideUpAnim, slideDownAnim, scaleAnim;
    public boolean imageLoadFailed;
    /**
     * Size for the tiled background bitmap. usableHeight is the display height minus
     * BitmapUtils.dpToPixels(this, 120).
     */
    public int screenWidth, usableHeight;
    /**
     * Recycled and cleared in onDestroy when set.
     */
    public Bitmap ownedBitmap = null;
    /**
     * Tool button layouts in the order auto, erase, restore, lasso, zoom. selectTool walks them by
     * id and casts each to RelativeLayout.
     */
    public View[] buttonLayouts = new View[5];

    public static Bitmap spareBitmap;
    public static BitmapShader patternShader;
    public OverlayView spareHelper;

    public Activity_Eraser() {
        imageLoadFailed = false;
    }

    /**
     * The tutorial's zoom step: ImageTouchListener ends the tutorial through it when the finger
     * lifts.
     */
    public static class EraserOverlay implements ImageTouchListener.TouchCallback {
        public final Activity_Eraser activity;

        /**
         * Attached to the zoom tool's ImageTouchListener only while needTutorial is true.
         */
        public EraserOverlay(Activity_Eraser activity) {
            this.activity = activity;
        }
    }

    /**
     * Routes every click on this screen. Until cropView exists, only the back button does
     * anything; the others show a toast asking for an image import first. Each tool case enables
     * or disables touch on cropView, sets its mode and, in tutorial mode, swaps the hint for a
     * description.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View v) {
        // Checked before the switch so that selectTool and the mode calls below never run against
        // a null cropView.
        if (cropView == null &&
                v.getId() != R.id.btn_back1) {
            Toast.makeText(this,
                    getResources().getString(R.string.import_img_warning),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        switch (v.getId()) {

            // Back finishes without setting a result.
            case R.id.btn_back1:
                finish();
                return;

            // Save copies the final bitmap into the static field before setResult, so whatever
            // handles RESULT_OK can read it.
            case R.id.saveimage_btn:
                resultBitmap = cropView.getFinalBitmap();
                setResult(RESULT_OK);
                finish();
                return;

            // Undo: a non-cancelable dialog goes up and a worker thread posts the real work to the
            // UI thread, because the view must be changed there. The thread then sleeps 500 ms
            // before dismissing, so the dialog stays up for about half a second whatever the undo
            // costs.
            case R.id.btnundo: {
                final ProgressDialog undoDialog =
                        ProgressDialog.show(this, "", getString(R.string.undoing) + "...", true);
                undoDialog.setCancelable(false);

                new Thread(new Runnable() {
                    public void run() {
                        try {
                            runOnUiThread(new Runnable() {
                                public void run() {

                                    // Clears any stroke in progress so it is not mixed into the
                                    // rebuilt image.
                                    cropView.drawingInProgress = false;
                                    // Resets to the untouched base image first, so redrawHistory,
                                    // called after the index moves, works from the base rather
                                    // than on top of the current edits.
                                    cropView.setImageBitmap(cropView.baseBitmap);
                                    Log.i("testings", "Performing UNDO Curindx " + cropView.currentIndex + "  " + cropView.pathHistory.size());
                                    // currentIndex is the last applied history entry, and -1 means
                                    // none. Example: 3 entries with index 2 become index 1, undo
                                    // count 2, redo count actionHistory.size() minus 2, which is 1
                                    // when both histories have 3 entries.
                                    if (cropView.currentIndex >= 0) {
                                        cropView.currentIndex = cropView.currentIndex - 1;
                                        cropView.redrawHistory();
                                        Log.i("testings", " Curindx " + cropView.currentIndex + "  " + cropView.pathHistory.size());

                                        if (cropView.undoRedoListener != null) {
                                            ((EraserUndoListener) cropView.undoRedoListener).onUndoStateChanged(true, cropView.currentIndex + 1);
                                            ((EraserUndoListener) cropView.undoRedoListener).onRedoStateChanged(true, cropView.actionHistory.size() - (cropView.currentIndex + 1));
                                        }

                                        // Reaching -1 means nothing is left to undo, so undo is
                                        // reported disabled with a count of 0.
                                        if (cropView.currentIndex < 0 && cropView.undoRedoListener != null) {
                                            ((EraserUndoListener) cropView.undoRedoListener).onUndoStateChanged(false, cropView.currentIndex + 1);
                                        }
                                    }

                                }
                            });
                            // Holds the worker back so the dialog is dismissed about 500 ms after
                            // the undo was posted.
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        undoDialog.dismiss();
                    }
                }).start();
                return;
            }

            // Redo mirrors undo: it moves currentIndex forward one step and rebuilds from
            // baseBitmap, but only when an entry past the index exists in pathHistory.
            case R.id.btnredo: {
                final ProgressDialog redoDialog =
                        ProgressDialog.show(this, "", getString(R.string.redoing) + "...", true);
                redoDialog.setCancelable(false);

                new Thread(new Runnable() {
                    public void run() {
                        try {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    cropView.drawingInProgress = false;
                                    Log.i("testings", (cropView.currentIndex + 1 >= cropView.pathHistory.size()) + " Curindx " + cropView.currentIndex + " " + cropView.pathHistory.size());
                                    // Example: pathHistory has 3 entries and index 1; 2 < 3
                                    // passes, the index becomes 2, and the check further down
                                    // finds 3 >= 3, so redo is reported disabled.
                                    if (cropView.currentIndex + 1 < cropView.pathHistory.size()) {
                                        // Unlike undo, the reset to baseBitmap happens only when a
                                        // redo step really exists.
                                        cropView.setImageBitmap(cropView.baseBitmap);
                                        cropView.currentIndex = cropView.currentIndex + 1;
                                        cropView.redrawHistory();

                                        if (cropView.undoRedoListener != null) {
                                            ((EraserUndoListener) cropView.undoRedoListener).onUndoStateChanged(true, cropView.currentIndex + 1);
                                            ((EraserUndoListener) cropView.undoRedoListener).onRedoStateChanged(true, cropView.actionHistory.size() - (cropView.currentIndex + 1));
                                        }

                                        if (cropView.currentIndex + 1 >= cropView.pathHistory.size() && cropView.undoRedoListener != null) {
                                            ((EraserUndoListener) cropView.undoRedoListener).onRedoStateChanged(false, cropView.actionHistory.size() - (cropView.currentIndex + 1));
                                        }
                                    }
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        redoDialog.dismiss();
                    }
                }).start();
                return;
            }

            // Tapping the lower strip slides the tool panel back down; toggleUpButtons ignores
            // this while the tutorial runs.
            case R.id.reldown:
                toggleUpButtons(false);
                return;

            // Auto tool, mode 2. Removing mainLayout's touch listener ends any pan or zoom left by
            // the zoom tool so touches reach cropView.
            case R.id.autobtn:
            case R.id.autobtn_rel:
                selectTool(R.id.autobtn_lay);
                cropView.setTouchEnabled(true);
                mainLayout.setOnTouchListener(null);
                cropView.setMODE(2);
                cropView.invalidate();

                // Tutorial step: the auto hint and the instruction panel go away and the drag
                // description scales in.
                if (needTutorial) {
                    autoHintLayout.setVisibility(View.GONE);
                    autoHintLayout.clearAnimation();
                    descText.setText(getResources().getString(R.string.targate_drag));
                    descLayout.setVisibility(View.VISIBLE);
                    descLayout.startAnimation(scaleAnim);
                    instructionLayout.setVisibility(View.GONE);
                    autoButtonLayout.clearAnimation();
                }
                return;

            // Erase tool, mode 1, with the same touch hand-off as auto.
            case R.id.erasebtn:
            case R.id.erasebtn_rel:
                selectTool(R.id.erase_btnlay);
                cropView.setTouchEnabled(true);
                mainLayout.setOnTouchListener(null);
                cropView.setMODE(1);
                cropView.invalidate();

                if (needTutorial) {
                    colorLayout.setVisibility(View.GONE);
                    colorLayout.clearAnimation();
                    descText.setText(getResources().getString(R.string.drag_color));
                    descLayout.setVisibility(View.VISIBLE);
                    descLayout.startAnimation(scaleAnim);
                    eraseButtonLayout.clearAnimation();
                }
                return;

            // Lasso tool, mode 3. The offset wrapper is made visible here as well as by the inside
            // and outside choices below.
            case R.id.lassobtn:
            case R.id.lassobtn_rel:
                offsetSeekLayoutWrap.setVisibility(View.VISIBLE);
                selectTool(R.id.lassobtn_lay);
                cropView.setTouchEnabled(true);
                mainLayout.setOnTouchListener(null);
                cropView.setMODE(3);
                cropView.invalidate();

                if (needTutorial) {
                    lassoHintLayout.setVisibility(View.GONE);
                    lassoHintLayout.clearAnimation();
                    descText.setText(getResources().getString(R.string.draw_lasso));
                    descLayout.setVisibility(View.VISIBLE);
                    descLayout.startAnimation(scaleAnim);
                    lassoButtonLayout.clearAnimation();
                }
                return;

            // Restore tool, mode 4; selectTool also shows restoreImage for this tool only.
            case R.id.restor_btn:
            case R.id.restorebtn_rel:
                selectTool(R.id.restore_btnlay);
                cropView.setTouchEnabled(true);
                mainLayout.setOnTouchListener(null);
                cropView.setMODE(4);
                cropView.invalidate();

                if (needTutorial) {
                    bwLayout.setVisibility(View.GONE);
                    bwLayout.clearAnimation();
                    descText.setText(getResources().getString(R.string.drag_bw));
                    descLayout.setVisibility(View.VISIBLE);
                    descLayout.startAnimation(scaleAnim);
                    restoreButtonLayout.clearAnimation();
                }
                return;

            // Zoom tool, mode 0: cropView stops taking touches and a fresh ImageTouchListener on
            // mainLayout handles them, so gestures move the layout rather than editing the image.
            case R.id.zoombtn:
            case R.id.zoom_btnrel: {
                cropView.setTouchEnabled(false);
                ImageTouchListener touchListener = new ImageTouchListener();
                mainLayout.setOnTouchListener(touchListener);
                selectTool(R.id.zoombtn_lay);
                cropView.setMODE(0);
                cropView.invalidate();

                if (needTutorial) {
                    zoomHintLayout.setVisibility(View.GONE);
                    zoomHintLayout.clearAnimation();
                    descText.setText(getResources().getString(R.string.zoom_pinch));
                    descLayout.setVisibility(View.VISIBLE);
                    descLayout.startAnimation(scaleAnim);
                    zoomButtonLayout.clearAnimation();
                    // Gives the listener its tutorial callback; outside the tutorial the listener
                    // gets none.
                    touchListener.listener = new EraserOverlay(this);
                }
                return;
            }

            // Lasso outside cut: setLassoInside(false) is passed to cropView, and animations on
            // both choices stop.
            case R.id.outside_cutlay:
                offsetSeekLayoutWrap.setVisibility(View.VISIBLE);
                cropView.setLassoInside(false);
                insideCutLayout.clearAnimation();
                outsideCutLayout.clearAnimation();
                return;

            // Lasso inside cut: the same steps with setLassoInside(true).
            case R.id.insidecut_lay:
                offsetSeekLayoutWrap.setVisibility(View.VISIBLE);
                cropView.setLassoInside(true);
                insideCutLayout.clearAnimation();
                outsideCutLayout.clearAnimation();
                return;

            // Flips between circle and square brush, turns the brush preview on both ways and
            // shows the icon of the shape now in use.
            case R.id.btnbrush:
                if (cropView == null) return;
                if (!cropView.circleBrush) {
                    cropView.circleBrush = true;
                    cropView.showBrushPreview = true;
                    brushButton.setBackgroundResource(R.drawable.ic_circle);
                    cropView.invalidate();
                } else {
                    cropView.circleBrush = false;
                    cropView.showBrushPreview = true;
                    cropView.invalidate();
                    brushButton.setBackgroundResource(R.drawable.ic_square);
                }
                return;

            case R.id.btnbg:
                // Cycles through the six preview backgrounds; the button shows the next one
                if (backgroundIndex == 1) {
                    // Example: index 1 tiles tbg1, puts tbg2 on the button and moves to 2; index 6
                    // tiles tbg, puts tbg1 on the button and wraps to 1. The image is cleared
                    // before each new tile is built.
                    backgroundIndex = 2;
                    tbgImage.setImageBitmap(null);
                    tbgImage.setImageBitmap(BitmapUtils.createRepeatingBitmap(this, R.drawable.tbg1, screenWidth, usableHeight));
                    bgButton.setBackgroundResource(R.drawable.tbg2);
                    cachedBackground = BitmapUtils.applyCircleMask(this, R.drawable.tbg1);

                } else if (backgroundIndex == 2) {
                    backgroundIndex = 3;
                    tbgImage.setImageBitmap(null);
                    tbgImage.setImageBitmap(BitmapUtils.createRepeatingBitmap(this, R.drawable.tbg2, screenWidth, usableHeight));
                    bgButton.setBackgroundResource(R.drawable.tbg3);
                    cachedBackground = BitmapUtils.applyCircleMask(this, R.drawable.tbg2);

                } else if (backgroundIndex == 3) {
                    backgroundIndex = 4;
                    tbgImage.setImageBitmap(null);
                    tbgImage.setImageBitmap(BitmapUtils.createRepeatingBitmap(this, R.drawable.tbg3, screenWidth, usableHeight));
                    bgButton.setBackgroundResource(R.drawable.tbg4);
                    cachedBackground = BitmapUtils.applyCircleMask(this, R.drawable.tbg3);

                } else if (backgroundIndex == 4) {
                    backgroundIndex = 5;
                    tbgImage.setImageBitmap(null);
                    tbgImage.setImageBitmap(BitmapUtils.createRepeatingBitmap(this, R.drawable.tbg4, screenWidth, usableHeight));
                    bgButton.setBackgroundResource(R.drawable.tbg5);
                    cachedBackground = BitmapUtils.applyCircleMask(this, R.drawable.tbg4);

                } else if (backgroundIndex == 5) {
                    backgroundIndex = 6;
                    tbgImage.setImageBitmap(null);
                    tbgImage.setImageBitmap(BitmapUtils.createRepeatingBitmap(this, R.drawable.tbg5, screenWidth, usableHeight));
                    bgButton.setBackgroundResource(R.drawable.tbg);
                    cachedBackground = BitmapUtils.applyCircleMask(this, R.drawable.tbg5);

                } else if (backgroundIndex == 6) {
                    backgroundIndex = 1;
                    tbgImage.setImageBitmap(null);
                    tbgImage.setImageBitmap(BitmapUtils.createRepeatingBitmap(this, R.drawable.tbg, screenWidth, usableHeight));
                    bgButton.setBackgroundResource(R.drawable.tbg1);
                    cachedBackground = BitmapUtils.applyCircleMask(this, R.drawable.tbg);
                }
                return;
        }
    }

    /**
     * Builds the screen in full before the delayed import step, which needs the views, screenWidth
     * and usableHeight set here.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_eraser);

        // The two slide animations are shared, and toggleUpButtons replaces their listeners on
        // each use.
        slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        scaleAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_anim);

        autoHintLayout = (RelativeLayout) findViewById(R.id.relauto);
        colorLayout = (RelativeLayout) findViewById(R.id.relcolor);
        bwLayout = (RelativeLayout) findViewById(R.id.relbw);
        lassoHintLayout = (RelativeLayout) findViewById(R.id.rellasso);
        zoomHintLayout = (RelativeLayout) findViewById(R.id.relzoom);
        descLayout = (RelativeLayout) findViewById(R.id.reldesc);
        instructionLayout = (LinearLayout) findViewById(R.id.relinstr);
        instruction1Layout = (RelativeLayout) findViewById(R.id.relinstr1);
        instruction2Layout = (RelativeLayout) findViewById(R.id.relinstr2);
        offsetSeekLayoutWrap = (RelativeLayout) findViewById(R.id.offset_seekbarlay);
        seekContainerLayout = (RelativeLayout) findViewById(R.id.rel_seekcontainer);
        autoButtonLayout = (RelativeLayout) findViewById(R.id.autobtn_rel);
        eraseButtonLayout = (RelativeLayout) findViewById(R.id.erasebtn_rel);
        restoreButtonLayout = (RelativeLayout) findViewById(R.id.restorebtn_rel);
        lassoButtonLayout = (RelativeLayout) findViewById(R.id.lassobtn_rel);
        zoomButtonLayout = (RelativeLayout) findViewById(R.id.zoom_btnrel);
        headerText = (TextView) findViewById(R.id.headertext1);
        descText = (TextView) findViewById(R.id.txt_desc);
        mainLayout = (RelativeLayout) findViewById(R.id.mainrel);
        thresholdSeekLayout = (LinearLayout) findViewById(R.id.lay_thresholdseek);
        offsetSeekLayout = (LinearLayout) findViewById(R.id.lay_offsetseek);
        lassoCutLayout = (LinearLayout) findViewById(R.id.lay_lassocut);
        insideCutLayout = (RelativeLayout) findViewById(R.id.insidecut_lay);
        outsideCutLayout = (RelativeLayout) findViewById(R.id.outside_cutlay);
        undoButton = (ImageButton) findViewById(R.id.btnundo);
        redoButton = (ImageButton) findViewById(R.id.btnredo);
        upButtonsLayout = (RelativeLayout) findViewById(R.id.relupbtns);
        downButtonsLayout = (RelativeLayout) findViewById(R.id.reldownbtns);
        downLayout = (RelativeLayout) findViewById(R.id.reldown);
        autoButton = (ImageButton) findViewById(R.id.autobtn);
        eraseButton = (ImageButton) findViewById(R.id.erasebtn);
        restoreButton = (ImageButton) findViewById(R.id.restor_btn);
        lassoButton = (ImageButton) findViewById(R.id.lassobtn);
        zoomButton = (ImageButton) findViewById(R.id.zoombtn);
        backButton = (ImageButton) findViewById(R.id.btn_back1);
        saveButton = (ImageButton) findViewById(R.id.saveimage_btn);
        bgButton = (ImageButton) findViewById(R.id.btnbg);
        brushButton = (ImageView) findViewById(R.id.btnbrush);
        tbgImage = (ImageView) findViewById(R.id.tbgimg);
        undoText = (TextView) findViewById(R.id.txtundo);
        redoText = (TextView) findViewById(R.id.txtredo);

        // Undo and redo start disabled because there is no history until the image is imported and
        // edited.
        downLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
        saveButton.setOnClickListener(this);
        bgButton.setOnClickListener(this);
        eraseButton.setOnClickListener(this);
        autoButton.setOnClickListener(this);
        lassoButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);
        zoomButton.setOnClickListener(this);
        insideCutLayout.setOnClickListener(this);
        outsideCutLayout.setOnClickListener(this);

        // The ids listed here are the ones selectTool compares against, so a new tool needs an
        // entry here and a larger array.
        buttonLayouts[0] = findViewById(R.id.autobtn_lay);
        buttonLayouts[1] = findViewById(R.id.erase_btnlay);
        buttonLayouts[2] = findViewById(R.id.restore_btnlay);
        buttonLayouts[3] = findViewById(R.id.lassobtn_lay);
        buttonLayouts[4] = findViewById(R.id.zoombtn_lay);

        // Shows the tool panel at start; when its slide ends the lower strip is hidden and, in
        // tutorial mode, the auto hint starts.
        toggleUpButtons(true);

        offsetSeekBar = (SeekBar) findViewById(R.id.offset_seek_bar);
        offsetSeekBarOne = (SeekBar) findViewById(R.id.offset_seek_bar1);
        offsetSeekBarTwo = (SeekBar) findViewById(R.id.offset_seek_bar2);
        // One listener instance serves all three offset bars.
        OffsetSeekListener offsetListener = new OffsetSeekListener(this);
        offsetSeekBar.setOnSeekBarChangeListener(offsetListener);
        offsetSeekBarOne.setOnSeekBarChangeListener(offsetListener);
        offsetSeekBarTwo.setOnSeekBarChangeListener(offsetListener);

        radiusSeekBar = (SeekBar) findViewById(R.id.radius_seekbar);
        radiusSeekBar.setOnSeekBarChangeListener(new RadiusSeekListener(this));

        thresholdSeekBar = (SeekBar) findViewById(R.id.threshold_seekbar);
        thresholdSeekBar.setOnSeekBarChangeListener(new EraserThresholdListener(this));

        ((TextView) findViewById(R.id.headertext1)).setTypeface(null);
        ((TextView) findViewById(R.id.txt_off_set)).setTypeface(null);
        ((TextView) findViewById(R.id.txt_offset_1)).setTypeface(null);
        ((TextView) findViewById(R.id.txt_offset_2)).setTypeface(null);
        ((TextView) findViewById(R.id.txt_radius3)).setTypeface(null);
        ((TextView) findViewById(R.id.txt_threshold3)).setTypeface(null);
        ((TextView) findViewById(R.id.txtinside)).setTypeface(null);
        ((TextView) findViewById(R.id.txtoutside)).setTypeface(null);
        ((TextView) findViewById(R.id.txterase)).setTypeface(null);
        ((TextView) findViewById(R.id.txtauto)).setTypeface(null);
        ((TextView) findViewById(R.id.txtlasso)).setTypeface(null);
        ((TextView) findViewById(R.id.txtrestore)).setTypeface(null);
        ((TextView) findViewById(R.id.txtzoom)).setTypeface(null);

        // The flag defaults to true, so the tutorial runs until something stores false under
        // "needForTut".
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        needTutorial = prefs.getBoolean("needForTut", true);

        // Screen size in pixels, used to size the repeating background bitmap.
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        usableHeight = screenHeight - BitmapUtils.dpToPixels(this, 120);

        backgroundIndex = 1;
        // The background tile and the image import run one second later, after the layout is on
        // screen. cropView stays null until the import creates it. An activity that is closed or
        // recreated by then imports nothing.
        mainLayout.postDelayed(new Runnable() {
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // The tile covers screenWidth by usableHeight, and the circle-masked copy of the
                // same drawable goes into cachedBackground.
                tbgImage.setImageBitmap(
                        BitmapUtils.createRepeatingBitmap(Activity_Eraser.this, R.drawable.tbg, screenWidth, usableHeight));
                cachedBackground = BitmapUtils.applyCircleMask(Activity_Eraser.this, R.drawable.tbg);
                imageLoadFailed = false;
                // Non-cancelable so that the user cannot reach the tools before ImageResizeTask
                // finishes; the task is handed the dialog.
                ProgressDialog progress = ProgressDialog.show(
                        Activity_Eraser.this, "",
                        getResources().getString(R.string.importing_image), true);
                progress.setCancelable(false);
                new Thread(new ImageResizeTask(Activity_Eraser.this, progress)).start();
                // EraserDismissListener runs when the import dialog closes.
                progress.setOnDismissListener(new EraserDismissListener(Activity_Eraser.this));
            }
        }, 1000);

        // Tutorial lock: only the auto button stays usable, and back and save are disabled, so the
        // first step has to be the auto tool.
        if (needTutorial) {
            upButtonsLayout.setVisibility(View.VISIBLE);
            downButtonsLayout.setVisibility(View.VISIBLE);
            autoButton.setEnabled(true);
            eraseButton.setEnabled(false);
            restoreButton.setEnabled(false);
            lassoButton.setEnabled(false);
            zoomButton.setEnabled(false);
            upButtonsLayout.setEnabled(false);
            backButton.setEnabled(false);
            saveButton.setEnabled(false);
        }

        // Starts the blink animation on the save button.
        findViewById(R.id.saveimage_btn).startAnimation(
                AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_blink));
    }

    /**
     * Posts to the UI thread so callers on any thread can update an undo or redo control: its
     * background, its enabled state and the step count shown in textView.
     */
    public void setStatus(final TextView textView, final int value,
                          final ImageView button, final int drawable, final boolean enabled) {
        runOnUiThread(new Runnable() {
            public void run() {
                button.setBackgroundResource(drawable);
                button.setEnabled(enabled);
                textView.setText(String.valueOf(value));
            }
        });
    }

    /**
     * Highlights the chosen tool, shows its settings panel and syncs the offset bar with cropView.
     * Requires cropView to be set, since it reads getOffset and calls setScale.
     */
    @SuppressLint("WrongConstant")
    public void selectTool(int selectedId) {
        // The selected layout gets the crop_buttons1 background and the other four get
        // crop_buttons.
        for (int i = 0; i < buttonLayouts.length; i++) {
            if (buttonLayouts[i].getId() == selectedId) {
                ((RelativeLayout) buttonLayouts[i]).setBackgroundResource(R.drawable.crop_buttons1);
            } else {
                ((RelativeLayout) buttonLayouts[i]).setBackgroundResource(R.drawable.crop_buttons);
            }
        }

        if (selectedId == R.id.erase_btnlay) {
            // Offset is stored on the bar shifted by 150: an offset of 0 shows as progress 150,
            // and -20 shows as 130.
            offsetSeekBar.setProgress(cropView.getOffset() + 150);
            offsetSeekLayout.setVisibility(View.VISIBLE);
            thresholdSeekLayout.setVisibility(View.GONE);
            lassoCutLayout.setVisibility(View.GONE);
            headerText.setText(getResources().getString(R.string.erase));
        }

        if (selectedId == R.id.autobtn_lay) {
            offsetSeekBarOne.setProgress(cropView.getOffset() + 150);
            offsetSeekLayout.setVisibility(View.GONE);
            thresholdSeekLayout.setVisibility(View.VISIBLE);
            lassoCutLayout.setVisibility(View.GONE);
            headerText.setText(getResources().getString(R.string.auto));
        }

        if (selectedId == R.id.lassobtn_lay) {
            offsetSeekBarTwo.setProgress(cropView.getOffset() + 150);
            offsetSeekLayout.setVisibility(View.GONE);
            thresholdSeekLayout.setVisibility(View.GONE);
            lassoCutLayout.setVisibility(View.VISIBLE);
            headerText.setText(getResources().getString(R.string.lasso));
        }

        if (selectedId == R.id.restore_btnlay) {
            offsetSeekBar.setProgress(cropView.getOffset() + 150);
            offsetSeekLayout.setVisibility(View.VISIBLE);
            thresholdSeekLayout.setVisibility(View.GONE);
            lassoCutLayout.setVisibility(View.GONE);
            headerText.setText(getResources().getString(R.string.restore));
        }

        if (selectedId == R.id.zoombtn_lay) {
            offsetSeekLayout.setVisibility(View.GONE);
            thresholdSeekLayout.setVisibility(View.GONE);
            lassoCutLayout.setVisibility(View.GONE);
            headerText.setText(getResources().getString(R.string.zoom));
        }

        if (selectedId == R.id.restore_btnlay) {
            restoreImage.setVisibility(View.VISIBLE);
        } else {
            restoreImage.setVisibility(View.GONE);
        }

        // Except for zoom, cropView is told mainLayout's current scale, which the zoom tool's
        // touch listener may have changed.
        if (selectedId != R.id.zoombtn_lay) {
            cropView.setScale(mainLayout.getScaleX());
        }
    }

    /**
     * Slides the tool panel up (show) or down (hide), swapping it with the lower strip. Showing
     * does nothing if the panel is already visible; hiding does nothing during the tutorial or
     * when the panel is not visible.
     */
    @SuppressLint("WrongConstant")
    public final void toggleUpButtons(boolean show) {
        if (show) {
            if (upButtonsLayout.getVisibility() == View.VISIBLE) return;
            upButtonsLayout.setVisibility(View.VISIBLE);
            upButtonsLayout.startAnimation(slideUpAnim);
            // The listener is set after startAnimation, which is enough because the end callback
            // fires only once the slide finishes.
            slideUpAnim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                @SuppressLint("WrongConstant")
                public void onAnimationEnd(Animation animation) {
                    // The lower strip is hidden only after the slide ends, so both are on screen
                    // while it runs.
                    downButtonsLayout.setVisibility(View.INVISIBLE);
                    if (needTutorial) {
                        autoHintLayout.setVisibility(View.VISIBLE);
                        autoHintLayout.startAnimation(scaleAnim);
                        autoButton.setEnabled(true);
                        autoButtonLayout.startAnimation(scaleAnim);
                    }
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            if (needTutorial) return;
            if (upButtonsLayout.getVisibility() == View.VISIBLE) {
                // Hiding shows the lower strip at the start of the slide and removes the panel
                // from layout only at the end.
                upButtonsLayout.startAnimation(slideDownAnim);
                slideDownAnim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                        downButtonsLayout.setVisibility(View.VISIBLE);
                    }

                    public void onAnimationEnd(Animation animation) {
                        upButtonsLayout.setVisibility(View.GONE);
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 224 is passed on with RESULT_OK and this screen
        // closes too.
        if (resultCode == RESULT_OK && requestCode == 224) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Frees the owned bitmap before the activity is destroyed and drops the reference.
        if (ownedBitmap != null) {
            ownedBitmap.recycle();
            ownedBitmap = null;
        }
        // If the activity is destroyed without finishing, the import dialog is closed so it does
        // not outlive its window. cropView is still null when the import has not run.
        if (!isFinishing() && cropView != null && cropView.progressDialog != null && cropView.progressDialog.isShowing()) {
            cropView.progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
