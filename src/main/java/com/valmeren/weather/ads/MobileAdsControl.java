/*
 * Loads and shows Google Mobile Ads banners, medium rectangles, interstitials and native ads,
 * taking unit ids from ConfigID when each load is set up. A single interstitial object is shared
 * across calls: addInterAds creates it and starts loading, and addFullScreenAdsClick later shows
 * it if it is ready or otherwise hands control straight back. After a shown interstitial closes,
 * isCheckAds drops to 0 and a Handler restores it to 1 after the stored delay, so clicks in
 * between get no ad; removeOnLoad ends that wait early. Interstitial and native calls report
 * through OnLoadSuccess so the caller can continue whether or not an ad appeared.
 */
package com.valmeren.weather.ads;

import static com.valmeren.weather.ads.ConfigID.CONFIG_ID;

import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.valmeren.weather.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class MobileAdsControl {

    /**
     * 1 lets the next addFullScreenAdsClick show a ready interstitial; 0 means the cooldown after
     * a shown ad is still running.
     */
    public static int isCheckAds = 1;
    /**
     * Created at class load with the no-argument constructor, so it binds to the Looper of the
     * thread that first touches this class; that thread must have a Looper, which the main thread
     * does.
     */
    private static Handler handler = new Handler();
    /**
     * A single shared instance, so removeCallbacks in removeOnLoad can cancel exactly the pending
     * reset.
     */
    private static Runnable runnable = () -> isCheckAds = 1;

    /**
     * Shared across activities; it is built from the activity first passed to addInterAds and kept
     * until clearInterAds sets it to null.
     */
    private static InterstitialAd mInterstitialAd;

    public static void addInterAds(Activity activity) {
        if (mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(activity);
        }
        String fullID = mInterstitialAd.getAdUnitId();
        // The unit id is set only while none is set yet, so later calls keep the id read the first
        // time even if ConfigID has changed since.
        if (fullID == null || fullID.equals(""))
            mInterstitialAd.setAdUnitId(CONFIG_ID.getInterID());
        // This listener reloads after each close; addFullScreenAdsClick replaces it when it shows
        // an ad, and that listener then does the reload.
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                requestNewAdsInter();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        requestNewAdsInter();
    }

    /**
     * After this, addFullScreenAdsClick calls back without an ad until addInterAds creates a new
     * object.
     */
    public static void clearInterAds() {
        mInterstitialAd = null;
    }

    private static void requestNewAdsInter() {
        // Skips the request while a load is in flight or an ad is ready, so every caller can
        // invoke it without stacking loads; mInterstitialAd must not be null here.
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Every path ends in onLoadSuccess(0, 0): at once when there is no ad object, the cooldown is
     * running or no ad is ready, and only after the ad closes when one is shown.
     */
    public static void addFullScreenAdsClick(OnLoadSuccess onLoadSuccess) {
        if (mInterstitialAd == null) {
            onLoadSuccess.onLoadSuccess(0, 0);
            return;
        }
        if (isCheckAds == 1) {
            if (mInterstitialAd.isLoaded()) {
                // Replaces the listener from addInterAds so that closing this ad also starts the
                // cooldown and resumes the caller.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        requestNewAdsInter();
                        isCheckAds = 0;
                        // The delay is the stored value in seconds; with 20 stored, the runnable
                        // sets isCheckAds back to 1 after 20000 ms.
                        handler.postDelayed(runnable, CONFIG_ID.getTimeDelay() * 1000);

                        // The caller resumes only once the ad is dismissed, not when it opens.
                        onLoadSuccess.onLoadSuccess(0, 0);
                    }
                });
                mInterstitialAd.show();
            } else {
                // Nothing is ready, so the caller continues without an ad and a load starts for
                // the next click.
                onLoadSuccess.onLoadSuccess(0, 0);
                requestNewAdsInter();
            }
        } else {
            onLoadSuccess.onLoadSuccess(0, 0);
            requestNewAdsInter();
        }
    }

    /**
     * Builds a fresh AdView on every call and puts it alone into the activity's adsView container,
     * which must exist in the current layout; the banner width follows the screen via getAdSize.
     */
    public static void addBannerAds(Activity activity) {
        AdView mAdViewBanner = new AdView(activity);
        String fullID = mAdViewBanner.getAdUnitId();
        if (fullID == null || fullID.equals("")) {
            mAdViewBanner.setAdSize(getAdSize(activity));
            mAdViewBanner.setAdUnitId(CONFIG_ID.getBannerID());
        }
        final RelativeLayout adViewContainer = activity.findViewById(R.id.adsView);
        // Clears any banner from an earlier call so the container holds only the new one.
        adViewContainer.removeAllViews();
        try {
            adViewContainer.addView(mAdViewBanner);
        } catch (Exception exception) {
            // An attach failure is swallowed so the load request below still runs.
            exception.getMessage();
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdViewBanner.loadAd(adRequest);
        mAdViewBanner.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // On failure the same view is re-attached after the container is cleared; the
                // container's visibility is left as it was.
                adViewContainer.removeAllViews();
                try {
                    adViewContainer.addView(mAdViewBanner);
                } catch (Exception exception) {
                    exception.getMessage();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adViewContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Hidden on close and then reloaded; the next onAdLoaded shows the container
                // again.
                adViewContainer.setVisibility(View.GONE);
                mAdViewBanner.loadAd(adRequest);
            }
        });
    }

    private static AdSize getAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width from pixels to dp for the adaptive size: 1080 px at density
        // 2.75 gives 392.7, which the cast truncates to 392 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                activity, adWidth);
    }

    /**
     * Same flow as addBannerAds, but with a fixed medium-rectangle size and the access banner id;
     * it uses the same adsView container, so it replaces any banner shown there.
     */
    public static void addBigBannerAds(Activity activity) {
        AdView mAdViewBanner = new AdView(activity);
        String fullID = mAdViewBanner.getAdUnitId();
        if (fullID == null || fullID.equals("")) {
            mAdViewBanner.setAdSize(AdSize.MEDIUM_RECTANGLE);
            mAdViewBanner.setAdUnitId(CONFIG_ID.getBannerIDAccess());
        }
        final RelativeLayout adViewContainer = activity.findViewById(R.id.adsView);
        adViewContainer.removeAllViews();
        try {
            adViewContainer.addView(mAdViewBanner);
        } catch (Exception exception) {
            exception.getMessage();
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdViewBanner.loadAd(adRequest);
        mAdViewBanner.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adViewContainer.removeAllViews();
                try {
                    adViewContainer.addView(mAdViewBanner);
                } catch (Exception exception) {
                    exception.getMessage();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adViewContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adViewContainer.setVisibility(View.GONE);
                mAdViewBanner.loadAd(adRequest);
            }
        });
    }

    /**
     * The unit ID is the stored native ID from ConfigID. The view must contain ad_view and
     * nativeAds. Only headline, body and icon get content; the other asset views are just
     * registered. synchronized covers this setup only, because the callbacks run later, outside
     * the lock.
     */
    public synchronized static void showNativeAdsStorage(View view, OnLoadSuccess onLoadSuccess) {
        UnifiedNativeAdView adView = view.findViewById(R.id.ad_view);
        CardView cardView = view.findViewById(R.id.nativeAds);
        AdLoader.Builder builder = new AdLoader.Builder(view.getContext(), CONFIG_ID.getNativeID());
        builder.forUnifiedNativeAd(unifiedNativeAd -> {
            // Assign views to the UnifiedNativeAdView.
            adView.setMediaView(adView.findViewById(R.id.ad_media));
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

            ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());

            // These assets aren't guaranteed to be in every UnifiedNativeAd, so
            // it's important to check before trying to display them.
            NativeAd.Image icon = unifiedNativeAd.getIcon();
            if (icon == null) {
                // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
                // between ads with and without an icon.
                adView.getIconView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            // Called after all asset views are set and filled, so the SDK sees the final view
            // bindings.
            adView.setNativeAd(unifiedNativeAd);
        });
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // On failure both the ad view and its card are hidden, then (0, 0) is reported.
                adView.setVisibility(View.GONE);
                cardView.setVisibility(View.GONE);
                if (onLoadSuccess != null) {
                    onLoadSuccess.onLoadSuccess(0, 0);
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                adView.setVisibility(View.GONE);
                cardView.setVisibility(View.GONE);
                if (onLoadSuccess != null) {
                    onLoadSuccess.onLoadSuccess(0, 0);
                }
                // After a click the ad is hidden and a new load into the same views starts with
                // the same callback, which later gets (0, 1) if the new ad loads.
                showNativeAdsStorage(view, onLoadSuccess);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (onLoadSuccess != null) {
                    onLoadSuccess.onLoadSuccess(0, 1);
                }
                adView.setVisibility(View.VISIBLE);
                cardView.setVisibility(View.VISIBLE);
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Same load cycle as showNativeAdsStorage for the ads_view layout, but it also fills the
     * call-to-action text and hides or shows the whole view passed in rather than the inner views.
     */
    public synchronized static void addNativeAds(View view, OnLoadSuccess onLoadSuccess) {
        UnifiedNativeAdView adView = view.findViewById(R.id.ads_view);
        AdLoader.Builder builder = new AdLoader.Builder(view.getContext(), CONFIG_ID.getNativeID());
        builder.forUnifiedNativeAd(unifiedNativeAd -> {
            // Assign views to the UnifiedNativeAdView.
            adView.setMediaView(adView.findViewById(R.id.ads_media));
            adView.setHeadlineView(adView.findViewById(R.id.ads_textHead));
            adView.setBodyView(adView.findViewById(R.id.ads_textBody));
            // The call-to-action view must be a Button, since its text is set through that cast.
            adView.setCallToActionView(adView.findViewById(R.id.ads_call_action));
            adView.setIconView(adView.findViewById(R.id.ads_icon));

            ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
            ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

            // These assets aren't guaranteed to be in every UnifiedNativeAd, so
            // it's important to check before trying to display them.
            NativeAd.Image icon = unifiedNativeAd.getIcon();
            if (icon == null) {
                adView.getIconView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            adView.setNativeAd(unifiedNativeAd);
        });
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                view.setVisibility(View.GONE);
                if (onLoadSuccess != null) {
                    onLoadSuccess.onLoadSuccess(0, 0);
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                view.setVisibility(View.GONE);
                if (onLoadSuccess != null) {
                    onLoadSuccess.onLoadSuccess(0, 0);
                }
                // Hides the view, reports (0, 0), then starts a fresh load so a new ad can replace
                // the clicked one.
                addNativeAds(view,onLoadSuccess);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (onLoadSuccess != null) {
                    onLoadSuccess.onLoadSuccess(0, 1);
                }
                view.setVisibility(View.VISIBLE);
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Cancels a pending cooldown reset and sets isCheckAds to 1 at once, so the next click may
     * show a ready interstitial.
     */
    public static void removeOnLoad() {
        isCheckAds = 1;
        handler.removeCallbacks(runnable);
    }

}
