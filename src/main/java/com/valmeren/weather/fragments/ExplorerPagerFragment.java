/*
 * Lists weather map layers in a vertical RecyclerView, each entry holding a title, a drawable and
 * a web page URL. An "ads" entry is placed first. Tapping an entry opens its URL in the activity's
 * web view fragment, using the entry's name as the title. When the showInter config is 1, the tap
 * first goes through a full-screen ad, and the page opens from the ad callback.
 */
package com.valmeren.weather.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeren.weather.R;
import com.valmeren.weather.adapters.ExplorerAdapter;
import com.valmeren.weather.ads.ConfigID;
import com.valmeren.weather.ads.MobileAdsControl;
import com.valmeren.weather.models.Explorer;

import java.util.ArrayList;

public class ExplorerPagerFragment extends BaseFragment {
    private RecyclerView rcvExplorer;
    private ExplorerAdapter explorerAdapter;
    private ArrayList<Explorer> explorerArrayList;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_pager_explore;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        initView();
    }

    private void init() {
        // A new list is made on each onViewCreated, so recreating the view does not add the
        // entries a second time.
        explorerArrayList = new ArrayList<>();
        rcvExplorer = view.findViewById(R.id.rcvExplorer);
    }

    private void initView() {
        // Every URL has the same map position and differs only in the value after "l=".
        explorerArrayList.add(new Explorer("Temperature", R.drawable.ex_temperature, "https://www.ventusky.com/?p=-20;70;1&l=temperature-2m"));
        explorerArrayList.add(new Explorer("Air Quality", R.drawable.ex_airquality_, "https://www.ventusky.com/?p=-20;70;1&l=pm25"));
        explorerArrayList.add(new Explorer("Waves", R.drawable.ex_waves, "https://www.ventusky.com/?p=-20;70;1&l=wave"));
        explorerArrayList.add(new Explorer("Clouds", R.drawable.ex_clouds, "https://www.ventusky.com/?p=-20;70;1&l=clouds-total"));
        explorerArrayList.add(new Explorer("Radar", R.drawable.ex_radar, "https://www.ventusky.com/?p=-20;70;1&l=radar"));
        explorerArrayList.add(new Explorer("Wind speed", R.drawable.ex_windspeed, "https://www.ventusky.com/?p=-20;70;1&l=wind-10m"));
        explorerArrayList.add(new Explorer("Air Pressure", R.drawable.ex_airpressure, "https://www.ventusky.com/?p=-20;70;1&l=pressure"));
        explorerArrayList.add(new Explorer("Thunderstorms", R.drawable.ex_thunderstorms, "https://www.ventusky.com/?p=-20;70;1&l=cape"));
        explorerArrayList.add(new Explorer("Humidity", R.drawable.ex_humidity, "https://www.ventusky.com/?p=-20;70;1&l=humidity"));
        explorerArrayList.add(new Explorer("Snow cover", R.drawable.ex_snowcover, "https://www.ventusky.com/?p=-20;70;1&l=snow"));
        explorerArrayList.add(new Explorer("Precipitation", R.drawable.ex_precipitation, "https://www.ventusky.com/?p=-20;70;1&l=rain-3h"));
        // Inserting at index 0 moves the eleven map entries to positions 1 to 11, so the adapter
        // gets the "ads" entry at position 0.
        explorerArrayList.add(0, new Explorer("ads"));
        explorerAdapter = new ExplorerAdapter(mainActivity, explorerArrayList);
        rcvExplorer.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false));
        rcvExplorer.setAdapter(explorerAdapter);

        // The position argument is not used here; the URL and name come from the tapped entry.
        explorerAdapter.setOnClickExplorer((explorer, position) -> {
            if (ConfigID.CONFIG_ID.getShowInter() == 1){
                // The callback opens the page without checking isSuccess, so a failed ad still
                // leads to the page.
                MobileAdsControl.addFullScreenAdsClick((isSuccess, message) -> {
                    mainActivity.showWebViewFragment(explorer.getUrl(), explorer.getName());
                });
            }else {
                mainActivity.showWebViewFragment(explorer.getUrl(), explorer.getName());
            }
        });
    }

}
