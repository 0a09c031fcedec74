package com.evravan.jewelflowpro.helper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The country, state and city rows of the address pickers.
 */
public class LocationHelper {

    public static class Country {
        public String id;
        public String name;

        public Country() {
        }
    }

    public static class State {
        public String id;
        public String name;

        public State() {
        }
    }

    public static class City {
        public String id;
        public String name;

        public City() {
        }
    }

    /** The countries the Setting answer lists ({id, name}, in id order), or null when it lists none. */
    public static ArrayList<Country> countriesFromJson(JSONArray rows) {
        if (rows == null || rows.length() == 0) {
            return null;
        }
        ArrayList<Country> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            Country country = new Country();
            country.id = row.optString("id");
            country.name = row.optString("name");
            list.add(country);
        }
        return list;
    }
}
