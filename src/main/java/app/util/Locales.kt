package app.util

import android.app.Activity
import android.view.View
import java.util.Locale

/**
 * Shows the activity in [locale]; [rtl], when known, sets the layout direction.
 */
fun applyLocale(activity: Activity, locale: Locale, rtl: Boolean?) {
    Locale.setDefault(locale)
    val configuration = activity.resources.configuration
    configuration.setLocale(locale)
    @Suppress("DEPRECATION")
    activity.resources.updateConfiguration(configuration, activity.resources.displayMetrics)
    if (rtl != null) {
        activity.window.decorView.layoutDirection = if (rtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
    }
}
