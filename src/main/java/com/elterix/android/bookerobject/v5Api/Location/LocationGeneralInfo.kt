/*
 * Location id with optional coordinates; the location extension needs both to be non-null.
 */
package com.elterix.android.bookerobject.v5Api.Location

data class LocationGeneralInfo(
    val locationId: Long,
    val longitude: Double?,
    val latitude: Double?,
)
