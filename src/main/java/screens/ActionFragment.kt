package screens

/** A screen that holds an optional action run from a tap (ColorClickListener 22). */
interface ActionFragment {
    val action: Action?

    /** The action itself. */
    fun interface Action {
        fun perform()
    }
}
