/*
 * Shows a full-screen quick weather panel that can appear over the lock screen, for the city
 * stored in row id 1 of the CURRENT table. onCreate applies the window flags before setting
 * content, opens the asset database, loads the city, and builds a metric weather helper. It then
 * sets up a two-page pager whose second page is an empty fragment, and dragging toward that page
 * past 800 px closes the activity. The database, helper and city are public fields.
 */
package com.valmeren.weather.activities;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.valmeren.weather.R;
import com.valmeren.weather.Utils;
import com.valmeren.weather.custom_quick_access.QuickAccessFragment;
import com.valmeren.weather.custom_quick_access.QuickAccessPagerAdapter;
import com.valmeren.weather.custom_quick_access.QuickAccessViewPager;
import com.valmeren.weather.models.CurrentCity;
import com.valmeren.weather.openweatherapi.constant.Units;
import com.valmeren.weather.openweatherapi.onecall.helpers.WeatherHelper;
import com.valmeren.weather.utils.APIKeyUtil;
import com.valmeren.weather.utils.SettingUtils;

public class QuickAccessActivity extends AppCompatActivity {
	private static final String TAG = "QuickAccessActivity";
	public WeatherHelper weatherHelper;
	public SQLiteDatabase sqLiteDatabase;
	private QuickAccessViewPager viewPager;
	private ImageView imgQuickAccess;
	private QuickAccessFragment accessFragment;
	public CurrentCity currentCity;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requestWindowFeature fails once content is set.
		fullScreen();
		setContentView(R.layout.activity_quick_access);
		sqLiteDatabase = Utils.readDataBaseFromAssets("weather_v2.db", this);
		getCurrentCity();
		weatherHelper = new WeatherHelper(APIKeyUtil.API.randomAPI());
		settingsWeather();
		accessFragment = new QuickAccessFragment();
		initID();
		initView();
	}

	public void getCurrentCity() {
		currentCity = new CurrentCity();
		// Columns are read by position, so the table must keep name at index 2, lat at 3 and lng
		// at 4; with no row, currentCity keeps its default values.
		Cursor cursor = sqLiteDatabase.rawQuery("select * from CURRENT where id in (1)", null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				currentCity.setName(cursor.getString(2));
				currentCity.setLat(cursor.getDouble(3));
				currentCity.setLng(cursor.getDouble(4));
			} while (cursor.moveToNext());
		}
		cursor.close();
	}

	private void settingsWeather() {
		weatherHelper.setUnits(Units.METRIC);
		weatherHelper.setLang(SettingUtils.SETTING.getLanguage());
	}

	private void initID() {
		viewPager = findViewById(R.id.quickAccessViewPager);
		imgQuickAccess = findViewById(R.id.imgQuickAccess);
	}

	private void initView() {
		Glide.with(this).load(R.drawable.bg_fragment).into(imgQuickAccess);
		QuickAccessPagerAdapter pagerAdapter = new QuickAccessPagerAdapter(getSupportFragmentManager());
		pagerAdapter.addFragment(accessFragment);
		// The empty page is only a swipe target to close the panel.
		pagerAdapter.addFragment(new Fragment());
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// For example, on a 1080 px wide page the activity closes once about 74 percent of
				// the swipe is done.
				if (positionOffsetPixels > 800) {
					finish();
				}
			}

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void fullScreen() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		View decorView = getWindow().getDecorView();
		// API 19 and above add the immersive flag, so the navigation bar stays hidden until the
		// user swipes an edge; older versions hide it only until the next touch.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			decorView.setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_IMMERSIVE
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		else
			decorView.setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened in onCreate.
		sqLiteDatabase.close();
	}
}
