package com.briderex.passport_picture_background_changer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;

import c.w.h;

import com.google.android.gms.ads.AdView;

import d.d.b.a.a.c_2;
import d.d.b.a.a.e_2;
import d.d.b.a.a.i;
import d.d.b.a.a.k;
import d.d.b.a.a.w.a;
import d.d.b.a.e.a.lk2;

public class StartActivity extends Activity {
    public Button startButton;
    public AdView adView;
    public k interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        startButton = findViewById(R.id.button4);
        startButton = findViewById(R.id.button4);
        h.i(this, getString(R.string.app_id));
        adView = findViewById(R.id.adView);
        e_2.a adBuilder = new e_2.a();
        adBuilder.a.d.add("YOUR_TEST_DEVICE_ID");
        e_2 adRequest = new e_2(adBuilder);
        adView.b(adRequest);

        // The interstitialAd field is loaded here so it may be ready by the first button press.
        interstitialAd = new k(this);
        interstitialAd.c(getString(R.string.interstitial_key));
        e_2.a adBuilder2 = new e_2.a();
        e_2 adRequest2 = new e_2(adBuilder2);
        interstitialAd.a(adRequest2);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ask the ad service whether the interstitial has finished loading
                boolean loaded;
                // If the check throws RemoteException, it is logged and treated as not loaded, so
                // the button still moves on.
                try {
                    lk2 service = interstitialAd.a_4.e;
                    if (service != null) {
                        loaded = service.g0();
                    } else {
                        loaded = false;
                    }
                } catch (RemoteException e) {
                    a.T1("#007 Could not call remote method.", e);
                    loaded = false;
                }
                // Both branches put a new object in interstitialAd and load it before starting
                // MainActivity, so later presses never reuse the old one.
                if (loaded) {
                    interstitialAd.e();
                    // In this branch MainActivity starts only when the callback's m() runs.
                    interstitialAd.b(new c_2() {
                        @Override
                        public void m() {
                            interstitialAd = new k(StartActivity.this);
                            interstitialAd.c(getString(R.string.interstitial_key));
                            e_2.a adBuilder = new e_2.a();
                            e_2 adRequest = new e_2(adBuilder);
                            interstitialAd.a(adRequest);
                            Intent intent = new Intent(StartActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    interstitialAd = new k(StartActivity.this);
                    interstitialAd.c(getString(R.string.interstitial_key));
                    e_2.a adBuilder = new e_2.a();
                    e_2 adRequest = new e_2(adBuilder);
                    interstitialAd.a(adRequest);
                    Intent intent = new Intent(StartActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        i adView;
        adView = this.adView;
        // adView is used only when findViewById returned it, here and in onPause and onResume.
        if (adView != null) {
            adView.a();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        i adView;
        adView = this.adView;
        if (adView != null) {
            adView.c();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        i adView;
        adView = this.adView;
        if (adView != null) {
            adView.d();
        }
        super.onResume();
    }
}
