package app.uri

import android.content.Context
import app.config.Configuration

interface UriSource {
    fun parseUris(context: Context, config: Configuration): ArrayList<Any>
}
