/*
 * Shows one page of a weather pager: either a city's current weather with an hourly line chart and
 * a daily bar chart, or, when the city's name is "add", the add-location page with a list of saved
 * places. For a city page, onViewCreated binds the views, wires the delete button, then starts
 * three asynchronous requests through mainActivity.weatherHelper for current, hourly and daily
 * data. Each callback fills its own widgets. Only the page at position 0 saves successful results
 * through DBUtils and, when a request fails, rebuilds the widgets from the offline copies read by
 * GetCurrentWeatherUtils. Temperatures arrive and are stored as Celsius integers and are converted
 * for display when SettingUtils.SETTING.getTemp() is true. onResume and onPause put the activity's
 * native ad view into the page and take it out again.
 */
package com.valmeren.weather.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.valmeren.weather.R;
import com.valmeren.weather.RoundedBarChartRenderer;
import com.valmeren.weather.Utils;
import com.valmeren.weather.adapters.LocationAdapter;
import com.valmeren.weather.callback.IOnTouchChartListener;
import com.valmeren.weather.custom_views.CapitalizedTextView;
import com.valmeren.weather.custom_views.ProgressView;
import com.valmeren.weather.custom_views.ScrollingView;
import com.valmeren.weather.models.CurrentCity;
import com.valmeren.weather.models.CurrentWeathers;
import com.valmeren.weather.models.ItemBarChart;
import com.valmeren.weather.models.ItemLineChart;
import com.valmeren.weather.openweatherapi.onecall.helpers.callbacks.CurrentWeatherCallback;
import com.valmeren.weather.openweatherapi.onecall.helpers.callbacks.DailyWeatherCallBack;
import com.valmeren.weather.openweatherapi.onecall.helpers.callbacks.HourlyWeatherCallBack;
import com.valmeren.weather.openweatherapi.onecall.models.current.CurrentResult;
import com.valmeren.weather.openweatherapi.onecall.models.daily.DailyResult;
import com.valmeren.weather.openweatherapi.onecall.models.hourly.HourlyResult;
import com.valmeren.weather.utils.DBUtils;
import com.valmeren.weather.utils.GetCurrentWeatherUtils;
import com.valmeren.weather.utils.SettingUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

public class ItemDataFragment extends BaseFragment {

    private static final String TAG = "ItemDataFragment";
    private CardView addLocation;
    private RecyclerView rcvLocation;
    private ProgressBar progressBar;
    private LocationAdapter locationAdapter;
    /**
     * Rows shown on the add-location page. It is replaced by the list from GetCurrentWeatherUtils
     * when the delayed task in bindViews runs.
     */
    private ArrayList<CurrentWeathers> locationAdapterArrayList;
    /**
     * Set in onAttach only when the host context implements the interface. Otherwise it stays null
     * and the chart touch handler skips its callbacks.
     */
    private IOnTouchChartListener onTouchChartListener;
    /**
     * Filled by initIconDayOfWeek from the first six daily icon codes, in order.
     */
    private ImageView iconDay1, iconDay2, iconDay3, iconDay4, iconDay5, iconDay6;
    private TextView tvCity;
    private CapitalizedTextView tvDescription;
    private TextView tvTemp;
    private TextView tvDateTime;
    private TextView tvHumidity;
    private TextView tvSunrise;
    private TextView tvSunset;
    private TextView tvWind;
    private TextView tvPressure;
    /**
     * Container with id frameNull that holds the ad view. It is only looked up on city pages, so
     * it stays null on the add page, and setNativeAds and clearAds check for that.
     */
    private FrameLayout frameLayout;

    /**
     * Pattern "#" prints whole numbers with no fraction digits, for example 21.6 becomes "22". It
     * is used by every axis and bar value label that adds a degree sign.
     */
    private DecimalFormat mFormat = new DecimalFormat("#");
    private ProgressView progressView;
    private LineChart lineChart;
    private BarChart barChart;
    private LottieAnimationView lottieAnimationView;
    private ImageView imgDelete;
    /**
     * Index of this page. Position 0 is the only page that writes results to the database and
     * falls back to stored data when a request fails.
     */
    private int position;
    /**
     * Its scrolling is switched off while a finger drags the line chart. It is hidden when
     * barChartOffLine finds no stored data.
     */
    private ScrollingView scrollView;

    /**
     * A new array is built on each call: ten colour stops, two of them equal, handed in this order
     * to ProgressView.applyGradient.
     */
    private int[] progressColor() {
        return new int[]{
                Color.parseColor("#FF4000"),
                Color.parseColor("#FFF304"),
                Color.parseColor("#F3F781"),
                Color.parseColor("#00FFFF"),
                Color.parseColor("#009AFF"),
                Color.parseColor("#0174DF"),
                Color.parseColor("#0040FF"),
                Color.parseColor("#0040FF"),
                Color.parseColor("#0004FF"),
                Color.parseColor("#0404B4"),
        };
    }

    /**
     * Implemented by the owner of the pages. It receives the id of the city whose row was just
     * deleted.
     */
    public interface OnDeleteFragment {
        void setOnDeleteFragment(int id);
    }

    private OnDeleteFragment onDeleteFragment;

    /**
     * City shown by this page. A name of "add" selects the add-location page, and a null name
     * selects the same layout but binds nothing.
     */
    private CurrentCity currentCity;

    /**
     * Only stores the arguments. Nothing is read from them until the view exists.
     */
    public ItemDataFragment(CurrentCity currentCity, OnDeleteFragment onDeleteFragment, int position) {
        this.currentCity = currentCity;
        this.onDeleteFragment = onDeleteFragment;
        this.position = position;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // bindViews must run first because the delete wiring and the three chart/progress setups
        // read the fields it fills. The name check below starts network requests only for city
        // pages.
        super.onViewCreated(view, savedInstanceState);
        Log.e(TAG, "onViewCreated: ");
        bindViews();
        setDeleteItemViewPager();
        if (currentCity.getName() != null) {
            if (!currentCity.getName().equals("add")) {
                initViewProgress();
                initLineChart();
                initBarChart();
            }
        }
    }

    /**
     * Finds the widgets for whichever layout getLayoutResource chose. The two branches fill
     * different fields, and a null city name leaves every field unset.
     */
    private void bindViews() {
        if (currentCity.getName() != null) {
            if (!currentCity.getName().equals("add")) {
                scrollView = view.findViewById(R.id.scroll_view);
                iconDay1 = view.findViewById(R.id.iconDay1);
                iconDay2 = view.findViewById(R.id.iconDay2);
                iconDay3 = view.findViewById(R.id.iconDay3);
                iconDay4 = view.findViewById(R.id.iconDay4);
                iconDay5 = view.findViewById(R.id.iconDay5);
                iconDay6 = view.findViewById(R.id.iconDay6);
                tvCity = view.findViewById(R.id.tvCity);
                // setSelected(true) is what lets a TextView whose layout uses marquee ellipsizing
                // start scrolling, so long city names can move across the view.
                tvCity.setHorizontallyScrolling(true);
                tvCity.setSelected(true);
                tvCity.requestLayout();
                tvDescription = view.findViewById(R.id.tvStatus);
                frameLayout = view.findViewById(R.id.frameNull);
                tvTemp = view.findViewById(R.id.tvTemp);
                tvDateTime = view.findViewById(R.id.tvDateTime);
                tvHumidity = view.findViewById(R.id.tvHumidity);
                tvSunrise = view.findViewById(R.id.tvSunrise);
                tvSunset = view.findViewById(R.id.tvSunset);
                tvWind = view.findViewById(R.id.tvWind);
                tvPressure = view.findViewById(R.id.tvPressure);
                lineChart = view.findViewById(R.id.line_chart);
                barChart = view.findViewById(R.id.barChart);
                lottieAnimationView = view.findViewById(R.id.lottieStatus);
                imgDelete = view.findViewById(R.id.imgDelete);
                progressView = view.findViewById(R.id.progressView);
                // A maximum of 100 matches the +50 offset that initDataProgress adds to the
                // temperature, so -50 to 50 degrees maps onto 0 to 100.
                progressView.setMax(100);
                progressView.applyGradient(progressColor());
            }else {
                // The number of saved cities is counted once, here. The click listener below keeps
                // this captured value for as long as the view lives.
                int size = GetCurrentWeatherUtils.getCities(mainActivity).size();
                progressBar = view.findViewById(R.id.progressBar);
                rcvLocation = view.findViewById(R.id.rcvLocation);
                locationAdapterArrayList = new ArrayList<>();
                addLocation = view.findViewById(R.id.cardAdd);
                locationAdapterArrayList.clear();
                // The list is read and the adapter attached three seconds later on this thread's
                // looper. Until then the progress bar stays visible, and the empty list created
                // above is replaced, not filled.
                new Handler().postDelayed(() -> {
                    locationAdapterArrayList = GetCurrentWeatherUtils.getCurrentWeatherArrayList();
                    progressBar.setVisibility(View.GONE);
                    locationAdapter = new LocationAdapter(mainActivity, locationAdapterArrayList);
                    rcvLocation.setLayoutManager(new LinearLayoutManager(mainActivity));
                    rcvLocation.setAdapter(locationAdapter);
                }, 3000);
                addLocation.setOnClickListener(view -> {
                    // With 10 or more saved cities a toast is shown. Otherwise the activity opens
                    // its add-location screen; for example, 9 cities still allows one more.
                    if (size > 9) {
                        Toast.makeText(mainActivity, "The limit is 10 locations, please buy pro to add more!", Toast.LENGTH_SHORT).show();
                    } else {
                        mainActivity.showAddLocationFragment();
                    }
                });
            }
        }
    }

    /**
     * Only city pages get a delete button. Clicking it removes the city's row and then tells
     * onDeleteFragment, which must remove the page itself.
     */
    private void setDeleteItemViewPager() {
        if (currentCity.getName() != null) {
            if (!currentCity.getName().equals("add")) {
                imgDelete = view.findViewById(R.id.imgDelete);
                imgDelete.setOnClickListener(view -> {
                    // Deletes the CURRENT row whose id equals this city's id. The callback below
                    // runs after the statement whatever row count it returns, including 0.
                    SQLiteStatement stmtC = mainActivity.sqLiteDatabase.compileStatement("DELETE FROM CURRENT WHERE id == '" + currentCity.getId() + "'");
                    int result = stmtC.executeUpdateDelete();
                    stmtC.close();
                    Log.e(TAG, "setDeleteItemViewPager: " + result);
                    if (onDeleteFragment != null) {
                        onDeleteFragment.setOnDeleteFragment(currentCity.getId());
                    }
                });
                // The city with id 1 never shows a delete button, so its row cannot be removed
                // from this page.
                if (currentCity.getId() == 1) {
                    imgDelete.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fetches the current conditions. The third argument names the One Call sections left out,
     * which the hourly and daily requests fetch separately. Page 0 also stores the result and has
     * an offline fallback.
     */
    private void initViewProgress() {
        if (position == 0) {
            mainActivity.weatherHelper.getCurrentWeatherByCoordinate(currentCity.getLat(), currentCity.getLng(), "daily,hourly,minutely", new CurrentWeatherCallback() {
                @Override
                public void onSuccess(CurrentResult currentResult) {
                    initDataProgress(currentResult);
                    // The API gives seconds. Any current Unix time times 1000 is beyond int range,
                    // so the 1000L literal makes the product a long before it becomes a Date.
                    String sunrise = Utils.formatTime.format(new Date(currentResult.getCurrent().getSunrise().intValue() * 1000L));
                    String sunset = Utils.formatTime.format(new Date(currentResult.getCurrent().getSunset().intValue() * 1000L));
                    // Saves the result with the formatted sunrise and sunset so a later failed
                    // request on this page can show them.
                    DBUtils.insertOrUpdateCurrentWeather(mainActivity, currentCity, currentResult, sunrise, sunset);
                }
                @SuppressLint("SetTextI18n")
                @Override
                public void onFailure(Throwable error) {
                    // Offline fallback. When nothing is stored the method returns null and every
                    // widget keeps its layout defaults.
                    CurrentWeathers currentWeathers = GetCurrentWeatherUtils.getCurrentWeatherOffline(mainActivity);
                    if (currentWeathers != null) {
                        tvCity.setText(currentCity.getName());
                        lottieAnimationView.setAnimation(GetCurrentWeatherUtils.getIcon(currentWeathers.getImageStatus()));
                        lottieAnimationView.playAnimation();
                        tvDescription.setText(currentWeathers.getDescription());
                        String temp;
                        if (!SettingUtils.SETTING.getTemp()) {
                            // The stored value is a Celsius integer. The Fahrenheit branch
                            // converts it with Utils.convertTempF before adding the degree sign.
                            temp = currentWeathers.getTemprogress() + "\u2103";
                        } else {
                            temp = Utils.convertTempF(currentWeathers.getTemprogress()) + "\u2109";
                        }
                        tvTemp.setText(temp);
                        tvDateTime.setText(Utils.dateTime());
                        tvHumidity.setText(currentWeathers.getHumidity() + " %");
                        tvSunrise.setText(currentWeathers.getSunrise());
                        tvSunset.setText(currentWeathers.getSunset());
                        String s = null;
                        // A wind setting of 1 means metres per second, and any other value means
                        // kilometres per hour. A null wind value leaves s null, and setText(null)
                        // shows an empty field.
                        if (SettingUtils.SETTING.getWindSpeed() == 1) { //m/s
                            if (currentWeathers.getWind() != null) {
                                s = currentWeathers.getWind() + " m/s";
                            }
                        } else { // km/h
                            if (currentWeathers.getWind() != null) {
                                s = Utils.convertMsToKmh(currentWeathers.getWind()) + " Km/h";
                            }
                        }
                        tvWind.setText(s);
                        tvPressure.setText(Utils.convertPressure(currentWeathers.getPressure().intValue()));
                        // The gauge here uses the stored temperature, while the live path uses
                        // feels-like. Both add 50, for example 12 degrees gives progress 62.
                        int feel = currentWeathers.getTemprogress() + 50;
                        progressView.setProgress(feel);
                    }
                }
            });
        }else {
            // Pages other than 0 only display live data. A failed request leaves their widgets
            // untouched.
            mainActivity.weatherHelper.getCurrentWeatherByCoordinate(currentCity.getLat(), currentCity.getLng(), "daily,hourly,minutely", new CurrentWeatherCallback() {
                @Override
                public void onSuccess(CurrentResult currentResult) {
                    initDataProgress(currentResult);
                }

                @Override
                public void onFailure(Throwable error) {

                }
            });
        }
    }

    /**
     * Configures the hourly line chart's axes, touch handling and offsets, then calls setData,
     * which fills it asynchronously. Axis bounds and labels are set later by the data callbacks.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initLineChart() {
        lineChart.getDescription().setEnabled(false);
        lineChart.setTouchEnabled(true);
        // While a finger moves on the chart, the surrounding ScrollingView stops scrolling, so
        // horizontal drags pan the chart instead of the page. Lifting the finger, or a cancelled
        // drag, turns scrolling back on. Returning false leaves every event to the chart's own
        // drag and zoom handling.
        lineChart.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                scrollView.setScrollingEnabled(false);
                if (onTouchChartListener != null) {
                    onTouchChartListener.onActionDown();
                }
                return false;
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                scrollView.setScrollingEnabled(true);
                if (onTouchChartListener != null) {
                    onTouchChartListener.onActionUp();
                }
                return false;
            }
            return false;
        });
        // In MPAndroidChart this coefficient runs from 0 up to below 1. A higher value lets a
        // fling keep panning longer after the finger lifts.
        lineChart.setDragDecelerationFrictionCoef(0.9f);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);

        lineChart.getDescription().setEnabled(false);

        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(true);
        XAxis xAxis = lineChart.getXAxis();
        // Asks for nine x labels, and granularity 1 keeps them on whole hour indexes.
        xAxis.setLabelCount(9);
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineWidth(1f);
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setTextColor(Color.WHITE);

        YAxis leftAxis;
        leftAxis = lineChart.getAxisLeft();
        // Six labels without forcing, so the library may adjust the count to get round steps.
        leftAxis.setLabelCount(6, false);
        leftAxis.enableGridDashedLine(10f, 10f, 10f);
        // Placeholder formatter that prints the raw float. The live hourly callback replaces it
        // with a degree formatter, while the offline path keeps this one.
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return value + "";
            }
        });
        leftAxis.setTextColor(Color.WHITE);

        lineChart.animateY(500);

        //disable right yAxis
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        lineChart.setExtraOffsets(10f, 0f, 10f, 20f);
        // The request is asynchronous, so the legend settings below run before any data arrives.
        setData(xAxis, leftAxis);

        // Get the legend
        Legend l = lineChart.getLegend();
        // modify the legend ...
        l.setForm(Legend.LegendForm.LINE);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setEnabled(false);
    }

    /**
     * Requests hourly data. Live results go through insertLineChartData, and only page 0 saves
     * them or rebuilds the chart from storage when the request fails.
     */
    private void setData(XAxis xAxis, YAxis yAxis) {
        if (position == 0) {
            mainActivity.weatherHelper.getHourlyWeatherByCoordinate(currentCity.getLat(), currentCity.getLng(), "current,daily,minutely",
                    new HourlyWeatherCallBack() {
                        @Override
                        public void onSuccess(HourlyResult hourlyResult) {
                            insertLineChartData(hourlyResult, xAxis, yAxis, true);
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            // Stored data holds Celsius values, Celsius axis bounds and the
                            // already-formatted hour labels written by insertLineChartData.
                            ItemLineChart itemLineChart = GetCurrentWeatherUtils.getLineChartWeatherOffline(mainActivity);
                            if (itemLineChart != null) {
                                int min = itemLineChart.getMin();
                                int max = itemLineChart.getMax();
                                ArrayList<Integer> tempProgress = itemLineChart.getValueArray();
                                ArrayList<String> dateTime = itemLineChart.getDateTimeArray();

                                ArrayList<String> dateTimeArray = new ArrayList<>();
                                ArrayList<Entry> entries = new ArrayList<>();
                                // With a null or empty stored list, entries stays empty and
                                // lineDataSet is still called, which leaves the chart with no
                                // points.
                                if (tempProgress != null && tempProgress.size() > 0) {
                                    for (int i = 0; i < tempProgress.size(); i++) {
                                        float data;
                                        if (!SettingUtils.SETTING.getTemp()) {
                                            // The bounds are set on every pass with the same
                                            // values. For Fahrenheit, both the bounds and each
                                            // point go through Utils.convertTempF.
                                            yAxis.setAxisMinimum(min);
                                            yAxis.setAxisMaximum(max);
                                            data = tempProgress.get(i);
                                        } else {
                                            yAxis.setAxisMinimum(Utils.convertTempF(min));
                                            yAxis.setAxisMaximum(Utils.convertTempF(max));
                                            data = Utils.convertTempF(tempProgress.get(i));
                                        }
                                        entries.add(new Entry(i, data, null));
                                        // Labels are taken by the same index as values, so the
                                        // stored label list must be at least as long as the value
                                        // list.
                                        dateTimeArray.add(dateTime.get(i));
                                    }
                                }
                                xAxis.setValueFormatter(new IndexAxisValueFormatter(dateTimeArray));
                                lineDataSet(entries);
                            }
                        }
                    });
        }else {
            mainActivity.weatherHelper.getHourlyWeatherByCoordinate(currentCity.getLat(), currentCity.getLng(), "current,daily,minutely",
                    new HourlyWeatherCallBack() {
                        @Override
                        public void onSuccess(HourlyResult hourlyResult) {
                            insertLineChartData(hourlyResult, xAxis, yAxis, false);
                        }
                        @Override
                        public void onFailure(Throwable error) {

                        }
                    });
        }
    }

    /**
     * Sets up the daily bar chart with touch turned off, then calls setDataBarChart, which fills
     * it asynchronously. Legend labels come from the two data set names built in barDataSet.
     */
    private void initBarChart() {
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.getDescription().setEnabled(false);
        barChart.setPinchZoom(false);

        barChart.setDrawGridBackground(false);
        barChart.setTouchEnabled(false);
        Legend legend = barChart.getLegend();

        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(true);
        legend.setYOffset(0f);
        legend.setXOffset(10f);
        legend.setYEntrySpace(0f);
        legend.setTextSize(10f);
        legend.setTextColor(Color.WHITE);
        XAxis xAxis = barChart.getXAxis();

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setAxisLineWidth(1f);
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(30f);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setTextColor(Color.WHITE);

        // Bars, axis bounds, labels and day icons are all set in the data callbacks. The animation
        // and invalidate below run on the still-empty chart.
        setDataBarChart(xAxis, leftAxis);

        barChart.animateY(500);

        //disable right yAxis
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);
        barChart.setExtraOffsets(0f, 10f, 10f, 0f);
        barChart.invalidate();
    }

    /**
     * Requests daily data. Live results go through insertBarChartData, and only page 0 stores them
     * or falls back to barChartOffLine.
     */
    private void setDataBarChart(XAxis xAxis, YAxis yAxis) {
        if (position == 0) {
            mainActivity.weatherHelper.getDailyWeatherByCoordinate(currentCity.getLat(), currentCity.getLng(), "current,hourly,minutely", new DailyWeatherCallBack() {
                @Override
                public void onSuccess(DailyResult dailyResult) {
                    insertBarChartData(xAxis, yAxis, dailyResult, true);
                }

                @Override
                public void onFailure(Throwable error) {
                    barChartOffLine(xAxis, yAxis);
                }
            });
        }else {
            mainActivity.weatherHelper.getDailyWeatherByCoordinate(currentCity.getLat(), currentCity.getLng(), "current,hourly,minutely", new DailyWeatherCallBack() {
                @Override
                public void onSuccess(DailyResult dailyResult) {
                    insertBarChartData(xAxis, yAxis, dailyResult, false);
                }

                @Override
                public void onFailure(Throwable error) {
                }
            });
        }
    }

    /**
     * Loads the icon for each of the first six daily codes into iconDay1 to iconDay6 in order, so
     * the list needs at least six entries. Codes are trimmed before lookup.
     */
    private void initIconDayOfWeek(ArrayList<String> iconArray) {
        Glide.with(mainActivity).load(GetCurrentWeatherUtils.getIconGraph(iconArray.get(0).trim())).into(iconDay1);
        Glide.with(mainActivity).load(GetCurrentWeatherUtils.getIconGraph(iconArray.get(1).trim())).into(iconDay2);
        Glide.with(mainActivity).load(GetCurrentWeatherUtils.getIconGraph(iconArray.get(2).trim())).into(iconDay3);
        Glide.with(mainActivity).load(GetCurrentWeatherUtils.getIconGraph(iconArray.get(3).trim())).into(iconDay4);
        Glide.with(mainActivity).load(GetCurrentWeatherUtils.getIconGraph(iconArray.get(4).trim())).into(iconDay5);
        Glide.with(mainActivity).load(GetCurrentWeatherUtils.getIconGraph(iconArray.get(5).trim())).into(iconDay6);
    }

    /**
     * Replaces whatever the ad container holds with adsView. Any exception from removing or adding
     * views is swallowed, leaving the container as it was after the step that failed.
     */
    public void setNativeAds(View adsView) {
        if (frameLayout != null) {
            try {
                frameLayout.removeAllViews();
                frameLayout.addView(adsView);
                frameLayout.requestLayout();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Empties the ad container. Exceptions are ignored in the same way as in setNativeAds.
     */
    public void clearAds() {
        if (frameLayout != null) {
            try {
                frameLayout.removeAllViews();
                frameLayout.requestLayout();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * On each resume a city page asks the activity for its ad view and puts it in the frameNull
     * container. The add page shows no ad.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (currentCity.getName() != null) {
            if (!currentCity.getName().equals("add")) {
                setNativeAds(mainActivity.getNativeAds());
            }
        }
    }

    /**
     * Pairs with onResume: the city page empties its ad container on each pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (currentCity.getName() != null) {
            if (!currentCity.getName().equals("add")) {
                clearAds();
            }
        }
    }

    /**
     * Chosen before bindViews runs, so the same name test must pick the layout whose ids bindViews
     * looks up. Both "add" and a null name give the add-location layout.
     */
    @Override
    protected int getLayoutResource() {
        if (currentCity.getName() != null) {
            if (!currentCity.getName().equals("add")) {
                return R.layout.item_current_weather;
            } else {
                return R.layout.view_add_location;
            }
        }else
        return R.layout.view_add_location;
    }

    /**
     * Rounds up to the next ten when the last digit is 0 to 6, and to the next ten plus five when
     * it is 7 to 9. For example, 23 gives 30, 27 gives 35 and 20 gives 30. For negative input the
     * remainder is negative and takes the first branch, so -3 gives 10 and -13 gives 0.
     */
    public int calculateNumber(int number) {
        int tens = number / 10;
        int lastNumber = number % 10;
        if (lastNumber <= 6) {
            tens++;
            return tens * 10;
        }
        tens++;
        return tens * 10 + 5;
    }

    /**
     * Fills the header widgets from a live current-weather result. The sunrise and sunset times
     * are formatted the same way as the values initViewProgress saves to the database.
     */
    @SuppressLint("SetTextI18n")
    private void initDataProgress(@NonNull CurrentResult currentResult) {
        tvCity.setText(currentCity.getName());
        // Only the first entry of the weather list is used, for both the animation and the
        // description.
        lottieAnimationView.setAnimation(GetCurrentWeatherUtils.getIcon(currentResult.getCurrent().getWeather().get(0).getIcon()));
        lottieAnimationView.playAnimation();
        tvDescription.setText(currentResult.getCurrent().getWeather().get(0).getDescription());
        String temp;
        if (!SettingUtils.SETTING.getTemp()) {
            temp = currentResult.getCurrent().getTemp().intValue() + "\u2103";
        } else {
            temp = Utils.convertTempF(currentResult.getCurrent().getTemp().intValue()) + "\u2109";
        }
        tvTemp.setText(temp);
        tvDateTime.setText(Utils.dateTime());
        tvHumidity.setText(currentResult.getCurrent().getHumidity() + " %");
        String sunrise = Utils.formatTime.format(new Date(currentResult.getCurrent().getSunrise().intValue() * 1000L));
        String sunset = Utils.formatTime.format(new Date(currentResult.getCurrent().getSunset().intValue() * 1000L));
        tvSunrise.setText(sunrise);
        tvSunset.setText(sunset);
        String s = null;
        if (SettingUtils.SETTING.getWindSpeed() == 1) { //m/s
            if (currentResult.getCurrent().getWindSpeed() != null) {
                s = currentResult.getCurrent().getWindSpeed() + " m/s";
            }
        } else { // km/h
            if (currentResult.getCurrent().getWindSpeed() != null) {
                s = Utils.convertMsToKmh(currentResult.getCurrent().getWindSpeed()) + " Km/h";
            }
        }
        tvWind.setText(s);
        tvPressure.setText(Utils.convertPressure(currentResult.getCurrent().getPressure().intValue()));
        // Feels-like plus 50 is used as progress against the maximum of 100, for example 22
        // becomes 72. The value is in Celsius even when the display is set to Fahrenheit.
        int feel = currentResult.getCurrent().getFeelsLike().intValue() + 50;
        progressView.setProgress(feel);
    }

    /**
     * Builds one point per hourly entry, with x being the index and y the temperature in the
     * chosen unit, and sets hour labels and y bounds. When insertDB is true it saves the Celsius
     * values, labels and Celsius bounds for offline use.
     */
    private void insertLineChartData(HourlyResult hourlyResult, XAxis xAxis, YAxis yAxis, boolean insertDB) {
        ArrayList<Entry> yValues = new ArrayList<>();
        ArrayList<Integer> valueArray = new ArrayList<>();
        ArrayList<String> dateTimeArray = new ArrayList<>();
        int[] tempProgress = new int[hourlyResult.getHourly().size()];
        for (int i = 0; i < hourlyResult.getHourly().size(); i++) {
            float data;
            tempProgress[i] = hourlyResult.getHourly().get(i).getTemp().intValue();
            // stored values stay in Celsius; the offline path converts them when needed
            valueArray.add(hourlyResult.getHourly().get(i).getTemp().intValue());
            if (!SettingUtils.SETTING.getTemp()) {
                data = hourlyResult.getHourly().get(i).getTemp().intValue();
            } else {
                data = Utils.convertTempF(hourlyResult.getHourly().get(i).getTemp().intValue());
            }
            yValues.add(new Entry(i, data, null));
            // A new formatter is made for each hour and set to the response's time zone. The "HH"
            // hour is therefore the city's local hour, and Utils.convert12hours then reformats it.
            SimpleDateFormat sdf = new SimpleDateFormat("HH");
            sdf.setTimeZone(TimeZone.getTimeZone(hourlyResult.getTimezone()));
            String resultDate = sdf.format(new Date(hourlyResult.getHourly().get(i).getDt().intValue() * 1000L));
            dateTimeArray.add(Utils.convert12hours(resultDate));
        }
        xAxis.setValueFormatter(new IndexAxisValueFormatter(dateTimeArray));
        // Sorting the Celsius copy only finds the lowest and highest values. The chart entries
        // keep hour order.
        Arrays.sort(tempProgress);
        // Top gets 20 degrees of headroom. The bottom is 0 unless the coldest hour is 0 or below,
        // then 5 under it. For example, hours between 3 and 18 give a range of 0 to 38, and
        // between -4 and 6 give -9 to 26.
        int max = tempProgress[tempProgress.length - 1] + 20;
        int min;
        if (tempProgress[0] <= 0) {
            min = tempProgress[0] - 5;
        } else {
            min = 0;
        }
        if (!SettingUtils.SETTING.getTemp()) {
            yAxis.setAxisMinimum(min);
            yAxis.setAxisMaximum(max);
        } else {
            // Bounds are worked out in Celsius first and then converted, so the saved min and max
            // stay in Celsius.
            yAxis.setAxisMinimum(Utils.convertTempF(min));
            yAxis.setAxisMaximum(Utils.convertTempF(max));
        }
        // Labels read the unit setting each time they are drawn, so the suffix follows the setting
        // current at draw time.
        yAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if (!SettingUtils.SETTING.getTemp()) {
                    return mFormat.format(value) + "\u2103";
                }
                return mFormat.format(value) + "\u2109";
            }
        });
        lineDataSet(yValues);
        if (insertDB) {
            DBUtils.insertOrUpdateLineChart(mainActivity, dateTimeArray, valueArray, min, max);
        }
    }

    /**
     * Updates the chart's first data set in place when one exists. Otherwise it builds a filled
     * cubic line with values, circles and highlighting turned off.
     */
    private void lineDataSet(ArrayList<Entry> yValues) {
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            set1.setValues(yValues);
            set1.notifyDataSetChanged();
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            LineDataSet set1;
            set1 = new LineDataSet(yValues, "DataSet 1");
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setColor(Color.parseColor("#2F7DEF"));
            set1.setDrawCircleHole(false);
            set1.setLineWidth(1.5f);
            set1.setDrawFilled(true);
            set1.setFillAlpha(20);
            set1.setFillDrawable(mainActivity.getResources().getDrawable(R.drawable.gradient_fill_chart));
            // The fill reaches down to y = 0, not to the bottom of the axis.
            set1.setFillFormatter((dataSet, dataProvider) -> 0);
            set1.setDrawHorizontalHighlightIndicator(false);
            set1.setDrawValues(false);
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setDrawCircles(false);
            set1.setHighlightEnabled(false);
            set1.setDrawHighlightIndicators(false);

            // set data
            LineData data = new LineData(set1);
            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(9f);
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return value + "";
                }
            });
            // The chart is drawn in a software layer from here on.
            lineChart.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            lineChart.setData(data);
            lineChart.setDrawGridBackground(false);
            lineChart.setDrawBorders(false);
            lineChart.invalidate();
            // Called after setData so the range applies to the loaded points. At most 8 x units
            // are visible at once, starting at the first hour, and the rest is reached by
            // dragging.
            lineChart.setVisibleXRange(0f, 8f);
            lineChart.moveViewToX(0f);
        }
    }

    /**
     * Builds paired max and min bars per day, with day labels, icons and y bounds. Bar values use
     * the chosen unit, while the Integer lists and the saved bounds stay in Celsius.
     */
    private void insertBarChartData(XAxis xAxis, YAxis yAxis, DailyResult dailyResult, boolean insertDB) {
        ArrayList<String> dateTimeArray = new ArrayList<>();
        ArrayList<String> iconArray = new ArrayList<>();
        ArrayList<Integer> tempMinArray1 = new ArrayList<>();
        ArrayList<Integer> tempMaxArray1 = new ArrayList<>();
        ArrayList<BarEntry> tempMaxArray = new ArrayList<>();
        ArrayList<BarEntry> tempMinArray = new ArrayList<>();
        int endPosition;
        // The last day is always skipped, and when there are more than 7 days the last two are
        // skipped. For example, both 8 and 7 days give 6 entries, which matches the six icon
        // views.
        if (dailyResult.getDaily().size() > 7) {
            endPosition = dailyResult.getDaily().size() - 2;
        } else {
            endPosition = dailyResult.getDaily().size() - 1;
        }
        for (int i = 0; i < endPosition; i++) {
            dateTimeArray.add(Utils.formatDay.format(new Date(dailyResult.getDaily().get(i).getDt().intValue() * 1000L)));
            iconArray.add(dailyResult.getDaily().get(i).getWeather().get(0).getIcon());
            float max;
            float min;
            if (!SettingUtils.SETTING.getTemp()) {
                max = dailyResult.getDaily().get(i).getTemp().getMax().intValue();
                min = dailyResult.getDaily().get(i).getTemp().getMin().intValue();
            } else {
                max = Utils.convertTempF(dailyResult.getDaily().get(i).getTemp().getMax().intValue());
                min = Utils.convertTempF(dailyResult.getDaily().get(i).getTemp().getMin().intValue());
            }
            tempMinArray1.add(dailyResult.getDaily().get(i).getTemp().getMin().intValue());
            tempMaxArray1.add(dailyResult.getDaily().get(i).getTemp().getMax().intValue());
            // Each bar gets a new Object as its data; both groups share the day index as x.
            tempMaxArray.add(new BarEntry(i, max, new Object()));
            tempMinArray.add(new BarEntry(i, min, new Object()));
        }
        // Top is the highest Celsius maximum rounded up by calculateNumber, for example 27 gives
        // 35.
        int max = calculateNumber(Math.round(Collections.max(tempMaxArray1)));
        int min;
        // The bottom is 0 unless some minimum is 0 or below, then 10 under the coldest, for
        // example -3 gives -13.
        if (Collections.min(tempMinArray1) <= 0) {
            min = Collections.min(tempMinArray1) - 10;
        } else {
            min = 0;
        }
        if (!SettingUtils.SETTING.getTemp()) {
            yAxis.setAxisMinimum(min);
            yAxis.setAxisMaximum(max);
        } else {
            yAxis.setAxisMinimum(Utils.convertTempF(min));
            yAxis.setAxisMaximum(Utils.convertTempF(max));
        }
        xAxis.setValueFormatter(new IndexAxisValueFormatter(dateTimeArray));
        yAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if (!SettingUtils.SETTING.getTemp()) {
                    return mFormat.format(value) + "\u2103";
                }
                return mFormat.format(value) + "\u2109";
            }
        });
        barDataSet(tempMaxArray, tempMinArray);
        initIconDayOfWeek(iconArray);
        // The saved lists and bounds are Celsius values, which barChartOffLine converts again if
        // Fahrenheit is selected.
        if (insertDB) {
            DBUtils.insertOrUpdateBarChart(mainActivity, dateTimeArray, tempMinArray1, tempMaxArray1, iconArray, min, max);
        }
    }

    /**
     * Updates the two existing data sets by index when the chart already has data. Otherwise it
     * creates both sets, the rounded-corner renderer and the grouping.
     */
    private void barDataSet(ArrayList<BarEntry> tempMaxArray, ArrayList<BarEntry> tempMinArray) {
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            BarDataSet groupOne = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            BarDataSet groupTwo = (BarDataSet) barChart.getData().getDataSetByIndex(1);
            groupOne.setValues(tempMaxArray);
            groupTwo.setValues(tempMinArray);
            groupOne.setDrawValues(true);
            groupTwo.setDrawValues(true);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            BarDataSet groupOne = new BarDataSet(tempMaxArray, "Max temperature");
            groupOne.setColor(Color.parseColor("#FE9A2E"));
            BarDataSet groupTwo = new BarDataSet(tempMinArray, "Min temperature");
            groupTwo.setColor(Color.parseColor("#2196F3"));
            groupOne.setDrawValues(false);
            groupTwo.setDrawValues(false);
            // Data sets are added min first, so index 0 is the min set and index 1 the max set.
            BarData data = new BarData(groupTwo, groupOne);
            data.setValueTextSize(13);
            data.setBarWidth(0.2F);
            data.setValueTextColor(Color.WHITE);
            data.setDrawValues(false);
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return mFormat.format(value) + "\u2103";
                }
            });
            RoundedBarChartRenderer roundedBarChartRenderer = new RoundedBarChartRenderer(barChart, barChart.getAnimator(), barChart.getViewPortHandler());
            roundedBarChartRenderer.setmRadius(5f);
            barChart.setRenderer(roundedBarChartRenderer);
            barChart.setData(data);
            // Group width is (0.2 bar + 0.09 space) × 2 + 0.42 = 1.0, so each day's pair fills
            // exactly one x unit. Starting at -0.5 centres the pair on its index label.
            barChart.groupBars(-0.5F, 0.42F, 0.09F);
            barChart.invalidate();
        }
    }

    /**
     * Rebuilds the bar chart and icons from stored daily data. If any stored list is null or
     * empty, the page instead shows warning_view and hides the scroll view.
     */
    private void barChartOffLine(XAxis xAxis, YAxis yAxis) {
        ItemBarChart itemBarChart = GetCurrentWeatherUtils.getBarChartOffline(mainActivity);
        ArrayList<String> dateTimeArray = itemBarChart.getDateTimeArray();
        ArrayList<Integer> tempMaxArray = itemBarChart.getTempMaxArray();
        ArrayList<Integer> tempMinArray = itemBarChart.getTempMinArray();
        ArrayList<String> iconArray = itemBarChart.getIconArray();
        ArrayList<BarEntry> runTempMaxArray = new ArrayList<>();
        ArrayList<BarEntry> runTempMinArray = new ArrayList<>();
        // Every list must be present and non-empty. The loop then reads the temperature lists by
        // the label list's index, so they must be at least as long as it is.
        if (dateTimeArray != null && tempMaxArray != null && tempMinArray != null && iconArray != null) {
            if (dateTimeArray.size() > 0 && tempMaxArray.size() > 0 && tempMinArray.size() > 0 && iconArray.size() > 0) {
                for (int i = 0; i < dateTimeArray.size(); i++) {
                    float max;
                    float min;
                    if (!SettingUtils.SETTING.getTemp()) {
                        max = tempMaxArray.get(i);
                        min = tempMinArray.get(i);
                        // Stored bounds are Celsius. They are set on each pass with the same
                        // values and converted when Fahrenheit is selected.
                        yAxis.setAxisMinimum(itemBarChart.getMin());
                        yAxis.setAxisMaximum(itemBarChart.getMax());
                    } else {
                        max = Utils.convertTempF(tempMaxArray.get(i));
                        min = Utils.convertTempF(tempMinArray.get(i));
                        yAxis.setAxisMinimum(Utils.convertTempF(itemBarChart.getMin()));
                        yAxis.setAxisMaximum(Utils.convertTempF(itemBarChart.getMax()));
                    }

                    runTempMaxArray.add(new BarEntry(i, max, new Object()));
                    runTempMinArray.add(new BarEntry(i, min, new Object()));
                }
                xAxis.setValueFormatter(new IndexAxisValueFormatter(dateTimeArray));
                yAxis.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        if (!SettingUtils.SETTING.getTemp()) {
                            return mFormat.format(value) + "\u2103";
                        }
                        return mFormat.format(value) + "\u2109";
                    }
                });
                initIconDayOfWeek(iconArray);
                barDataSet(runTempMaxArray, runTempMinArray);
            } else {
                if (!currentCity.getName().equals("add")) {
                    RelativeLayout relativeLayout = view.findViewById(R.id.warning_view);
                    relativeLayout.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                }
            }
        } else {
            if (!currentCity.getName().equals("add")) {
                RelativeLayout relativeLayout = view.findViewById(R.id.warning_view);
                relativeLayout.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The cast only succeeds when the host activity implements IOnTouchChartListener. On
     * ClassCastException the field stays null.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            onTouchChartListener = (IOnTouchChartListener) context;
        } catch (ClassCastException e) {
        }
    }
}
