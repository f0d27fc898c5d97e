/*
 * Lists JPEG photos from a "PassportSize Photo" folder under the public DCIM directory in a grid,
 * newest first, and opens an options dialog when one is tapped. Each dialog entry is handled by a
 * listener class that gets this activity, the dialog, and the tapped position or URI. The list is
 * rebuilt in onCreate and again in every onResume, so photoUris and the adapter are swapped for
 * fresh ones whenever the screen returns. showSizeDialog reads a width, a height and a unit, turns
 * them into an OptionItem, and starts Activity_PrintPhoto with the photo URI and that item's
 * string as "sizeInfo". A banner ad is loaded at creation and follows the activity's pause, resume
 * and destroy; an interstitial ad is also loaded.
 */
package com.briderex.passport_picture_background_changer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import com.bumptech.glide.Glide;

import app.photo.ui.AdsCheckClickListener;
import app.photo.ui.DeleteClickListener;
import app.photo.ui.DismissClickListener;
import app.photo.ui.OptionItem;
import app.photo.ui.OrientationClickListener;
import app.photo.ui.RatioDialogClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class Activity_Gallery extends Activity {
    public static final int DEFAULT_POSITION = 0;
    public GalleryAdapter galleryAdapter;
    public GridView gridView;
    /**
     * Both limits are replaced in onCreate with 90% of the display size, so these defaults hold
     * only until then.
     */
    public int maxHeight = 800;
    public int maxWidth = 600;
    /**
     * Matched as case-sensitive suffixes of the absolute path, so a name ending in "Jpg" or "png"
     * is not listed.
     */
    public String[] extensions = {"jpg", "jpeg", "JPG", "JPEG"};
    public AdView adView;
    public InterstitialAd interstitialAd;
    /**
     * Holds the same list the adapter shows, so a grid position indexes it directly; it is
     * replaced on each rescan.
     */
    public List<Uri> photoUris;
    public SharedPreferences sp;

    /**
     * Caches the thumbnail ImageView and is kept as the row view's tag, so recycled rows skip the
     * view lookup.
     */
    public class ThumbnailHolder {
        public ImageView thumbnail;

        public ThumbnailHolder(View view) {
            SquareFrameLayoutCustom squareFrameLayout = (SquareFrameLayoutCustom) view.findViewById(R.id.root);
            this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail_image);
        }
    }

    public class GalleryAdapter extends ArrayAdapter<Uri> {
        public Context context;

        public GalleryAdapter(Context context, List<Uri> list) {
            // Resource id 0 is never used to build rows, because getView inflates its own layout.
            super(context, 0, list);
            this.context = context;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ThumbnailHolder thumbnailHolder;
            // A null view means no recycled row is available: inflate one and attach a new holder.
            // Otherwise reuse the holder stored in the tag.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.picker_grid_item_gallery_thumbnail, (ViewGroup) null);
                thumbnailHolder = new ThumbnailHolder(view);
                view.setTag(thumbnailHolder);
            } else {
                thumbnailHolder = (ThumbnailHolder) view.getTag();
            }
            Uri uri = (Uri) getItem(position);
            // Glide shows a tenth-size thumbnail first, then the center-cropped image; the
            // no_image drawable is used while loading and on failure.
            Glide.with(this.context).load(uri.toString()).thumbnail(0.1F).dontAnimate().centerCrop()
                    .placeholder(R.drawable.no_image).error(R.drawable.no_image).into(thumbnailHolder.thumbnail);
            return view;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gallery);
        this.sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        this.gridView = (GridView) findViewById(R.id.gallerygrid1);
        MobileAds.initialize(this, getString(R.string.app_id));
        this.adView = findViewById(R.id.adView);
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
        this.adView.loadAd(requestBuilder.build());
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.interstitial_key));
        AdRequest.Builder interstitialRequestBuilder = new AdRequest.Builder();
        this.interstitialAd.loadAd(interstitialRequestBuilder.build());
        // loadPhotoUris also shows or hides txt_no_pics, so it has to run after setContentView.
        List<Uri> uris = loadPhotoUris(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString());
        this.photoUris = uris;
        GalleryAdapter adapter = new GalleryAdapter(this, uris);
        this.galleryAdapter = adapter;
        this.gridView.setAdapter(adapter);
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                // The URI is read from the current list at tap time, and the position is handed on
                // unchanged to the print-size and open listeners.
                Uri uri = (Uri) Activity_Gallery.this.photoUris.get(position);
                final Dialog dialog = new Dialog(Activity_Gallery.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.options_dialog);
                TextView tv1 = (TextView) dialog.findViewById(R.id.printcopies);
                // Each of the five entries gets its own listener holding the dialog, so it can
                // dismiss the dialog when chosen.
                tv1.setOnClickListener(new RatioDialogClickListener(Activity_Gallery.this, dialog, position));

                ((TextView) dialog.findViewById(R.id.open_text)).setOnClickListener(new AdsCheckClickListener(Activity_Gallery.this, position, dialog));
                ((TextView) dialog.findViewById(R.id.edit_text)).setOnClickListener(new OrientationClickListener(Activity_Gallery.this, uri, dialog));
                ((TextView) dialog.findViewById(R.id.delete_view)).setOnClickListener(new DeleteClickListener(Activity_Gallery.this, uri, dialog));
                ((TextView) dialog.findViewById(R.id.cancel)).setOnClickListener(new DismissClickListener(Activity_Gallery.this, dialog));


                // The animation style is set before show so the opening uses it.
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
                dialog.show();
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity_Gallery.this.finish();
            }
        });
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // A 1080-pixel-wide display gives maxWidth = 972.
        this.maxWidth = (int) (((double) displayMetrics.widthPixels) * 0.9d);
        this.maxHeight = (int) (((double) displayMetrics.heightPixels) * 0.9d);
    }

    public final void shareImage(int position) {
        Intent intent = new Intent(this, ImageShareActivity.class);
        // The URIs come from Uri.fromFile, so getPath yields the file path passed as the "uri"
        // extra.
        intent.putExtra("uri", ((Uri) this.photoUris.get(position)).getPath());
        startActivity(intent);
    }

    @SuppressLint({"WrongConstant"})
    public final List<Uri> loadPhotoUris(String directory) {
        List<Uri> uris = new ArrayList();
        // Resolves to "<DCIM>/PassportSize Photo"; when that is not a directory, the scan is
        // skipped and the empty-state branch runs.
        String path = new File(directory, "/PassportSize Photo").toString();
        // Keys are modification times, which later give the sort order.
        HashMap byModified = new HashMap();
        File file = new File(path);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // A null or empty listing skips the scan and leaves the map empty.
            if (!(files == null || files.length <= 0 || files == null)) {
                for (File child : files) {
                    if (!child.isDirectory()) {
                        for (String extension : this.extensions) {
                            if (child.getAbsolutePath().endsWith(extension)) {
                                // A photo with the same time as one already listed takes the next
                                // free earlier key, so neither is lost.
                                long modified = child.lastModified();
                                // Two files modified at 5000 are stored under 5000 and 4999; a
                                // third one goes under 4998.
                                while (byModified.containsKey(Long.valueOf(modified))) {
                                    modified--;
                                }
                                byModified.put(Long.valueOf(modified), Uri.fromFile(child));
                            }
                        }
                    }
                }
            }
        }
        // The empty-state text shows only when nothing was found, also after a rescan finds the
        // last photo gone.
        if (byModified.size() == 0) {
            findViewById(R.id.txt_no_pics).setVisibility(View.VISIBLE);
            // The empty list still reaches the caller, which installs an adapter with no rows.
            return uris;
        }
        findViewById(R.id.txt_no_pics).setVisibility(View.GONE);

        // Newest photos first
        List times = new ArrayList(byModified.keySet());
        // Sorts the Long keys ascending; the loop below reads them from the end.
        Collections.sort(times);
        int size = times.size();
        // Walks from the last index down to 0. Keys [100, 200, 300] yield the URIs for 300, 200,
        // 100.
        while (true) {
            size--;
            if (size >= 0) {
                uris.add((Uri) byModified.get(times.get(size)));
            } else {
                return uris;
            }
        }
    }

    @SuppressLint({"ResourceType"})
    public void showSizeDialog(final Uri uri) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_ratio_dialog);
        final EditText editText = (EditText) dialog.findViewById(R.id.dimen_width);
        final EditText editText2 = (EditText) dialog.findViewById(R.id.dimen_height);
        final Spinner spinner = (Spinner) dialog.findViewById(R.id.unit_spinner);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.unit_list_item, new String[]{getResources().getString(R.string.pixels), getResources().getString(R.string.milli), getResources().getString(R.string.centi), getResources().getString(R.string.inch)});
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
        ((Button) dialog.findViewById(R.id.button_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"WrongConstant"})
            public void onClick(View view) {
                String widthText = editText.getText().toString().trim();
                String heightText = editText2.getText().toString().trim();
                int selectedItemPosition = spinner.getSelectedItemPosition();
                OptionItem optionItem;
                try {
                    // Float.valueOf throws NumberFormatException on empty or non-numeric text; the
                    // outer catch shows a toast and leaves the dialog open.
                    float width = Float.valueOf(widthText).floatValue();
                    float height = Float.valueOf(heightText).floatValue();
                    Log.i("testing", "Width : " + width + "  and Height : " + height + " Selected Postion : " + selectedItemPosition);
                    // Truncates toward zero, so 3.7 becomes 3.
                    int intWidth = (int) width;
                    int intHeight = (int) height;
                    // The pixel item, type 1, is the default, so position 0 and any unexpected
                    // position both produce it.
                    optionItem = new OptionItem(intWidth, intHeight, 1, "", "PIXEL", "PIXEL");
                    if (selectedItemPosition == 0) {
                        optionItem = new OptionItem(intWidth, intHeight, 1, "", "PIXEL", "PIXEL");
                    }
                    if (selectedItemPosition == 1) {
                        // Millimetres are sent as type 2, which Activity_PrintPhoto multiplies by
                        // 12.
                        optionItem = new OptionItem(intWidth, intHeight, 2, "", "MM", "MM");
                    }
                    if (selectedItemPosition == 2) {
                        // Centimetres become millimetres before truncation, so 3.5 cm gives 35 and
                        // keeps the fraction.
                        intWidth = (int) (width * 10.0f);
                        optionItem = new OptionItem(intWidth, (int) (10.0f * height), 2, "", "CM", "CM");
                    }
                    if (selectedItemPosition == 3) {
                        double inchWidth = (double) width;
                        double inchHeight = (double) height;
                        // Inches become truncated millimetres: 2 in gives 50, from 50.8.
                        optionItem = new OptionItem((int) (inchWidth * 25.4d), (int) (inchHeight * 25.4d), 2, "", "INCHES", "INCHES");
                    }
                    try {
                        dialog.dismiss();
                        Intent intent = new Intent(Activity_Gallery.this, Activity_PrintPhoto.class);
                        intent.setData(uri);
                        Bundle bundle = new Bundle();
                        // Activity_PrintPhoto parses this string as JSON, reading the "width",
                        // "height" and "type" keys.
                        bundle.putString("sizeInfo", optionItem.toString());
                        intent.putExtras(bundle);
                        Activity_Gallery.this.startActivity(intent);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        Toast.makeText(Activity_Gallery.this, "Fill all details", Toast.LENGTH_SHORT).show();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Toast.makeText(Activity_Gallery.this, "Fill all details", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ((Button) dialog.findViewById(R.id.button_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // With "posi" at 1 or more, Back opens MainActivity. Either way this screen closes.
        if (PreferenceManager.getDefaultSharedPreferences(this).getInt("posi", 0) >= 1) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            // Releases the banner before the activity is torn down.
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (adView != null) {
            // The banner resumes along with the activity.
            adView.resume();
        }
        super.onResume();
        // onResume also runs right after onCreate, so the folder is scanned twice at startup.
        // Later resumes pick up photos added or removed while away.
        List<Uri> uris = loadPhotoUris(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString());
        this.photoUris = uris;
        GalleryAdapter adapter = new GalleryAdapter(this, uris);
        this.galleryAdapter = adapter;
        this.gridView.setAdapter(adapter);
    }
}
