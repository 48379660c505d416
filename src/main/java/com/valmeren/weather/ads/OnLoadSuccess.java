package com.valmeren.weather.ads;

/**
 * The status argument is 0 on every call made by MobileAdsControl.
 */
public interface OnLoadSuccess {
    // Callers pass mode 1 once a native ad has loaded, 0 otherwise.
    void onLoadSuccess(int status, int mode);
}
