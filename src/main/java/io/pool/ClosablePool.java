/*
 * Closeable pool contract: borrow takes an instance, and recycle gives it back.
 */
package io.pool;

import java.io.Closeable;

public interface ClosablePool extends Closeable {

    Object borrow();

    void recycle(Object instance);
}
