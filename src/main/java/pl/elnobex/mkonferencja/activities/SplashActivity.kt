/*
 * The launcher. It loads the language and the splash data (splashInit), then either shows the
 * event-code entry (typed, or scanned through QRActivity), opens the chosen conference, the
 * conference chooser or the login screen, and finally starts MainActivity through
 * StartMainCoroutine. The steps themselves are the Splash* helpers in app.ui.callbacks.
 */
package pl.elnobex.mkonferencja.activities

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity3
import app.binding.SplashBinding
import app.model2.Conference
import app.model2.ConferenceGroup
import app.ui.callbacks.ConferenceSwitchCallback
import app.ui.callbacks.SplashCacheInitCoroutine
import app.ui.callbacks.SplashClickListener
import app.ui.callbacks.SplashFinishAction
import app.ui.callbacks.SplashLinkClickListener
import app.ui.callbacks.SplashRestartAction
import app.ui.callbacks.SplashShowLoginCoroutine
import app.ui.callbacks.SplashStartAction
import app.ui.callbacks.SplashSwitchRunnable
import app.ui.callbacks.StartMainCoroutine
import app.ui.callbacks.activateEventCoroutine
import app.ui.callbacks.launchCode
import app.ui.callbacks.loadLang
import app.ui.callbacks.splashInit
import app.ui.callbacks.splashInitConf
import app.ui.callbacks.startConferenceCoroutine
import app.ui.callbacks.startInitConference
import app.util.StringUtils
import app.util.showAlert
import kotlinx.coroutines.launch
import pl.elnobex.mkonferencja.MKApp
import pl.mkonferencja.digitaluniversity.R

/**
 * The companion's helpers take this activity as a parameter and write its fields, such as
 * conference, so the later steps read the conference that the last helper recorded.
 */
class SplashActivity : BaseActivity3() {
    lateinit var binding: SplashBinding
    val handler = Handler(Looper.getMainLooper())
    @JvmField
    var qrLauncher: ActivityResultLauncher<Intent>? = null

    /** The conference being set up, the one shown, and the one a check-in code is asked for. */
    var session: Conference? = null
    var conference: Conference? = null
    var selectedConference: Conference? = null

    /** When the logged-out launch began; the splash stays at least [MIN_SPLASH_MILLIS] from then. */
    var launchTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The launch is timed from here, before any loading starts, so delayMillis counts the
        // whole splash from the screen's creation.
        launchTime = System.currentTimeMillis()
        // registerForActivityResult has to be called before the activity is started, so it is set
        // up here. A result without a "code" extra, such as a scan the user left, submits nothing.
        qrLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            result.data?.getStringExtra("code")?.let { submitCode(it) }
        }
        // The same listener class serves both buttons; the number passed with the activity tells
        // it which button it is on.
        binding.buttonCode.setOnClickListener(SplashClickListener(this, 1))
        binding.buttonInfo.setOnClickListener(SplashClickListener(this, 0))
        binding.buttonQr.setOnClickListener(SplashLinkClickListener(this, 1))
        binding.footer.setOnClickListener(SplashLinkClickListener(this, 0))
        // loadLang runs in the lifecycle scope, so it is cancelled if the activity is destroyed
        // before the language loads.
        lifecycleScope.launch { loadLang() }
    }

    /** The step after the language: splashInit (active group, API, logging), then the next screen. */
    suspend fun loadSplashData(activity: SplashActivity) = splashInit(activity)

    /**
     * The entry is hidden and the spinner shown before the code goes out. Failure paths bring the
     * entry back through showEventSelection, which also hides the spinner.
     */
    fun submitCode(code: String) {
        binding.linearCode.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
        lifecycleScope.launch { launchCode(this@SplashActivity, code) }
    }

    fun handleInviteCode(code: String) {
        // The code is written into the field first, so it is still there if the entry is shown
        // again after a rejection.
        binding.codeInput.setText(code)
        submitCode(code)
    }

    fun runDelayedInit() = showEventSelection(this)

    /** The group is fetched: open the conference that a login hands back (StartAppContinuation), else choose one. */
    @Suppress("DEPRECATION")
    suspend fun initConferenceSwitch(conferenceId: String) =
        (intent.getSerializableExtra("conference") as? Conference)?.let { openConference(this, it) } ?: splashInitConf(this, conferenceId)

    fun launchWithConfig(conf: Conference) {
        lifecycleScope.launch { SplashCacheInitCoroutine(this@SplashActivity, conf).run() }
    }

    fun onEventActivated(event: Conference) = launchWithConfig(event)

    fun enterConference(conf: Conference) {
        lifecycleScope.launch { startInitConference(conf, false) }
    }

    /** The conference's config and data are synced: record it, then log in or start the app. */
    fun initConference(conf: Conference, reload: Boolean) {
        lifecycleScope.launch { startConferenceCoroutine(conf) }
    }

    fun main() = StartMainCoroutine(this).launch()

    /**
     * Example: with a launchTime of 10000 and a current time of 10300, the wait is 10000 + 1000 -
     * 10300 = 700 ms. At 11500 the result is -500, which is clamped to 0. If the clock has gone
     * back to 9000, the result is 2000, which is clamped to 1000.
     */
    fun delayMillis(): Long = (launchTime + MIN_SPLASH_MILLIS - System.currentTimeMillis()).coerceIn(0L, MIN_SPLASH_MILLIS)

    fun restart() {
        val intent = Intent(applicationContext, SplashActivity::class.java)
        // CLEAR_TASK together with NEW_TASK empties the task, so the new splash becomes its only
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    fun hideLoader() {
        dismissProgress()
        binding.progressBar.visibility = View.GONE
    }

    fun showConnectionError() {
        // The loader is hidden first so the spinner doesn't stay under the dialog. The restart
        // action and the finish action are handed to the dialog's two buttons.
        hideLoader()
        StringUtils.showDialog(this, null, getString(R.string.error_connection), getString(R.string.cancel),
            getString(R.string.ok), SplashRestartAction(this), SplashFinishAction(this), null)
    }

    fun handleUnauthorized() = handleForbidden(this)

    fun showSessionExpired() {
        SplashStartAction(this).invoke()
        // The login opens only when a conference has been recorded; otherwise only the start
        // action runs.
        conference?.let { openLogin(this, it) }
    }

    companion object {
        const val MIN_SPLASH_MILLIS = 1000L

        fun setupConference(activity: SplashActivity, conf: Conference) {
            activity.conference = conf
            // The user session's URLs are built from the conference's slug, so any later request
            // goes to this conference.
            MKApp.instance!!.userSession.initUrls(activity.applicationContext, conf.slug)
        }

        fun openConference(activity: SplashActivity, conf: Conference?) {
            // A null conference falls back to the chooser. Otherwise the conference is recorded
            // before activation starts, so the activation steps can read it.
            conf ?: return showChooser(activity)
            activity.conference = conf
            activity.lifecycleScope.launch { activity.activateEventCoroutine(conf) }
        }

        fun onLoginRequired(activity: SplashActivity, conf: Conference) = openLogin(activity, conf)

        fun openLogin(activity: SplashActivity, conf: Conference) {
            activity.conference = conf
            // When no group is stored, an empty ConferenceGroup is passed, so the login coroutine
            // never receives null.
            val group = MKApp.instance!!.dataManager.getActiveGroup() ?: ConferenceGroup()
            activity.lifecycleScope.launch { SplashShowLoginCoroutine(activity, group).invokeSuspend() }
        }

        /** The event-code entry. */
        fun showEventSelection(activity: SplashActivity) {
            // This is the common fallback for a rejected login, a denied access, a login error and
            // a cancelled check-in; each of them lands back on the code entry with the loader
            // gone.
            activity.hideLoader()
            activity.binding.linearCode.visibility = View.VISIBLE
        }

        fun showChooser(activity: SplashActivity) = SplashSwitchRunnable(activity, 0).run()

        /** Fetches the conference group of [destination] (a group guid or an event code) and goes on with it. */
        fun openNext(destination: String, activity: SplashActivity) {
            // The callback keeps the destination, which lets retryConferenceSwitch repeat the same
            // fetch with the same id.
            MKApp.instance!!.dataManager.fetchConferenceGroup(destination, ConferenceSwitchCallback(destination, activity))
        }

        fun retryConferenceSwitch(conferenceId: String, activity: SplashActivity) = openNext(conferenceId, activity)

        fun applySettings(activity: SplashActivity, settings: ConferenceGroup?) {
            // The colour works with or without a leading '#': both "1A2B3C" and "#1A2B3C" become
            // "#1A2B3C". runCatching swallows the exception Color.parseColor throws on a bad
            // value, which leaves the background unchanged. A null group or a null colour does
            // nothing.
            settings?.toolbarColor?.let { runCatching { activity.binding.root.setBackgroundColor(Color.parseColor("#" + it.removePrefix("#"))) } }
        }

        fun handleLoginRejected(activity: SplashActivity) = showEventSelection(activity)

        fun handleForbidden(activity: SplashActivity) {
            activity.showAlert(activity.getString(R.string.error_access_denied))
            showEventSelection(activity)
        }

        fun handleForbiddenSpecialAccount(activity: SplashActivity) = handleForbidden(activity)

        fun handleLoginError(activity: SplashActivity) {
            activity.showAlert(activity.getString(R.string.error_connection))
            showEventSelection(activity)
        }

        fun handleConnectionError(activity: SplashActivity) = activity.showConnectionError()

        fun onCheckInCancelled(activity: SplashActivity) = showEventSelection(activity)

        /**
         * finishAffinity closes this activity together with the activities of the same affinity
         * below it in the task.
         */
        fun exitApp(activity: SplashActivity) = activity.finishAffinity()
    }
}
