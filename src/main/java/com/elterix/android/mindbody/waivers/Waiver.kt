/*
 * Holds one waiver as immutable data: its list of responses, who created and last changed it, and
 * a Joda-Time timestamp for each.
 */
package com.elterix.android.mindbody.waivers

import org.joda.time.DateTime

data class Waiver(
    val id: String,
    val name: String,
    val description: String,
    val state: String,
    val responses: List<WaiverResponse>,
    val createdBy: String,
    val createdDateTime: DateTime,
    val lastModifiedBy: String,
    val lastModifiedDateTime: DateTime,
    val logoUrl: String,
    val locale: String
)
