/*
 * Holds one waiver form's ids, name and completion flag; the submission date and treatment
 * category default to null.
 */
package com.elterix.android.bookerobject.v5Api.waiverForms

data class WaiverForms
(
    val externalId: String,
    val formName: String,
    val id: String,
    val waiverCompleted: Boolean,
    val submissionDateUtc: String? = null,
    val treatmentCategoryId: Long? = null
)
