package util

/**
 * Keeps a private array of four Long ThreadLocal slots, each unset per thread.
 */
object ThreadLocalSlots {

    private val threadLocals = Array(4) { ThreadLocal<Long>() }
}
