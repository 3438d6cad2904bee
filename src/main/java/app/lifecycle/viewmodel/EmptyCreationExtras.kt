/*
 * Supplies a CreationExtras that holds nothing, so every lookup returns null; the shared EMPTY
 * instance is the default starting state for MutableCreationExtras.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.lifecycle.viewmodel

import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Implementation of [CreationExtras] without any extras
 */
internal class EmptyCreationExtras : CreationExtras() {
  override fun <T> get(key: CreationExtras.Key<T>): T? = null

  companion object {
    @JvmField
    val EMPTY = EmptyCreationExtras()
  }
}
