package app.rss

import android.util.Xml
import java.io.IOException
import java.io.StringReader
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ExecutorService
import okhttp3.OkHttpClient
import okhttp3.Request
import org.xmlpull.v1.XmlPullParser

/** Receives the items of a loaded RSS feed, or the failure. Called on the loader's thread. */
interface RssListener {
    fun onSuccess(rssResult: RssResult)
    fun onError(e: Exception?)
}

class RssResult(val items: List<RssItem>)

class RssItem(val title: String?, val description: String?, val link: String?, private val pubDate: String?) {
    /** pubDate in seconds; throws when it is missing or not an RFC 822 date. */
    val date: Int
        get() = (SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(pubDate!!)!!.time / 1000).toInt()
}

/** Downloads an RSS 2.0 feed and hands its items to [listener]; the caller runs [load] on [executor]. */
class RssLoader {
    var listener: RssListener? = null
    var executor: ExecutorService? = null

    fun load(url: String) {
        try {
            val request = Request.Builder().url(url).build()
            val xml = client.newCall(request).execute().use {
                if (!it.isSuccessful) throw IOException("HTTP " + it.code)
                it.body!!.string()
            }
            listener?.onSuccess(RssResult(parse(xml)))
        } catch (e: Exception) {
            listener?.onError(e)
        }
    }

    private fun parse(xml: String): List<RssItem> {
        val parser = Xml.newPullParser()
        parser.setInput(StringReader(xml))
        val items = ArrayList<RssItem>()
        var fields: HashMap<String, String>? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            val name = parser.name
            if (parser.eventType == XmlPullParser.START_TAG) {
                if (name == "item") fields = HashMap()
                else if (fields != null && name in setOf("title", "description", "link", "pubDate")) fields[name] = parser.nextText().trim()
            } else if (parser.eventType == XmlPullParser.END_TAG && name == "item" && fields != null) {
                items.add(RssItem(fields["title"], fields["description"], fields["link"], fields["pubDate"]))
                fields = null
            }
        }
        return items
    }

    private companion object {
        val client = OkHttpClient()
    }
}
