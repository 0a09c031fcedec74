package com.evravan.jewelflowpro.helper;

/**
 * An option of the quick and category search filters (pieces, width). The lists in SingletonClass
 * hold it; no code reads its contents yet.
 */
public class OptionHelper {

    public OptionHelper() {
    }
}
