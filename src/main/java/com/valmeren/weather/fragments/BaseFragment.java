/*
 * Serves as the base for the app's fragments: onCreateView inflates the layout each subclass names
 * in getLayoutResource, keeps it in view, and caches the host activity cast to MainActivity.
 * Subclasses rely on both fields in onViewCreated, which runs after onCreateView.
 */
package com.valmeren.weather.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valmeren.weather.activities.MainActivity;

/**
 * Base Class Fragment to call from child fragments to have reference to Main activity
 */

public abstract class BaseFragment extends Fragment {
    protected MainActivity mainActivity;
    protected View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(getLayoutResource(), container, false);
        mainActivity = (MainActivity) getActivity();
        return view;
    }

    protected abstract int getLayoutResource();

}
