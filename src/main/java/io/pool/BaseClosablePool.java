/*
 * Pool base whose close is final and empty, so subclasses cannot add close behaviour.
 */
package io.pool;

public abstract class BaseClosablePool implements ClosablePool {
    @Override
    public final void close() {
    }
}
