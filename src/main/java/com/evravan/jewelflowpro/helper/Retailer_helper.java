package com.evravan.jewelflowpro.helper;

/**
 * An id and name pair for the Retailer picker of the finalize-order screen.
 */
public class Retailer_helper {

    private String id;
    private String name;

    public Retailer_helper() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
