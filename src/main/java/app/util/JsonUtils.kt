package app.util

import android.content.Context
import android.content.res.Configuration
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.widget.TextView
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

    /** Makes the web addresses and e-mails in [textView]'s text tappable links, keeping the links it already has (from HTML). */
    @JvmStatic fun enableLinks(textView: TextView) {
        val text = SpannableString(textView.text)
        val links = text.getSpans(0, text.length, URLSpan::class.java).map { Triple(it, text.getSpanStart(it), text.getSpanEnd(it)) }
        Linkify.addLinks(text, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES)
        for ((span, start, end) in links) text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = text
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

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
