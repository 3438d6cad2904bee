package app.util.state

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

internal class AtomicStateHolder {
  @Volatile
  private var current: Any = emptyMap<Any, Any?>()

  /**
   * current starts as an empty map, so an absent key returns null.
   */
  internal fun lookup(key: Any): Any? = (current as Map<*, *>)[key]

  companion object {
    init {
      // The field is looked up by its name "current".
      AtomicReferenceFieldUpdater.newUpdater(AtomicStateHolder::class.java, Any::class.java, "current")
    }
  }
}
