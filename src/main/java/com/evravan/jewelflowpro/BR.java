/*
 * Holds one constant, _all, whose value is zero.
 */
package com.evravan.jewelflowpro;

public class BR {
    public static final int _all = 0;
}
