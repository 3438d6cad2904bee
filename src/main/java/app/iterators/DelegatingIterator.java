package app.iterators;

import java.util.Iterator;

/**
 * Forwards hasNext and remove to the wrapped iterator. Subclasses supply next.
 */
public abstract class DelegatingIterator implements Iterator {
    public final Iterator delegate;

    /**
     * Constructor taking a non-null iterator to delegate to.
     *
     * @param delegate the iterator to delegate to
     */
    public DelegatingIterator(Iterator delegate) {
        // Fails at construction so later calls never reach a null delegate.
        if (delegate == null) {
            throw new NullPointerException("Iterator must not be null");
        }
        this.delegate = delegate;
    }

    @Override
    public final boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public void remove() {
        delegate.remove();
    }
}
