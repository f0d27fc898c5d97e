/*
 * Shows an image passed by URI and lets the user share it through a chooser, go back, go home, or
 * pick a print size. onCreate counts launches in preferences, registers the receiver that
 * onDestroy unregisters, and sizes the ratio dialog to 90% of the screen. The more button opens a
 * list of stored ratios whose click handlers receive the dialog and the URI. showCustomSizeDialog
 * turns typed dimensions into an OptionItem and passes it, as a string, together with the URI to
 * Activity_PrintPhoto. A tutorial opens on creation while the stored "shareimage" flag is false.
 */
package com.briderex.passport_picture_background_changer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.common.prefs.store.PrefsHolder;
import app.photo.ui.OptionItem;
import app.photo.ui.RatioAdapter;
import app.photo.ui.RatioDoneClickListener;
import app.photo.ui.RatioItemClickListener;
import app.photo.ui.ShareTutorialClickListener;

import java.io.File;

public class ImageShareActivity extends Activity implements View.OnClickListener {

    public static final int BASE_INDEX;
    public ImageView imageView;
    /**
     * These defaults apply only until onCreate replaces both with 90% of the screen size.
     */
    public int dialogHeight = 800;
    public int dialogWidth = 600;

    /**
     * Set in onCreate from the "uri" extra. Both sharing and the ratio dialog read it.
     */
    public Uri imageUri = null;
    public SharedPreferences prefs;

    /**
     * Incremented and saved on every onCreate.
     */
    public int launchCounter;


    /**
     * Registered for the "Remove_Watermark_Share" action in onCreate and unregistered in
     * onDestroy. onReceive has an empty body.
     */
    public BroadcastReceiver watermarkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    static {
        BASE_INDEX = 0;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back9:
                finish();
                break;
            case R.id.btn_more9:
                Uri selectedImageUri = imageUri;
                showRatiosDialog(selectedImageUri);
                break;
            case R.id.btn_home9:
                // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task is brought
                // forward and the activities above it are removed. finish() also closes this
                // screen.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;

        }
    }

    @SuppressLint({"WrongConstant", "CommitPrefEdits"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_share);

        prefs = this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences sharedPreferences = getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        sharedPreferences = getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A stored value of 4 becomes 5 and is written back right away through commit().
        launchCounter = prefs.getInt("counter", 0);


        SharedPreferences.Editor edt = prefs.edit();
        edt.putInt("counter", ++launchCounter);
        edt.commit();

        // Must stay paired with unregisterReceiver in onDestroy.
        registerReceiver(watermarkReceiver, new IntentFilter("Remove_Watermark_Share"));

        imageView = (ImageView) findViewById(R.id.imagev);

        // Requires the launching intent to carry the image location as a "uri" string extra.
        imageUri = Uri.parse(getIntent().getStringExtra("uri"));

        imageView.setImageURI(imageUri);

        // Flag lookup failures are only logged and leave the layout's default.
        try {
            ImageView flag = (ImageView) findViewById(R.id.btn_flag9);
            flag.setBackgroundResource(Activity_Orientation.selectedDrawableId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.btn_back9).setOnClickListener(this);
        findViewById(R.id.btn_home9).setOnClickListener(this);
        findViewById(R.id.btn_more9).setOnClickListener(this);

        Button shareButton = (Button) findViewById(R.id.btn_share9);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage();
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // A 1080x1920 screen gives a 972x1728 ratio dialog.
        dialogWidth = (int) (displayMetrics.widthPixels * 0.9);
        dialogHeight = (int) (displayMetrics.heightPixels * 0.9);

        boolean checkprintc;
        checkprintc = prefs.getBoolean("shareimage", false);
        // Auto-shows the print tutorial until the "shareimage" flag is true.
        if (checkprintc == false) {
            showTutorial();
        }
    }

    private void shareImage() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Passportsize Photo Maker App");


        // The URI's path is treated as a file system path. A URI without a path shares nothing.
        if (imageUri.getPath() != null) {
            File path = new File(imageUri.getPath());
            // FileProvider only grants access when a provider with the authority packageName +
            // ".provider" is declared and covers this file.
            Uri fileUri = FileProvider.getUriForFile(getApplicationContext(),getPackageName() + ".provider", path);


            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            startActivity(Intent.createChooser(shareIntent, "Share Image via"));

        }


    }

    private void showRatiosDialog(final Uri uri) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.pages_ratio_dialog);

        final ListView mListView = dialog.findViewById(R.id.list_view);

        // Ratios are reloaded from preferences each time the dialog opens, so recent changes
        // appear.
        final RatioAdapter listAdapter = new RatioAdapter(this, PrefsHolder.loadRatios(this));
        mListView.setAdapter(listAdapter);
        dialog.getWindow().getAttributes().windowAnimations=R.style.DialogAnimation_;
        // Width and height are set before show(), so the dialog opens at 90% of the screen.
        dialog.getWindow().getAttributes().width=dialogWidth;
        dialog.getWindow().getAttributes().height=dialogHeight;
        dialog.show();


        // Handlers are attached after show(). Each one gets the dialog and the URI, so it can
        // close the dialog and act on the image.
        mListView.setOnItemClickListener(new RatioItemClickListener(this,dialog,uri,listAdapter));
        View footerView = dialog.findViewById(R.id.footer);
        // The footer and the done button get separate listener instances built with the same
        // arguments.
        footerView.setOnClickListener(new RatioDoneClickListener(this,dialog,uri));

        View doneButton = dialog.findViewById(R.id.done);
        doneButton.setOnClickListener(new RatioDoneClickListener(this,dialog,uri));

    }

    private  void showTutorial(){
        final Dialog dialog = new Dialog(this, R.style.CustomDialog_Theme);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.tutorial_dialog1);

        final Button gotit_button = (Button) dialog.findViewById(R.id.next);
        ImageView imageview = (ImageView) dialog.findViewById(R.id.image);

        imageview.setImageResource(R.drawable.tut_print);

        TextView tvHeader = (TextView) dialog.findViewById(R.id.text1);
        tvHeader.setText(getResources().getString(R.string.PrinttextHeader));
        TextView tvFooter = (TextView) dialog.findViewById(R.id.text2);
        tvFooter.setText(getResources().getString(R.string.PrintFooter));


        gotit_button.setText(getResources().getString(R.string.gotit));

        RelativeLayout rl = (RelativeLayout) dialog.findViewById(R.id.image_rel);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width1 =  displayMetrics.widthPixels;

        rl.getLayoutParams().width=width1;
        // Unlike the straighten tutorial, the image area here is square, screen width by screen
        // width.
        rl.getLayoutParams().height=width1;

        gotit_button.setOnClickListener(new ShareTutorialClickListener(this,dialog));

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        dialog.show();
    }

    @SuppressLint("ResourceType")
    public void showCustomSizeDialog(final Uri uri) {

        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_ratio_dialog);

        // set values for custom dimensions picker
        final EditText widthInput = dialog.findViewById(R.id.dimen_width);
        final EditText heightInput = dialog.findViewById(R.id.dimen_height);
        final Spinner spinner = dialog.findViewById(R.id.unit_spinner);

        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.unit_list_item, new String[]{
                getResources().getString(R.string.pixels),
                getResources().getString(R.string.milli),
                getResources().getString(R.string.centi),
                getResources().getString(R.string.inch)
        });
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner.setAdapter(adapter);

        Button okButton = (Button) dialog.findViewById(R.id.button_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String w = widthInput.getText().toString().trim();
                String h = heightInput.getText().toString().trim();
                OptionItem option;
                int index = spinner.getSelectedItemPosition();
                try {
                    float width = Float.parseFloat(w);
                    float height = Float.parseFloat(h);

                    Log.i("testing", "Width : " + width + "  and Height : " + height + " Selected Postion : " + index);
                    // This pixel option is the fallback for any spinner index outside 0 to 3, such
                    // as when nothing is selected.
                    option = new OptionItem((int)width, (int)height, 1, "", "PIXEL", "PIXEL");

                    // Indexes follow the adapter order: pixels, millimeters, centimeters, inches.
                    switch (index) {
                        // pixels
                        case 0:
                            option = new OptionItem((int) width, (int) height,
                                    1, "", "PIXEL", "PIXEL");
                            break;

                        // millimeters
                        case 1:
                            option = new OptionItem((int) width, (int) height,
                                    2, "", "MM", "MM");
                            break;

                        // centimeters, stored as millimeters
                        case 2:
                            // 3.5 cm becomes 35 mm. The cast truncates, so 3.55 cm also gives 35.
                            option = new OptionItem((int) (width * 10.0f),
                                    (int) (10.0f * height),
                                    2, "", "CM", "CM");
                            break;

                        // inches, stored as millimeters
                        case 3:
                            // 2 inches is 50.8 mm, which truncates to 50.
                            option = new OptionItem((int) (width * 25.4), (int) (height * 25.4), 2, "", "INCHES", "INCHES");
                            break;
                    }

                    // Reached only after both fields parse. A parse failure skips this line, so
                    // the dialog stays open.
                    dialog.dismiss();

                    Intent intent = new Intent(ImageShareActivity.this, Activity_PrintPhoto.class);
                    intent.setData(uri);
                    Bundle bundle = new Bundle();
                    // OptionItem's toString() output goes in the "sizeInfo" extra, and the image
                    // URI goes as the intent data.
                    bundle.putString("sizeInfo", option.toString());
                    intent.putExtras(bundle);

                    startActivity(intent);

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Toast.makeText(ImageShareActivity.this, "Fill all details", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });

        Button cancelButton = (Button) dialog.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(watermarkReceiver);
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
