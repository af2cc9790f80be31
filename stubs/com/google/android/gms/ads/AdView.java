/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which no registry here serves: only the members that
 * MainActivity calls. There is no ad network here, so every request is answered, later on the main
 * thread, with a blank ad that has no assets.
 * The banner is a plain view that shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
