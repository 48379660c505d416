/*
 * Fetches a JSON list of API keys over HTTP with Volley and copies up to ten of its entries into
 * the slots of APIKeyUtil.API by position. loadJsonAPI enqueues an asynchronous GET. Its success
 * lambda parses the body, walks the "keys" array and passes each index and string to saveAPIKey,
 * which picks the setter for that index. On a network error or a parse error the failure is only
 * logged or printed, and no setter runs for the entries not reached.
 */
package com.valmeren.weather.helper;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valmeren.weather.utils.APIKeyUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAPIKeyHelper {

    /**
     * The key list's address; the "weather.keys.url" system property points it at another
     * server.
     */
    private static final String JSON_URL = System.getProperty("weather.keys.url", "http://203.0.113.10/Weather/key_weather.json");
    private static final String TAG = GetAPIKeyHelper.class.getName();
    /**
     * Used only to create the Volley request queue.
     */
    private Context context;

    public GetAPIKeyHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns before any key is stored, because keys reach APIKeyUtil.API only when the response
     * arrives. A new RequestQueue is built on every call. A JSONException from a malformed body, a
     * missing "keys" array or a bad element is printed and ends the loop, so only the elements
     * before it are saved.
     */
    public void loadJsonAPI() {
        //Creating a string request
        StringRequest stringRequest = new StringRequest(Request.Method.GET, JSON_URL,
                response -> {
                    try {
                        JSONObject keyResponse = new JSONObject(response);
                        JSONArray array = keyResponse.getJSONArray("keys");
                        for (int i = 0; i < array.length(); i++) {
                            this.saveAPIKey(i, array.getString(i));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                },
                error -> Log.e(TAG, "loadJsonAPI: " + error.getMessage()));

        //Creating a request queue
        RequestQueue requestQueue = Volley.newRequestQueue(context);

        //Adding request to the queue
        requestQueue.add(stringRequest);
    }

    /**
     * Maps index 0..9 to setKeyOne..setKeyTen and ignores any other index, so with a twelve-entry
     * array the last two keys are dropped.
     */
    private void saveAPIKey(int position, String APIKey) {

        if (position == 0) {
            APIKeyUtil.API.setKeyOne(APIKey);
        } else if (position == 1) {
            APIKeyUtil.API.setKeyTwo(APIKey);
        } else if (position == 2) {
            APIKeyUtil.API.setKeyThree(APIKey);
        } else if (position == 3) {
            APIKeyUtil.API.setKeyFour(APIKey);
        } else if (position == 4) {
            APIKeyUtil.API.setKeyFive(APIKey);
        } else if (position == 5) {
            APIKeyUtil.API.setKeySix(APIKey);
        } else if (position == 6) {
            APIKeyUtil.API.setKeySeven(APIKey);
        } else if (position == 7) {
            APIKeyUtil.API.setKeyEight(APIKey);
        } else if (position == 8) {
            APIKeyUtil.API.setKeyNine(APIKey);
        } else if (position == 9) {
            APIKeyUtil.API.setKeyTen(APIKey);
        }
    }
}
