/*
 * Shows and edits the app settings held in SettingUtils.SETTING: a temperature switch, the
 * pressure and wind speed units and the language. Each choice is written to the settings at once,
 * and the labels on screen mirror it. initData takes a snapshot of the starting labels; when the
 * user leaves by the back arrow or the hardware back key, the labels and a count of switch toggles
 * are compared with it. With no change the screen just closes; otherwise the OnSettingFinish host
 * is notified, a spinner shows for 2000 ms and then the screen closes.
 */
package com.valmeren.weather.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.valmeren.weather.R;
import com.valmeren.weather.callback.OnSettingFinish;
import com.valmeren.weather.dialogs.LanguageDialog;
import com.valmeren.weather.utils.SettingUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

public class SettingFragment extends BaseFragment {
    private ImageView imgBack;
    private Switch switchTemp;
    private CardView cardLanguage;
    private CardView cardPressure;
    private CardView cardWindSpeed;
    private TextView tvPressure, tvWindSpeed, tvLanguage;
    /**
     * Counts switch changes, not the net result: turning it on and off again gives 2 and still
     * counts as a change.
     */
    private int tempToggles = 0;
    /**
     * Labels as they were when the screen opened, compared on leaving with the current text of the
     * unit views.
     */
    private String press, wind;
    private String lang;
    private OnSettingFinish onSettingFinish;
    private static final String TAG = "cuong";


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initID must come first, since initData and initView use the views it finds.
        initID();
        initData();
        initView();
        onBack();
    }


    private void initID() {
        imgBack = view.findViewById(R.id.img_back);
        switchTemp = view.findViewById(R.id.switchTemp);
        cardLanguage = view.findViewById(R.id.cardLanguage);
        cardPressure = view.findViewById(R.id.cardPressSure);
        cardWindSpeed = view.findViewById(R.id.cardWindSpeed);
        tvPressure = view.findViewById(R.id.tvUnitPressure);
        tvWindSpeed = view.findViewById(R.id.tvUnitWindSpeed);
        tvLanguage = view.findViewById(R.id.tvLang);

    }

    private void initData() {
        // Pressure codes map 0 to mmHg, 1 to hPa, 2 to ATM; any other value, such as the 3 the
        // menu writes for mbar, shows as mbar.
        switch (SettingUtils.SETTING.getPressure()){
            case 0:
                press  = "mmHg";
                tvPressure.setText("mmHg");
                break;
            case 1:
                press  = "hPa";
                tvPressure.setText("hPa");
                break;
            case 2:
                press  = "ATM";
                tvPressure.setText("ATM");
                break;
            default:
                press  = "mbar";
                tvPressure.setText("mbar");
        }

        lang = SettingUtils.SETTING.getNameLanguage();
        tvLanguage.setText(SettingUtils.SETTING.getNameLanguage());

        // Wind speed code 1 is m/s; any other value, such as the 2 the menu writes, shows as km/h.
        if (SettingUtils.SETTING.getWindSpeed() == 1){
            wind = "m/s";
            tvWindSpeed.setText("m/s");
        }else {
            wind = "km/h";
            tvWindSpeed.setText("km/h");
        }

        // The switch is set before its listener is attached, so the stored starting value is not
        // counted as a toggle.
        switchTemp.setChecked(SettingUtils.SETTING.getTemp());
        switchTemp.setOnCheckedChangeListener((buttonView, isChecked) -> {
            tempToggles++;
            SettingUtils.SETTING.setTemp(isChecked);
        });
    }

    private void initView() {

        imgBack.setOnClickListener(v -> {
            // Picking a unit and then picking the original one again leaves equal labels, so only
            // the switch count can force the changed path here.
            if (tempToggles == 0 && tvPressure.getText().toString().equals(press) && tvWindSpeed.getText().toString().equals(wind) && tvLanguage.getText().toString().equals(lang)){
                mainActivity.onBackPressed();
            }else {
                // The host is told first; the screen is closed only after the 2000 ms delay below.
                if (onSettingFinish != null) {
                    onSettingFinish.onSettingFinish();
                }

                final KProgressHUD hud = new KProgressHUD(mainActivity);
                hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel("Please wait")
                        .setDetailsLabel("Loading data")
                        .setCancellable(true)
                        .setAnimationSpeed(2)
                        .setDimAmount(0.5f)
                        .show();

                new Handler().postDelayed(() -> {
                    mainActivity.onBackPressed();
                    hud.dismiss();
                }, 2000);

            }
        });

        cardWindSpeed.setOnClickListener(v -> {
            PopupMenu popupMenu = new PopupMenu(mainActivity, v);
            popupMenu.getMenuInflater().inflate(R.menu.wind, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.meter:
                        // These menu items write codes 1 and 2, which initData reads back as m/s
                        // and km/h.
                        SettingUtils.SETTING.setWindSpeed(1);
                        tvWindSpeed.setText("m/s");
                        return true;
                    case R.id.kilometer:
                        SettingUtils.SETTING.setWindSpeed(2);
                        tvWindSpeed.setText("km/h");
                        return true;
                    default:
                        return false;
                }
            });
            popupMenu.show();
        });

        cardPressure.setOnClickListener(v -> {
            PopupMenu popupMenu = new PopupMenu(mainActivity, v);
            popupMenu.getMenuInflater().inflate(R.menu.pressure, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.mmHg:
                        // Codes 0 to 3 written here match the cases in initData.
                        SettingUtils.SETTING.setPressure(0);
                        tvPressure.setText("mmHg");
                        return true;
                    case R.id.hPa:
                        SettingUtils.SETTING.setPressure(1);
                        tvPressure.setText("hPa");
                        return true;
                    case R.id.atm:
                        SettingUtils.SETTING.setPressure(2);
                        tvPressure.setText("ATM");
                        return true;
                    case R.id.mbar:
                        SettingUtils.SETTING.setPressure(3);
                        tvPressure.setText("mbar");
                        return true;
                    default:
                        return false;
                }
            });
            popupMenu.show();
        });

        // The dialog opens on the stored language code; the chosen language updates the label, the
        // stored display name and the code together.
        cardLanguage.setOnClickListener(view -> new LanguageDialog(mainActivity, SettingUtils.SETTING.getLanguage(), language -> {
            tvLanguage.setText(language.getName());
            SettingUtils.SETTING.setNameLanguage(language.getName());
            SettingUtils.SETTING.setLanguage(language.getLanguage());
        }).show()
        );
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement OnSettingFinish, or attach fails with a
            // ClassCastException.
            onSettingFinish = (OnSettingFinish) context;
        } catch (ClassCastException ex) {
            throw new ClassCastException(context.toString() + " must implement OnSettingFinish");
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_settings;
    }

    /**
     * Handles the hardware back key with the same change test and delayed exit as the back arrow;
     * without a root view nothing is installed.
     */
    private void onBack() {
        if (getView() == null){
            return;
        }

        // The root view must be focusable and hold focus, or its key listener receives no key
        // events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {
            // Only the key release is handled, so one press runs the exit path once.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                if (tempToggles == 0 && tvPressure.getText().toString().equals(press) && tvWindSpeed.getText().toString().equals(wind) && tvLanguage.getText().toString().equals(lang)){
                    mainActivity.onBackPressed();
                }else {
                    if (onSettingFinish != null) {
                        onSettingFinish.onSettingFinish();
                    }

                    final KProgressHUD hud = new KProgressHUD(mainActivity);
                    hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("Please wait").setDetailsLabel("Loading data").setCancellable(true).setAnimationSpeed(2).setDimAmount(0.5f).show();

                    new Handler().postDelayed(() -> {
                        mainActivity.onBackPressed();
                        hud.dismiss();
                    }, 2000);

                }
                // Consuming the back key keeps the default back handling from also closing the
                // screen; other keys return false and pass on.
                return true;
            }
            return false;
        });
    }
}
