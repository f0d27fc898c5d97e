package com.google.android.gms.ads;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for the ad service's ad request (ad services are not rebuilt here). */
public class AdRequest {
    public final Set<String> testDevices;

    AdRequest(Builder builder) {
        this.testDevices = builder.testDevices;
    }

    /** The request's builder. */
    public static class Builder {
        private final Set<String> testDevices = new HashSet<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
