/*
 * Shows one pager page per saved city, followed by an "add" page, with a line indicator under the
 * pager. onViewCreated shows a timed loading HUD and creates the list, builds the adapter over
 * that same list, and then calls initView. initView refills the list once CheckInternetTask
 * reports connectivity. The adapter is given a callback that reruns initView(false), so its pages
 * can ask for a reload. Other code can switch swiping on or off through the two toggle methods.
 */
package com.valmeren.weather.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmeren.weather.CheckInternetTask;
import com.valmeren.weather.R;
import com.valmeren.weather.adapters.CurrentPagerAdapter;
import com.valmeren.weather.custom_views.CustomSwipeViewPager;
import com.valmeren.weather.models.CurrentCity;
import com.valmeren.weather.utils.GetCurrentWeatherUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class CurrentPagerFragment extends BaseFragment {
    private static final String TAG = "CurrentPagerFragment";
    /**
     * The adapter holds this same list instance, so the clear and addAll calls in initView,
     * followed by notifyDataSetChanged, change the pages it shows.
     */
    private ArrayList<CurrentCity> currentCityArrayList;
    private CurrentPagerAdapter currentPagerAdapter;
    private KProgressHUD kProgressHUD;
    public CustomSwipeViewPager viewPager;
    private ViewPagerIndicator viewPagerIndicator;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_pager_current;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        initID();
        initView(false);
    }

    private void init() {
        // The HUD is dismissed after a fixed 2000 ms, whether or not the connectivity check has
        // answered.
        kProgressHUD = new KProgressHUD(mainActivity);
        kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setDetailsLabel("Loading data")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        new Handler().postDelayed(() -> kProgressHUD.dismiss(), 2000);

        currentCityArrayList = new ArrayList<>();
        viewPager = view.findViewById(R.id.viewPagerCurrent);
        viewPagerIndicator = view.findViewById(R.id.indicator_line);

    }

    public void initID() {
        // The adapter is built over the list that init creates, so init has to run before this
        // method.
        currentPagerAdapter = new CurrentPagerAdapter(getChildFragmentManager(), currentCityArrayList, () -> {
            initView(false);
        });
        viewPager.setAdapter(currentPagerAdapter);

        viewPagerIndicator.setViewPager(viewPager);
        viewPager.setOffscreenPageLimit(1);

    }

    public void initView(boolean isAdd) {
        // The list is emptied and refilled inside the CheckInternetTask callback, so the pages
        // stay as they are until it answers.
        new CheckInternetTask(isOnline -> {
            currentCityArrayList.clear();
            if (isOnline) {
                Log.e(TAG, "true: ");
                GetCurrentWeatherUtils.getItemCurrentArray(mainActivity);

                // The LinkedHashSet drops duplicates by CurrentCity's equals and hashCode and
                // keeps first-seen order; for example, [A, B, A, add] becomes [A, B, add], so the
                // "add" entry stays last unless an equal entry appears before it.
                Set<CurrentCity> unique = new LinkedHashSet<>();
                currentCityArrayList.addAll(GetCurrentWeatherUtils.getCities(mainActivity));
                currentCityArrayList.add(new CurrentCity("add"));
                unique.addAll(currentCityArrayList);
                currentCityArrayList.clear();
                currentCityArrayList.addAll(unique);
                currentPagerAdapter.notifyDataSetChanged();
                if (isAdd) {
                    // With the "add" page last, count minus 2 is the page just before it; for
                    // example, three cities plus "add" give a count of 4, so page index 2 is
                    // shown.
                    viewPager.setCurrentItem(currentPagerAdapter.getCount() - 2);
                }
                viewPagerIndicator.setViewPager(viewPager);
                viewPager.setOffscreenPageLimit(1);
            } else {
                // When offline, the list gets at most one entry: the first stored city, or only
                // the "add" page when getCities returns null or an empty list.
                if (GetCurrentWeatherUtils.getCities(mainActivity) == null
                        || GetCurrentWeatherUtils.getCities(mainActivity).size() <= 0) {
                    currentCityArrayList.add(new CurrentCity("add"));
                    Log.e(TAG, "initView: ");
                } else {
                    currentCityArrayList.add(GetCurrentWeatherUtils.getCities(mainActivity).get(0));
                }
                currentPagerAdapter.notifyDataSetChanged();
                // Setting the adapter again rebuilds the pages. This branch does not reattach the
                // indicator.
                viewPager.setAdapter(currentPagerAdapter);
                viewPager.setOffscreenPageLimit(1);
            }
        });
    }

    public void disableSwipeViewpager() {
        viewPager.setPagingEnabled(false);
    }

    public void enableSwipeViewpager() {
        viewPager.setPagingEnabled(true);
    }


}
