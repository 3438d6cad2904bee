package com.elterix.android.di

// Returns null when no token provider has been set.
internal suspend fun fetchToken(): String? = tokenProvider?.getUpdatedToken()
