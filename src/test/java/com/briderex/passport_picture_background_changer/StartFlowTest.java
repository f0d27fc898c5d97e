/*
 * Robolectric tests of the path from StartActivity to MainActivity, and from MainActivity's
 * camera, gallery and my-pictures buttons to the screens they open. While any of three permissions
 * is missing, MainActivity asks for them with a dialog and request code 922, so tests that are not
 * about permissions grant all three first through startMain. Started activities and results are
 * observed through the intents, dialogs and toasts Robolectric records. A picture is followed by
 * building Activity_Orientation from the intent MainActivity started and reading its static
 * currentBitmap.
 */
package com.briderex.passport_picture_background_changer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.desmond.squarecamera.CameraActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start screen and the main screen: how a user gets from the launcher to a photo. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * With all three granted, MainActivity shows no permission dialog, as the end of
     * mainAsksForPermissionsWhileAnyIsMissing checks.
     */
    private static final String[] PERMISSIONS = {"android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Permissions are granted before setup, because the dialog already shows right after setup
     * when one is missing.
     */
    private MainActivity startMain() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the class of the next recorded start and removes that start from the queue; throws a
     * NullPointerException if nothing was started.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startButtonOpensMain() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.button4).performClick();
        assertEquals(MainActivity.class.getName(), next(start));
    }

    @Test
    public void mainAsksForPermissionsWhileAnyIsMissing() {
        // The write permission is left out, so one of the three is missing.
        shadowOf(app).grantPermissions(PERMISSIONS[0], PERMISSIONS[1]);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.okay).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(922, shadowOf(main).getLastRequestedPermission().requestCode);
        // An interrupted request brings an empty result: the dialog comes back.
        main.onRequestPermissionsResult(922, new String[0], new int[0]);
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Clears recorded dialogs so the null check below sees only dialogs from the second start.
        ShadowDialog.reset();
        startMain();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cameraPictureReachesOrientation() {
        MainActivity main = startMain();
        main.findViewById(R.id.btcamera).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), request.intent.getComponent().getClassName());

        // Building CameraActivity from the recorded intent lets it set its own result during
        // setup. That result is then delivered to main as if the camera had returned.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, request.intent).setup().get();
        ShadowActivity shadowCamera = shadowOf(camera);
        assertEquals(Activity.RESULT_OK, shadowCamera.getResultCode());
        shadowOf(main).receiveResult(request.intent, shadowCamera.getResultCode(), shadowCamera.getResultIntent());

        Intent orientation = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_Orientation.class.getName(), orientation.getComponent().getClassName());
        Robolectric.buildActivity(Activity_Orientation.class, orientation).setup();
        assertNotNull(Activity_Orientation.currentBitmap);
        // The data URI must point to a file that decodes as an image.
        assertNotNull(BitmapFactory.decodeFile(orientation.getData().getPath()));
    }

    @Test
    public void galleryShowsTutorialOnceThenPicker() {
        MainActivity main = startMain();
        main.findViewById(R.id.btgallery).performClick();
        // The first gallery tap shows the tutorial and starts nothing.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        Dialog tutorial = ShadowDialog.getLatestDialog();
        assertTrue(tutorial.isShowing());
        tutorial.findViewById(R.id.next).performClick();
        assertFalse(tutorial.isShowing());
        // "mainpage" marks the tutorial as seen, so the second tap below skips it.
        assertTrue(main.getSharedPreferences("MyPrefs", 0).getBoolean("mainpage", false));
        // Closing the tutorial starts the picker with request code 764, the code fed to
        // onActivityResult in pickedImageReachesOrientation.
        assertEquals(764, shadowOf(main).getNextStartedActivityForResult().requestCode);

        main.findViewById(R.id.btgallery).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        // The picker is a chooser that wraps an ACTION_PICK intent.
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        assertEquals(Intent.ACTION_PICK, ((Intent) picker.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void pickedImageReachesOrientation() throws Exception {
        MainActivity main = startMain();
        // A result with no intent gives the error toast and starts nothing.
        main.onActivityResult(764, Activity.RESULT_OK, null);
        assertEquals(main.getString(R.string.error_while_saving), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        File picked = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        main.onActivityResult(764, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent orientation = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_Orientation.class.getName(), orientation.getComponent().getClassName());
        Robolectric.buildActivity(Activity_Orientation.class, orientation).setup();
        shadowOf(Looper.getMainLooper()).idle();
        int centre = Activity_Orientation.currentBitmap.getPixel(Activity_Orientation.currentBitmap.getWidth() / 2,
                Activity_Orientation.currentBitmap.getHeight() / 2);
        // JPEG is lossy, so the centre is checked as mostly blue rather than as exactly
        // Color.BLUE.
        assertTrue(Color.blue(centre) > 200 && Color.red(centre) < 50);
    }

    @Test
    public void myPicsOpensGallery() {
        MainActivity main = startMain();
        main.findViewById(R.id.btmypics).performClick();
        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_Gallery.class.getName(), gallery.getComponent().getClassName());
        // Setup must have created the grid view.
        assertNotNull(Robolectric.buildActivity(Activity_Gallery.class, gallery).setup().get().gridView);
    }
}
