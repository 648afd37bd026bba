/*
 * Each message and link helper starts from contextOf, which turns the owner into a Context. It
 * then builds a platform dialog, toast or snackbar, or starts an activity. Most dialog methods
 * funnel into showDialog, and the snackbar overloads go through the seven-argument showSnackbar.
 * Links and mail go through startView, which reports whether any activity accepted the intent.
 * Most other members are aliases that forward unchanged, such as the HTML forms whose first
 * argument is ignored.
 */
package app.util

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import java.security.MessageDigest

/** Text checks, HTML text, messages (dialogs, toasts, snackbars) and links, for an Activity, Fragment or Context owner. */
object StringUtils {

    /**
     * A Fragment yields its activity via requireActivity, which throws while the fragment is
     * detached. Any other owner is cast to Context, so passing some other type throws
     * ClassCastException.
     */
    @JvmStatic fun contextOf(owner: Any): Context = if (owner is Fragment) owner.requireActivity() else owner as Context

    /**
     * Logs at debug level under the tag "MKApp"; a null message logs as empty text.
     */
    @JvmStatic fun log(message: String?) { Log.d("MKApp", message.orEmpty()) }
    /**
     * Same as log.
     */
    @JvmStatic fun logDebug(message: String?) = log(message)

    /**
     * These "empty" checks count only null and "" as empty.
     */
    @JvmStatic fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()
    @JvmStatic fun isNotEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()
    @JvmStatic fun isNotNullOrEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()
    @JvmStatic fun isNotEmptyStr(text: CharSequence?): Boolean = !text.isNullOrEmpty()
    @JvmStatic fun hasValue(text: CharSequence?): Boolean = !text.isNullOrEmpty()
    /**
     * The text and blank checks also count whitespace-only text as having no text: "  " is
     * non-empty, yet hasText gives false.
     */
    @JvmStatic fun hasText(text: CharSequence?): Boolean = !text.isNullOrBlank()
    @JvmStatic fun isNotBlankText(text: CharSequence?): Boolean = !text.isNullOrBlank()
    @JvmStatic fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()
    @JvmStatic fun isEmptyText(text: CharSequence?): Boolean = text.isNullOrBlank()
    @JvmStatic fun isValidEmail(text: CharSequence?): Boolean = !text.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches()
    @JvmStatic fun isEmail(text: CharSequence?): Boolean = isValidEmail(text)
    /**
     * The only rule is a length of at least six characters, with spaces counted: "12345" fails and
     * "123456" passes.
     */
    @JvmStatic fun isValidPassword(text: CharSequence?): Boolean = text != null && text.length >= 6
    /**
     * Applies the same six-character rule as isValidPassword.
     */
    @JvmStatic fun isValidInput(text: CharSequence?): Boolean = isValidPassword(text)

    /**
     * SHA-256 over the UTF-8 bytes, each byte written as two lowercase hex digits, so the result
     * is always 64 characters long.
     */
    @JvmStatic fun hash(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    /**
     * Null becomes empty text before legacy-mode parsing. The result is copied into a
     * SpannableString so callers can add further spans.
     */
    @JvmStatic fun fromHtml(html: String?): Spannable = SpannableString(Html.fromHtml(html.orEmpty(), Html.FROM_HTML_MODE_LEGACY))
    /**
     * This and the two-argument forms below ignore their first argument and parse only the second.
     */
    @JvmStatic fun fromHtml(unused: String?, html: String?): Spannable = fromHtml(html)
    @JvmStatic fun toSpannable(html: String?): Spannable = fromHtml(html)
    @JvmStatic fun toSpannable(unused: String?, html: String?): Spannable = fromHtml(html)
    @JvmStatic fun toSpanned(unused: String?, html: String?): Spannable = fromHtml(html)
    @JvmStatic fun parseHtml(unused: String?, html: String?): Spannable = fromHtml(html)
    @JvmStatic fun parseHTML(unused: String?, html: String?): Spannable = fromHtml(html)
    @JvmStatic fun toHtml(unused: String?, html: String?): Spannable = fromHtml(html)
    @JvmStatic fun formatText(unused: String?, html: String?): Spannable = fromHtml(html)
    @JvmStatic fun formatHtml(unused: String?, html: String?): Spannable = fromHtml(html)
    @JvmStatic fun formatValue(unused: String?, html: String?): Spannable = fromHtml(html)
    /**
     * Tags are dropped, entities are decoded and the ends are trimmed: "<b>Hi</b> " gives "Hi".
     */
    @JvmStatic fun stripHtml(html: String?): String = fromHtml(html).toString().trim()
    /**
     * A null body still yields the full wrapper, with nothing between the body tags.
     */
    @JvmStatic fun wrapHtml(html: String?): String = "<html><body>${html.orEmpty()}</body></html>"
    @JvmStatic fun prepareHtml(html: String?): String = wrapHtml(html)

    /**
     * Any RuntimeException from parsing, such as an unrecognised colour string, returns fallback
     * instead.
     */
    @JvmStatic fun parseToColor(hex: String?, fallback: Int): Int =
        try { Color.parseColor(hex) } catch (e: RuntimeException) { fallback }
    @JvmStatic fun getColor(context: Context, resId: Int): Int = ContextCompat.getColor(context, resId)
    /**
     * Uses the system display density, not a particular context's, and truncates: 3 dp at density
     * 2.75 is 8.25, giving 8.
     */
    @JvmStatic fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
    @JvmStatic fun dp(dp: Int): Int = dpToPx(dp)
    /**
     * Unlike dpToPx, this reads the density of the given context.
     */
    @JvmStatic fun density(context: Context): Float = context.resources.displayMetrics.density
    /** Whether the CAMERA permission is granted (the camera may be started). */
    @JvmStatic fun isCameraSupported(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    @JvmStatic @JvmOverloads
    fun showDialog(
        owner: Any, title: String? = null, message: String? = null, negativeText: String? = null, positiveText: String? = null,
        yesCallback: (() -> Unit)? = null, noCallback: (() -> Unit)? = null, tag: String? = null
    ) {
        val context = contextOf(owner)
        // A finishing activity gets no dialog; the call then does nothing and neither callback
        // ever runs.
        if (context is Activity && context.isFinishing) return
        // There is always a positive button, labelled OK when positiveText is null. Its listener
        // runs yesCallback, and the dialog closes after the click.
        val builder = AlertDialog.Builder(context).setTitle(title).setMessage(message)
            .setPositiveButton(positiveText ?: context.getString(android.R.string.ok)) { _, _ -> yesCallback?.invoke() }
        // The negative button exists only when negativeText is given, so noCallback can run only
        // then. Closing the dialog any other way runs neither callback.
        if (negativeText != null) builder.setNegativeButton(negativeText) { _, _ -> noCallback?.invoke() }
        builder.show()
    }
    @JvmStatic @JvmOverloads
    fun showConfirmDialog(
        owner: Any, title: String? = null, message: String? = null, negativeText: String? = null, positiveText: String? = null,
        yesCallback: (() -> Unit)? = null, noCallback: (() -> Unit)? = null, tag: String? = null
    ) = showDialog(owner, title, message, negativeText, positiveText, yesCallback, noCallback, tag)
    /**
     * This form, messageFormat and showInfoDialog all take every argument and forward them to
     * showDialog in the same order.
     */
    @JvmStatic fun showAlertDialog(owner: Any, title: String?, message: String?, negative: String?, positive: String?,
        onPositive: (() -> Unit)?, onNegative: (() -> Unit)?, tag: String?) =
        showDialog(owner, title, message, negative, positive, onPositive, onNegative, tag)
    @JvmStatic fun messageFormat(owner: Any, title: String?, message: String?, negative: String?, positive: String?,
        onPositive: (() -> Unit)?, onNegative: (() -> Unit)?, tag: String?) =
        showDialog(owner, title, message, negative, positive, onPositive, onNegative, tag)
    @JvmStatic fun showInfoDialog(owner: Any, title: String?, message: String?, negative: String?, positive: String?,
        onPositive: (() -> Unit)?, onNegative: (() -> Unit)?, tag: String?) =
        showDialog(owner, title, message, negative, positive, onPositive, onNegative, tag)

    /** A message in a dialog with one OK button; [title] and [onOk] are optional. */
    @JvmStatic @JvmOverloads
    fun showAlert(owner: Any, message: String?, title: String? = null, onOk: (() -> Unit)? = null) =
        showDialog(owner, title, message, yesCallback = onOk)
    /** A message dialog with one [buttonText] button, an optional icon and button colour. */
    @JvmStatic fun showAlert(owner: Any, message: String?, buttonText: String?, iconRes: Int, buttonColor: Int?, onOk: (() -> Unit)?) {
        // Unlike showDialog, this form neither sets a title nor skips a finishing activity.
        val context = contextOf(owner)
        // buttonText is used as given, with no fallback to OK.
        val builder = AlertDialog.Builder(context).setMessage(message).setPositiveButton(buttonText) { _, _ -> onOk?.invoke() }
        // An iconRes of 0 means no icon.
        if (iconRes != 0) builder.setIcon(iconRes)
        // The colour is applied after show() because the dialog's buttons exist only once it is
        // shown.
        val dialog = builder.show()
        if (buttonColor != null) dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(buttonColor)
    }
    /**
     * showMessage, showErrorDialog and showError all produce the same dialog as showAlert; an
     * error looks no different.
     */
    @JvmStatic @JvmOverloads
    fun showMessage(owner: Any, message: String?, title: String? = null, onOk: (() -> Unit)? = null) = showAlert(owner, message, title, onOk)
    @JvmStatic @JvmOverloads
    fun showErrorDialog(owner: Any, message: String?, title: String? = null, onOk: (() -> Unit)? = null) = showAlert(owner, message, title, onOk)
    @JvmStatic @JvmOverloads
    fun showError(owner: Any, message: String?, title: String? = null, onOk: (() -> Unit)? = null) = showAlert(owner, message, title, onOk)
    /**
     * These three show the message with no title and no OK callback.
     */
    @JvmStatic fun showMessageDialog(owner: Any, message: String?) = showAlert(owner, message)
    @JvmStatic fun showInfo(owner: Any, message: String?) = showAlert(owner, message)
    @JvmStatic fun showSuccess(owner: Any, message: String?) = showAlert(owner, message)

    /**
     * The default duration is LENGTH_SHORT.
     */
    @JvmStatic @JvmOverloads
    fun showToast(owner: Any, message: String?, duration: Int = Toast.LENGTH_SHORT) =
        Toast.makeText(contextOf(owner), message, duration).show()
    @JvmStatic fun makeToast(owner: Any, message: String?) = showToast(owner, message)
    /**
     * The same toast, using LENGTH_LONG.
     */
    @JvmStatic fun showLongToast(owner: Any, message: String?) = showToast(owner, message, Toast.LENGTH_LONG)

    /** A snackbar over [view], or over the owner's content view when [view] is null. */
    @JvmStatic @JvmOverloads
    fun showSnackbar(
        owner: Any, view: View?, message: String?, actionText: String? = null, duration: Int = Snackbar.LENGTH_LONG,
        actionColor: Int? = null, action: (() -> Unit)? = null
    ) {
        // The anchor is the explicit view, else the fragment's root view, else the activity's
        // content view. When none exists, for example with a plain application Context or a
        // fragment whose view is gone, nothing is shown.
        val anchor = view ?: (owner as? Fragment)?.view ?: (contextOf(owner) as? Activity)?.findViewById(android.R.id.content) ?: return
        // A null message shows empty text.
        val snackbar = Snackbar.make(anchor, message.orEmpty(), duration)
        // The action button is added only when actionText is given; action may still be null, and
        // then the tap does nothing extra.
        if (actionText != null) snackbar.setAction(actionText) { action?.invoke() }
        if (actionColor != null) snackbar.setActionTextColor(actionColor)
        snackbar.show()
    }
    /**
     * The overloads below rearrange their arguments into the full form. The last one always passes
     * actionColor, so it always sets the action colour.
     */
    @JvmStatic fun showSnackbar(owner: Any, message: String?) = showSnackbar(owner, null, message)
    @JvmStatic fun showSnackbar(owner: Any, message: String?, view: View?) = showSnackbar(owner, view, message)
    @JvmStatic fun showSnackbar(owner: Any, message: String?, actionText: String?, duration: Int, actionColor: Int, action: (() -> Unit)?) =
        showSnackbar(owner, null, message, actionText, duration, actionColor, action)

    /** The title a list screen passed to [activity] in the "name" extra (the survey question of the results chart). */
    @JvmStatic fun getScreenTitle(activity: Activity): String? = activity.intent.getStringExtra("name")

    /** Closes the progress dialog of the owner's screen, if it shows one. */
    @JvmStatic fun hideLoading(owner: Any) { (contextOf(owner) as? app.base.BaseActivity3)?.dismissProgress() }

    @JvmStatic fun hideKeyboard(owner: Any) {
        // Does nothing when the owner does not resolve to an Activity.
        val activity = contextOf(owner) as? Activity ?: return
        // The focused view or the decor view supplies the window token; either belongs to the
        // activity's window.
        val view = activity.currentFocus ?: activity.window.decorView
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Opens [url] (https:// added when it has no scheme) in a browser; false when nothing could open it. */
    @JvmStatic fun openUrl(owner: Any, url: String?): Boolean {
        // Returns false without trying to open anything when the url is null or blank.
        if (url.isNullOrBlank()) return false
        val link = if (url.startsWith("http://") || url.startsWith("https://")) url else "https://$url"
        return startView(owner, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }
    @JvmStatic fun openLink(owner: Any, url: String?): Boolean = openUrl(owner, url)
    @JvmStatic fun openEmail(owner: Any, email: String?, subject: String?) = sendEmail(owner, email, subject)
    /**
     * A blank address does nothing. ACTION_SENDTO with a mailto: URI limits the choice to mail
     * apps. A null subject is sent as empty, and startView's result is dropped here.
     */
    @JvmStatic fun sendEmail(owner: Any, email: String?, subject: String?) {
        if (email.isNullOrBlank()) return
        startView(owner, Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")).putExtra(Intent.EXTRA_SUBJECT, subject.orEmpty()))
    }

    /**
     * Returns true once startActivity returns. Only ActivityNotFoundException is caught; it is
     * logged and turned into false.
     */
    @JvmStatic fun startView(owner: Any, intent: Intent): Boolean {
        try {
            contextOf(owner).startActivity(intent)
            return true
        } catch (e: ActivityNotFoundException) {
            log(e.toString())
            return false
        }
    }
}

/** This HTML text as a styled Spannable. */
fun String.toSpannable(): Spannable = StringUtils.fromHtml(this)
/** True for null, empty or whitespace-only text. */
fun isBlank(text: CharSequence?): Boolean = StringUtils.isBlank(text)
/** [html] as a styled Spannable; the first argument is unused. */
fun buildSpannable(unused: String?, html: String?): Spannable = StringUtils.fromHtml(html)
/** True when this text has a non-blank character (StringUtils.hasText as an extension). */
fun CharSequence?.hasText(): Boolean = StringUtils.hasText(this)
/** [html] as a styled Spannable; the first argument is unused (StringUtils.toSpannable). */
fun toSpannable(unused: String?, html: String?): Spannable = StringUtils.toSpannable(unused, html)
