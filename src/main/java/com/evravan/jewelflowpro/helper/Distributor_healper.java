package com.evravan.jewelflowpro.helper;

/**
 * An id and name pair for the Distributor picker of the finalize-order screen.
 */
public class Distributor_healper {

    private String id;
    private String name;

    public Distributor_healper() {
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
