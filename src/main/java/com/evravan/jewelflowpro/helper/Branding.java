package com.evravan.jewelflowpro.helper;

/**
 * One banner image of a home screen and its position.
 */
public class Branding {

    public String img;
    public String position;

    public Branding() {
    }
}
