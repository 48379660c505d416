/*
 * Stand-in for Google Mobile Ads (play-services-ads is not served here): an ad request.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    /** The answer to every load here: no ad fills. */
    public static final int ERROR_CODE_NO_FILL = 3;

    /** A loader of ads: every load is answered with onAdFailedToLoad on the main looper. */
    interface AdListenerHolder {
        AdListener getAdListener();

        default void loadAd(AdRequest request) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (getAdListener() != null) {
                    getAdListener().onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            });
        }
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
