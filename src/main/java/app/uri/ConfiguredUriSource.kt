/*
 * Turns each configured attachment URI string into a Uri, logging and skipping any whose parse
 * throws, and returns the parsed ones in their configured order.
 */
package app.uri

import android.content.Context
import android.net.Uri
import org.acra.ACRA
import org.acra.config.CoreConfiguration

class ConfiguredUriSource : UriSource {
    override fun parseUris(context: Context, config: CoreConfiguration): ArrayList<Any> {
        val list = ArrayList<Any>()

        for (stringUri in config.attachmentUris) {
            try {
                val uri = Uri.parse(stringUri)

                list.add(uri)
            } catch (e: Exception) {
                ACRA.log.w(ACRA.LOG_TAG, "Failed to parse Uri $stringUri", e)
                continue
            }
        }

        return list
    }

}
