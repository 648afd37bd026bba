/*
 * Sorts ItemState entries by status; compareValues puts null statuses first and enums in
 * declaration order.
 */
package app.meetings

import app.model.ItemState
import java.util.Comparator

/**
 * Orders matchings by status.
 */
class MatchingComparator<T> : Comparator<Any?> {

    override fun compare(p0: Any?, p1: Any?): Int {
        return compareValues((p0 as ItemState).status, (p1 as ItemState).status)
    }
}
