package adapters

import model.ListEntry

/** A list adapter told which entry was tapped; the row view carries the entry as its tag (ColorClickListener 9). */
interface ItemListAdapter {
    fun onItemClick(entry: ListEntry?)
}
