/*
 * Keeps ad and update-prompt settings in the app's default SharedPreferences, one key per value,
 * behind a single enum constant that callers import statically. Each setter writes its key with
 * apply(), which updates the in-memory copy at once and writes to disk later, and each paired
 * getter reads the same key back with a fixed default when nothing has been stored. Settings come
 * in groups: ad unit ids and show flags, each with a plain key and an "s_"-prefixed access key;
 * the ad platform; an interstitial delay; and the fields of an update prompt. Nothing is cached,
 * so every getter reads the preferences again, and App.getApp() must already return a usable
 * context.
 */
package com.valmeren.weather.ads;

import androidx.preference.PreferenceManager;

import com.valmeren.weather.App;

/**
 * Declared as an enum with one constant, so there is exactly one instance; the accessors are
 * instance methods reached through CONFIG_ID, while the keys and defaults are static.
 */
public enum ConfigID {

    CONFIG_ID;

    public static final String NATIVE_TEST = "ca-app-pub-3940256099942544/2247696110";
    public static final String ADS_INTER_TEST = "ca-app-pub-3940256099942544/1033173712";
    public static final String ADS_BANNER_TEST = "ca-app-pub-3940256099942544/6300978111";
    /**
     * Fallback for both getInterID and getInterIDAccess when their keys are unset, so the plain
     * and access interstitial ids match until one of them is stored.
     */
    public static final String ADS_INTER = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    /**
     * Fallback for getBannerID, which addBannerAds reads for its adaptive banner.
     */
    public static final String ADS_BANNER = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Fallback for getBannerIDAccess, which addBigBannerAds reads for its medium rectangle.
     */
    public static final String ADS_BANNER_ACCESS = "YOUR_BANNER_ACCESS_AD_UNIT_ID";
    /**
     * Fallback for both native getters; the native loaders in MobileAdsControl read only
     * getNativeID.
     */
    public static final String NATIVE = "YOUR_NATIVE_AD_UNIT_ID";

    /**
     * MobileAdsControl treats this value as seconds and multiplies getTimeDelay() by 1000 when it
     * schedules the interstitial cooldown, so storing 20 gives a 20000 ms wait.
     */
    public void setTimeDelay(int time) {
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).edit().putInt(KEY_INTER_DELAY, time).apply();
    }

    /**
     * Falls back to the static Time field, read at each call, so reassigning Time changes the
     * result only while inter_delay has never been written.
     */
    public int getTimeDelay() {
        return PreferenceManager.getDefaultSharedPreferences(App.getApp()).getInt(KEY_INTER_DELAY, Time);
    }

    /**
     * Stores under ads_platform, separate from the s_-prefixed access keys.
     */
    public void setPlatform(String id) {
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).edit().putString(KEY_PLATFORM, id).apply();
    }

    /**
     * Returns "admob" until a platform has been stored.
     */
    public String getPlatform() {
        return PreferenceManager.getDefaultSharedPreferences(App.getApp()).getString(KEY_PLATFORM,"admob");
    }

    /**
     * Writes banner_id; the next addBannerAds call picks up the new id because the getter reads
     * the preferences every time.
     */
    public void setBannerID(String banner) {
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).edit().putString(KEY_BANNER, banner).apply();
    }

    public String getBannerID() {
        return PreferenceManager.getDefaultSharedPreferences(App.getApp()).getString(KEY_BANNER, ADS_BANNER);
    }

    /**
     * Access setters write the s_-prefixed keys, so the plain and access values for the same ad
     * format are stored and read independently.
     */
    public void setBannerIDAccess(String banner) {
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).edit().putString(KEY_ACCESS_BANNER, banner).apply();
    }

    public String getBannerIDAccess() {
        return PreferenceManager.getDefaultSharedPreferences(App.getApp()).getString(KEY_ACCESS_BANNER, ADS_BANNER_ACCESS);
    }

    public void setInterID(String inter) {
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).edit().putString(KEY_INTER, inter).apply();
    }

    /**
     * Returns ADS_INTER until inter_id is stored; MobileAdsControl reads this when the shared
     * interstitial does not yet have a unit id.
     */
    public String getInterID() {
        return PreferenceManager.getDefaultSharedPreferences(App.getApp()).getString(KEY_INTER, ADS_INTER);
    }

    public void setInterIDAccess(String inter) {
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).edit().putString(KEY_ACCESS_INTER, inter).apply();
    }

    /**
     * Defaults to the same ADS_INTER constant as getInterID.
     */
    public String getInterIDAccess() {
        return PreferenceManager.getDefaultSharedPreferences(App.getApp()).getString(KEY_ACCESS_INTER, ADS_INTER);
    }

    public void setNativeID(String nativeAds) {
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).edit().putString(KEY_NATIVE, nativeAds).apply();
    }

    public String getNativeID() {
        return PreferenceManager.getDefaultSharedPreferences(App.getApp()).getString(KEY_NATIVE, NATIVE);
    }

    public void setNativeIDAccess(String nativeAds) {
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).edit().putString(KEY_ACCESS_NATIVE, nativeAds).apply();
    }

    public String getNativeIDAccess() {
        return PreferenceManager.getDefaultSharedPreferences(App.getApp()).getString(KEY_ACCESS_NATIVE, NATIVE);
    }

    public void setRewardID(String reward) {
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).edit().putString(KEY_REWARD, reward).apply();
    }

    /**
     * Unlike the other unit ids, reward ids default to an empty string rather than a class
     * constant.
     */
    public String getRewardID() {
        return PreferenceManager.getDefaultSharedPreferences(App.getApp()).getString(KEY_REWARD, "");
    }

    public void setRewardIDAccess(String reward) {
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).edit().putString(KEY_ACCESS_REWARD, reward).apply();
    }

    public String getRewardIDAccess() {
        return PreferenceManager.getDefaultSharedPreferences(App.getApp()).getString(KEY_ACCESS_REWARD, "");
    }

    /**
     * Show flags are stored as ints rather than booleans, and their getters default them to 1.
     */
    public void setShowBanner(int banner) {
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).edit().putInt(KEY_SHOW_BANNER, banner).apply();
    }

    public int getShowBanner() {
        return PreferenceManager.getDefaultSharedPreferences(App.getApp()).getInt(KEY_SHOW_BANNER, 1);
    }

    public void setShowBannerAccess(int banner) {
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).edit().putInt(KEY_ACCESS_SHOW_BANNER, banner).apply();
    }

    /**
     * Access flags use separate s_show_ keys and also default to 1.
     */
    public int getShowBannerAccess() {
        return PreferenceManager.getDefaultSharedPreferences(App.getApp()).getInt(KEY_ACCESS_SHOW_BANNER, 1);
    }

    public void setShowInter(int inter) {
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).edit().putInt(KEY_SHOW_INTER, inter).apply();
    }

    public int getShowInter() {
        return PreferenceManager.getDefaultSharedPreferences(App.getApp()).getInt(KEY_SHOW_INTER, 1);
    }

    public void setShowInterAccess(int inter) {
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).edit().putInt(KEY_ACCESS_SHOW_INTER, inter).apply();
    }

    public int getShowInterAccess() {
        return PreferenceManager.getDefaultSharedPreferences(App.getApp()).getInt(KEY_ACCESS_SHOW_INTER, 1);
    }

    public void setShowNative(int natives) {
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).edit().putInt(KEY_SHOW_NATIVE, natives).apply();
    }

    public int getShowNative() {
        return PreferenceManager.getDefaultSharedPreferences(App.getApp()).getInt(KEY_SHOW_NATIVE, 1);
    }

    public void setShowNativeAccess(int natives) {
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).edit().putInt(KEY_ACCESS_SHOW_NATIVE, natives).apply();
    }

    public int getShowNativeAccess() {
        return PreferenceManager.getDefaultSharedPreferences(App.getApp()).getInt(KEY_ACCESS_SHOW_NATIVE, 1);
    }

    public void setShowReward(int reward) {
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).edit().putInt(KEY_SHOW_REWARD, reward).apply();
    }

    public int getShowReward() {
        return PreferenceManager.getDefaultSharedPreferences(App.getApp()).getInt(KEY_SHOW_REWARD, 1);
    }

    public void setShowRewardAccess(int reward) {
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).edit().putInt(KEY_ACCESS_SHOW_REWARD, reward).apply();
    }

    public int getShowRewardAccess() {
        return PreferenceManager.getDefaultSharedPreferences(App.getApp()).getInt(KEY_ACCESS_SHOW_REWARD, 1);
    }

    /**
     * Update-prompt text fields default to an empty string, so an unset field reads as empty text
     * rather than null.
     */
    public void setUpdateTitle(String title) {
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).edit().putString(UPDATE_TITLE, title).apply();
    }

    public String getUpdateTitle() {
        return PreferenceManager.getDefaultSharedPreferences(App.getApp()).getString(UPDATE_TITLE, "");
    }

    public void setUpdateMessage(String message) {
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).edit().putString(UPDATE_MESSAGE, message).apply();
    }

    public String getUpdateMessage() {
        return PreferenceManager.getDefaultSharedPreferences(App.getApp()).getString(UPDATE_MESSAGE, "");
    }

    public void setUpdateIcon(String icon) {
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).edit().putString(UPDATE_ICON, icon).apply();
    }

    public String getUpdateIcon() {
        return PreferenceManager.getDefaultSharedPreferences(App.getApp()).getString(UPDATE_ICON, "");
    }

    public void setUpdateLink(String link) {
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).edit().putString(UPDATE_LINK, link).apply();
    }

    public String getUpdateLink() {
        return PreferenceManager.getDefaultSharedPreferences(App.getApp()).getString(UPDATE_LINK, "");
    }

    public void setUpdateActionTitle(String actionTitle) {
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).edit().putString(UPDATE_ACTION_TITLE, actionTitle).apply();
    }

    public String getUpdateActionTitle() {
        return PreferenceManager.getDefaultSharedPreferences(App.getApp()).getString(UPDATE_ACTION_TITLE, "");
    }

    public void setUpdateMode(String mode) {
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).edit().putString(UPDATE_MODE, mode).apply();
    }

    /**
     * Unlike the other update fields, mode defaults to the string "0"; it is stored as text, so
     * callers compare or parse it themselves.
     */
    public String getUpdateMode() {
        return PreferenceManager.getDefaultSharedPreferences(App.getApp()).getString(UPDATE_MODE, "0");
    }

    /**
     * Stored as a string rather than a boolean, and empty until set.
     */
    public void setUpdateIsAd(String isAd) {
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).edit().putString(UPDATE_IS_AD, isAd).apply();
    }

    public String getUpdateIsAd() {
        return PreferenceManager.getDefaultSharedPreferences(App.getApp()).getString(UPDATE_IS_AD, "");
    }

    public void setTargetId(String targetId) {
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).edit().putString(TARGET_ID, targetId).apply();
    }

    public String getTargetId() {
        return PreferenceManager.getDefaultSharedPreferences(App.getApp()).getString(TARGET_ID, "");
    }

    /**
     * Frequency is kept as a string with an empty default; no parsing happens here.
     */
    public void setAdsFrequency(String value) {
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).edit().putString(ADS_FREQUENCY, value).apply();
    }

    public String getAdsFrequency() {
        return PreferenceManager.getDefaultSharedPreferences(App.getApp()).getString(ADS_FREQUENCY, "");
    }

    /**
     * Default for getTimeDelay; it is public and non-final, so any code can change it, and later
     * reads of an unset delay will see the change.
     */
    public static int Time = 15000;

    /**
     * Key strings identify the stored values on the device, so renaming one leaves previously
     * saved values unreadable under the new name.
     */
    public static final String KEY_PLATFORM = "ads_platform";
    public static final String KEY_BANNER = "banner_id";
    public static final String KEY_INTER = "inter_id";
    public static final String KEY_NATIVE = "native_id";
    public static final String KEY_REWARD = "reward_id";
    public static final String ADS_FREQUENCY = "ads_frequency";

    /**
     * The s_ prefix keeps access-variant values apart from the plain ones in the same preferences
     * file.
     */
    public static final String KEY_ACCESS_PLATFORM = "s_ads_platform";
    public static final String KEY_ACCESS_BANNER = "s_banner_id";
    public static final String KEY_ACCESS_INTER = "s_inter_id";
    public static final String KEY_ACCESS_NATIVE = "s_native_id";
    public static final String KEY_ACCESS_REWARD = "s_reward_id";

    public static final String KEY_SHOW_BANNER = "show_banner";
    public static final String KEY_SHOW_INTER = "show_inter";
    public static final String KEY_SHOW_NATIVE = "show_native";
    public static final String KEY_SHOW_REWARD = "show_reward";
    public static final String KEY_INTER_DELAY = "inter_delay";
    public static final String KEY_INTER_START = "inter_start";

    public static final String KEY_ACCESS_SHOW_BANNER = "s_show_banner";
    public static final String KEY_ACCESS_SHOW_INTER = "s_show_inter";
    public static final String KEY_ACCESS_SHOW_NATIVE = "s_show_native";
    public static final String KEY_ACCESS_SHOW_REWARD = "s_show_reward";

    /**
     * Keys for the update-prompt fields; each has a string getter and setter above.
     */
    public static final String UPDATE_TITLE = "update_title";
    public static final String UPDATE_MESSAGE = "update_message";
    public static final String UPDATE_ICON = "update_icon";
    public static final String UPDATE_LINK = "update_link";
    public static final String UPDATE_ACTION_TITLE = "update_action_title";
    public static final String UPDATE_MODE = "update_mode";
    public static final String UPDATE_IS_AD = "update_is_ad";

    /**
     * Key for the target id string, which stays empty until set.
     */
    public static final String TARGET_ID = "target_id";
}
