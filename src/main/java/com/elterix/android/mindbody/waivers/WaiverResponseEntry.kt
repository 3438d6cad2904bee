/*
 * One entry listed under an attribute; its booleanValue is nullable.
 */
package com.elterix.android.mindbody.waivers

data class WaiverResponseEntry(
    val prompt: String,
    val requestedValue: String,
    val booleanValue: Boolean?
)
