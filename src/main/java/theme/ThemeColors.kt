package theme

import app.util.ColorResolver

/** The conference's theme colours under the names the screens use (text = primary, tint = accent). */
object ThemeColors {
    @JvmStatic fun getTextColor(): Int = ColorResolver.primaryColor()
    @JvmStatic fun getSecondaryColor(): Int = ColorResolver.accentColor()
    @JvmStatic fun getTintColor(): Int = ColorResolver.accentColor()
    @JvmStatic fun accentTint(): Int = ColorResolver.accentColor()
    @JvmStatic fun primaryColor(): Int = ColorResolver.primaryColor()
}

// The same colours as top-level functions; the meeting card takes the primary colour.
fun accentColor(): Int = ColorResolver.accentColor()
fun getAccentColor(): Int = ColorResolver.accentColor()
fun getCardColor(): Int = ColorResolver.primaryColor()
fun getTimeZone(): java.util.TimeZone = ColorResolver.timeZone()
