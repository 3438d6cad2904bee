/*
 * Shared sort on StartDateTime using the default direction.
 */
@file:JvmName("BookerSortKt")

package com.elterix.android.api.dto

val byStartDateTime = BookerSort("StartDateTime")
