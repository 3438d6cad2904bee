/*
 * Names a source type or subtype by iD. TrackSource holds two of these, one for its type and one
 * for its subtype.
 */
package com.elterix.android.bookerobject.Attribution;

import java.io.Serializable;

public class TrackSourceType implements Serializable{

    long iD;
    String name;

    public String getName() {
        return name;
    }

    public long getiD() {
        return iD;
    }
}
