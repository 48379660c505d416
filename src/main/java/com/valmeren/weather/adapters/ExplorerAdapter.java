/*
 * Shows a list of Explorer entries as icon-and-name rows, and renders any entry named "ads" as a
 * slot for a native ad view taken from MainActivity. getItemViewType picks the row kind from the
 * entry name, and onCreateViewHolder inflates the matching layout. Binding an ad row stores its
 * FrameLayout, so setNativeAds and clearNativeAds can later swap the ad content. Taps on normal
 * rows go to the OnClickExplorer listener with the entry and its current adapter position.
 */
package com.valmeren.weather.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeren.weather.R;
import com.valmeren.weather.activities.MainActivity;
import com.valmeren.weather.models.Explorer;

import java.util.ArrayList;

public class ExplorerAdapter extends RecyclerView.Adapter {
    public static final int VIEW_TYPE = 1;
    public static final int ADS_TYPE = 2;
    private MainActivity context;
    private OnClickExplorer onClickExplorer;
    /**
     * This is the ad container of the most recently bound ad row, and it is null until such a row
     * is bound; while it is null, both ad methods do nothing. Only one container is tracked, so
     * with several ad rows only the last one bound is updated.
     */
    private FrameLayout frameLayout;
    private ArrayList<Explorer> explorerArrayList;
    public ExplorerAdapter(MainActivity context, ArrayList<Explorer> explorerArrayList) {
        this.context = context;
        this.explorerArrayList = explorerArrayList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == VIEW_TYPE)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.item_list_webview, parent, false);
            return new ItemExplorerViewHolder(view);
        }
        else if (viewType == ADS_TYPE){
            View view = LayoutInflater.from(context).inflate(R.layout.native_ads_none, parent, false);
            return new ItemAdsViewHolder(view);
        }
        return null;
    }
    public void clearNativeAds(){
        if(frameLayout != null)
        {
            try {
                frameLayout.removeAllViews();
                frameLayout.requestLayout();
            }
            catch (Exception e){}
        }

    }
    public void setNativeAds(View view){
        if(frameLayout != null)
        {
            try {
                // Emptying the container first keeps at most one ad view in it. Any exception is
                // ignored, such as the one addView throws when the view already has another
                // parent.
                frameLayout.removeAllViews();
                frameLayout.addView(view);
                frameLayout.requestLayout();
            }
            catch (Exception e){}

        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ItemExplorerViewHolder)
        {
            Explorer explorer = explorerArrayList.get(position);
            ItemExplorerViewHolder itemExplorerViewHolder = (ItemExplorerViewHolder) holder;
            itemExplorerViewHolder.tvName.setText(explorer.getName());
            itemExplorerViewHolder.imgIcon.setImageResource(explorer.getIcon());
        }
        else if(holder instanceof ItemAdsViewHolder)
        {
            // Remember this row's container, then fill it at once with the activity's current ad
            // view.
            frameLayout = ((ItemAdsViewHolder) holder).frameNull;
            setNativeAds(context.getNativeAds2());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The entry name doubles as the marker, and only an exact, case-sensitive "ads" selects
        // the ad layout; for example, "Ads" would still be a normal row.
        if(explorerArrayList.get(position).getName().equals("ads"))
        {
            return ADS_TYPE;
        }
        return VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        return explorerArrayList.size();
    }
    public class ItemExplorerViewHolder extends RecyclerView.ViewHolder{
        private TextView tvName;
        private ImageView imgIcon;
        private RelativeLayout lnItem;
        public ItemExplorerViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            lnItem = itemView.findViewById(R.id.lnItem);
            lnItem.setOnClickListener(v -> {
                // While the list is being updated the row has no position, and the tap is dropped.
                if(onClickExplorer != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                {
                    // getAdapterPosition is read when the row is tapped rather than captured at
                    // bind time, so the right entry is sent even after rows have shifted.
                    onClickExplorer.setOnClickExplorerListener(explorerArrayList.get(getAdapterPosition()), getAdapterPosition());
                }
            });
        }
    }
    public class ItemAdsViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout frameNull;
        public ItemAdsViewHolder(View view) {
            super(view);
            frameNull = view.findViewById(R.id.frameNull);
        }
    }

    public void setOnClickExplorer(OnClickExplorer onClickExplorer) {
        this.onClickExplorer = onClickExplorer;
    }

    public interface OnClickExplorer{
        void setOnClickExplorerListener(Explorer explorer, int position);
    }
}
