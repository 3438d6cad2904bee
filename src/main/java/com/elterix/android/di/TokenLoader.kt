/*
 * Asks the current tokenProvider for an updated token, and yields null when tokenProvider is null.
 */
package com.elterix.android.di

internal suspend fun loadUpdatedToken() = tokenProvider
  ?.getUpdatedToken()
