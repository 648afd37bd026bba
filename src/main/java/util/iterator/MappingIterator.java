/*
 * Wraps a source iterator and applies the mapper to each element as next is called, one element at
 * a time with no look-ahead or caching; hasNext delegates straight to the source, and remove
 * always throws through rejectRemove.
 */
package util.iterator;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.function.Function;

/**
 * Maps the elements of an iterator.
 */
public final class MappingIterator<T, R> implements Iterator<R> {

    public final Function<? super T, ? extends R> mapper;

    public final Iterator<? extends T> iterator;

    /**
     * Instantiates an iterator using the given iterator and mapper.
     *
     * @param iterator the iterator to supply the source objects
     * @param mapper   to map the objects
     */
    public MappingIterator(Iterator<? extends T> iterator,
                           Function<? super T, ? extends R> mapper) {
        super();
        this.iterator = iterator;
        this.mapper = mapper;
    }

    /**
     * Gets the next mapped element.
     */
    public R mapNext() {
        // Checking first turns an exhausted source into NoSuchElementException here, before the
        // mapper is reached.
        if (!hasNext()) {
            throw new NoSuchElementException();
        }

        // retrieve and map next element
        T next = iterator.next();
        // The mapper runs once per next call, so two next calls map two different source elements;
        // if the mapper throws, the source has already advanced past that element.
        return mapper.apply(next);
    }

    /**
     * Unsupported operation.
     *
     * @throws UnsupportedOperationException always
     */
    public void rejectRemove() {
        throw new UnsupportedOperationException("remove not supported");
    }

    /**
     * Returns true iff the backing iterator has more elements.
     */
    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    /**
     * Gets the next mapped element.
     */
    @Override
    public R next() {
        return mapNext();
    }

    /**
     * Unsupported operation.
     *
     * @throws UnsupportedOperationException always
     */
    @Override
    public void remove() {
        rejectRemove();
    }
}
