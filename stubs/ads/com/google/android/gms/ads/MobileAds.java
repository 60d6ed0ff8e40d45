/*
 * Stand-in for the Google Mobile Ads SDK class of the same name. No Maven repository served to
 * this build has the SDK, so this plain replacement (main source root stubs/ads) lets the app
 * compile and run; it shows no real ads and makes no network calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Entry point of the SDK. The stand-in has nothing to set up and reports completion at once. */
public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            listener.onInitializationComplete(new InitializationStatus() { });
        }
    }
}
