/*
 * Turns a US postal code into the state name through a HashMap that is filled once, when the class
 * loads. getMap falls back to its input, so callers can pass any state text and show whatever
 * comes back.
 */
package com.valmeren.weather;

import java.util.HashMap;
import java.util.Map;

/**
 * US postal state codes to state names.
 */
public class PostalTranslations {
    private static final Map<String, String> STATES = new HashMap<>();

    static {
        // Entries alternate code and name; the length must stay even, or the loop reads past the
        // end.
        String[] pairs = {
                "AL", "Alabama", "AK", "Alaska", "AZ", "Arizona", "AR", "Arkansas", "CA", "California",
                "CO", "Colorado", "CT", "Connecticut", "DE", "Delaware", "DC", "District of Columbia",
                "FL", "Florida", "GA", "Georgia", "HI", "Hawaii", "ID", "Idaho", "IL", "Illinois",
                "IN", "Indiana", "IA", "Iowa", "KS", "Kansas", "KY", "Kentucky", "LA", "Louisiana",
                "ME", "Maine", "MD", "Maryland", "MA", "Massachusetts", "MI", "Michigan", "MN", "Minnesota",
                "MS", "Mississippi", "MO", "Missouri", "MT", "Montana", "NE", "Nebraska", "NV", "Nevada",
                "NH", "New Hampshire", "NJ", "New Jersey", "NM", "New Mexico", "NY", "New York",
                "NC", "North Carolina", "ND", "North Dakota", "OH", "Ohio", "OK", "Oklahoma", "OR", "Oregon",
                "PA", "Pennsylvania", "RI", "Rhode Island", "SC", "South Carolina", "SD", "South Dakota",
                "TN", "Tennessee", "TX", "Texas", "UT", "Utah", "VT", "Vermont", "VA", "Virginia",
                "WA", "Washington", "WV", "West Virginia", "WI", "Wisconsin", "WY", "Wyoming",
        };
        // Steps by two, so each step takes one code and the name right after it.
        for (int i = 0; i < pairs.length; i += 2) {
            STATES.put(pairs[i], pairs[i + 1]);
        }
    }

    /** The state's name for a postal code such as "TX"; any other text comes back as it is. */
    public static String getMap(String code) {
        String name = STATES.get(code);
        // Misses, such as an empty state or a code not in the table, return the input unchanged; a
        // null code returns null.
        return name == null ? code : name;
    }
}
