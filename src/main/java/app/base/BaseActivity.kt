/*
 * Activity base of the screens: the progress dialog of BaseActivity3, the current conference's
 * config and theme colours, the login prompt, and fragment replacement in R.id.container.
 */
package app.base

import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.dialogs.LoginRequiredSheet
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.LoginActivity
import pl.elnobex.mkonferencja.manager.ConferenceConfig
import pl.mkonferencja.digitaluniversity.R
import java.util.TimeZone

open class BaseActivity : BaseActivity3() {

    /**
     * Opened by the shared click dispatcher (case 2); null until a screen sets one.
     */
    var linkHandler: LinkHandler? = null

    fun interface LinkHandler {
        fun open()
    }

    val conferenceConfig: ConferenceConfig?
        get() = MKApp.instance?.conferenceConfig
    val settings: ConferenceConfig?
        get() = conferenceConfig

    fun conferenceConfig(): ConferenceConfig? = conferenceConfig
    fun currentConfig(): ConferenceConfig? = conferenceConfig
    fun config(): ConferenceConfig? = conferenceConfig
    fun getSettings2(): ConferenceConfig? = conferenceConfig
    @get:JvmName("settings2Value")
    val settings2: ConferenceConfig?
        get() = conferenceConfig
    fun getConfigManager(): ConferenceConfig? = conferenceConfig
    fun getPreferencesManager(): ConferenceConfig? = conferenceConfig

    fun getPrimaryColor(): Int = conferenceConfig?.primaryColor ?: ContextCompat.getColor(this, R.color.primary)
    fun getAccentColor(): Int = conferenceConfig?.accentColor ?: ContextCompat.getColor(this, R.color.accent2)
    fun getSecondaryColor(): Int = getAccentColor()
    fun getCardColor(): Int = getPrimaryColor()

    /**
     * The conference's time zone; UTC when no conference config is loaded.
     */
    fun getTimeZone(): TimeZone = TimeZone.getTimeZone(conferenceConfig?.timezone ?: "UTC")
    /** The same zone's id, as the admin and activity screens read it. */
    @get:JvmName("timeZoneId") val timeZone: String get() = conferenceConfig?.timezone ?: "UTC"
    val timezone: String get() = timeZone
    /** The same zone id, under the name the survey screen reads it (it formats the survey dates in it). */
    fun getDateLocale(): String = timeZone

    fun showProgress(resourceId: Int) {
        showProgress(getString(resourceId))
    }

    fun showDialogById(resourceId: Int) = showProgress(resourceId)
    fun hideProgress() = dismissProgress()
    fun hideLoading() = dismissProgress()
    fun showLoading(resourceId: Int) = showProgress(resourceId)
    fun showLoading(message: String?) = showProgress(message)

    /**
     * Re-shows the tracked progress dialog, if one is shown, so it stays on top.
     */
    fun updateProgress() {
        val dialog = progressDialog ?: return
        if (!dialog.isAdded) {
            showProgress(dialog.message)
        }
    }

    /**
     * The login prompt: a sheet whose login button opens LoginActivity.
     */
    fun showLoginRequired() {
        if (isFinishing || supportFragmentManager.isStateSaved) return
        val sheet = LoginRequiredSheet()
        sheet.onLoginClick = { openLogin() }
        sheet.show(supportFragmentManager, "DialogLoginRequired")
    }

    fun showLogin() = showLoginRequired()
    fun promptLogin() = showLoginRequired()
    fun requireLogin() = showLoginRequired()
    fun requestLogin() = showLoginRequired()
    fun redirectToLogin() = showLoginRequired()
    fun onLoginRequired() = showLoginRequired()

    fun openLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra("showBack", true)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
    }

    /**
     * Puts fragment into R.id.container, optionally on the back stack and with a fade.
     */
    fun replaceFragment(fragment: Fragment, backStack: Boolean, fadeAnim: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        if (fadeAnim) {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        }
        transaction.replace(R.id.container, fragment)
        if (backStack) {
            transaction.addToBackStack(null)
        }
        transaction.commit()
    }

    /**
     * Joins an online meeting by its code through the meeting's web link.
     */
    fun openZoomMeeting(streamCode: String, meetingPassword: String, displayName: String?) {
        val link = Uri.parse("https://zoom.us/j/" + streamCode).buildUpon()
        if (meetingPassword.isNotEmpty()) link.appendQueryParameter("pwd", meetingPassword)
        if (!displayName.isNullOrEmpty()) link.appendQueryParameter("uname", displayName)
        startActivity(Intent(Intent.ACTION_VIEW, link.build()))
    }

    companion object {
        /**
         * Read by MKApp before it schedules the banner.
         */
        @JvmField
        var isBannerShown = false
    }
}
