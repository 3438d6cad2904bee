/*
 * Supplies a random device UUID kept in private SharedPreferences. The first call creates and
 * stores it, and later calls return the stored value.
 */
package com.stripe.stripeterminal.internal.common.deviceinfo

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID

private const val SHARED_PREFS = "stripe_terminal_shared_prefs"
private const val PREF_UNIQUE_ID = "pref_unique_id"

private fun createDeviceUuid(sharedPrefs: SharedPreferences): String {
    val uuid = UUID.randomUUID().toString()
    val editor = sharedPrefs.edit()
    editor.putString(PREF_UNIQUE_ID, uuid)
    editor.apply()
    return uuid
}

internal fun getDeviceUuid(context: Context): String {
    val sharedPrefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE)
    // When no ID is stored, createDeviceUuid generates one. It saves the ID with apply(), which
    // updates the in-memory preferences at once and writes to disk in the background.
    return sharedPrefs.getString(PREF_UNIQUE_ID, null) ?: createDeviceUuid(sharedPrefs)
}
