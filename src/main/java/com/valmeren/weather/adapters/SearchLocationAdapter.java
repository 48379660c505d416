/*
 * Filters a full City list against a typed query and shows up to LIMIT matches as "name, state,
 * country" rows, each with an add button. getFilter builds an android.widget.Filter. Its
 * performFiltering computes matches on the filter's worker thread into a local list, and
 * publishResults swaps that list into citySearchList on the UI thread, refreshes the rows and
 * calls the optional OnResult. The rows and the add button read only citySearchList, so results
 * appear once a filter has been published.
 */
package com.valmeren.weather.adapters;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeren.weather.PostalTranslations;
import com.valmeren.weather.R;
import com.valmeren.weather.activities.MainActivity;
import com.valmeren.weather.callback.OnResult;
import com.valmeren.weather.models.City;
import com.neovisionaries.i18n.CountryCode;

import java.util.ArrayList;
import java.util.List;

public class SearchLocationAdapter extends RecyclerView.Adapter<SearchLocationAdapter.ItemSearchAdapter> {
    private List<City> cityList;
    private List<City> citySearchList;
    private OnClickAddLocation onClickAddLocation;
    private MainActivity activity;
    private final String TAG = "weatherdev";
    /**
     * This caps the number of rows shown; matches beyond it stay in citySearchList but are never
     * bound.
     */
    private final int LIMIT = 50;

    public SearchLocationAdapter(List<City> cityList, MainActivity activity) {
        this.cityList = cityList;
        this.activity = activity;


    }
    public Filter getFilter(OnResult onResult){
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A local list: the field that the rows show changes only in publishResults.
                List<City> citySearchList;
                String value = constraint.toString().trim();
                if(value.isEmpty())
                {
                    // An empty or blank query shows the first 100 cities of the full list, as a
                    // view of that list rather than a copy. getItemCount then caps those 100 at
                    // LIMIT.
                    citySearchList = cityList.subList(0,100);
                }
                else
                {

                    List<City> cityFull = new ArrayList<>();

                    List<City> citySub = new ArrayList<>();


                    List<City> cityResult = new ArrayList<>();


                    // names starting with the query come first, then names only containing it
                    for (City city: cityList)
                    {
                        // Matching ignores case. For example, with the query "par", "Paris" goes
                        // to citySub and "Montparnasse" goes to cityFull, so Paris is listed
                        // first. Within each group, the order of cityList is kept.
                        if(city.getName().toLowerCase().startsWith(value.toLowerCase()))
                        {
                            citySub.add(city);
                        }
                        else if(city.getName().toLowerCase().contains(value.toLowerCase()))
                        {
                            cityFull.add(city);
                        }

                    }
                    cityResult.addAll(citySub);
                    cityResult.addAll(cityFull);
                    citySearchList = cityResult;
                }


                FilterResults filterResults = new FilterResults();
                    filterResults.values = citySearchList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // This runs on the UI thread, so replacing the field here cannot race with
                // binding. The cast is unchecked because FilterResults.values is an Object.
                citySearchList = (List<City>) results.values;
                notifyDataSetChanged();
                if(onResult != null) onResult.onResult();
            }
        };
    }

    @NonNull
    @Override
    public ItemSearchAdapter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_list_search_location, parent , false);
        return new ItemSearchAdapter(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ItemSearchAdapter holder, int position) {
        City city = citySearchList.get(position);
        // The country field is read as an ISO 3166-1 alpha-2 code to get the country's display
        // name.
        CountryCode countryCode = CountryCode.getByAlpha2Code(city.getCountry());
        if(TextUtils.isEmpty(city.getState()))
        {
            holder.tvLocation.setText(city.getName()+", "+countryCode.getName());
        }
        else {
            // When a state is present, the text shown for it comes from PostalTranslations.getMap,
            // giving "name, state text, country name"; without a state, that part is left out
            // entirely.
            String value = PostalTranslations.getMap(city.getState());
            holder.tvLocation.setText(city.getName() + ", "+ value + ", "+ countryCode.getName());
        }
    }

    @Override
    public int getItemCount() {
        // For example, 120 matches give 50 rows, and 12 matches give 12 rows.
        if(citySearchList.size() > LIMIT)
        {
            return LIMIT;
        }
        return citySearchList.size();
    }

    public void setOnClickAddLocation(OnClickAddLocation onClickAddLocation) {
        this.onClickAddLocation = onClickAddLocation;
    }

    public class ItemSearchAdapter extends RecyclerView.ViewHolder {
        private TextView tvLocation;
        private ImageView imgAdd;
        public ItemSearchAdapter(@NonNull View itemView) {
            super(itemView);
            tvLocation = itemView.findViewById(R.id.tvLocation);
            imgAdd = itemView.findViewById(R.id.imgAdd);
            imgAdd.setOnClickListener(v -> {
                // While the list is being updated the row has no position, and the tap is dropped.
                if(onClickAddLocation != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                {
                    // The city is looked up when the button is tapped, against the list currently
                    // shown, so the city sent is the one displayed in that row.
                    onClickAddLocation.setOnClickAddLocation(citySearchList.get(getAdapterPosition()));
                }
            });
        }
    }

    public interface OnClickAddLocation{
        void setOnClickAddLocation(City city);
    }
}
