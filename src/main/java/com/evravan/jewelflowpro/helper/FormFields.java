package com.evravan.jewelflowpro.helper;

import java.util.ArrayList;

/**
 * One field of a form the server defines (registration, profile, finalize order).
 */
public class FormFields {

    public String fieldName;
    public String shortName;
    public String require;
    public String contorType;
    public String validationOptions;
    public String value;
    public ArrayList<String> controlValue;

    public FormFields() {
    }
}
