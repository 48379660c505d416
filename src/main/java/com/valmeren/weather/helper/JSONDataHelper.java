/*
 * Loads a list of cities from a JSON asset on an RxJava io thread and holds it for later reads.
 * The constructor starts sync at once. sync reads the asset through Utils.loadJSONFromAssets, and
 * onNext hands the text to getCountryList, which parses it with Gson and replaces cityArrayList.
 * Until that background work finishes, getCityArrayList returns the initial empty list, and a
 * failed asset read is only logged.
 */
package com.valmeren.weather.helper;

import android.content.Context;
import android.util.Log;

import com.valmeren.weather.Utils;
import com.valmeren.weather.models.City;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JSONDataHelper {
    private Context context;
    private static final String TAG = "weatherlog";
    /**
     * volatile so that the list assigned on the io thread is seen by readers on other threads. It
     * starts empty.
     */
    private volatile List<City> cityArrayList = new ArrayList<>();

    public JSONDataHelper(Context context) {
        this.context = context;

        sync();
    }

    public void sync() {
        // fromCallable defers the read, so subscribeOn moves both the assets read and onNext to
        // the io thread.
        Observable.fromCallable(() -> Utils.loadJSONFromAssets(this.context))
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("", "onSubscribe: " + d);
                    }

                    @Override
                    public void onNext(String jsonFileString) {
                        getCountryList(jsonFileString);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("", "onError: " + e);
                    }

                    @Override
                    public void onComplete() {
                        Log.e("", "onComplete: ");
                    }
                });
    }

    /**
     * Each call replaces the held list, whether it comes from sync or from a direct caller.
     * Arrays.asList gives a fixed-size view, so copying it into an ArrayList makes the held list
     * growable and makes the cast on return valid.
     */
    public ArrayList<City> getCountryList(String jsonFileString) {

        City[] list = new Gson().fromJson(jsonFileString, City[].class);
        cityArrayList = Arrays.asList(list);
        cityArrayList = new ArrayList<>(cityArrayList);

        return (ArrayList<City>) cityArrayList;
    }

    public List<City> getCityArrayList() {
        return cityArrayList;
    }
}
