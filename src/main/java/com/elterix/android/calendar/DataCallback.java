package com.elterix.android.calendar;

/**
 * Single callback with no arguments, implemented here by DataLoadTask.
 */
public interface DataCallback {
    void onDataReady();
}
