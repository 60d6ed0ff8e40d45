/*
 * Stand-in for the Google Mobile Ads SDK class of the same name. No Maven repository served to
 * this build has the SDK, so this plain replacement (main source root stubs/ads) lets the app
 * compile and run; it shows no real ads and makes no network calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A banner view. It draws nothing; loadAd only marks it loaded. */
public class AdView extends View {

    private boolean loaded;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }
}
