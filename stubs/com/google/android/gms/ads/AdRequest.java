package com.google.android.gms.ads;

/** Stand-in for the ad service's ad request (ad services are not rebuilt here). */
public class AdRequest {

    /** The request's builder: no ad is ever asked for, so the test devices are not kept. */
    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
