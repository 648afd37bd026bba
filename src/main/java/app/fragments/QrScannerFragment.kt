/*
 * Handles text decoded by the camera scanner, choosing an action by what the text contains. Survey
 * tags open a survey found in the local database, or one found after fetching surveys. In-app,
 * external and plain http links go to LinkOpener, and any other code is sent to the conference
 * API, but only when the user is logged in. When camera permission is missing, a persistent red
 * snackbar leads to the app's settings screen; it is checked on view creation and on every resume.
 * The main-thread handler queues refresh tasks, and timer holds the pending survey fetch, which
 * onDestroy cancels.
 */
package app.fragments

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.material.chip.Chip
import com.google.android.material.snackbar.Snackbar
import app.base.BaseActivity
import camera.BaseFragment
import okhttp3.Call
import app.util.LinkOpener
import app.model2.Survey
import app.network.UserApi
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SurveyActivity
import pl.elnobex.mkonferencja.manager.ConferenceApi
import pl.elnobex.mkonferencja.manager.ConferenceConfig
import pl.elnobex.mkonferencja.manager.SurveyManager
import java.util.concurrent.atomic.AtomicReference

class QrScannerFragment : BaseFragment() {

    /**
     * scheduleRefresh clears every pending callback here first, so at most one RefreshTask waits
     * at a time.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the OkHttp call returned by the survey fetch.
     */
    var timer: Call? = null

    /**
     * While non-null, showCameraPermissionSnackbar does nothing, so only one permission snackbar
     * is shown.
     */
    var snackbar: Snackbar? = null
    var chip: Chip? = null

    companion object {
    }

    override fun handleScan(code: String) {
        if (code.contains("open_12")) {
            // The tag is the text after "open_12" and one separator character; for example
            // "open_12:abc" gives "abc", and minOf turns a code ending in "open_12" into an empty
            // tag instead of an out-of-range substring.
            val tag = code.substring(minOf(code.indexOf("open_12") + "open_12".length + 1, code.length))
            val t = System.currentTimeMillis()
            val db = MKApp.instance!!.conferenceDatabase
            val item = AtomicReference<Survey?>()
            val survey = db.getSurveyByTag(tag)
            item.set(survey)
            // With no local match, surveys are fetched for the user's groups; the callback
            // receives the item holder, the database, the tag and the scan time, and the call is
            // kept in timer.
            if (survey != null) {
                // open survey
                openSurvey(survey.id)
                handledCode = false
            } else {
                // Fetch surveys first
                timer = SurveyManager(activity).fetchSurveys(UserApi.getGroupsArray(), RoomLoadCallback(this, item, db, tag, t))
            }
        } else if (code.contains("open_inappweb_")) {
            // open inside app
            LinkOpener.openInApp(settings?.primaryColor ?: Color.BLACK, this, code.replace("open_inappweb_", ""))
        } else if (code.contains("open_web_")) {
            // open native
            val url = code.replace("open_web_", "")
            // Every occurrence of the prefix is removed, not only a leading one, before the rest
            // is opened.
            LinkOpener.openExternal(this, url)
        } else if (code.startsWith("http")) {
            // open inside app
            LinkOpener.openInApp(settings?.primaryColor ?: Color.BLACK, this, code)
        } else {
            // Any code that matches none of the prefixes is sent to the server.
            activity!!.applicationContext.let {
                MKApp.instance!!.let {
                    // Without a login, a refresh is scheduled 1500 ms from now, the activity is
                    // asked to log in, and nothing is sent.
                    if (!UserApi.isLoggedIn()) {
                        scheduleRefresh(System.currentTimeMillis())
                        (activity as? BaseActivity)?.let {
                            it.onLoginRequired()
                        }
                        return
                    }

                    // The send time goes to QrSendCallback together with the fragment.
                    val then = System.currentTimeMillis()
                    ConferenceApi(requireActivity()).sendQrCode(code, QrSendCallback(this, then))
                }
            }
        }
    }

    /**
     * Read from the app instance on each access; when it is null, in-app links use black as their
     * color.
     */
    val settings: ConferenceConfig?
        get() = MKApp.instance!!.conferenceConfig

    override fun hideSnackbar() {
        snackbar?.dismiss()
    }

    fun showCameraPermissionSnackbar() {
        if (snackbar == null) {
            activity?.let {
                if (!it.isDestroyed) {
                    if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        val alertText = getString(R.string.alert_camera_permission_required)
                        val showButtonText = getString(R.string.show)
                        val listener = object: View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Opens the system app-details screen for the hard-coded package.
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:pl.mkonferencja.digitaluniversity"))
                                startActivity(intent)
                                // Clearing the field lets a later resume show the snackbar again
                                // if permission is still missing.
                                snackbar = null
                            }
                        }

                        val inflate = view
                        // With no view, no snackbar is made and the field stays null, so the next
                        // call tries again.
                        snackbar = inflate?.let { x ->
                            Snackbar.make(x, alertText, Snackbar.LENGTH_SHORT).apply {
                                setAction(showButtonText, listener)
                                // Created with a short duration, then switched to indefinite, so
                                // it stays until dismissed or its action is tapped.
                                duration = Snackbar.LENGTH_INDEFINITE
                                view.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.red))
                                show()
                            }
                        }
                    }
                }
            }
        }
    }

    fun scheduleRefresh(then: Long) {
        handler.removeCallbacksAndMessages(null)
        // The delay is 1500 ms minus the time since then, floored at 0; then 400 ms ago gives 1100
        // ms, and 2000 ms ago gives 0.
        var t = 1500 - (System.currentTimeMillis() - then)
        if (t < 0) t = 0
        handler.postDelayed(RefreshTask(this), t)
    }

    fun openSurvey(id: Int) {
        activity?.let {
            val intent = Intent(requireActivity(), SurveyActivity::class.java)
            intent.putExtra("surveyId", id)
            startActivity(intent, null)
            activity?.let {
                // The custom slide transition is applied after the survey activity starts.
                it.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragmentView = inflater.inflate(R.layout.fragment_qr_scanner, container, false)
        return fragmentView
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        timer = null
        snackbar?.dismiss()
    }

    override fun onResume() {
        super.onResume()

        // Rechecked on every resume, for example after returning from the settings screen.
        showCameraPermissionSnackbar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        chip = view.findViewById(R.id.chip)
        showCameraPermissionSnackbar()
    }
}
