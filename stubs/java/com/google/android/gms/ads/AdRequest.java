/*
 * Stand-in for Google Mobile Ads (play-services-ads is not served here): an ad request.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    /** The answer to every load here: no ad fills. */
    public static final int ERROR_CODE_NO_FILL = 3;

    /** Answers a load with onAdFailedToLoad on the main looper, to the listener set by then. */
    static void failLater(AdListenerHolder holder) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (holder.getAdListener() != null) {
                holder.getAdListener().onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    interface AdListenerHolder {
        AdListener getAdListener();
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
