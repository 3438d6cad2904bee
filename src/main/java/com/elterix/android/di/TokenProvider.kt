/*
 * Supplies updated token strings from a suspending call, and a null result is allowed.
 */
package com.elterix.android.di

interface TokenProvider {
  suspend fun getUpdatedToken(): String?
}
