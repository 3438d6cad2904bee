@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.lifecycle.viewmodel

import androidx.lifecycle.viewmodel.CreationExtras

/**
 * A mutable version of [CreationExtras]
 *
 * @param [initialExtras] an initial state of [CreationExtras]
 */
class MutableCreationExtras(initialExtras: CreationExtras = EmptyCreationExtras.EMPTY) : CreationExtras() {

  init {
    // Copies the initial entries, so later set calls leave initialExtras unchanged.
    map.putAll(initialExtras.map)
  }

  override operator fun <T> get(
    key: CreationExtras.Key<T>
  ): T? {
    @Suppress("UNCHECKED_CAST")
    return map[key] as T?
  }

  /**
   * Associates the given [key] to the given [value].
   */
  operator fun <T : Any> set(key: CreationExtras.Key<T>, value: T?) {
    // A null value is stored under the key, and get then returns null, as for an absent key.
    map[key] = value
  }
}
