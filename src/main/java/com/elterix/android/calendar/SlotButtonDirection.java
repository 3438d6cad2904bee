/*
 * Eight directions for a slot button: four sides and four corners.
 */
package com.elterix.android.calendar;

public enum SlotButtonDirection {
        LEFT, TOP, RIGHT, BOTTOM, TOPRIGHT, BOTTOMLEFT, BOTTOMRIGHT, TOPLEFT
    }
