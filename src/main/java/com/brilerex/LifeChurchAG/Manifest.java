/*
 * Holds the names of the app's two custom permissions as string constants for use in code.
 */
package com.brilerex.LifeChurchAG;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.brilerex.LifeChurchAG.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.brilerex.LifeChurchAG.permission.MAPS_RECEIVE";
    }
}
