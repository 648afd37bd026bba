/*
 * The language step of the splash screen, which its helpers call as JsonUtils.init, prepare and
 * startMain: the session's conference language becomes the locale of the app's resources.
 */
package app.ui.callbacks

import android.content.Context
import app.util.JsonUtils
import java.util.Locale
import pl.elnobex.mkonferencja.MKApp

fun JsonUtils.init(context: Context) {
    val language = MKApp.instance?.userSession?.language
    if (!language.isNullOrEmpty()) setLocale(context, Locale(language), false)
}

fun JsonUtils.prepare(context: Context) = init(context)

fun JsonUtils.startMain(context: Context) = init(context)

fun JsonUtils.reloadStrings(context: Context) = init(context)

fun JsonUtils.initialize(context: Context) = init(context)
