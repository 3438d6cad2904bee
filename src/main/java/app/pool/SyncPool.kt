/*
 * Wraps ObjectPool so acquire and release run under one lock, one caller at a time.
 */
package app.pool

import app.state.ObjectPool

class SyncPool(capacity: Int) : ObjectPool(capacity, 1) {
    val lock = Any()

    override fun acquire(): Any? {
        synchronized(lock) {
            return super.acquire()
        }
    }

    override fun release(instance: Any?): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }
}
