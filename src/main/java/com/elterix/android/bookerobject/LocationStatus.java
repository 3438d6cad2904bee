/*
 * Gives the location status code 5 the name TERMINATED.
 */
package com.elterix.android.bookerobject;

public class LocationStatus {
    public static final int TERMINATED = 5;
}
