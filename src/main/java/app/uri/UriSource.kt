/*
 * Contract for turning a context and a CoreConfiguration into a list of URI objects.
 */
package app.uri

import android.content.Context
import org.acra.config.CoreConfiguration

interface UriSource {
    fun parseUris(context: Context, config: CoreConfiguration): ArrayList<Any>
}
