package model

/** One entry of an [adapters.ItemListAdapter] list, set as its row view's tag. */
open class ListEntry
