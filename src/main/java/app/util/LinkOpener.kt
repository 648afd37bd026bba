/*
 * Static helpers, mostly aliases that delegate to StringUtils or to one another so screens can
 * call them by several names. JSON reads all end in readString, emptiness checks in the two
 * isEmpty overloads, plain links in StringUtils.openUrl and snackbars in showMessage or the
 * coloured showSnackbar. Only open(toolbarColor, …) and the coloured snackbar do real work here.
 * owner is passed through to StringUtils, and StringUtils.contextOf turns it into the Context used
 * for strings and launches.
 */
package app.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.view.View
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import com.google.android.material.snackbar.Snackbar
import org.json.JSONArray
import org.json.JSONObject
import java.util.TimeZone

/** Opens links, phone numbers and e-mail; reads JSON text fields; shows messages in dialogs and snackbars. */
object LinkOpener {

    /** The text under [key], or null when [json] lacks it or holds JSON null. */
    @JvmStatic fun readString(key: String, json: JSONObject?): String? =
        if (json == null || json.isNull(key)) null else json.optString(key)
    /**
     * The isNull check in readString matters because optString alone would give the text "null"
     * for a JSON null and "" for a missing key; these aliases keep null for both.
     */
    @JvmStatic fun optString(key: String, json: JSONObject?): String? = readString(key, json)
    @JvmStatic fun getString(key: String, json: JSONObject?): String? = readString(key, json)
    @JvmStatic fun jsonString(key: String, json: JSONObject?): String? = readString(key, json)
    /**
     * A null array, like null text, counts as empty, so callers need no separate null check; text
     * of only spaces is not empty.
     */
    @JvmStatic fun isEmpty(array: JSONArray?): Boolean = array == null || array.length() == 0
    @JvmStatic fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()
    @JvmStatic fun isNullOrEmpty(array: JSONArray?): Boolean = isEmpty(array)
    @JvmStatic fun isNullOrEmpty(text: CharSequence?): Boolean = isEmpty(text)
    @JvmStatic fun isEmptyArray(array: JSONArray?): Boolean = isEmpty(array)
    @JvmStatic fun fromHtml(html: String?): Spannable = StringUtils.fromHtml(html)
    @JvmStatic fun toSpanned(html: String?): Spannable = StringUtils.fromHtml(html)

    /**
     * openWww and openEmail silently do nothing for a null owner; the other link helpers need a
     * non-null owner.
     */
    @JvmStatic fun openWww(owner: Any?, url: String?) { if (owner != null) StringUtils.openUrl(owner, url) }
    @JvmStatic fun open(owner: Any, url: String?) { StringUtils.openUrl(owner, url) }
    @JvmStatic fun openLink(owner: Any, url: String?) { StringUtils.openUrl(owner, url) }
    @JvmStatic fun openExternal(owner: Any, url: String?) { StringUtils.openUrl(owner, url) }
    @JvmStatic fun openYouTube(owner: Any, url: String?) { StringUtils.openUrl(owner, url) }
    @JvmStatic fun openEmail(owner: Any?, email: String?) { if (owner != null) StringUtils.sendEmail(owner, email, null) }
    @JvmStatic fun sendEmail(owner: Any, email: String?, subject: String?) = StringUtils.sendEmail(owner, email, subject)
    /**
     * Nothing happens for a null owner or a null, empty or blank number; otherwise the number goes
     * unchanged into a tel: URI for the dialler.
     */
    @JvmStatic fun dial(owner: Any?, phone: String?) {
        if (owner != null && !phone.isNullOrBlank()) StringUtils.startView(owner, Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }
    @JvmStatic fun dialPhone(owner: Any?, phone: String?) = dial(owner, phone)
    @JvmStatic fun openPhone(owner: Any?, phone: String?) = dial(owner, phone)
    @JvmStatic fun hideKeyboard(owner: Any) = StringUtils.hideKeyboard(owner)
    /**
     * The device's own zone, not the conference's zone that ColorResolver.timeZone gives.
     */
    @JvmStatic fun getDeviceTimeZone(): TimeZone = TimeZone.getDefault()

    /** Opens [url] in a custom tab whose toolbar has [toolbarColor]. */
    @JvmStatic fun open(toolbarColor: Int, owner: Any, url: String?) {
        // Null, empty or blank URLs are ignored.
        if (url.isNullOrBlank()) return
        val link = if (url.startsWith("http://") || url.startsWith("https://")) url else "https://$url"
        val colors = CustomTabColorSchemeParams.Builder().setToolbarColor(toolbarColor).build()
        // launchUrl can throw, for instance ActivityNotFoundException when nothing can open the
        // link. That is a RuntimeException, so the already prefixed link is then handed to
        // StringUtils.openUrl.
        try {
            CustomTabsIntent.Builder().setDefaultColorSchemeParams(colors).build()
                .launchUrl(StringUtils.contextOf(owner), Uri.parse(link))
        } catch (e: RuntimeException) {
            StringUtils.openUrl(owner, link)
        }
    }
    @JvmStatic fun openInApp(toolbarColor: Int, owner: Any, url: String?) = open(toolbarColor, owner, url)
    @JvmStatic fun openWebsite(toolbarColor: Int, owner: Any, url: String?) = open(toolbarColor, owner, url)
    @JvmStatic fun openPartner(toolbarColor: Int, owner: Any, url: String?) = open(toolbarColor, owner, url)

    @JvmStatic @JvmOverloads
    fun showDialog(
        owner: Any, title: String? = null, message: String? = null, negativeText: String? = null, positiveText: String? = null,
        yesCallback: (() -> Unit)? = null, noCallback: (() -> Unit)? = null
    ) = StringUtils.showDialog(owner, title, message, negativeText, positiveText, yesCallback, noCallback)
    @JvmStatic @JvmOverloads
    fun showConfirmDialog(
        owner: Any, title: String? = null, message: String? = null, negativeText: String? = null, positiveText: String? = null,
        yesCallback: (() -> Unit)? = null, noCallback: (() -> Unit)? = null
    ) = StringUtils.showDialog(owner, title, message, negativeText, positiveText, yesCallback, noCallback)
    /**
     * Passes the title and the OK action on; show and showInfo below pass only the message.
     */
    @JvmStatic @JvmOverloads
    fun showAlert(owner: Any, message: String?, title: String? = null, onOk: (() -> Unit)? = null) =
        StringUtils.showAlert(owner, message, title, onOk)
    @JvmStatic fun show(owner: Any, message: String?) = StringUtils.showAlert(owner, message)
    @JvmStatic fun showInfo(owner: Any, message: String?) = StringUtils.showAlert(owner, message)
    /**
     * Resolves messageId through the owner's context and shows the text as a toast; a null owner
     * shows nothing.
     */
    @JvmStatic fun showErrorMessage(owner: Any?, messageId: Int) {
        if (owner != null) StringUtils.showToast(owner, StringUtils.contextOf(owner).getString(messageId))
    }
    @JvmStatic fun showErrorToast(owner: Any?, messageId: Int) = showErrorMessage(owner, messageId)
    /**
     * The default duration 0 equals Toast.LENGTH_SHORT.
     */
    @JvmStatic @JvmOverloads
    fun showToast(owner: Any?, message: String?, duration: Int = 0) { if (owner != null) StringUtils.showToast(owner, message, duration) }

    /** A snackbar with [message] over [view] (the owner's view when null); errors and infos alike. */
    @JvmStatic @JvmOverloads
    fun showMessage(owner: Any, message: String?, view: View? = null) = StringUtils.showSnackbar(owner, view, message)
    @JvmStatic fun showInfo(owner: Any, message: String?, view: View?) = showMessage(owner, message, view)
    @JvmStatic fun showError(owner: Any, message: String?, view: View?) = showMessage(owner, message, view)
    @JvmStatic fun showErrorMessage(owner: Any, message: String?, view: View?) = showMessage(owner, message, view)
    @JvmStatic fun showSnackbar(owner: Any, message: String?, view: View?) = showMessage(owner, message, view)
    /**
     * Always LENGTH_LONG; a null message shows as an empty snackbar.
     */
    @JvmStatic fun showSnackbar(view: View, message: String?, backgroundColor: Int) =
        Snackbar.make(view, message.orEmpty(), Snackbar.LENGTH_LONG).setBackgroundTint(backgroundColor).show()
    /**
     * Anchor order: the given view, else the content root when the owner's context is an Activity,
     * else plain showMessage. In that last case backgroundColor is dropped.
     */
    @JvmStatic fun showSnackbar(owner: Any, message: String?, backgroundColor: Int, view: View?) {
        val anchor = view ?: (StringUtils.contextOf(owner) as? Activity)?.findViewById<View>(android.R.id.content)
            ?: return showMessage(owner, message)
        showSnackbar(anchor, message, backgroundColor)
    }
}
