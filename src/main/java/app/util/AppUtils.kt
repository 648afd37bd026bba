package app.util

import android.view.View
import org.json.JSONObject

/** Link, phone, JSON and message helpers under the names the partner and registration screens call them. */
object AppUtils {
    /** Opens [url] in a custom tab whose toolbar has [toolbarColor]. */
    @JvmStatic fun openUrl(toolbarColor: Int, owner: Any, url: String?) = LinkOpener.open(toolbarColor, owner, url)

    /** Opens the dialler with [phone]. */
    @JvmStatic fun callNumber(owner: Any, phone: String?) = LinkOpener.dial(owner, phone)

    /** The text under [key] in [json], or null when it lacks it. */
    @JvmStatic fun getJsonString(key: String, json: JSONObject?): String? = LinkOpener.readString(key, json)

    /** A snackbar with [message] on [view], with a [backgroundColor] background. */
    @JvmStatic fun showMessage(view: View, message: String?, backgroundColor: Int) = LinkOpener.showSnackbar(view, message, backgroundColor)
}
