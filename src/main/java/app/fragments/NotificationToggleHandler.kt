/*
 * Applies a new activities notification setting chosen by the user. The value is saved to the
 * conference settings and to the fragment. A positive value confirms "on", sets the active bell
 * icon and schedules notifications. Zero or a negative value confirms "off", sets the muted icon
 * and cancels them.
 */
package app.fragments

import androidx.core.content.ContextCompat
import app.util.LinkOpener
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.ActivityDetailActivity

class NotificationToggleHandler(private val fragment: ActivitiesFragment) : Function1<Int, Unit> {

    override fun invoke(on: Int) {
        // With no conference config the value is not saved, but the fragment and the icon are
        // still updated.
        fragment.conferenceConfig()?.let { config ->
            config.settings.putInt("activitiesTimeNotification", on)
        }
        fragment.notificationTime = on
        // Only values above zero count as on.
        if (on > 0) {
            val string = fragment.getString(R.string.notifications_on)
            LinkOpener.showMessage(fragment, string)
            fragment.notificationMenuItem?.setIcon(
                ContextCompat.getDrawable(fragment.requireActivity(), R.drawable.ic_notifications_active)
            )
            ActivityDetailActivity.Companion.scheduleNotifications(fragment.activity)
        } else {
            val string2 = fragment.getString(R.string.notifications_off)
            LinkOpener.showMessage(fragment, string2)
            fragment.notificationMenuItem?.setIcon(
                ContextCompat.getDrawable(fragment.requireActivity(), R.drawable.ic_notifications_off)
            )
            ActivityDetailActivity.Companion.cancelNotifications(fragment.activity)
        }
    }
}
