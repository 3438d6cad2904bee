/*
 * Enumerates the configuration kinds, of which STRIPE is the only one.
 */
package com.galrelor.cardpresent.config

enum class ConfigurationType {
    STRIPE
}
