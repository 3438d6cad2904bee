/*
 * Adds a Context shortcut that inflates a layout against a parent, not attaching by default.
 */
package com.galrelor.cardpresent.common

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun Context.inflate(layout: Int, viewGroup: ViewGroup, attach: Boolean = false): View =
    LayoutInflater.from(this).inflate(layout, viewGroup, attach)
