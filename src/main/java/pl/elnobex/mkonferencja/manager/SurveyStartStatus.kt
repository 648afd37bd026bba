/*
 * Holds a status code and an optional message, and toString labels them as ResponseStatus.
 */
package pl.elnobex.mkonferencja.manager

data class SurveyStartStatus(
    val code: Int,
    private val message: String? = ""
) {
    override fun toString(): String {
        return "ResponseStatus(code=$code, message=$message)"
    }
}
