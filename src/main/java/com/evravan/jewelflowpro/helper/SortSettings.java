/*
 * A plain holder of five public string fields with no logic of its own.
 */
package com.evravan.jewelflowpro.helper;

public class SortSettings {
    public String label;
    public String value;
    public String sort;
    public String short_code;
    public String type;
}
