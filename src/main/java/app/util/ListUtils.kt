package app.util

object ListUtils {

    @JvmStatic fun <T> getOrNull(index: Int, list: List<T>?): T? = list?.getOrNull(index)
}

/** The list's size, 0 for a null list. */
fun List<*>?.sizeOrZero(): Int = this?.size ?: 0
