/*
 * Yields only those source elements that pass the predicate, looking ahead in hasNext: fetched
 * records that the look-ahead is done, hasNext caches its outcome, and pending holds the matching
 * element until next hands it out.
 */
package util.iterator;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.function.Predicate;

/**
 * Filters an iterator.
 */
public final class FilteringIterator<T> implements Iterator<T> {

    public final Iterator<? extends T> iterator;
    public final Predicate<? super T> predicate;
    public T pending;
    public boolean hasNext;
    public boolean fetched;

    /**
     * Instantiates an iterator using the given iterator and predicate.
     *
     * @param iterator  the iterator for pending values
     * @param predicate the predicate for filtering
     */
    public FilteringIterator(Iterator<? extends T> iterator, Predicate<? super T> predicate) {
        this.iterator = iterator;
        this.predicate = predicate;
    }

    @Override
    public boolean hasNext() {
        // Repeated hasNext calls without next reuse the cached answer, so the source is not
        // advanced and the predicate is not run again; once the source is exhausted, fetched stays
        // true and later calls return false without touching it.
        if (!fetched) {
            hasNext = false;
            while (iterator.hasNext()) {
                pending = iterator.next();
                if (!predicate.test(pending)) {
                    continue;
                }
                hasNext = true;
                break;
            }
            fetched = true;
        }
        return hasNext;
    }

    @Override
    public T next() {
        if (!fetched) {
            hasNext = hasNext();
        }
        if (hasNext) {
            // Clearing fetched makes the following hasNext search past the element being returned.
            fetched = false;
            return pending;
        }
        throw new NoSuchElementException();
    }

    /**
     * Unsupported operation.
     *
     * @throws UnsupportedOperationException always
     */
    @Override
    public void remove() {
        throw new UnsupportedOperationException("remove not supported");
    }

}
