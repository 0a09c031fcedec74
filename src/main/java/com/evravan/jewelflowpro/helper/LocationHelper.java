package com.evravan.jewelflowpro.helper;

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
}
