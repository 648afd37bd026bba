package app.util

import android.content.Context
import android.content.res.Configuration
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/** Reads text fields of server JSON. */
object JsonUtils {

    /** The text under [key], or null when [json] lacks it or holds JSON null. */
    @JvmStatic fun getString(key: String, json: JSONObject?): String? = LinkOpener.readString(key, json)
    @JvmStatic fun readString(key: String, json: JSONObject?): String? = LinkOpener.readString(key, json)
    @JvmStatic fun isEmpty(array: JSONArray?): Boolean = LinkOpener.isEmpty(array)
    @JvmStatic fun wrapValue(key: String, value: Any?): String = JSONObject().put(key, value).toString()

    /** Makes [locale] (English (US) when [enUs]) the default locale and the one of the app's resources. */
    @JvmStatic fun setLocale(context: Context, locale: Locale, enUs: Boolean) {
        val used = if (enUs) Locale.US else locale
        Locale.setDefault(used)
        val config = Configuration(context.resources.configuration)
        config.setLocale(used)
        @Suppress("DEPRECATION")
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
    }
}
