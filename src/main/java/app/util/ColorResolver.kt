package app.util

import androidx.core.content.ContextCompat
import pl.elnobex.mkonferencja.MKApp
import pl.mkonferencja.digitaluniversity.R
import java.util.TimeZone

/** Theme colours and time zone of the current conference, with the app's defaults when none is loaded. */
object ColorResolver {

    private val config get() = MKApp.instance?.conferenceConfig

    @JvmStatic fun primaryColor(): Int = config?.primaryColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.primary)
    @JvmStatic fun accentColor(): Int = config?.accentColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
    @JvmStatic fun timeZone(): TimeZone = TimeZone.getTimeZone(config?.timezone ?: "UTC")

    // The same, under the names the screens call them: toolbars and buttons take the primary colour,
    // the secondary colour is the accent.
    @JvmStatic fun getPrimaryColor(): Int = primaryColor()
    @JvmStatic fun getDefaultToolbarColor(): Int = primaryColor()
    @JvmStatic fun toolbarColor(): Int = primaryColor()
    @JvmStatic fun saveButtonColor(): Int = primaryColor()
    @JvmStatic fun getAccentColor(): Int = accentColor()
    @JvmStatic fun secondaryColor(): Int = accentColor()
    @JvmStatic fun getTimeZone(): TimeZone = timeZone()
    @JvmStatic fun appTimeZone(): TimeZone = timeZone()
    @JvmStatic fun currentSession(): TimeZone = timeZone()
}

/** The colour that link and contact buttons are tinted with (`LinkOpener.linkColor()`): the accent colour. */
fun LinkOpener.linkColor(): Int = ColorResolver.accentColor()

/** The business-card buttons (phone, e-mail, save) take the accent colour, like the link buttons. */
fun LinkOpener.actionColor(): Int = ColorResolver.accentColor()

/** The business-card delete button is red. */
fun LinkOpener.deleteColor(): Int = ContextCompat.getColor(MKApp.instance!!, R.color.red)
