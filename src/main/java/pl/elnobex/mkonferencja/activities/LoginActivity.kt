/*
 * Opens the login screen for an optional conference group and conference passed as Serializable
 * intent extras. It takes toolbar, status bar and accent colours from the group, falling back to
 * conferenceConfig and then to black. It then sets the title and puts an AuthFragment with those
 * colours into the container. Leaving through back or the up arrow first sets the session's
 * apiVersion from the current login state, and every finish ends with a slide animation.
 */
package pl.elnobex.mkonferencja.activities

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import app.network.UserApi
import app.base.BaseActivity
import app.fragments.AuthFragment
import app.util.LinkOpener
import app.binding.ActivityLoginBinding
import app.model2.Conference
import app.model2.ConferenceGroup
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import app.util.StringUtils

class LoginActivity : BaseActivity() {
    private var toolbarColor: Int? = null
    private var statusBarColor: Int? = null
    private var accentColor: Int? = null
    private var useIntentTitle = false

    override fun onCreate(savedInstanceState: Bundle?) {
        val group: ConferenceGroup?
        val conference: Conference?
        val intent = intent
        // API 33+ uses the typed lookup; older versions use the deprecated call with a safe cast,
        // so an extra of the wrong type gives null instead of throwing.
        group = if (SDK_INT >= TIRAMISU) {
            intent.getSerializableExtra("group", ConferenceGroup::class.java)
        } else {
            @Suppress("DEPRECATION") intent.getSerializableExtra("group") as? ConferenceGroup
        }
        val intent2 = intent
        conference = if (SDK_INT >= TIRAMISU) {
            intent2.getSerializableExtra("conference", Conference::class.java)
        } else {
            @Suppress("DEPRECATION") intent2.getSerializableExtra("conference") as? Conference
        }
        super.onCreate(
            savedInstanceState
        )
        if (group != null) {
            // A missing '#' is added before parsing, so "FF0000" becomes "#FF0000";
            // Color.parseColor throws IllegalArgumentException on a string it can't parse, which
            // would end onCreate.
            toolbarColor = group.toolbarColor.run {
                Color.parseColor(
                    (if (!startsWith("#")) "#" else "") + this
                )
            }
            statusBarColor = group.statusBarColor.run {
                Color.parseColor(
                    (if (!startsWith("#")) "#" else "") + this
                )
            }
            accentColor = group.accentColor.run {
                Color.parseColor(
                    (if (!startsWith("#")) "#" else "") + this
                )
            }
        }
        // Any colour still null, either because there is no group, is taken from conferenceConfig,
        // or black when that is null too.
        if (statusBarColor == null) statusBarColor = conferenceConfig?.primaryDarkColor ?: (Color.BLACK)

        if (toolbarColor == null) toolbarColor = conferenceConfig?.primaryColor ?: (Color.BLACK)

        if (accentColor == null) accentColor = conferenceConfig?.accentColor ?: (Color.BLACK)
        window.statusBarColor = statusBarColor ?: Color.BLACK
        supportActionBar?.setBackgroundDrawable(toolbarColor?.let { ColorDrawable(it) } ?: ColorDrawable(Color.BLACK))
        val binding =
            ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val defaultTitle = getString(R.string.drawer_login)
        var title: String? = defaultTitle
        var requestedTitle = intent.getStringExtra("title")
        // With useIntentTitle off, a non-blank intent title wins unless the default title ends in
        // '/'. A default such as "Login/" is cut at its last slash to "Login".
        if (useIntentTitle) {
            title = if (!StringUtils.isBlank(requestedTitle)) requestedTitle else defaultTitle
        } else if (StringUtils.hasText(requestedTitle) && !defaultTitle.endsWith("/")) {
            title = requestedTitle
        } else if (defaultTitle.endsWith("/")) {
            title = defaultTitle.substring(0, defaultTitle.lastIndexOf("/"))
        }
        setTitle(title)
        // The conference's flag takes precedence over the group's; with neither, the value stays
        // as it was.
        if (conference != null) {
            useIntentTitle = conference.useIntentTitle
        } else if (group != null) {
            useIntentTitle = group.useIntentTitle
        }
        // The up button appears when the showBack extra asks for it, or whenever no group was
        // passed.
        if (intent.getBooleanExtra("showBack", false) || group == null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setHomeButtonEnabled(true)
        }
        val transaction = supportFragmentManager.beginTransaction()
        // replace removes whatever fragment already sits in the container, so only one
        // AuthFragment is shown.
        transaction.replace(
            R.id.container,
            AuthFragment.newInstance(
                group,
                conference,
                toolbarColor ?: getPrimaryColor(),
                accentColor ?: getAccentColor()
            )
        )
        transaction.commit()
    }

    override fun onBackPressed() {
        // super.onBackPressed is not called; apiVersion becomes "1/secured" when logged in and "1"
        // otherwise, and then finish() closes the screen.
        val prefs = MKApp.instance!!.userSession
        val handler = Handler(Looper.getMainLooper())

        val isLoggedIn = UserApi.isLoggedIn();

        if (isLoggedIn){
            prefs.apiVersion = "1/secured";
        }
        else{
            prefs.apiVersion = "1";
        }
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow gets the same apiVersion update as back, and returning true marks the item
        // as handled.
        if (item.itemId == android.R.id.home) {
            val prefs = MKApp.instance!!.userSession
            val handler = Handler(Looper.getMainLooper())


            val isLoggedIn = UserApi.isLoggedIn();

            if (isLoggedIn){
                prefs.apiVersion = "1/secured";
            }
            else{
                prefs.apiVersion = "1";
            }
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        super.finish()
        // Placed after super.finish() so every close path, back, up or direct, uses the
        // slide-to-right transition.
        overridePendingTransition(
            R.anim.slide_from_left_to_center,
            R.anim.slide_from_center_to_right
        )
    }

    companion object
}
