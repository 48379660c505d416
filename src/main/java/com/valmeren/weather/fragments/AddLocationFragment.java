/*
 * Lets the user search a city list and save a chosen city to the activity's SQLite database.
 * Typing goes through LocationTextWatcher, which runs the adapter's filter and uses the
 * package-private fields progressBar, isLoad, searchLocationAdapter and rcvLocation. Tapping a
 * result either calls saveData directly or, when the ad config asks for it, calls saveData from
 * the ad callback. saveData inserts a row, tells the host through OnAddLocation and then closes
 * the screen after a delay. The host activity must implement OnAddLocation, and BaseFragment must
 * have set view and mainActivity before onViewCreated runs.
 */
package com.valmeren.weather.fragments;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeren.weather.PostalTranslations;
import com.valmeren.weather.R;
import com.valmeren.weather.activities.MainActivity;
import com.valmeren.weather.adapters.SearchLocationAdapter;
import com.valmeren.weather.ads.ConfigID;
import com.valmeren.weather.ads.MobileAdsControl;
import com.valmeren.weather.callback.OnAddLocation;
import com.valmeren.weather.models.City;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.neovisionaries.i18n.CountryCode;

public class AddLocationFragment extends BaseFragment {
    private EditText edtLocation;
    private ImageView imgBack;
    private ImageView imgDelete, imgMap;
    private OnAddLocation onAddLocation;
    /**
     * These four fields have package access because LocationTextWatcher reads and writes them from
     * its delayed filter runs.
     */
    RecyclerView rcvLocation;
    SearchLocationAdapter searchLocationAdapter;
    ProgressBar progressBar;
    /**
     * True while a filter is running. The filter's callback clears it.
     */
    boolean isLoad = false;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_add_location;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initID has to run first, because initUI uses the views it looks up.
        initID();
        initUI();
        onBack();
    }

    private void initID() {
        edtLocation = view.findViewById(R.id.edtLocation);
        imgBack = view.findViewById(R.id.img_back);
        rcvLocation = view.findViewById(R.id.rcvLocation);
        imgDelete = view.findViewById(R.id.imgDelete);
        imgMap = view.findViewById(R.id.img_map);
        progressBar = view.findViewById(R.id.progressBar);
        // The spinner stays hidden until the first edit makes it visible.
        progressBar.setVisibility(View.GONE);
    }

    private void initUI() {
        imgBack.setOnClickListener(view -> mainActivity.onBackPressed());
        imgDelete.setOnClickListener(view -> edtLocation.setText(""));
        imgMap.setOnClickListener(view -> mainActivity.showMapFragment());
        // The adapter starts with the full city list, but the list stays hidden until the first
        // filter callback shows it.
        searchLocationAdapter = new SearchLocationAdapter(mainActivity.jsonDataHelper.getCityArrayList(), mainActivity);
        rcvLocation.setLayoutManager(new LinearLayoutManager(mainActivity));
        rcvLocation.setAdapter(searchLocationAdapter);
        rcvLocation.setVisibility(View.GONE);

        edtLocation.addTextChangedListener(new LocationTextWatcher(AddLocationFragment.this));

        searchLocationAdapter.setOnClickAddLocation(city -> {
            // Only the value 1 routes the tap through a full-screen ad. The ad callback saves the
            // city without checking isSuccess.
            if (ConfigID.CONFIG_ID.getShowInter() == 1){
                MobileAdsControl.addFullScreenAdsClick((isSuccess, message) -> {
                    saveData(city);
                });
            }else {
                saveData(city);
            }
        });

    }

    private void saveData(City city) {
        ContentValues c = new ContentValues();
        // The display name is built as "name, state, country", or as "name, country" when the
        // state is empty; for example, a city "Lyon" with country "FR" and no state is stored as
        // "Lyon, France".
        CountryCode countryCode = CountryCode.getByAlpha2Code(city.getCountry());
        if (!TextUtils.isEmpty(city.getState())) {
            String state = PostalTranslations.getMap(city.getState());
            c.put("name", city.getName() + ", " + state + ", " + countryCode.getName());
        } else {
            c.put("name", city.getName() + ", " + countryCode.getName());
        }
        // The id and coordinates are stored next to the display name. Nothing here checks whether
        // the city is already in CURRENT, so picking the same city twice inserts two rows.
        c.put("cityid", city.getId());
        c.put("lat", city.getLat());
        c.put("lng", city.getLng());
        mainActivity.sqLiteDatabase.insert("CURRENT", null, c);
        KProgressHUD kProgressHUD = new KProgressHUD(mainActivity);
        kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setDetailsLabel("Loading data")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        // The listener fires after 500 ms and the screen closes after 3000 ms, unless the user has
        // left it already. The HUD is dismissed in the same run, so it covers the whole wait.
        new Handler().postDelayed(() -> {
            if (onAddLocation != null) {
                onAddLocation.onAddLocation();
            }
        },500);
        new Handler().postDelayed(() -> {
            // This guard stops onBackPressed from running for a fragment that is no longer
            // attached, for example when the user has already gone back during the 3 s wait.
            if (isAdded()) {
                mainActivity.onBackPressed();
            }
            kProgressHUD.dismiss();
        }, 3000);
        // The keyboard is hidden right away rather than after either delay.
        MainActivity.hideSoftKeyboard(mainActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume with the root layout found in the view that BaseFragment
        // inflated.
        mainActivity.setupUI(view.findViewById(R.id.fragmentAddLocation));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement OnAddLocation, the exception is rethrown with the
            // host named, so the error shows up at attach time.
            onAddLocation = (OnAddLocation) context;
        } catch (ClassCastException castException) {
            throw new ClassCastException(context.toString() + " must implement OnAddLocation");
        }
    }

    private void onBack() {
        // The view is present here because onBack is only called from onViewCreated.
        if (getView() == null) {
            return;
        }
        // The root view has to be focusable and focused to get key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((view, keyCode, keyEvent) -> {
            // Only the key-up of Back is consumed, so each press triggers onBackPressed once.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                mainActivity.onBackPressed();
                return true;
            } else {
                return false;
            }
        });
    }

}
