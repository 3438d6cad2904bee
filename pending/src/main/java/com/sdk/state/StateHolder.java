/*
 * Holds one process-wide State in a mutable static field, null until something assigns it.
 */
package com.sdk.state;

public final class StateHolder {
    public static State current;
}
