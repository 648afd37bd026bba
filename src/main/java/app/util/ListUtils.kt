package app.util

object ListUtils {

    @JvmStatic fun <T> getOrNull(index: Int, list: List<T>?): T? = list?.getOrNull(index)
}
