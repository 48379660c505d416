/*
 * No setters: a layer keeps the name, icon resource and URL it was made with, while the name-only
 * form leaves the icon at 0 and the URL null.
 */
package com.valmeren.weather.models;

/**
 * A weather map layer of the Explorer tab; one named "ads" is the list's ad slot.
 */
public class Explorer {
    private final String name;
    private int icon;
    private String url;

    public Explorer(String name, int icon, String url) {
        this.name = name;
        this.icon = icon;
        this.url = url;
    }

    public Explorer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
