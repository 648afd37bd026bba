/*
 * Checks on the text of a server's error JSON: whether it names a given error code or phrase.
 */
package app.ui.callbacks

import org.json.JSONObject

object RangeMath {
    /** True when the JSON's text contains [text]; [label] only names the checked expression. */
    @JvmStatic
    fun jsonContains(json: JSONObject, label: String, text: String, ignoreCase: Boolean): Boolean =
        json.toString().contains(text, ignoreCase)

    @JvmStatic
    fun containsText(json: JSONObject, label: String, text: String, ignoreCase: Boolean): Boolean =
        jsonContains(json, label, text, ignoreCase)
}

fun containsError(json: JSONObject, label: String, text: String, ignoreCase: Boolean): Boolean =
    RangeMath.jsonContains(json, label, text, ignoreCase)
