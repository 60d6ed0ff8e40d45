/*
 * Stand-in for the Google Mobile Ads SDK class of the same name. No Maven repository served to
 * this build has the SDK, so this plain replacement (main source root stubs/ads) lets the app
 * compile and run; it shows no real ads and makes no network calls.
 */
package com.google.android.gms.ads;

/** Events of a full-screen ad. Every method does nothing unless overridden. */
public abstract class FullScreenContentCallback {

    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
