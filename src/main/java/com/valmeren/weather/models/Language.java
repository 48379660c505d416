/*
 * Pairs a display name with the code sent for weather descriptions, and a flag that a language
 * list can switch in place.
 */
package com.valmeren.weather.models;

/**
 * A language of the weather descriptions: its name, its OpenWeatherMap code, and whether it is
 * the one chosen.
 */
public class Language {
    private final String name;
    private final String language;
    /**
     * The only mutable field, so a list can move its choice without building new objects.
     */
    private boolean check;

    public Language(String name, String language, boolean check) {
        this.name = name;
        this.language = language;
        this.check = check;
    }

    public String getName() {
        return name;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
