/*
 * Builds the main weather screen: a drawer menu, a two-tab pager, optional ads and a random
 * background. It also keeps one "current city" row in a database copied from assets, filled from
 * the latitude and longitude passed in the launching intent. onCreate opens preferences and the
 * database, then sets up the weather helper, views, pager, ads, update dialog and city check, in
 * that order. On the first run onResume inserts the city row; on later launches
 * updateCurrentLocation rewrites it when the geocoded city changes. Map, add-location and settings
 * screens are stacked over the drawer by tag, and their callbacks and chart touches refresh or
 * lock the "Today" page.
 */
package com.valmeren.weather.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valmeren.weather.App;
import com.valmeren.weather.R;
import com.valmeren.weather.Utils;
import com.valmeren.weather.adapters.MainPagerAdapter;
import com.valmeren.weather.ads.ConfigID;
import com.valmeren.weather.ads.MobileAdsControl;
import com.valmeren.weather.callback.IOnTouchChartListener;
import com.valmeren.weather.callback.OnAddLocation;
import com.valmeren.weather.callback.OnSettingFinish;
import com.valmeren.weather.custom_quick_access.OnStartQuickAccess;
import com.valmeren.weather.custom_views.CustomSwipeViewPager;
import com.valmeren.weather.dialogs.GivePermissionDialog;
import com.valmeren.weather.dialogs.UpdateAppDialog;
import com.valmeren.weather.fragments.AddLocationFragment;
import com.valmeren.weather.fragments.CurrentPagerFragment;
import com.valmeren.weather.fragments.ExplorerPagerFragment;
import com.valmeren.weather.fragments.MapFragment;
import com.valmeren.weather.fragments.SettingFragment;
import com.valmeren.weather.helper.JSONDataHelper;
import com.valmeren.weather.openweatherapi.constant.Units;
import com.valmeren.weather.openweatherapi.onecall.helpers.WeatherHelper;
import com.valmeren.weather.utils.APIKeyUtil;
import com.valmeren.weather.utils.SettingUtils;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class MainActivity extends AppCompatActivity
		implements NavigationView.OnNavigationItemSelectedListener,
		OnSettingFinish, OnAddLocation,
		IOnTouchChartListener {
	private static final String TAG = "MainActivity";
	public CurrentPagerFragment currentPagerFragment;
	/**
	 * Holds "cityFirst", the last city name written to the CURRENT table; updateCurrentLocation
	 * compares against it to skip writes when the city is unchanged.
	 */
	public SharedPreferences currentCityPrefer = PreferenceManager.getDefaultSharedPreferences(App.getApp());
	public JSONDataHelper jsonDataHelper;
	public WeatherHelper weatherHelper;
	public SQLiteDatabase sqLiteDatabase;
	private ImageView imgBackground;
	private ImageView imgNavigation;
	private ImageView imgSetting;
	/**
	 * Private preferences file whose "firstrun" flag (default true) decides whether onResume
	 * inserts the first city row or updateCurrentLocation updates it.
	 */
	private SharedPreferences firstRunPrefer = null;
	private DrawerLayout drawerLayout;
	private NavigationView navigationView;
	private View nativeAds1;
	private View nativeAds2;
	private CustomSwipeViewPager viewPager;
	private TabLayout tabLayout;
	private Switch aSwitchQuickAccess;
	/**
	 * Each ad flag is read once per activity instance; only the value 1 turns that ad kind on, and
	 * any other value skips it.
	 */
	private final int SHOW_INTER_ADS = ConfigID.CONFIG_ID.getShowInter();
	private final int SHOW_BANNER_ADS = ConfigID.CONFIG_ID.getShowBanner();
	private final int SHOW_NATIVE_ADS = ConfigID.CONFIG_ID.getShowNative();
	private int[] background = {
			R.drawable.bg_3,
			R.drawable.bg_4,
			R.drawable.bg_5,
			R.drawable.bg_6,
			R.drawable.bg_7,
			R.drawable.bg_8,
			R.drawable.bg_9,
			R.drawable.bg_10,
			R.drawable.bg_11,
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No saved fragments come back: this builds every fragment anew, and a city page takes
		// its city in its constructor.
		super.onCreate(null);
		setContentView(R.layout.activity_main);
		firstRunPrefer = getSharedPreferences("com.valmeren.weather", MODE_PRIVATE);
		jsonDataHelper = new JSONDataHelper(this);
		// Opened here and closed in onDestroy; every CURRENT read and write in this class goes
		// through this handle.
		sqLiteDatabase = Utils.readDataBaseFromAssets("weather_v2.db", this);
		// Only API 23 and above check the overlay permission; when it is missing a dialog is
		// shown, and lower versions skip the check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			if (!Settings.canDrawOverlays(this))
				showDialog();
		settings();
		// initID must run before setViewPager: it looks up viewPager and tabLayout and creates
		// currentPagerFragment, which the adapter adds as the first page.
		initID();
		setViewPager();
		if (SHOW_BANNER_ADS == 1)
			MobileAdsControl.addBannerAds(this);
		if (SHOW_INTER_ADS == 1)
			MobileAdsControl.addInterAds(this);
		if (SHOW_NATIVE_ADS == 1) {
			setNativeAds1();
			setNativeAds2();
		}
		showDialogUpdate();
		// On a first run this does nothing, because "firstrun" is still true; onResume, which
		// follows onCreate, then writes the first row.
		updateCurrentLocation();
	}

	private void settings() {
		weatherHelper = new WeatherHelper(APIKeyUtil.API.randomAPI());
		weatherHelper.setUnits(Units.METRIC);
		weatherHelper.setLang(SettingUtils.SETTING.getLanguage());
	}

	private void showDialog() {
		GivePermissionDialog dialog = new GivePermissionDialog(this);
		dialog.show();
	}

	private void showDialogUpdate() {
		// The update dialog appears for any update mode other than "0".
		if (!ConfigID.CONFIG_ID.getUpdateMode().equals("0")) {
			new UpdateAppDialog(this).showDialog();
		}
	}

	private void initID() {
		imgBackground = findViewById(R.id.img_background);
		Random random = new Random();
		int i = random.nextInt(background.length);
		// Both Glide caches are skipped, so the chosen background is decoded afresh each time the
		// activity is created.
		Glide.with(this).load(background[i]).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgBackground);
		drawerLayout = findViewById(R.id.drawer_layout);
		navigationView = findViewById(R.id.nav_view);
		imgNavigation = findViewById(R.id.imgNavigation);
		imgSetting = findViewById(R.id.imgSetting);
		imgNavigation.setOnClickListener(view -> drawerLayout.openDrawer(Gravity.START));
		navigationView.setItemIconTintList(null);
		navigationView.setNavigationItemSelectedListener(this);
		aSwitchQuickAccess = (Switch) navigationView.getMenu().findItem(R.id.nav_quick_access).getActionView();
		// The saved state is restored before the listener is attached, so restoring it does not
		// start or stop home access.
		aSwitchQuickAccess.setChecked(OnStartQuickAccess.START.isOn());
		// Runs on user taps and also on setChecked from onNavigationItemSelected, so a tap on the
		// menu row toggles the same start/stop path.
		aSwitchQuickAccess.setOnCheckedChangeListener((compoundButton, b) -> {
			OnStartQuickAccess.START.on(b);
			if (b) {
				App.getApp().startHomeAccess();
			} else {
				App.getApp().stopHomeAccess();
			}
		});
		viewPager = findViewById(R.id.viewPager);
		tabLayout = findViewById(R.id.tabLayout);
		imgSetting.setOnClickListener(view -> {
			if (SHOW_INTER_ADS == 1) {
				// With interstitials on, settings open from the ad callback whatever its result,
				// since both callback arguments are ignored.
				MobileAdsControl.addFullScreenAdsClick((b, mess) -> showSettingsFragment());
			} else {
				showSettingsFragment();
			}
		});
		currentPagerFragment = new CurrentPagerFragment();
	}

	private void updateCurrentLocation() {
		Intent intent = getIntent();
		// Missing extras fall back to 0, so the geocoder is then asked about latitude 0, longitude
		// 0.
		double lat = intent.getDoubleExtra("lat", 0);
		double lng = intent.getDoubleExtra("lng", 0);
		if (Utils.isNetworkConnected(this)) {
			String city = getAddress(lat, lng);
			String cityFirst = currentCityPrefer.getString("cityFirst", "");
			// Runs only after the first run has been recorded in onResume.
			if (!firstRunPrefer.getBoolean("firstrun", true)) {
				Log.e(TAG, "updateCurrentLocation: ");
				// A null city (no geocoder result or an IOException) or an unchanged one leaves
				// preferences and table untouched; for example, with "cityFirst" equal to the
				// geocoded name, nothing is written.
				if (city != null && !city.equals(cityFirst)) {
					currentCityPrefer.edit().putString("cityFirst", city).apply();
					// Any existing row selects the update branch, which rewrites row id 1 with
					// coordinates bound as strings; an empty table gets a new row instead.
					Cursor cursor = sqLiteDatabase.rawQuery("select* from CURRENT", null);
					if (cursor != null && cursor.moveToFirst()) {
						SQLiteStatement statement = sqLiteDatabase.compileStatement("update CURRENT set " +
								"name = ?," +
								"lat = ?," +
								"lng=  ?" +
								" where id == '1'");
						statement.bindString(1, city);
						statement.bindString(2, String.valueOf(lat));
						statement.bindString(3, String.valueOf(lng));
						int i = statement.executeUpdateDelete();
						statement.close();
						Log.e(TAG, "update: " + i);
					} else {
						ContentValues contentValues = new ContentValues();
						contentValues.put("name", city);
						contentValues.put("lat", lat);
						contentValues.put("lng", lng);
						long l = sqLiteDatabase.insert("CURRENT", null, contentValues);
						Log.e(TAG, "insert: " + l);
					}
					cursor.close();
				}
			}
		} else
			Toast.makeText(this, "Internet connection failed!", Toast.LENGTH_SHORT).show();
	}

	private void setViewPager() {
		MainPagerAdapter pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
		pagerAdapter.addFragmentViewPager(currentPagerFragment, "Today");
		pagerAdapter.addFragmentViewPager(new ExplorerPagerFragment(), "Explorer");
		viewPager.setAdapter(pagerAdapter);
		// The count is 2, so the limit is 1 and both pages stay alive while the user switches
		// tabs.
		viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
		tabLayout.setupWithViewPager(viewPager);
	}

	protected boolean isExit = false;

	@Override
	public void onBackPressed() {
		// Back closes the drawer first, then pops any overlay fragment, and only then needs a
		// second press to exit.
		int i = getSupportFragmentManager().getBackStackEntryCount();
		if (drawerLayout.isDrawerOpen(Gravity.START)) {
			drawerLayout.closeDrawer(Gravity.START);
		} else if (i > 0) {
			super.onBackPressed();
		} else {
			if (isExit) {
				finish();
			} else {
				isExit = true;
				Toast.makeText(this, "Press Again To Exit!", Toast.LENGTH_LONG).show();
				// Clears the flag after 3000 ms: presses at 0 s and 2 s finish the activity, while
				// presses at 0 s and 4 s show the toast again.
				new Handler().postDelayed(() -> isExit = false, 3000);
			}
		}
	}

	/**
	 * Returns the admin area of the first geocoder match, or null when there is no match or the
	 * lookup throws an IOException, which also shows its message in a toast.
	 */
	public String getAddress(double lat, double lng) {
		Geocoder geocoder = new Geocoder(this, Locale.getDefault());
		List<Address> addressList;
		String city = null;
		try {
			addressList = geocoder.getFromLocation(lat, lng, 1);
			if (addressList != null && addressList.size() > 0) {
				Address address = addressList.get(0);
				city = address.getAdminArea();
			}
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		return city;
	}

	public void showMapFragment() {
		// The tag lookup keeps a second map from being stacked while one is already open; the map
		// receives the intent's coordinates.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(MapFragment.class.getName());
		if (fragment == null) {
			MapFragment mapFragment = new MapFragment();
			Intent intent = getIntent();
			mapFragment.setCurrentLocation(intent.getDoubleExtra("lat", 0), intent.getDoubleExtra("lng", 0));
			addFragment(mapFragment, MapFragment.class.getName());
		}
	}

	public void showWebViewFragment(String url, String source) {
		// Opens WebViewActivity rather than a fragment, passing the url under "url" and the source
		// under "name".
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("name", source);
		startActivity(intent);
	}

	public void showAddLocationFragment() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(AddLocationFragment.class.getName());
		if (fragment == null)
			addFragment(new AddLocationFragment(), AddLocationFragment.class.getName());
	}

	public void showSettingsFragment() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(SettingFragment.class.getName());
		if (fragment == null)
			addFragment(new SettingFragment(), SettingFragment.class.getName());
	}

	private void addFragment(Fragment fragment, String tag) {
		// Adds over the drawer_layout container and onto the back stack under the same tag, so
		// onBackPressed pops it and the show methods can find it; commitAllowingStateLoss lets the
		// commit go through even after state is saved.
		getSupportFragmentManager().beginTransaction()
				.addToBackStack(tag)
				.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_en, R.anim.pop_ex)
				.add(R.id.drawer_layout, fragment, tag)
				.commitAllowingStateLoss();
	}

	@Override
	public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
		// Every item closes the drawer and returns true; share and rate pass the same fixed
		// application id to Utils.
		int id = menuItem.getItemId();
		if (id == R.id.nav_home) {
			// Home only closes the drawer
		} else if (id == R.id.nav_quick_access) {
			aSwitchQuickAccess.setChecked(!aSwitchQuickAccess.isChecked());
		} else if (id == R.id.nav_share) {
			Utils.shareApp(this, "com.vika.weather.app");
		} else if (id == R.id.nav_rate) {
			Utils.goToStore(this, "com.vika.weather.app");
		}
		drawerLayout.closeDrawer(Gravity.START);
		return true;
	}

	@SuppressLint("ClickableViewAccessibility")
	public void setupUI(View view) {
		if (!(view instanceof EditText)) {
			view.setOnTouchListener((view1, motionEvent) -> {
				hideSoftKeyboard(this);
				return false;
			});
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				setupUI(innerView);
			}
		}
	}


	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Does nothing when there is no focused view or it has no window token.
		if (inputMethodManager != null && activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs once: it stores whatever getAddress returned, null included, into both the
		// preference and a new CURRENT row, then clears the flag.
		if (firstRunPrefer.getBoolean("firstrun", true)) {
			Intent intent = getIntent();
			double lat = intent.getDoubleExtra("lat", 0);
			double lng = intent.getDoubleExtra("lng", 0);
			String city = getAddress(lat, lng);
			Log.e(TAG, "onResume: " + city);
			currentCityPrefer.edit().putString("cityFirst", city).apply();
			ContentValues values = new ContentValues();
			values.put("name", city);
			values.put("lat", lat);
			values.put("lng", lng);
			sqLiteDatabase.insert("CURRENT", null, values);
			firstRunPrefer.edit().putBoolean("firstrun", false).apply();
		}
	}

	private void setNativeAds1() {
		// Inflated without a parent so a fragment can attach it later through getNativeAds; the
		// getters return null when native ads are off.
		nativeAds1 = LayoutInflater.from(this).inflate(R.layout.native_ads, null, false);
		MobileAdsControl.addNativeAds(nativeAds1, (b, mess) -> {
		});
	}

	private void setNativeAds2() {
		nativeAds2 = LayoutInflater.from(this).inflate(R.layout.native_explore_ads, null, false);
		MobileAdsControl.addNativeAds(nativeAds2, (b, mess) -> {
		});
	}

	public View getNativeAds() {
		return nativeAds1;
	}

	public View getNativeAds2() {
		return nativeAds2;
	}

	@Override
	public void onAddLocation() {
		// Adding a location rebuilds the Today page with true and closing settings with false;
		// both go through initView.
		currentPagerFragment.initView(true);
	}

	@Override
	public void onSettingFinish() {
		currentPagerFragment.initView(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened in onCreate, after the framework's own teardown.
		sqLiteDatabase.close();
		MobileAdsControl.removeOnLoad();
	}

	@Override
	public void onActionDown() {
		// A chart touch locks both the outer pager and the inner pager on the Today page, so
		// dragging the chart does not change pages; onActionUp unlocks both.
		viewPager.setPagingEnabled(false);
		currentPagerFragment.disableSwipeViewpager();
	}

	@Override
	public void onActionUp() {
		viewPager.setPagingEnabled(true);
		currentPagerFragment.enableSwipeViewpager();
	}
}
