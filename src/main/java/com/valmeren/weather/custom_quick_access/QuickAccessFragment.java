/*
 * Fragment hosted by QuickAccessActivity that shows current humidity, temperature, wind and
 * condition, plus shortcut buttons to the call log and the camera. onViewCreated optionally adds a
 * banner ad, binds the views, wires the shortcuts and then loads weather. Data comes from the
 * activity's weather helper for the activity's current city. If there is no city or the request
 * fails, it falls back to the SAVECURRENT table in the activity's SQLite database. Both paths
 * apply the same settings: Celsius unless the temperature setting is true, and m/s when the wind
 * setting is 1, otherwise km/h.
 */
package com.valmeren.weather.custom_quick_access;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.valmeren.weather.R;
import com.valmeren.weather.Utils;
import com.valmeren.weather.activities.QuickAccessActivity;
import com.valmeren.weather.ads.ConfigID;
import com.valmeren.weather.ads.MobileAdsControl;
import com.valmeren.weather.custom_views.CapitalizedTextView;
import com.valmeren.weather.openweatherapi.onecall.helpers.callbacks.CurrentWeatherCallback;
import com.valmeren.weather.openweatherapi.onecall.models.current.CurrentResult;
import com.valmeren.weather.utils.GetCurrentWeatherUtils;
import com.valmeren.weather.utils.SettingUtils;

public class QuickAccessFragment extends Fragment {
    /**
     * Passed as the exclude argument so that only the current-conditions block is requested.
     */
    private static final String EXCLUDE_CURRENT = "daily,hourly,minutely";
    @SuppressWarnings("unused")
    private static final String TAG = "QuickAccessFragment";

    /**
     * Kept from onCreateView so that initID can look up child views; this is the same view that
     * onViewCreated receives.
     */
    private View view;
    //quickAccessActivity dung de giao tiep voi fragment
    private QuickAccessActivity accessActivity;

    //element view
    private ImageView phone, camera;
    private TextView tvHumidity;
    private TextView tvWind;
    private CapitalizedTextView tvStatus;
    private LottieAnimationView lottieAnimationView;
    private TextView tvTemp;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_content_quick_acces, container, false);
        // The fragment reads the host's currentCity, weatherHelper and sqLiteDatabase fields, so
        // any other host activity fails this cast with a ClassCastException.
        accessActivity = (QuickAccessActivity) getActivity();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The big banner is added only when the configured value is exactly 1.
        if (ConfigID.CONFIG_ID.getShowBannerAccess() == 1) MobileAdsControl.addBigBannerAds(getActivity());
        // initID must run first, because initView and initDataMoreInfo dereference the view fields
        // it assigns.
        initID();
        initView();
        initDataMoreInfo();
    }

    /**
     * anh xa id
     */
    private void initID() {
        phone = view.findViewById(R.id.phone);
        camera = view.findViewById(R.id.camera);
        //info
        tvHumidity = view.findViewById(R.id.tvHumidity);
        tvWind = view.findViewById(R.id.tvWind);
        lottieAnimationView = view.findViewById(R.id.lottieStatus);
        tvStatus = view.findViewById(R.id.tvStatus);
        tvTemp = view.findViewById(R.id.tvTemp);
    }

    /**
     * set onclickImage
     */
    private void initView() {
        // startActivity throws ActivityNotFoundException if no app handles the call-log view or
        // the image-capture intent.
        phone.setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW, CallLog.Calls.CONTENT_URI)));
        camera.setOnClickListener(view -> startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)));
    }

    /**
     * gán dữ liệu thời tiết.
     */
    public void initDataMoreInfo() {
        // With no current city, the network request is skipped and stored data is shown instead.
        if (accessActivity.currentCity != null) {
            accessActivity.weatherHelper.getCurrentWeatherByCoordinate(accessActivity.currentCity.getLat(), accessActivity.currentCity.getLng(),
                    EXCLUDE_CURRENT, new CurrentWeatherCallback() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onSuccess(@NonNull CurrentResult currentResult) {
                    tvHumidity.setText(currentResult.getCurrent().getHumidity() + " %");
                    // The temperature is truncated by intValue, so 23.8 shows as "23℃"; a true
                    // temperature setting routes the truncated value through convertTempF and adds
                    // ℉.
                    String popUpTemp = !(SettingUtils.SETTING.getTemp()) ? currentResult.getCurrent().getTemp().intValue() + "℃" :
                            Utils.convertTempF(currentResult.getCurrent().getTemp().intValue()) + "℉";
                    tvTemp.setText(popUpTemp);
                    // The icon and the description both come from the first entry of the weather
                    // list.
                    int icon = GetCurrentWeatherUtils.getIcon(currentResult.getCurrent().getWeather().get(0).getIcon());
                    lottieAnimationView.setAnimation(icon);
                    tvStatus.setText(currentResult.getCurrent().getWeather().get(0).getDescription());
                    // A wind setting of 1 shows the raw value in m/s; any other value converts it
                    // to km/h. A null speed leaves the previous wind text unchanged.
                    if (SettingUtils.SETTING.getWindSpeed() == 1) {
                        if (currentResult.getCurrent().getWindSpeed() != null) {
                            tvWind.setText(currentResult.getCurrent().getWindSpeed() + " m/s");
                        }
                    } else {
                        if (currentResult.getCurrent().getWindSpeed() != null) {
                            tvWind.setText(Utils.convertMsToKmh(currentResult.getCurrent().getWindSpeed()) + " Km/h");
                        }
                    }
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onFailure(@NonNull Throwable e) {
                    // Any request failure falls back to the stored row, just as when no city is
                    // set.
                    getDataOffLine();
                }
            });
        } else {
            getDataOffLine();
        }
    }

    /**
     * lấy data in app
     */
    @SuppressLint("SetTextI18n")
    private void getDataOffLine() {
        if (!accessActivity.sqLiteDatabase.isOpen()) {
            // When the database is closed, it is reopened from the bundled asset file and stored
            // back on the activity, so later calls reuse the open handle.
            accessActivity.sqLiteDatabase = Utils.readDataBaseFromAssets("weather_v2.db", accessActivity);
        }
        // Columns are read by position: 2 is shown as temperature, 4 as the icon code, 5 as the
        // description, 7 as humidity and 10 as wind speed.
        Cursor cursor = accessActivity.sqLiteDatabase.rawQuery("select * from SAVECURRENT", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Every row writes to the same views, so the values from the last row stay on
                // screen.
                do {
                    tvHumidity.setText(cursor.getInt(7) + " %");
                    if (SettingUtils.SETTING.getWindSpeed() == 1) {
                        // A NULL in column 10 leaves the wind text unchanged, which matches the
                        // null check on the online path.
                        if (cursor.getString(10) != null) {
                            tvWind.setText(cursor.getDouble(10) + " m/s");
                        }
                    } else {
                        if (cursor.getString(10) != null) {
                            tvWind.setText(Utils.convertMsToKmh(cursor.getDouble(10)) + " Km/h");
                        }
                    }
                    String popUpTemp = !(SettingUtils.SETTING.getTemp()) ? cursor.getInt(2) + "℃" :
                            Utils.convertTempF(cursor.getInt(2)) + "℉";
                    tvTemp.setText(popUpTemp);

                    int ic = GetCurrentWeatherUtils.getIcon(cursor.getString(4));
                    lottieAnimationView.setAnimation(ic);
                    tvStatus.setText(cursor.getString(5));


                } while (cursor.moveToNext());
            }
            // Closed after all rows are read; a null cursor skips both the loop and the close.
            cursor.close();
        }
    }
}
