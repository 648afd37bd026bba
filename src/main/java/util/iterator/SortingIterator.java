/*
 * Returns a source iterator's elements in comparator order. The first hasNext or next drains the
 * whole source into a list and sorts it, and from then on obj holds the next sorted element
 * whenever available is true.
 */
package util.iterator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator adapter that allows to iterate a source iterator's elements in a sorted order.
 *
 * @param <T> the element type
 */
public final class SortingIterator<T> implements Iterator<T> {

    public final Iterator<? extends T> source;
    public final Comparator<? super T> comparator;
    public boolean sorted;
    public Iterator<T> sortedIterator;
    public boolean available;
    public T obj;

    /**
     * Instantiates a new sorting iterator.
     *
     * @param iterator the elements to sort
     * @param comparator the sorting order
     */
    public SortingIterator(Iterator<? extends T> iterator, Comparator<? super T> comparator) {
        this.source = iterator;
        this.comparator = comparator;
    }

    public boolean checkNext() {
        if (!sorted) {
            loadSorted();
            // sorted is set only after loadSorted returns, because loadSorted builds and sorts the
            // list only while sorted is still false.
            sorted = true;
        }

        return available;
    }

    public T takeNext() {
        if (!sorted) {
            checkNext();
        }

        if (available) {
            T result = obj;
            // Advancing right after copying obj keeps the look-ahead one element ahead; at the end
            // obj is nulled so the last element is not retained.
            loadSorted();

            if (!available) {
                obj = null;
            }
            return result;
        }

        throw new NoSuchElementException();
    }

    /**
     * Sorts all source elements on the first call, then advances to the next sorted element.
     */
    public void loadSorted() {
        if (!sorted) {
            ArrayList<T> list = new ArrayList<T>();
            while (source.hasNext()) {
                list.add(source.next());
            }
            // Collections.sort is stable, so elements the comparator ranks equal keep source
            // order; for example, a source of 3, 1, 2 comes out as 1, 2, 3, with obj first set to
            // 1.
            Collections.sort(list, comparator);
            sortedIterator = list.iterator();
        }

        available = sortedIterator.hasNext();
        if (available) {
            obj = sortedIterator.next();
        }
    }

    public void rejectRemove() {
        throw new UnsupportedOperationException("remove not supported");
    }

    @Override
    public final boolean hasNext() {
        return checkNext();
    }

    @Override
    public final T next() {
        return takeNext();
    }

    @Override
    public final void remove() {
        rejectRemove();
    }
}
