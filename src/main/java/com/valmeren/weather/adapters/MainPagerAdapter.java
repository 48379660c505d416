/*
 * Keeps a list of tab titles alongside the base adapter's page list; addFragmentViewPager appends
 * to both, so title i names page i.
 */
package com.valmeren.weather.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valmeren.weather.custom_quick_access.QuickAccessPagerAdapter;

import java.util.ArrayList;

/**
 * The main screen's pages, each with the title its tab shows.
 */
public class MainPagerAdapter extends QuickAccessPagerAdapter {
    private final ArrayList<String> titleArrayList = new ArrayList<>();

    public MainPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public void addFragmentViewPager(Fragment fragment, String title) {
        addFragment(fragment);
        // A page added through addFragment alone gets no title, and getPageTitle then throws for
        // its position.
        titleArrayList.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleArrayList.get(position);
    }
}
