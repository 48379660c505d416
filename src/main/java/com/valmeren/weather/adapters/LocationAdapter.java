/*
 * Binds a list of CurrentWeathers to rows showing city, temperature and description, one row per
 * entry, with no click handling. The adapter keeps the list it is given and reads it at bind time,
 * so changes made to that list show once the adapter is notified.
 */
package com.valmeren.weather.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeren.weather.R;
import com.valmeren.weather.activities.MainActivity;
import com.valmeren.weather.custom_views.CapitalizedTextView;
import com.valmeren.weather.models.CurrentWeathers;

import java.util.ArrayList;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.ItemViewHolder>{
    private ArrayList<CurrentWeathers> currentWeathersArrayList;
    private MainActivity mainActivity;
    public LocationAdapter(MainActivity mainActivity, ArrayList<CurrentWeathers> currentWeathersArrayList) {
        this.mainActivity = mainActivity;
        this.currentWeathersArrayList = currentWeathersArrayList;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mainActivity).inflate(R.layout.item_list_added_location, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // Every bind overwrites all three texts from the entry at this position, so a recycled row
        // keeps no text from the entry it showed before.
        CurrentWeathers currentWeathers = currentWeathersArrayList.get(position);
        holder.tvCity.setText(currentWeathers.getCity());
        holder.tvTemp.setText(currentWeathers.getTemp());
        holder.tvDescription.setText(currentWeathers.getDescription());
    }

    @Override
    public int getItemCount() {
        return currentWeathersArrayList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCity,tvTemp;
        private CapitalizedTextView tvDescription;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCity = itemView.findViewById(R.id.tvCity);
            // A TextView's marquee scrolling runs only while the view is selected. Setting it once
            // when the holder is created makes it last across every rebind of this holder.
            tvCity.setSelected(true);
            tvCity.requestLayout();
            tvTemp = itemView.findViewById(R.id.tvTemp);
            tvDescription = itemView.findViewById(R.id.tvDescription);
        }
    }
    }
