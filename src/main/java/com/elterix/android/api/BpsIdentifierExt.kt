/*
 * Maps environment settings to a BPS identifier string by testing substrings of the lowercased
 * environment name and base URL. The first matching branch wins, so the order of the when branches
 * sets precedence. For example, a name containing both "prod" and "dev" yields "default". A dev
 * match copies its digits, so "dev3" yields "dev3", and with no digits it falls back to "dev15".
 * Missing settings also give "default".
 */
package com.elterix.android.api

/**
 * Extension function to get BPS identifier for an EnvironmentSettings
 */
fun BookerVolleyClient.EnvironmentSettings.getBpsIdentifier(): String {
    val envName = this.environmentName.lowercase()
    // Both values are lowercased so every substring test is case-insensitive.
    val baseUrl = this.baseURL.lowercase()
    
    return when {
        // Production/Customer
        envName.contains("prod") || baseUrl.contains("api.appointments.example") -> "default"
        
        // Development environments
        envName.contains("dev") -> {
            val devMatch = Regex("dev(\\d+)").find(envName)
            if (devMatch != null) {
                val devNumber = devMatch.groupValues[1]
                "dev${devNumber}"
            } else {
                "dev15" // Default for dev
            }
        }
        // Reached only when the name lacks "prod" and "dev", so the URL's digits are used instead.
        baseUrl.contains("dev") -> {
            val devMatch = Regex("dev(\\d+)").find(baseUrl)
            if (devMatch != null) {
                val devNumber = devMatch.groupValues[1]
                "dev${devNumber}"
            } else {
                "dev15" // Default for dev
            }
        }
        // Integration/Testing environments
        envName.contains("int") || baseUrl.contains("int") ||
        envName.contains("api") || baseUrl.contains("api-beta") -> "api11"
        // Reached only if the previous branch failed, so any name containing "api" never reaches
        // staging.
        envName.contains("staging") || baseUrl.contains("staging") -> "api12"
        envName.contains("beta") || baseUrl.contains("beta") -> "api11"
        envName.contains("test") || baseUrl.contains("test") -> "test"
        
        else -> "default"
    }
}

/**
 * Extension function to get BPS identifier from current environment settings
 */
fun getCurrentBpsIdentifier(): String {
    return BookerVolleyClient.getEnvironmentSettings()?.getBpsIdentifier() ?: "default"
}
