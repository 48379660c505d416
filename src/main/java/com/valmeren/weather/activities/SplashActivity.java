/*
 * Shows a splash screen with a randomly chosen background while it fetches remote ad and update
 * settings into ConfigID, then finds the device location and opens MainActivity with "lat" and
 * "lng" extras. Control runs from onCreate to requestPermission; a grant leads to
 * getDeviceLocation, which either reads coordinates and schedules intent() or shows a location
 * settings alert whose result comes back through onActivityResult or the helper's onCancel. Each
 * of these paths posts intent() on the shared handler, and the runnable field keeps the latest
 * posted task so onDestroy can remove it. The lat and lng fields hold whatever the last location
 * path wrote before intent() reads them.
 */
package com.valmeren.weather.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valmeren.weather.R;
import com.valmeren.weather.ads.ConfigID;
import com.valmeren.weather.ads.MobileAdsControl;
import com.valmeren.weather.helper.GPSHelper;
import com.valmeren.weather.helper.GetAPIKeyHelper;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryConfig;
import com.flurry.android.FlurryConfigListener;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Random;

public class SplashActivity extends AppCompatActivity {

    private FlurryConfigListener flurryConfigListener;
    private FlurryConfig flurryConfig;
    /**
     * setBackground picks one of these nine drawables uniformly at random, so adding or removing
     * entries changes the choice with no other code to update.
     */
    private int[] background = new int[]{R.drawable.bg_3, R.drawable.bg_4, R.drawable.bg_5,
            R.drawable.bg_6, R.drawable.bg_7, R.drawable.bg_8, R.drawable.bg_9, R.drawable.bg_10, R.drawable.bg_11,};

    /**
     * Holds only the most recently posted delayed task; each new postDelayed overwrites it, so
     * onDestroy can cancel only that last one.
     */
    Runnable runnable;
    /**
     * Built with no Looper argument, the Handler binds to the thread that creates the activity, so
     * posted tasks run on the main thread.
     */
    Handler handler = new Handler();

    private static final String TAG = "devlog";
    private GPSHelper gpsHelper;
    private KProgressHUD kProgressHUD;
    /**
     * Stays 0.0 until a location path sets it, and intent() sends whatever value it holds at that
     * moment.
     */
    private double lat;
    private double lng;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setBackground();
        // The remote config arrives asynchronously through the listener, so the show_inter check
        // below may still see the values ConfigID held before this fetch.
        getIDAds();
        new GetAPIKeyHelper(this).loadJsonAPI();
        if (ConfigID.CONFIG_ID.getShowInter() == 1) {
            MobileAdsControl.addInterAds(this);
        }
        MobileAdsControl.removeOnLoad();
        requestPermission();
    }

    private void setBackground() {
        // nextInt(9) returns 0 to 8, so every result is a valid index into the array.
        int ind = new Random().nextInt(background.length);
        // Both disk and memory caching are turned off, so the chosen image is decoded fresh on
        // every launch.
        Glide.with(this).load(background[ind]).diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).into((ImageView) findViewById(R.id.img_background));
    }

    private void requestPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The request code 1 is not checked in onRequestPermissionsResult, which handles every
            // result the same way.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            Log.e(TAG, "requestPermission: ");
            getDeviceLocation();
        }
    }

    /**
     * Packs the current lat and lng into the MainActivity intent, then either starts it at once or
     * waits for the full-screen ad callback when show_inter is 1; finish() in both branches keeps
     * the splash out of the back stack.
     */
    final void intent() {
        Log.e(TAG, "intent: ");
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        if (ConfigID.CONFIG_ID.getShowInter() == 1) {
            // The callback's isLoad and type arguments are not inspected, so navigation happens
            // whatever the ad call reports.
            MobileAdsControl.addFullScreenAdsClick((isLoad, type) -> {
                SplashActivity.this.startActivity(intent);
                SplashActivity.this.finish();
            });
        } else {
            startActivity(intent);
            finish();
        }
    }

    private void getIDAds() {
        flurryConfig = FlurryConfig.getInstance();
        // Only a successful fetch calls activateConfig, which then leads to onActivateComplete;
        // no-change and error results just log an event, so ConfigID keeps its earlier values in
        // those cases.
        flurryConfigListener = new FlurryConfigListener() {
            @Override public void onFetchSuccess() {
                FlurryAgent.logEvent("Config Fetched");
                flurryConfig.activateConfig();
            }

            @Override public void onFetchNoChange() {
                FlurryAgent.logEvent("Config no change");
            }

            @Override public void onFetchError(boolean isRetrying) {
                FlurryAgent.logEvent("Config error");
            }

            @Override public void onActivateComplete(boolean isCache) {
                // Each getter returns its default when the key is absent, so with no remote values
                // every show flag and inter_delay becomes 1 and the ids take the literal strings
                // below.
                String ads_platform = flurryConfig.getString("ads_platform", "admob");

                int show_banner = flurryConfig.getInt("show_banner", 1);
                int show_inter = flurryConfig.getInt("show_inter", 1);
                int show_native = flurryConfig.getInt("show_native", 1);
                int show_reward = flurryConfig.getInt("show_reward", 1);
                int inter_delay = flurryConfig.getInt("inter_delay", 1);

                ConfigID.CONFIG_ID.setShowBanner(show_banner);
                ConfigID.CONFIG_ID.setShowInter(show_inter);
                ConfigID.CONFIG_ID.setShowNative(show_native);
                ConfigID.CONFIG_ID.setShowReward(show_reward);
                ConfigID.CONFIG_ID.setTimeDelay(inter_delay);

                String banner_id = flurryConfig.getString("banner_id", "ca-app-pub-0000000000000000/0000000001");
                String inter_id = flurryConfig.getString("inter_id", "ca-app-pub-0000000000000000/0000000002");
                String native_id = flurryConfig.getString("native_id", "ca-app-pub-0000000000000000/0000000003");

                ConfigID.CONFIG_ID.setBannerID(banner_id);
                ConfigID.CONFIG_ID.setInterID(inter_id);
                ConfigID.CONFIG_ID.setNativeID(native_id);

                // The keys prefixed with s_ feed the separate *Access setters rather than the
                // regular banner and inter settings.
                int special_show_banner = flurryConfig.getInt("s_show_banner", 1);
                int special_show_inter = flurryConfig.getInt("s_show_inter", 1);

                ConfigID.CONFIG_ID.setShowInterAccess(special_show_inter);
                ConfigID.CONFIG_ID.setShowBannerAccess(special_show_banner);

                String special_id = flurryConfig.getString("s_banner_id", "ca-app-pub-0000000000000000/0000000004");
                ConfigID.CONFIG_ID.setBannerIDAccess(special_id);


                String update_icon = flurryConfig.getString("update_icon", "");
                String update_link = flurryConfig.getString("update_link", "");
                String update_message = flurryConfig.getString("update_message", "");
                String update_action_title = flurryConfig.getString("update_action_title", "");
                // update_mode defaults to "0", while the other update strings default to empty.
                String update_mode = flurryConfig.getString("update_mode", "0");
                String update_title = flurryConfig.getString("update_title", "");
                String update_is_ad = flurryConfig.getString("update_is_ad", "");

                String target_id = flurryConfig.getString("target_id", "");
                String ads_frequency = flurryConfig.getString("ads_frequency", "");


                ConfigID.CONFIG_ID.setUpdateIcon(update_icon);
                ConfigID.CONFIG_ID.setUpdateLink(update_link);
                ConfigID.CONFIG_ID.setUpdateMessage(update_message);
                ConfigID.CONFIG_ID.setUpdateActionTitle(update_action_title);
                ConfigID.CONFIG_ID.setUpdateMode(update_mode);
                ConfigID.CONFIG_ID.setUpdateTitle(update_title);
                ConfigID.CONFIG_ID.setUpdateIsAd(update_is_ad);
                ConfigID.CONFIG_ID.setTargetId(target_id);
                ConfigID.CONFIG_ID.setAdsFrequency(ads_frequency);


            }
        };
        // The listener is registered before fetchConfig so no callback is missed; onDestroy
        // unregisters it.
        flurryConfig.registerListener(flurryConfigListener);
        flurryConfig.fetchConfig();
    }

    @SuppressLint({"LogNotTimber", "MissingPermission"})
    private synchronized void getDeviceLocation() {
        // Declining the location settings reaches onCancel, which still opens MainActivity after 4
        // s with lat and lng unchanged.
        gpsHelper = new GPSHelper(SplashActivity.this) {
            @Override
            public void onCancel() {
                SplashActivity.this.handler.postDelayed(SplashActivity.this.runnable = () -> intent(), 4000);
            }
        };
        if (gpsHelper.canGetLocation()) {
            // A zero in either coordinate counts as no fix; the fallback parses the helper's
            // string values, and Double.parseDouble throws NumberFormatException if they are not
            // numeric.
            if (gpsHelper.getLatitude() != 0 && gpsHelper.getLongitude() != 0) {
                lat = gpsHelper.getLatitude();
                lng = gpsHelper.getLongitude();
            } else {
                Toast.makeText(this, "Network connection or GPS is not stable!", Toast.LENGTH_SHORT).show();
                lat = Double.parseDouble(gpsHelper.getLat());
                lng = Double.parseDouble(gpsHelper.getLng());
            }
            // The 4000 ms delay keeps the splash visible before moving on.
            handler.postDelayed(runnable = () -> SplashActivity.this.intent(), 4000);
        } else {
            // With no location available, the user is sent to settings; the outcome returns
            // through onCancel above or onActivityResult with REQUEST_LOCATION_SETTINGS.
            gpsHelper.showSettingsAlert();
        }
    }

    /**
     * A denial leads on to MainActivity as declining the location settings does. Otherwise the
     * permission check runs again, and a grant moves on to getDeviceLocation().
     */
    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is interrupted, falls into the else branch
        // and rechecks the permission, which may prompt again.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            handler.postDelayed(runnable = () -> intent(), 4000);
        } else {
            requestPermission();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending intent() so a destroyed splash does not start MainActivity later;
        // tasks posted before the last one are not covered.
        handler.removeCallbacks(runnable);
        // flurryConfig is always assigned in onCreate through getIDAds, so it is set here.
        flurryConfig.unregisterListener(flurryConfigListener);
        if (gpsHelper != null) {
            gpsHelper.stopUsingGPS();
        }
        if (kProgressHUD != null) {
            kProgressHUD.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult: ");
        switch (requestCode) {
            // Both result branches follow the same rule: if either coordinate string is exactly
            // "0", a new helper with a no-op onCancel replaces the old one and a spinner runs for
            // 20 s before reading coordinates; otherwise intent() follows after 4 s.
            case GPSHelper.REQUEST_LOCATION_SETTINGS:
                Log.e(TAG, "10: ");
                if (resultCode == Activity.RESULT_OK) {
                    Log.e(TAG, "RESULT_OK: ");
                    // This is a plain string comparison, so a value such as "0.0" does not match
                    // and goes to the 4 s branch.
                    if (gpsHelper.getLat().equals("0") || gpsHelper.getLng().equals("0")) {
                        gpsHelper = new GPSHelper(SplashActivity.this) {
                            @Override
                            public void onCancel() {

                            }
                        };
                        kProgressHUD = new KProgressHUD(this);
                        kProgressHUD
                                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                .setLabel("Please wait")
                                .setDetailsLabel("Loading location")
                                .setCancellable(true)
                                .setAnimationSpeed(2)
                                .setDimAmount(0.5f)
                                .show();
                        // The 20000 ms wait gives the new helper time to get a fix; if it has none
                        // by then, whatever strings it holds are parsed and used.
                        handler.postDelayed(runnable = () -> {
                            kProgressHUD.dismiss();
                            lat = Double.parseDouble(gpsHelper.getLat());
                            lng = Double.parseDouble(gpsHelper.getLng());
                            Log.e(TAG, "onActivityResult RESULT_OK: " + lat + " / " + lng);
                            Toast.makeText(SplashActivity.this, "Finish!", Toast.LENGTH_SHORT).show();
                            SplashActivity.this.intent();
                        }, 20000);
                    } else {
                        lat = Double.parseDouble(gpsHelper.getLat());
                        lng = Double.parseDouble(gpsHelper.getLng());
                        handler.postDelayed(runnable = () -> SplashActivity.this.intent(), 4000);
                    }
                } else {
                    // A cancelled settings screen is handled exactly like RESULT_OK, so the user
                    // still reaches MainActivity.
                    Log.e(TAG, "RESULT_CANCEL: ");
                    if (gpsHelper.getLat().equals("0") || gpsHelper.getLng().equals("0")) {
                        gpsHelper = new GPSHelper(SplashActivity.this) {
                            @Override
                            public void onCancel() {

                            }
                        };
                        kProgressHUD = new KProgressHUD(this);
                        kProgressHUD
                                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                .setLabel("Please wait")
                                .setDetailsLabel("Loading location")
                                .setCancellable(true)
                                .setAnimationSpeed(2)
                                .setDimAmount(0.5f)
                                .show();
                        // Same 20 s wait and coordinate read as the RESULT_OK branch, without the
                        // log line.
                        handler.postDelayed(runnable = () -> {
                            kProgressHUD.dismiss();
                            lat = Double.parseDouble(gpsHelper.getLat());
                            lng = Double.parseDouble(gpsHelper.getLng());
                            Toast.makeText(SplashActivity.this, "Finish!", Toast.LENGTH_SHORT).show();
                            SplashActivity.this.intent();
                        }, 20000);
                    } else {
                        lat = Double.parseDouble(gpsHelper.getLat());
                        lng = Double.parseDouble(gpsHelper.getLng());
                        Log.e(TAG, "onActivityResult RESULT_CANCEL: " + lat + " / " + lng);
                        handler.postDelayed(runnable = () -> SplashActivity.this.intent(), 4000);
                    }
                }
                // Request codes other than REQUEST_LOCATION_SETTINGS are ignored, leaving the
                // splash waiting for any task already posted.
                break;
        }
    }
}
