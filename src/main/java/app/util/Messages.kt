/*
 * Top-level and extension wrappers that let Kotlin code show dialogs, snackbars and toasts, hide
 * the keyboard, open links and read input fields. Most of them forward straight to StringUtils,
 * CollectionUtils or LinkOpener, sometimes with the arguments in a different order. The owner, or
 * the receiver of an extension, is turned into a Context by StringUtils.contextOf, so it must be a
 * Fragment or a Context. showErrorSnackbar and showAlertDialog are the only ones that build their
 * own UI.
 */
package app.util

import android.graphics.Color
import android.view.View
import android.widget.EditText
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout

// Message, keyboard and input helpers for an Activity, Fragment or Context; see StringUtils.

fun showAlert(owner: Any, message: String?, title: String? = null, onOk: (() -> Unit)? = null) =
    StringUtils.showAlert(owner, message, title, onOk)

/**
 * The receiver is the owner: the dialog has no title and its single OK button runs no callback.
 */
fun Any.showAlert(message: String?) = StringUtils.showAlert(this, message)

/**
 * posLabel becomes the only button's label; when it is null, showDialog falls back to the platform
 * OK text.
 */
fun Any.showAlert(title: String?, message: String?, posLabel: String?) =
    StringUtils.showDialog(this, title, message, positiveText = posLabel)

/**
 * Behaves exactly like showAlert above; it gives a second name to the same dialog.
 */
fun showMessage(owner: Any, message: String?, title: String? = null, onOk: (() -> Unit)? = null) =
    StringUtils.showAlert(owner, message, title, onOk)

/** A snackbar with [message] over [view], or over the receiver's view when null. */
fun Any.showMessage(message: String?, view: View? = null) = StringUtils.showSnackbar(this, view, message)

/**
 * Same call as the showMessage extension: a plain snackbar with no action.
 */
fun Any.showSnackbar(message: String?, view: View? = null) = StringUtils.showSnackbar(this, view, message)

fun Any.showErrorSnackbar(message: String?, view: View? = null) {
    // Without an explicit anchor view this falls back to the ordinary snackbar, so the red
    // background appears only when a view is passed.
    val anchor = view ?: return StringUtils.showSnackbar(this, null, message)
    // A null message shows an empty snackbar rather than failing.
    Snackbar.make(anchor, message.orEmpty(), Snackbar.LENGTH_LONG).setBackgroundTint(Color.RED).show()
}

fun showToast(owner: Any, message: String?) = StringUtils.showToast(owner, message)

/**
 * All arguments, including tag, pass through unchanged in the same order.
 */
fun showConfirmDialog(
    owner: Any, title: String? = null, message: String? = null, negativeText: String? = null, positiveText: String? = null,
    yesCallback: (() -> Unit)? = null, noCallback: (() -> Unit)? = null, tag: String? = null
) = StringUtils.showDialog(owner, title, message, negativeText, positiveText, yesCallback, noCallback, tag)

fun hideKeyboard(owner: Any) = StringUtils.hideKeyboard(owner)

/**
 * Same call as hideKeyboard.
 */
fun dismissKeyboard(owner: Any) = StringUtils.hideKeyboard(owner)

/**
 * The colour comes first here, while LinkOpener.open takes the owner second.
 */
fun openUrl(toolbarColor: Int, owner: Any, url: String?) = LinkOpener.open(toolbarColor, owner, url)

fun isValidEmail(text: CharSequence?): Boolean = StringUtils.isValidEmail(text)

fun textOf(input: EditText?): String = CollectionUtils.textOf(input)

/**
 * Property form of textOf, readable on a null EditText.
 */
val EditText?.textOf: String get() = CollectionUtils.textOf(this)

fun inputLayoutOf(input: EditText?): TextInputLayout? = CollectionUtils.findLayout(input)

/** A dialog with [title], [message], an optional [view] and one [text] button (OK when null); [onDismiss] runs when it closes. */
fun Any.showAlertDialog(title: String?, message: String?, view: View? = null, text: String? = null, onDismiss: (() -> Unit)? = null) {
    // Throws ClassCastException when the receiver is neither a Fragment nor a Context.
    val context = StringUtils.contextOf(this)
    // The button has a null listener, so it only closes the dialog. onDismiss still runs on every
    // close, including back presses and outside taps.
    androidx.appcompat.app.AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(view)
        .setPositiveButton(text ?: context.getString(android.R.string.ok), null)
        .setOnDismissListener { onDismiss?.invoke() }
        .show()
}

/**
 * No title, and no callback on OK.
 */
fun Any.showMessageDialog(message: String?) = StringUtils.showMessageDialog(this, message)
