/*
 * Stores up to ten API keys under fixed preference names and returns one of the non-empty keys at
 * random, so requests can spread over several keys. Each setter writes one slot by its index, and
 * randomAPI reads all ten slots afresh on every call.
 */
package com.valmeren.weather.utils;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.valmeren.weather.App;

import java.util.ArrayList;
import java.util.Random;

/**
 * Up to ten OpenWeatherMap API keys from the key list, kept in the default SharedPreferences.
 */
public enum APIKeyUtil {
    API;

    /**
     * Slot names in index order; setKey's index 0 to 9 picks one, and any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] KEYS = {"key_one", "key_two", "key_three", "key_four", "key_five",
            "key_six", "key_seven", "key_eight", "key_nine", "key_ten"};

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(App.getApp());
    }

    private void setKey(int index, String key) {
        // apply() updates the in-memory preferences at once and writes to disk later, so randomAPI
        // sees a new key right away; storing "" removes that slot from the draw.
        preferences().edit().putString(KEYS[index], key).apply();
    }

    public void setKeyOne(String key) {
        setKey(0, key);
    }

    public void setKeyTwo(String key) {
        setKey(1, key);
    }

    public void setKeyThree(String key) {
        setKey(2, key);
    }

    public void setKeyFour(String key) {
        setKey(3, key);
    }

    public void setKeyFive(String key) {
        setKey(4, key);
    }

    public void setKeySix(String key) {
        setKey(5, key);
    }

    public void setKeySeven(String key) {
        setKey(6, key);
    }

    public void setKeyEight(String key) {
        setKey(7, key);
    }

    public void setKeyNine(String key) {
        setKey(8, key);
    }

    public void setKeyTen(String key) {
        setKey(9, key);
    }

    /** One of the stored keys at random, or "" when none is stored. */
    public String randomAPI() {
        ArrayList<String> keys = new ArrayList<>();
        for (String name : KEYS) {
            String key = preferences().getString(name, "");
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        // Example: with slots one and four set, keys holds two entries, and nextInt(2) picks index
        // 0 or 1 with equal chance.
        return keys.isEmpty() ? "" : keys.get(new Random().nextInt(keys.size()));
    }
}
