/*
 * Shares one Gson instance, built lazily and thread-safely on first use.
 */
package com.stripe.core.stripeterminal.log

import com.google.gson.Gson

internal object GsonProvider {
    val instance: Gson by lazy { Gson() }
}
