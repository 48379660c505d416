/*
 * Builds one Language for each entry of two parallel resource arrays, marks the one whose code
 * equals currentCode, and lists them in a RecyclerView inside an AlertDialog. A click passes the
 * chosen Language to the caller's OnClickLanguage and then dismisses the dialog. Each call to show
 * builds a fresh list, adapter and dialog.
 */
package com.valmeren.weather.dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeren.weather.R;
import com.valmeren.weather.adapters.LanguageAdapter;
import com.valmeren.weather.models.Language;

import java.util.ArrayList;

/**
 * The languages of the weather descriptions, the current one checked. A click hands the language
 * to the callback and closes the dialog.
 */
public class LanguageDialog {
    private final Context context;
    private final String currentCode;
    private final LanguageAdapter.OnClickLanguage onClickLanguage;

    public LanguageDialog(Context context, String currentCode, LanguageAdapter.OnClickLanguage onClickLanguage) {
        this.context = context;
        this.currentCode = currentCode;
        this.onClickLanguage = onClickLanguage;
    }

    public void show() {
        String[] names = context.getResources().getStringArray(R.array.language_names);
        // Codes and names are matched by index, so both arrays must have the same length and
        // order.
        String[] codes = context.getResources().getStringArray(R.array.language_codes);
        ArrayList<Language> languageArrayList = new ArrayList<>();
        for (int i = 0; i < codes.length; i++) {
            // A null or unknown currentCode leaves no entry checked.
            languageArrayList.add(new Language(names[i], codes[i], codes[i].equals(currentCode)));
        }
        LanguageAdapter languageAdapter = new LanguageAdapter(languageArrayList, context);
        RecyclerView recyclerView = new RecyclerView(context);
        // Without a layout manager the RecyclerView shows nothing.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(languageAdapter);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.language)
                .setView(recyclerView)
                .create();
        // Set after create because the handler needs the dialog in order to dismiss it.
        languageAdapter.setOnClickLanguage(language -> {
            onClickLanguage.setOnClickLanguage(language);
            dialog.dismiss();
        });
        dialog.show();
    }
}
