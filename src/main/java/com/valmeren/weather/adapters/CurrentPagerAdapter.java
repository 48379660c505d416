/*
 * Supplies one ItemDataFragment page per CurrentCity in the given list, and lets each page remove
 * its own city. A page's removal callback deletes that index from the list, signals the optional
 * OnReloadIndicator, then calls notifyDataSetChanged. Because getItemPosition answers
 * POSITION_NONE, the pager then rebuilds its pages from the shortened list.
 */
package com.valmeren.weather.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valmeren.weather.callback.OnReloadIndicator;
import com.valmeren.weather.fragments.ItemDataFragment;
import com.valmeren.weather.models.CurrentCity;

import java.util.ArrayList;

public class CurrentPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<CurrentCity> currentCityArrayList;
    private OnReloadIndicator onReloadIndicator;


    public CurrentPagerAdapter(@NonNull FragmentManager fm, ArrayList<CurrentCity> currentCityArrayList, OnReloadIndicator onReloadIndicator) {
        // Only the visible page is resumed; off-screen pages stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.currentCityArrayList = currentCityArrayList;
        this.onReloadIndicator = onReloadIndicator;
    }
    /**
     * The list shrinks before notifyDataSetChanged runs, so getCount already reports the new size
     * when the pager queries it again.
     */
    private void removeCurrentItem(int id)
    {
        currentCityArrayList.remove(id);
        if(onReloadIndicator != null) onReloadIndicator.onReload();
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every existing fragment as gone makes the pager destroy and recreate all pages
        // after a change, which keeps page indices aligned with the list.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return new ItemDataFragment(currentCityArrayList.get(position), unused -> removeCurrentItem(position), position);
    }

    @Override
    public int getCount() {
        return currentCityArrayList.size();
    }
}
