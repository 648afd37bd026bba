/*
 * Shows either the privacy policy or the regulations as HTML in a WebView inside a
 * SwipeRefreshLayout. onCreate builds the binding, sets the colours from the conference group,
 * picks the title from the "regulations" extra, sets up the WebView and then calls
 * loadPrivacyContent. That method either shows the "text" extra at once or starts a sync, and its
 * callback renders whatever the preferences hold. The swipe spinner is turned on before a sync,
 * and both callbacks always turn it off.
 */
package pl.elnobex.mkonferencja.activities

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.viewbinding.ViewBindings
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.webkit.WebView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.binding.PrivacyPolicyBinding as WebBinding

import app.ui.dispatch.AppConfig

import app.network.ResultCallback
import app.network.UserApi

import org.json.JSONObject

import app.model2.ConferenceGroup

import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiManager

import app.util.StringUtils

import app.base.BaseActivity
import androidx.core.content.ContextCompat

class PrivacyPolicyActivity : BaseActivity() {

    /**
     * Set once from the "regulations" intent extra. It picks the title and also which sync and
     * preference key loadPrivacyContent uses.
     */
    var showRegulations = false

    /**
     * Fallback HTML from the "text" extra. It is shown when no sync is attempted, or when no
     * privacy policy is stored.
     */
    var introText: String? = null
    /**
     * These start null and applyColors fills all three. onCreate uses a null actionBarColor to
     * tell that applyColors has not run yet.
     */
    var actionBarColor: Int? = null
    var statusBarColor: Int? = null
    var accentColor: Int? = null

    lateinit var binding: WebBinding

    companion object {
        const val DEFAULT_TYPE = 0
    }

    /**
     * Plays the reverse slide on every exit, including the home button.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.activity_privacy_policy, null, false)
        val layout = view as SwipeRefreshLayout
        val webView = ViewBindings.findChildViewById<WebView>(view, R.id.webView)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.webView))
        binding = WebBinding(layout, layout, webView)
        setContentView(layout)

        // A missing "type" extra reads as 0, so it counts as DEFAULT_TYPE. Because applyColors
        // always leaves actionBarColor set, the check below skips a second call, so the colours
        // are applied exactly once.
        if (MKApp.instance!!.dataManager.getActiveConference() == null && intent.getIntExtra("type", 0) == DEFAULT_TYPE) {
            applyColors(MKApp.instance!!.dataManager.getConferenceGroup())
        }

        if (actionBarColor == null)
            applyColors(MKApp.instance!!.dataManager.getConferenceGroup())

        showRegulations = intent.getBooleanExtra("regulations", false)

        title = if (showRegulations)
            resources.getString(R.string.menu_main_regulation)
        else
            resources.getString(R.string.menu_main_privacy_policy)

        // The spinner takes the accent colour. Pulling down does not reload; it leaves the screen
        // as the back button does.
        accentColor?.let { (binding.refreshLayout as SwipeRefreshLayout).setColorSchemeColors(it) }

        (binding.refreshLayout as SwipeRefreshLayout).setOnRefreshListener { onBackPressed() }

        (binding.webView as WebView).setInitialScale(1)

        // A wide viewport plus overview mode lays the page out at its full width and zooms out so
        // it fits on screen.
        val settings = (binding.webView as WebView).settings
        settings.setLoadWithOverviewMode(true)
        settings.useWideViewPort = true
        settings.javaScriptEnabled = true
        settings.minimumFontSize = 40

        introText = intent.getStringExtra("text")

        loadPrivacyContent()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Each colour string from the group may come with or without a leading hash: "ff0000" becomes
     * "#ff0000", and "#00ff00" is kept as it is. If there is no group, or a colour is still null,
     * the inherited settings are used first and resource colours after that. The window and action
     * bar are then painted.
     */
    fun applyColors(group: ConferenceGroup?) {
        if (group != null) {

            actionBarColor = group.colorPrimary.let {
                var colorCode = ""

                if (!it.startsWith("#")) {
                    colorCode = "#"
                }

                Color.parseColor(colorCode + it)
            }
            statusBarColor = group.colorPrimaryDark.let {
                var colorCode = ""

                if (!it.startsWith("#")) {
                    colorCode = "#"
                }

                Color.parseColor(colorCode + it)
            }
            accentColor = group.colorAccent.let {
                var colorCode = ""

                if (!it.startsWith("#")) {
                    colorCode = "#"
                }

                Color.parseColor(colorCode + it)
            }
        }

        if (statusBarColor == null)
            statusBarColor = settings?.primaryDarkColor ?: ContextCompat.getColor(this, R.color.primary)
        if (actionBarColor == null)
            actionBarColor = settings?.primaryColor ?: ContextCompat.getColor(this, R.color.primary2)
        if (accentColor == null)
            accentColor = settings?.accentColor ?: ContextCompat.getColor(this, R.color.accent2)

        window.statusBarColor = statusBarColor ?: Color.BLACK
        supportActionBar?.setBackgroundDrawable(ColorDrawable(actionBarColor ?: Color.BLACK))
    }

    /**
     * Loads the wrapped HTML as data with a null base URL.
     */
    fun showHtml(text: String) {
        (binding.webView as WebView).loadDataWithBaseURL(null, StringUtils.wrapHtml(text), "text/html", "utf-8", null)
    }

    fun loadPrivacyContent() {
        Handler(Looper.getMainLooper())
        applicationContext
        MKApp.instance!!

        // No sync is attempted without an access key, or when the API URL starts with "secured"
        // and no user is logged in. In that case only the "text" extra is shown, if present.
        if (MKApp.instance!!.userSession.slug == null || (AppConfig.get(MKApp.instance).apiUrl.contains("/secured/") && !UserApi.isLoggedIn())) {
            (binding.refreshLayout as SwipeRefreshLayout).isRefreshing = false
            introText?.let {
                showHtml(it)
            }
            return
        }

        (binding.refreshLayout as SwipeRefreshLayout).isRefreshing = true

        if (!showRegulations) {

            // Both callbacks ignore the returned JSONObject and render the stored "PrivacyPolicy"
            // preference, so even on error any stored copy is shown. If nothing is stored,
            // introText is used, and with neither the page stays unchanged.
            MKApp.instance!!.syncManager.getPrivacyPolicy(object : ResultCallback<JSONObject> {
                override fun onError(error: ApiManager.ApiResponse) {
                    val privacy = settings?.getStringPref("PrivacyPolicy")

                    if (!privacy.isNullOrEmpty()) {
                        showHtml(privacy)
                    } else if (!introText.isNullOrEmpty()) {
                        introText?.let {
                            showHtml(it)
                        }
                    }

                    (binding.refreshLayout as SwipeRefreshLayout).isRefreshing = false
                }

                override fun onSuccess(`object`: JSONObject) {
                    val privacy = settings?.getStringPref("PrivacyPolicy")

                    if (!privacy.isNullOrEmpty()) {
                        showHtml(privacy)
                    } else if (!introText.isNullOrEmpty()) {
                        introText?.let {
                            showHtml(it)
                        }
                    }

                    (binding.refreshLayout as SwipeRefreshLayout).isRefreshing = false
                }
            })
        } else {
            // Regulations have no introText fallback: a null "Regulations" preference leaves the
            // page unchanged, and only the spinner stops.
            MKApp.instance!!.syncManager.getTermsOfUse(object : ResultCallback<JSONObject> {
                override fun onError(error: ApiManager.ApiResponse) {
                    val regulations = settings?.getStringPref("Regulations")

                    regulations?.let { showHtml(it) }

                    (binding.refreshLayout as SwipeRefreshLayout).isRefreshing = false
                }

                override fun onSuccess(`object`: JSONObject) {
                    val regulations = settings?.getStringPref("Regulations")

                    regulations?.let { showHtml(it) }

                    (binding.refreshLayout as SwipeRefreshLayout).isRefreshing = false
                }
            })
        }
    }
}
