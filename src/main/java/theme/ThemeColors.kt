package theme

import app.util.ColorResolver

/** The conference's theme colours under the names the screens use (text = primary, tint = accent). */
object ThemeColors {
    @JvmStatic fun getTextColor(): Int = ColorResolver.primaryColor()
    @JvmStatic fun getSecondaryColor(): Int = ColorResolver.accentColor()
    @JvmStatic fun getTintColor(): Int = ColorResolver.accentColor()
    @JvmStatic fun accentTint(): Int = ColorResolver.accentColor()
}
