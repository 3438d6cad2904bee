/*
 * Describes one prompt within a waiver as immutable data.
 */
package com.elterix.android.mindbody.waivers

/**
 * Callers must handle editorText, policy and entries being null.
 */
data class WaiverAttribute(
    val prompt: String,
    val isRequired: String,
    val attributeType: String,
    val requestedValue: String,
    val editorText: String?,
    val allowMultipleResponses: Boolean,
    val policy: String?,
    val entries: List<WaiverResponseEntry>?
)
