/*
 * Parses a decimal typed with a comma or a point: "3,5" gives 3.5.
 */
package app.util

object NumberUtils {

    @JvmStatic fun toDoubleOrNull(text: String?): Double? = text?.replace(',', '.')?.trim()?.toDoubleOrNull()
}
