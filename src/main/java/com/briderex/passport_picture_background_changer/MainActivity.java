/*
 * Home screen that gets a photo from the camera or the gallery and hands its Uri to
 * Activity_Orientation. onCreate switches to fullscreen and opens the "MyPrefs" preferences. On
 * API 23 and later it shows a permission dialog whenever the camera, read-storage or write-storage
 * permission is missing; that dialog requests all three, and onRequestPermissionsResult keeps
 * re-showing it. onClick starts CameraActivity for a result, opens the image picker (or a tutorial
 * dialog instead while the "mainpage" flag is false), or starts Activity_Gallery. onActivityResult
 * matches request codes 872 and 764, stores the returned Uri in imageUri and passes it on as the
 * next intent's data.
 */
package com.briderex.passport_picture_background_changer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.desmond.squarecamera.CameraActivity;

import app.common.ui.dialog.DialogUtils;
import app.photo.ui.MainPageClickListener;

public class MainActivity extends Activity implements OnClickListener {
    /**
     * Set only in onActivityResult, from the result intent's data, just before it is forwarded to
     * Activity_Orientation.
     */
    public Uri imageUri = null;
    /**
     * Assigned in onCreate; onClick reads the "mainpage" flag from it.
     */
    public SharedPreferences preferences;

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        this.preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        // checkSelfPermission exists only from API 23; on older releases these permissions are
        // granted at install, so no dialog is needed.
        if (VERSION.SDK_INT >= VERSION_CODES.M) {
            // A single missing permission out of the three is enough to show the dialog.
            if (checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED || checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog();
            }
        }

    }

    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btcamera) {


                // 872 is the request code that onActivityResult matches to take the captured
                // image's Uri from the result.
                startActivityForResult(new Intent(this, CameraActivity.class), 872);

        } else if (i == R.id.btgallery) {
            // The flag defaults to false, so the tutorial dialog is shown instead of the picker
            // until the flag is stored as true; what the dialog's button does is left to
            // MainPageClickListener.
            if (this.preferences.getBoolean("mainpage", false)) {
                openImagePicker();
            } else {

                final Dialog mBottomSheetDialog = new Dialog(MainActivity.this, R.style.CustomDialog_Theme);
                // Not cancelable, so the back key cannot close it and only its button can.
                mBottomSheetDialog.setCancelable(false);
                Button btn = (Button) DialogUtils.setUpDialog(mBottomSheetDialog, Window.FEATURE_NO_TITLE,
                        R.layout.tutorial_dialog1, R.id.next);
                ((ImageView) mBottomSheetDialog.findViewById(R.id.image)).setImageResource(R.drawable.tut_plain);

                ((TextView) mBottomSheetDialog.findViewById(R.id.text1)).setText(getResources().getString(R.string.BgtextHeader));
                ((TextView) mBottomSheetDialog.findViewById(R.id.text2)).setText(getResources().getString(R.string.BgtextFooter));
                btn.setText(getResources().getString(R.string.gotit));

                RelativeLayout relativ = (RelativeLayout) mBottomSheetDialog.findViewById(R.id.image_rel);
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                // The tutorial image area spans the full screen width and is half as tall; a 1080
                // px wide screen gives a 1080 x 540 area.
                int mWidth = displaymetrics.widthPixels;
                relativ.getLayoutParams().width = mWidth;
                relativ.getLayoutParams().height = mWidth / 2;

                btn.setOnClickListener(new MainPageClickListener(MainActivity.this, mBottomSheetDialog));
                // The window animation is set on the attributes before show() so that it also
                // applies to the opening.
                mBottomSheetDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
                mBottomSheetDialog.show();

            }

        } else if (i == R.id.btmypics) {
            startActivity(new Intent(this, Activity_Gallery.class));


        }
    }

    public void openImagePicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.PICK");
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), 764);
    }

    @SuppressLint({"ResourceType"})
    public void showPermissionDialog() {
        // The dialog is not cancelable, so the okay button is its only way out, and that button
        // always fires the permission request.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        dialog.setContentView(R.layout.pemissions_dilog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        ((Button) dialog.findViewById(R.id.okay)).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // requestPermissions is available only from API 23, hence the guard even though
                // the dialog is shown only on those releases.
                if (VERSION.SDK_INT >= VERSION_CODES.M) {
                    // 922 is the request code that onRequestPermissionsResult checks before
                    // re-testing the three permissions.
                    requestPermissions(new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 922);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @SuppressLint({"WrongConstant"})
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each branch re-shows the dialog while any of the three permissions is still missing, so
        // it keeps coming back until all are granted. An interrupted request brings an empty
        // result and takes the second branch.
        if (requestCode == 922 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // grantResults[0] covers only CAMERA, so the two storage permissions are re-checked
            // here with checkSelfPermission.
            if (VERSION.SDK_INT >= VERSION_CODES.M && (checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED || checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)) {
                showPermissionDialog();
            }
        } else if (requestCode == 922 && VERSION.SDK_INT >= VERSION_CODES.M && (checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED || checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)) {
            showPermissionDialog();
        }
    }

    @SuppressLint({"WrongConstant"})
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and cancelled captures are ignored.
        if (resultCode == RESULT_OK) {
            // 764 is the picker's result; a null intent gets the error toast and no navigation.
            if (requestCode == 764) {
                if (data == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_while_saving), 0).show();
                } else {
                    // For a PICK result, getData() holds the Uri of the chosen image, which
                    // Activity_Orientation receives as its intent data.
                    this.imageUri = data.getData();

                    Intent nextScreen1 = new Intent(MainActivity.this, Activity_Orientation.class);
                    nextScreen1.setData(this.imageUri);
                    startActivity(nextScreen1);

                }
            }
            // 872 is the camera result; its data Uri is handed on the same way as a gallery pick.
            if (requestCode == 872) {

                this.imageUri = data.getData();
                Intent i = new Intent(MainActivity.this, Activity_Orientation.class);
                i.setData(this.imageUri);
                startActivity(i);

            }
        }
    }

    public void onResume() {
        super.onResume();
    }

}
