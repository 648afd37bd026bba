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

internal suspend fun splashInit(activity: SplashActivity) {
    withContext(Dispatchers.IO) {
        splashConfig(activity)
    }
    // A null intent or a missing extra both give false.
    val showInput = activity.intent?.getBooleanExtra("showInput", false) ?: false
    val guid = activity.intent?.getStringExtra("guid")
    if (guid != null) {
        activity.lifecycleScope.launch {
            SplashLaunchCoroutine2(activity, true, guid)
        }
    } else {
        activity.lifecycleScope.launch {
            SplashInitCoroutine2(activity, showInput)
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
        conf.id = "8564"
        ConferenceManager.DbHelper.saveGroup(app.dataManager.getDatabase(), conf)
    }
    // conf is non-null only when the group was just created, so an already active group is left as
    // it is.
    if (conf != null) {
        app.dataManager.setActiveGroup(conf.id)
    }
    app.initApiAndSlug()
    app.logManager.startSession(app.userSession.sessionId)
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
    if (prefs2.getPrefs().contains("versionCode") && prefs2.getInt2("versionCode",2073) < 2073) {
        app.logManager.addEvent(0, 2, 0, 0)
    }
    // save version code 2073
    prefs2.putInt2("versionCode", 2073)
}
