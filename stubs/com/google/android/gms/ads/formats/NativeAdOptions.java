/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which no registry here serves: only the members that
 * MainActivity calls. There is no ad network here, so every request is answered, later on the main
 * thread, with a blank ad that has no assets.
 */
package com.google.android.gms.ads.formats;

public class NativeAdOptions {

    public static class Builder {

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
