/*
 * A fixed-capacity stack of pooled instances: release pushes onto the top of items, acquire pops
 * from the top, and size counts the filled slots from index 0. The array is sized once at
 * construction and never grows, so acquire returns null when size is 0.
 */
package app.state

/**
 * Fixed-size object pool. With [poolType] 0 any instance is accepted on release;
 * any other type rejects an instance that is already in the pool.
 */
open class ObjectPool(
    maxPoolSize: Int,
    val poolType: Int
) {
    var size = 0
    val items: Array<Any?>

    init {
        // Both branches reject a non-positive size with IllegalArgumentException, since require
        // throws that type too, and allocate maxPoolSize empty slots; maxPoolSize 4 gives four
        // null slots and size 0.
        if (poolType != 1) {
            if (maxPoolSize <= 0) {
                throw IllegalArgumentException("The max pool size must be > 0")
            }
            items = arrayOfNulls<Any?>(maxPoolSize)
        }
        else {
            require(maxPoolSize > 0) { "The max pool size must be > 0".toString() }
            items = arrayOfNulls<Any?>(maxPoolSize)
        }
    }

    open fun acquire(): Any? {
        when (poolType) {
            0 -> {
                return if (size > 0) {
                    // The pre-decrement reads the top slot: with size 3 it reads items[2] and
                    // leaves size 2; nulling the slot drops the pool's reference to the handed-out
                    // instance.
                    val instance = items[--size]
                    items[size] = null
                    instance
                }
                else null
            }
            else -> {
                return if (size > 0) {
                    val instance = items[size - 1] as Any
                    items[size - 1] = null
                    size--
                    instance
                }
                else null
            }
        }
    }

    open fun release(instance: Any?): Boolean {
        when (poolType) {
            0 -> {
                // When size equals items.size the instance is not stored and false is returned.
                return if (size < items.size) {
                    items[size++] = instance
                    true
                }
                else false
            }
            else -> {
                var isInPool = false
                // Compares by identity over the filled slots only, so an equal but distinct
                // instance is still accepted.
                for (i in 0 until size) {
                    if (items[i] === instance) {
                        isInPool = true
                        break
                    }
                }
                check(!isInPool) { "Already in the pool!" }
                return if (size < items.size) {
                    items[size++] = instance
                    true
                }
                else false
            }
        }
    }
}
