package com.valmeren.weather.fragments;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

/**
 * Delayed search for AddLocationFragment. It reads and writes the fragment's package-private
 * fields directly.
 */
class LocationTextWatcher implements TextWatcher {
    final AddLocationFragment fragment;

    LocationTextWatcher(AddLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        Log.e("dev", "beforeTextChanged: " + charSequence.toString());
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        Log.e("dev", "afterTextChanged: " + editable);
        fragment.progressBar.setVisibility(View.VISIBLE);
        // Each edit schedules a filter 1200 ms later. isLoad skips a run while another filter is
        // still in progress, and that filter's callback hides the spinner again, then schedules
        // one more run if the text has changed since it began.
        new Handler().postDelayed(() -> {
            if (!fragment.isLoad) {
                fragment.isLoad = true;
                String text = editable.toString();
                fragment.searchLocationAdapter.getFilter(() -> {
                    fragment.progressBar.setVisibility(View.GONE);
                    fragment.isLoad = false;
                    fragment.rcvLocation.setVisibility(View.VISIBLE);
                    if (!text.contentEquals(editable)) {
                        afterTextChanged(editable);
                    }
                }).filter(editable);
            }
        }, 1200);
    }
}
