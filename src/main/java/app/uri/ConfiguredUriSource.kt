package app.uri

import android.content.Context
import android.net.Uri
import app.startup.AppInitializer
import app.config.Configuration

class ConfiguredUriSource : UriSource {
    override fun parseUris(context: Context, config: Configuration): ArrayList<Any> {
        val list = ArrayList<Any>()

        for (stringUri in config.uris) {
            try {
                val uri = Uri.parse(stringUri)

                list.add(uri)
            } catch (e: Exception) {
                AppInitializer.logger.warn(AppInitializer.tag, "Failed to parse Uri $stringUri", e)
                continue
            }
        }

        return list
    }

}
