/*
 * Launch screen that shows a banner ad and, when possible, an interstitial ad before opening
 * MainActivity. onCreate initialises Mobile Ads with the app id, loads the banner into adView and
 * preloads an interstitial. The start button shows the interstitial if it has loaded and opens
 * MainActivity once the ad is closed; otherwise it opens MainActivity at once. Both paths build
 * and load a fresh interstitial for the next tap. The pause, resume and destroy callbacks are
 * forwarded to the banner.
 */
package com.briderex.passport_picture_background_changer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class StartActivity extends Activity {
    public Button startButton;
    public AdView adView;
    /**
     * Replaced by a new, freshly loading instance every time the start button's action completes.
     */
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        startButton = findViewById(R.id.button4);
        // Initialisation comes before either ad request is built.
        MobileAds.initialize(this, getString(R.string.app_id));
        adView = findViewById(R.id.adView);
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        adBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
        AdRequest adRequest = adBuilder.build();
        adView.loadAd(adRequest);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_key));
        AdRequest.Builder adBuilder2 = new AdRequest.Builder();
        AdRequest adRequest2 = adBuilder2.build();
        interstitialAd.loadAd(adRequest2);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isLoaded() is false while the request is still pending or has failed; that case
                // falls to the else branch.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    // In this branch MainActivity starts only when the ad is closed.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            interstitialAd = new InterstitialAd(StartActivity.this);
                            interstitialAd.setAdUnitId(getString(R.string.interstitial_key));
                            AdRequest.Builder adBuilder = new AdRequest.Builder();
                            AdRequest adRequest = adBuilder.build();
                            interstitialAd.loadAd(adRequest);
                            Intent intent = new Intent(StartActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    // With no ad ready, a new interstitial is requested for the next tap and
                    // navigation is not delayed.
                    interstitialAd = new InterstitialAd(StartActivity.this);
                    interstitialAd.setAdUnitId(getString(R.string.interstitial_key));
                    AdRequest.Builder adBuilder = new AdRequest.Builder();
                    AdRequest adRequest = adBuilder.build();
                    interstitialAd.loadAd(adRequest);
                    Intent intent = new Intent(StartActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The banner is released before the activity itself is destroyed.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            // Pausing the banner stops its refresh while the screen is hidden; onResume restarts
            // it.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }
}
