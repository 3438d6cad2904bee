package com.elterix.android.activities;

public class Intents {
    /**
     * The package name is joined with no separator, giving
     * "com.elterix.android.activitiesCHECK_UPDATE".
     */
    public static final String CHECK_UPDATE = Intents.class.getPackage().getName() + "CHECK_UPDATE";
}
