/*
 * Stand-in for the ad service's banner: no ad is fetched; a loaded banner is a plain grey strip.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // The request is ignored; the real banner uses it to fetch an ad over the network.
        setBackgroundColor(Color.LTGRAY);
    }
}
