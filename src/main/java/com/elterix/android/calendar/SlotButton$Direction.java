package com.elterix.android.calendar;

/**
 * The four sides come first, then the four corners.
 */
public enum SlotButton$Direction {
        LEFT, TOP, RIGHT, BOTTOM, TOPRIGHT, BOTTOMLEFT, BOTTOMRIGHT, TOPLEFT
    }
