/*
 * Stand-in for the ad service's SDK, which no registry here serves and which is not rebuilt:
 * initialising it does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
