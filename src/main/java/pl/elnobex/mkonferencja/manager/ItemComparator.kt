package pl.elnobex.mkonferencja.manager

import app.model2.MenuItem2

/** Orders menu items by their `position`. */
internal class ItemComparator<T> : Comparator<MenuItem2> {
    override fun compare(o1: MenuItem2, o2: MenuItem2): Int {
        return compareValues(o1.position, o2.position)
    }
}
