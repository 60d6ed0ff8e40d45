/*
 * Stand-in for the Google Mobile Ads SDK class of the same name. No Maven repository served to
 * this build has the SDK, so this plain replacement (main source root stubs/ads) lets the app
 * compile and run; it shows no real ads and makes no network calls.
 */
package com.google.android.gms.ads;

/** The error passed to a failed ad load. The stand-in never fails, so nothing creates one. */
public class LoadAdError {

    @Override
    public String toString() {
        return "LoadAdError (ads stand-in)";
    }
}
