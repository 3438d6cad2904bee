/*
 * Pairs one waiver attribute with its answer; textValue may be null.
 */
package com.elterix.android.mindbody.waivers

data class WaiverResponse(
    val attribute: WaiverAttribute,
    val textValue: String?,
    val type: String
)
