// Stand-in for the ad SDK (not served; no ad service here).
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Reaches no service: nothing is loaded and no listener is called. */
    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }

    /** Only a test calls this, to mark an ad loaded. */
    public void markLoaded() {
        loaded = true;
    }
}
