/*
 * Lets the user pick a place by panning a map: the camera centre is the chosen point, and each
 * time the camera comes to rest a hidden marker is moved there, the coordinates are shown and an
 * English address is looked up on a background thread. Saving inserts the marker position and that
 * address into the CURRENT table of the activity's database, tells the OnAddLocation host after
 * 500 ms and leaves the screen after 3000 ms. initUI must run before syncMap and initAction, since
 * both use the views it finds. The MapView receives each Fragment lifecycle call this class
 * overrides, as the Maps SDK requires.
 */
package com.valmeren.weather.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmeren.weather.R;
import com.valmeren.weather.callback.OnAddLocation;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class MapFragment extends BaseFragment implements OnMapReadyCallback {

    private MapView mMapView;
    private LinearLayout btnMyLocation;
    private GoogleMap mGoogleMap;
    private RelativeLayout rlInfo;
    private TextView tvCity, tvCoordinate;
    /**
     * Keeps at most four decimals and drops trailing zeros, so 21.0285123 prints as 21.0285 and
     * 105.80 as 105.8.
     */
    private DecimalFormat df = new DecimalFormat("0.####");
    /**
     * Created on the first camera idle and then only moved; it is kept invisible and serves as the
     * holder of the chosen position that save and showInfo read.
     */
    private Marker marker;
    private ImageView imgSave, imgBack;
    /**
     * Plain double fields start at 0.0, so without a call to setCurrentLocation the first camera
     * move goes to latitude 0, longitude 0.
     */
    private double currentLat, currentLng;
    /**
     * Last name written by the background address lookup; the save handler stores it as the row's
     * name.
     */
    private String city;
    private OnAddLocation onAddLocation;

    /**
     * Only stores the values; they take effect when moveCameraLocation next runs, on map ready or
     * on the location button.
     */
    public void setCurrentLocation(double lat, double lng) {
        currentLat = lat;
        currentLng = lng;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
        syncMap(savedInstanceState);
        initAction();
    }

    private void syncMap(Bundle savedInstanceState) {
        // The MapView must get onCreate with the saved state before the map is requested;
        // getMapAsync then calls onMapReady on this fragment.
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(this);
    }

    private void initUI(){
        imgSave = view.findViewById(R.id.img_save);
        imgBack = view.findViewById(R.id.img_back);
        tvCity = view.findViewById(R.id.tv_your_city);
        btnMyLocation = view.findViewById(R.id.btn_location);
        tvCoordinate = view.findViewById(R.id.tv_coordinate);
        rlInfo = view.findViewById(R.id.your_info);
        mMapView = view.findViewById(R.id.map_view);
    }

    private void initAction(){
        // The same path the save handler uses to leave this screen.
        imgBack.setOnClickListener(v -> mainActivity.onBackPressed());

        imgSave.setOnClickListener(v -> {

            // The lat and lng columns come from the marker, which exists only after the camera has
            // come to rest at least once.
            ContentValues values = new ContentValues();
            values.put("name", city);
            values.put("cityid", 947321);
            values.put("lat", marker.getPosition().latitude);
            values.put("lng", marker.getPosition().longitude);
            mainActivity.sqLiteDatabase.insert("CURRENT", null, values);
            final KProgressHUD hud = new KProgressHUD(mainActivity);
            hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("Please wait")
                    .setDetailsLabel("Loading data")
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .show();

            // The listener is notified at 500 ms. Navigation, unless the user has left already, and
            // HUD dismissal come later, at 3000 ms, so the notification always comes first.
            new Handler().postDelayed(() -> {
                if (onAddLocation != null){
                    onAddLocation.onAddLocation();
                }
            }, 500);

            // isAdded skips navigation if the fragment was already removed during the 3000 ms
            // wait, but the HUD is dismissed either way.
            new Handler().postDelayed(() -> {
                if (isAdded()) {
                    mainActivity.onBackPressed();
                    imgBack.performClick();
                }
                hud.dismiss();
            }, 3000);
        });
    }

    @SuppressLint({"MissingPermission", "SetTextI18n"})
    @Override
    public void onMapReady(GoogleMap mGoogleMap) {

        // Without a map nothing is wired up: no listeners and no initial camera move, only a log
        // line.
        if (mGoogleMap != null) {
            log(mGoogleMap.toString());
            this.mGoogleMap = mGoogleMap;
            this.mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            // Shows the device location layer; the Maps SDK needs a location permission granted
            // for this call.
            this.mGoogleMap.setMyLocationEnabled(true);

            /* get my location */
            btnMyLocation.setOnClickListener(v -> {
                moveCameraLocation(this.mGoogleMap);
            });

            /* move camera will set visibility marker and info */
            this.mGoogleMap.setOnCameraMoveStartedListener(reason -> {
                // Only user drags hide the panel; the programmatic animateCamera from
                // moveCameraLocation does not, though it still ends in an idle event.
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    hideInfo();
                    imgSave.setVisibility(View.GONE);

                    tvCity.setText("Loading...");
                    tvCoordinate.setText("Loading...");
                }
            });


            /* stop camera will set marker and info */
            this.mGoogleMap.setOnCameraIdleListener(() -> {
                // Runs after every move, gesture or animation: the marker is first moved to the
                // camera target so showInfo reads the new position.
                addMarkerStopCamera(this.mGoogleMap);
                showInfo(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude));
            });

            // Starts at the stored location, zoom 14, which in turn fires the idle listener and
            // fills the panel.
            moveCameraLocation(this.mGoogleMap);


        } else {
            log("null");
        }
    }

    private void moveCameraLocation(@NonNull GoogleMap googleMap) {
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 14f));
    }

    /**
     * Places the marker on the current camera target, adding it only once; the marker is made
     * invisible in both branches.
     */
    private void addMarkerStopCamera(@NonNull GoogleMap googleMap) {

        CameraPosition cameraPosition = googleMap.getCameraPosition();

        if (marker == null) {
            marker = googleMap.addMarker(new MarkerOptions().position(cameraPosition.target));
            marker.showInfoWindow();
            if (marker.isVisible()) {
                marker.setVisible(false);
            }
        } else {
            marker.setPosition(cameraPosition.target);
            if (marker.isVisible()) {
                marker.setVisible(false);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void showInfo(LatLng latLng) {

        // The panel becomes VISIBLE only when the fade-in ends. Alpha animates from whatever value
        // it has now, so a fade-out still running turns back.
        if (rlInfo.getVisibility() == View.GONE || rlInfo.getAlpha() < 1f) {
            rlInfo.animate().alpha(1.0f).setDuration(400).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    rlInfo.setVisibility(View.VISIBLE);
                }
            });
        }

        // Example: a target of 48.8584, 2.29450 shows as "48.8584, 2.2945".
        tvCoordinate.setText(df.format(latLng.latitude) + ", " + df.format(latLng.longitude));
        // The Geocoder may wait on the network, so the name is looked up off the main thread. It
        // and the save button show only if the camera has not moved on meanwhile.
        new Thread(() -> {
            String found = getAddress(latLng.latitude, latLng.longitude);
            mainActivity.runOnUiThread(() -> {
                if (latLng.equals(mGoogleMap.getCameraPosition().target)) {
                    city = found;
                    tvCity.setText(city);
                    imgSave.setVisibility(View.VISIBLE);
                }
            });
        }).start();
    }

    private void hideInfo() {
        // Fades out only a panel that is fully shown; the GONE state is set when the 200 ms fade
        // ends.
        if (rlInfo.getVisibility() == View.VISIBLE) {
            rlInfo.animate().alpha(0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    rlInfo.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Returns the first address line of at most one Geocoder result in English, or null when there
     * is no result or the lookup throws IOException.
     */
    public String getAddress(double lat, double lng) {
        String strCaption = null;
        Geocoder geocoder = new Geocoder(mainActivity, Locale.ENGLISH);
        try {
            List<Address> addressList = geocoder.getFromLocation(lat, lng, 1);
            if (addressList != null && addressList.size() > 0) {
                Address address = addressList.get(0);

                // When the feature is "Unnamed Road" that prefix is cut from the line, so "Unnamed
                // Road, Springfield" becomes " Springfield" with its leading space.
                if (!"Unnamed Road".equals(address.getFeatureName())) {
                    strCaption = address.getAddressLine(0);
                } else {
                    strCaption = address.getAddressLine(0).replace("Unnamed Road,", "");
                }
                log(strCaption);
            }


        } catch (IOException e) {
            e.printStackTrace();
            // getAddress runs on the worker thread from showInfo, so the toast is posted to the UI
            // thread.
            mainActivity.runOnUiThread(() -> Toast.makeText(mainActivity, e.getMessage(), Toast.LENGTH_SHORT).show());
        }
        return strCaption;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            // The host activity must implement OnAddLocation; any other host makes attach fail
            // with a ClassCastException.
            onAddLocation = (OnAddLocation) context;
        } catch (ClassCastException ex) {
            throw new ClassCastException(context.toString() + " must implement OnAddLocation");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        mMapView.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onStart() {
        super.onStart();
        mMapView.onStart();
    }

    /**
     * Logs at error level with the full class name as both tag and prefix.
     */
    private void log(String message) {
        Log.e(MapFragment.class.getName(), MapFragment.class.getName() + ": " + message);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_add_location_from_maps;
    }
}
