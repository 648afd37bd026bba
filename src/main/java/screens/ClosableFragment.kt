package screens

/** A screen that a button closes (ColorClickListener 23). */
interface ClosableFragment {
    fun close()
}
