// Stand-in for the Google Mobile Ads SDK's AdListener, which is not served here: no ad ever loads, so
// nothing calls it.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
