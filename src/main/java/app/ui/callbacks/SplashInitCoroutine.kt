/*
 * Runs splash-time setup on the IO dispatcher, then picks the next launch step from the intent
 * extras. Setup makes sure an active conference group exists, initialises the API and the log
 * session, logs an event when no install uuid is stored, logs another when the stored version code
 * is below 2073, and then stores 2073. The next step runs in the activity's lifecycle scope: a
 * guid extra selects SplashLaunchCoroutine2, and otherwise SplashInitCoroutine2 receives the
 * showInput flag.
 */
package app.ui.callbacks

import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import app.model2.ConferenceGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.manager.ConferenceManager
import pl.elnobex.mkonferencja.manager.SecurePreferences
import java.util.UUID
import android.os.Handler
import android.os.Looper
import android.view.View
import app.network.UserApi

internal suspend fun splashInit(activity: SplashActivity) {
    withContext(Dispatchers.IO) {
        splashConfig(activity)
    }
    // A null intent or a missing extra both give false.
    val showInput = activity.intent?.getBooleanExtra("showInput", false) ?: false
    val guid = activity.intent?.getStringExtra("guid")
    if (guid != null) {
        activity.lifecycleScope.launch {
            SplashLaunchCoroutine2(activity, true, guid).launch()
        }
    } else {
        activity.lifecycleScope.launch {
            SplashInitCoroutine(activity, showInput).invoke()
        }
    }
}

private suspend fun splashConfig(activity: SplashActivity) {
    if (TextUtils.isEmpty("8564")) {
        throw AssertionError("GROUP_ID nie może być puste")
    }
    val app = MKApp.instance!!
    // create the default group when none is active yet
    var conf: ConferenceGroup? = null
    if (app.dataManager.getActiveGroup() == null) {
        conf = ConferenceGroup()
        conf.guid = "8564"
        ConferenceManager.DbHelper.saveGroup(app.dataManager.database, conf)
    }
    // conf is non-null only when the group was just created, so an already active group is left as
    // it is.
    if (conf != null) {
        app.dataManager.setActiveGroup(conf.guid)
    }
    app.initApiAndSlug()
    app.logManager.startSession(app.userSession.slug)
    val uuid = SecurePreferences("publicConfig", false).getString2("uuid", "")
    // a missing install id means this is the first launch
    val firstLaunch = if (uuid != null && uuid.isNotEmpty()) {
        false
    } else {
        SecurePreferences("publicConfig", false).putString2("uuid", UUID.randomUUID().toString())
        true
    }
    if (firstLaunch) {
        app.logManager.addEvent(0, 1, 0, 0)
    }
    val prefs2 = SecurePreferences("publicConfig", false)
    // The contains check keeps a fresh install from logging this event, because a missing value
    // returns the default 2073 and 2073 < 2073 is false. For example, a stored 2050 logs the
    // event.
    if (prefs2.prefs.contains("versionCode") && prefs2.getInt2("versionCode",2073) < 2073) {
        app.logManager.addEvent(0, 2, 0, 0)
    }
    // save version code 2073
    prefs2.putInt2("versionCode", 2073)
}

/*
 * Prepares the splash screen on start. If no conference groups are stored, it saves a built-in
 * default group and makes it active, reading and writing the data manager on the IO dispatcher.
 * When the app has groups or the user is logged in, and this is not a refresh, it resolves the
 * active group. It then either opens event selection or hands that group's id to
 * SplashLaunchCoroutine. Otherwise it schedules the activity's delayed init and passes on any
 * invite code found in the launch intent's data URI.
 */
class SplashInitCoroutine(private val activity: SplashActivity, private val refresh: Boolean) {
    suspend operator fun invoke() {
        var groups = withContext(Dispatchers.IO) {
            MKApp.instance!!.dataManager.groups
        }
        var defaultGroupId: String? = null

        // No stored groups: store the built-in default group and reload the list
        if ((groups?.size ?: 0) == 0) {
            // Only reached when the group list is null or empty; after saving, the list is read
            // again so the checks below see the stored group.
            val group = ConferenceGroup()
            group.guid = "8564"
            withContext(Dispatchers.IO) {
                ConferenceManager.DbHelper.saveGroup(MKApp.instance!!.dataManager.database, group)
                defaultGroupId = group.guid
                groups = MKApp.instance!!.dataManager.groups
            }
        }

        // Copied to a local val so the null check smart-casts the captured var; it is non-null
        // only when the default group was just created.
        val savedGroupId = defaultGroupId
        if (savedGroupId != null) {
            withContext(Dispatchers.IO) {
                MKApp.instance!!.dataManager.setActiveGroup(savedGroupId)
            }
        }

        Handler(Looper.getMainLooper())
        activity.applicationContext
        MKApp.instance!!

        // True only when the user is logged out and no groups exist even after the default-group
        // step.
        val directStartEventSelection = !UserApi.isLoggedIn() && (groups?.size ?: 0) == 0
        // A refresh or a direct event selection skips group resolution and goes to the
        // delayed-init branch below.
        if (!directStartEventSelection && !refresh) {
            activity.binding.progressBar.visibility = View.VISIBLE

            val group = withContext(Dispatchers.IO) {
                MKApp.instance!!.dataManager.activeGroup
            }

            if (group == null) {
                SplashActivity.showEventSelection(activity)
            } else {
                val groupId = group.guid
                activity.lifecycleScope.launch {
                    splashLaunch(activity, groupId, null)
                }
            }
        } else {
            val intent = activity.intent
            val data = intent.getData()

            // Delayed init runs 300 ms later on the activity's handler, whether or not an invite
            // code follows.
            activity.handler.postDelayed({ activity.runDelayedInit() }, 300L)

            if (data != null && data.toString().contains("code/")) {
                // The offset 5 is the length of "code/", so data ending in "code/AB12" yields the
                // code "AB12".
                val paramsStart = data.toString().indexOf("code/") + 5
                val code = data.toString().substring(paramsStart)
                activity.handleInviteCode(code)
            }
        }
    }
}
