/*
 * Lists Language entries as single-choice rows, each showing its name and an on/off icon taken
 * from the entry's check flag. Tapping a row clears the flag on every other entry, sets it on the
 * tapped one and refreshes the affected rows. It then hands the chosen Language to the optional
 * OnClickLanguage listener.
 */
package com.valmeren.weather.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeren.weather.R;
import com.valmeren.weather.models.Language;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ItemLanguageViewHolder>{
    private ArrayList<Language> languageArrayList;
    private Context context;
    private OnClickLanguage onClickLanguage;
    public LanguageAdapter(ArrayList<Language> languageArrayList, Context context) {
        this.languageArrayList = languageArrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public ItemLanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_language, parent, false);
        return new ItemLanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemLanguageViewHolder holder, int position) {
        Language language = languageArrayList.get(position);
        holder.tvLanguage.setText(language.getName());
        // The icon is set in both branches because a recycled holder keeps whatever icon it showed
        // last.
        if(language.isCheck())
        {
            holder.imgChecked.setImageResource(R.drawable.ic_on);
        }
        else {
            holder.imgChecked.setImageResource(R.drawable.ic_off);
        }
        // The listener captures the position at bind time. For example, with three languages and
        // row 1 tapped, rows 0 and 2 are unchecked and notified, then row 1 is checked and
        // notified.
        holder.itemView.setOnClickListener(view -> {
            for (int i = 0; i < languageArrayList.size(); i ++)
            {
                if(i != position)
                {
                    languageArrayList.get(i).setCheck(false);
                    notifyItemChanged(i);
                }
            }
            // The tapped entry is set after the loop, so exactly one entry ends up checked even if
            // several were checked before.
            languageArrayList.get(position).setCheck(true);
            notifyItemChanged(position);
            if(onClickLanguage != null)
            {
                onClickLanguage.setOnClickLanguage(languageArrayList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return languageArrayList.size();
    }

    public class ItemLanguageViewHolder extends RecyclerView.ViewHolder {
        private TextView tvLanguage;
        private ImageView imgChecked;
        public ItemLanguageViewHolder(@NonNull View itemView) {
            super(itemView);
            tvLanguage = itemView.findViewById(R.id.tvLanguage);
            imgChecked = itemView.findViewById(R.id.imgChecked);
        }
    }
    public interface OnClickLanguage{
        void setOnClickLanguage(Language language);
    }

    public void setOnClickLanguage(OnClickLanguage onClickLanguage) {
        this.onClickLanguage = onClickLanguage;
    }
}
