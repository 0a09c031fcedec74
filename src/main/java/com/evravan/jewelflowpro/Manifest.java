/*
 * Holds the name of the custom C2D_MESSAGE permission as a constant.
 */
package com.evravan.jewelflowpro;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.evravan.jewelflowpro.payalgold.permission.C2D_MESSAGE";
    }
}
