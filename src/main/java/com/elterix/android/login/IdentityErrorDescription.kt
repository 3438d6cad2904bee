/*
 * Holds two nullable strings, named InvalidCredentials and RequiresPasswordChange.
 */
package com.elterix.android.login

data class IdentityErrorDescription(
    val InvalidCredentials: String?,
    val RequiresPasswordChange: String?
)
