package pl.elnobex.mkonferencja

import android.app.Activity
import android.app.Application
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import chat.AnalyticsTracker
import chat.ChatRepository

import app.network.AuthApiClient

import app.meeting.MeetingManager

import app.model2.Conference

import app.media.DataCleaner

import java.util.regex.Pattern

import kotlin.system.exitProcess
import kotlinx.coroutines.launch

import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.BannerActivity
import pl.elnobex.mkonferencja.activities.ClearActivity
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity
import pl.elnobex.mkonferencja.activities.LockScreenActivity
import pl.elnobex.mkonferencja.activities.LoginActivity
import pl.elnobex.mkonferencja.activities.MainActivity
import pl.elnobex.mkonferencja.activities.RegisterActivity
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.manager.ConferenceApi
import pl.elnobex.mkonferencja.manager.ConferenceConfig
import pl.elnobex.mkonferencja.manager.ConferenceManager
import pl.elnobex.mkonferencja.manager.ConnectionJobService
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import pl.elnobex.mkonferencja.manager.PushMessagingService
import pl.elnobex.mkonferencja.manager.SecurePreferences
import pl.elnobex.mkonferencja.manager.UserSession
import pl.elnobex.mkonferencja.manager.ActivityManager
import pl.elnobex.mkonferencja.manager.log.LogManager
import pl.elnobex.mkonferencja.manager.wall.WallManager

import config.AppConfig

import events.ObserverList

import appstate.AppLifecycleObserver

import utils.StringUtils
import startup.AppInitializer
import settings.ConfigFlags
import ui.BaseActivity

class MKApp : Application(), Application.ActivityLifecycleCallbacks {

    private val observerList = ObserverList()
    private var conferenceDatabase: DatabaseHelper? = null
    private var conferenceConfig: ConferenceConfig? = null
    private var userSession: UserSession? = null
    private val valueCache = HashMap<String, String>()
    private var analyticsTracker: AnalyticsTracker? = null
    private var startedActivityCount = 0
    private var visibleActivityCount = 0
    private var bannerPending: Boolean = false
    private var apiClient: AuthApiClient? = null
    private var dataManager: ConferenceManager? = null
    private var syncManager: ConferenceApi? = null
    private var wallManager: WallManager? = null
    private var eventManager: ChatRepository? = null
    private var agendaManager: ActivityManager? = null
    private var pushManager: MeetingManager? = null
    private var logManager: LogManager? = null

    private val eventSwitcherReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            dataManager?.clearAllConferences()
            this@MKApp.startActivity(Intent(baseContext, EventSwitcherActivity::class.java).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK) })
        }
    }
    private val logoutReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            resetState(true)
            this@MKApp.startActivity(Intent(baseContext, SplashActivity::class.java).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK) })
        }
    }
    private var lockScreenEnabled = true
    private var appActive = true

    var userSessionValue: UserSession
        get() {
            if (userSession == null) {
                userSession = UserSession()
            }
            if (userSession?.isValid() != true) {
                initApiAndSlug()
            }
            return userSession!!
        }
        set(value) {
            this.userSession = value
        }
    val globalValueCache: HashMap<String, String>
        get() {
            return this.valueCache
        }
    var agendaManagerValue: ActivityManager
        get() {
            // if slug has changed create new instance of ActivityManager

            val slugValue = slug
            val am = agendaManager
            if (am == null || !TextUtils.equals(am.suffix, slugValue)) {
                agendaManager?.database?.closeConnection()
                agendaManager = ActivityManager(this, slugValue)

            }
            return agendaManager!!
        }
        set(agendaManager) {
            this.agendaManager = agendaManager
        }
    var eventManagerValue: ChatRepository
        get() {
            // if slug has changed create new instance of ChatRepository

            val slugValue = slug
            val em = eventManager
            if (em == null || !TextUtils.equals(em.userScope, slugValue)) {
                eventManager?.dbHelper?.close()
                eventManager = ChatRepository(this, slugValue)

            }
            return eventManager!!
        }
        set(eventManager) {
            this.eventManager = eventManager
        }
    var _conferenceDatabase: DatabaseHelper
        get() {
            // if slug or session suffix has changed create new instance of Database
            val slugValue = slug

            val cdb = conferenceDatabase
            if (cdb == null || !TextUtils.equals(cdb.eventId, slugValue) || !TextUtils.equals(cdb.dbSuffix, userSession!!.dbSuffix)) {
                conferenceDatabase?.close()
                conferenceDatabase = DatabaseHelper(this, slugValue, userSession!!.dbSuffix)
            }
            return conferenceDatabase!!
        }
        set(db) {
            this.conferenceDatabase = db
        }
    var dataManagerValue: ConferenceManager
        get() {
            if (dataManager == null) {
                dataManager = ConferenceManager(this)
            }
            return dataManager!!
        }
        set(data) {
            this.dataManager = data
        }
    var syncManagerValue: ConferenceApi
        get() {
            if (syncManager == null) {
                syncManager = ConferenceApi(this)
            }
            return syncManager!!
        }
        set(sync) {
            this.syncManager = sync
        }
    val conferenceConfigValue: ConferenceConfig?
        get() = loadConferenceConfig(this.slug)
    var logManagerValue: LogManager
        get() {
            val groupGuidSafe = ConferenceManager.getActiveGroupGuid(true).replace("-", "")
            val lm = logManager
            if (lm != null) {
                lm.setConferenceGroup(groupGuidSafe)
                return lm
            }
            logManager = LogManager(this, groupGuidSafe)

            return logManager!!
        }
        set(logManager) {
            this.logManager = logManager
        }

    var pushManagerValue: MeetingManager
        get() {
            val slugValue = slug
            val pm = pushManager
            if (pm == null || !TextUtils.equals(pm.accountKey, slugValue)) {
                pushManager?.cacheDatabase?.close()
                pushManager = MeetingManager(this, slugValue ?: "")
            }
            return pushManager!!
        }
        set(pushManager) {
            this.pushManager = pushManager
        }
    val slug: String?
        get() {
            // Return user session slug; a missing slug triggers a reinitialisation
            val session = userSessionValue
            val slugValue = session.slug

            if (slugValue == null) {
                initApiAndSlug()
            }
            return slugValue
        }

    fun getApiClient(): AuthApiClient {
        if (apiClient != null) return apiClient!!
        apiClient = AuthApiClient(this)
        return apiClient!!
    }

    var wallManagerValue: WallManager
        get() {
            val slugValue = slug
            val em = wallManager
            if (em == null || !TextUtils.equals(em.wallId, slugValue)) {
                wallManager?.database?.closeConnection()
                wallManager = WallManager(this, slugValue)

            }
            return wallManager!!
        }
        set(wallManager) {
            this.wallManager = wallManager
        }

    fun resetState(api: Boolean) {
        syncManager = null

        wallManager?.database?.closeConnection()
        wallManager = null

        eventManager?.dbHelper?.close()
        eventManager = null

        agendaManager?.database?.closeConnection()
        agendaManager = null

        pushManager?.cacheDatabase?.close()
        pushManager = null

        conferenceDatabase?.close()
        conferenceDatabase = null

        valueCache.clear()

        if (api) {
            apiClient = null
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        instance = this
        val publicConfig = SecurePreferences("publicConfig", false)
        val libVersion = publicConfig.getInt("clearVersion", 0)
        if (libVersion != 4) {
            val conferenceManager = dataManager
            conferenceManager?.clearForUpdate()
            dataManager = null

            resetState(true)

            DataCleaner.clear(this, true)

            publicConfig.putInt("clearVersion", 4)
            dataManagerValue
        }

        val configure: AppConfig.() -> Unit = {}
        val appConfig = AppConfig()
        appConfig.configure()
        AppInitializer.init(this, appConfig.build(), true)
    }

    fun loadConferenceConfig(slug: String?): ConferenceConfig? {
        slug ?: return null

        val conferenceConfigValue = conferenceConfig
        if (conferenceConfigValue != null && TextUtils.equals(conferenceConfigValue.conferenceKey, slug)) {
            return conferenceConfig
        }
        conferenceConfig = ConferenceConfig(this, slug)
        return conferenceConfig
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        val name = activity.localClassName
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        if (bannerPending) {
            (activity as? AppCompatActivity)?.let { act ->
                act.lifecycleScope.launch {
                    activity.startActivity(Intent(activity, BannerActivity::class.java))
                }
            }
        }
        bannerPending = false
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {

    }

    override fun onActivityStarted(activity: Activity) {
        StringUtils.log("ACTIVITY STATUS STARTED : " + activity.localClassName)
        if (activity.javaClass != SplashActivity::class.java) {
            visibleActivityCount++
            if (visibleActivityCount == 1) {
                logManagerValue.startSession(userSessionValue.slug)

            }
        }
        if (lockScreenEnabled && activity.javaClass != SplashActivity::class.java && activity.javaClass != LoginActivity::class.java && activity.javaClass != EventSwitcherActivity::class.java && activity.javaClass != LockScreenActivity::class.java) {
            //check if is locked
            conferenceConfigValue?.let { cc ->
                if (cc.isLocked) {
                    val int = Intent(this, LockScreenActivity::class.java)
                    int.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivity(int)
                }
            }
        }
        bannerPending = false
        conferenceConfig?.let { cc ->
            if (cc.bannerFrequency > 0 && cc.bannerDuration > 0) {
                if (startedActivityCount == 0 && MainActivity.isActive && activity !is LoginActivity && activity !is RegisterActivity && activity !is EventSwitcherActivity && activity !is BannerActivity && activity !is SplashActivity) {
                    conferenceConfigValue?.let { cc ->

                        val viewCount = cc.getLong("bannerShowsCount")
                        if (viewCount == 0L && (StringUtils.isNotEmpty(cc.bannerImage) || StringUtils.isNotEmpty(cc.bannerSecondaryImage))) {
                            if (!BaseActivity.isBannerShown) {
                                bannerPending = true
                            }
                        }

                        var newViewen = viewCount + 1
                        if (newViewen >= cc.bannerFrequency) newViewen = 0
                        cc.putLong(newViewen, "bannerShowsCount")
                    }
                }
            }
        }

        if (activity.javaClass != SplashActivity::class.java && activity.javaClass != LoginActivity::class.java && activity.javaClass != EventSwitcherActivity::class.java) {
            startedActivityCount++
        }

    }

    override fun onActivityStopped(activity: Activity) {
        val name = activity.localClassName

        if (activity.javaClass != SplashActivity::class.java && activity.javaClass != LoginActivity::class.java && activity.javaClass != EventSwitcherActivity::class.java) {
            startedActivityCount--
        }
        if (activity.javaClass != SplashActivity::class.java) {
            visibleActivityCount--
        }
    }

    override fun onCreate() {
        super.onCreate()
        val t1 = System.currentTimeMillis()
        val pattern = Pattern.compile("(pl|eu|us|com).(mconference|mkonferencja|stettiner|opole).*[a-zA-Z\\d]")
        val matcher = pattern.matcher(packageName)
        if (!matcher.matches()) {
            exitProcess(0)
        }
        analyticsTracker = AnalyticsTracker()
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
        ConfigFlags.enabled = false
        registerActivityLifecycleCallbacks(this)
        PushMessagingService.createNotificationChannel(this, "general", getString(R.string.general_channel))
        PushMessagingService.createNotificationChannel(this, "chat", getString(R.string.drawer_chat))

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val shortcutManager = getSystemService(ShortcutManager::class.java)
            val intentC = Intent(this, ClearActivity::class.java)
            intentC.action = Intent.ACTION_VIEW

            val clearShortcut = ShortcutInfo.Builder(this, "id0")
                    .setShortLabel(this.getString(R.string.clear))
                    .setLongLabel(this.getString(R.string.clear_data))
                    .setIcon(Icon.createWithResource(this, R.mipmap.ic_clear))
                    .setIntent(intentC)
                    .build()

            val intentM = Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example"))
            val linkShortcut = ShortcutInfo.Builder(this, "id1")
                    .setShortLabel(this.getString(R.string.mk_title))
                    .setLongLabel(this.getString(R.string.mk_title))
                    .setIcon(Icon.createWithResource(this, R.mipmap.ic_mk))
                    .setIntent(intentM)
                    .build()
            shortcutManager?.dynamicShortcuts = listOf(clearShortcut, linkShortcut)
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, IntentFilter("mmlogin-event-logout"))
        LocalBroadcastManager.getInstance(this).registerReceiver(eventSwitcherReceiver, IntentFilter("EVENT_SHOW_EVENTS_LIST"))
        val t2 = System.currentTimeMillis()
        StringUtils.log("START APP TIME " + (t2 - t1) + " ms")
    }

    override fun onTerminate() {
        super.onTerminate()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(eventSwitcherReceiver)
        resetState(true)
    }

    fun scheduleConnectionJob() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val serviceComponent = ComponentName(this, ConnectionJobService::class.java)
            val builder = JobInfo.Builder(0, serviceComponent)
            builder.setMinimumLatency((10 * 1000).toLong()) // wait at least
            builder.setOverrideDeadline((18 * 1000).toLong()) // maximum delay
            val jobScheduler = getSystemService(JobScheduler::class.java)
            jobScheduler.schedule(builder.build())
        }
    }

    private val lifecycleObserver = AppLifecycleObserver(this)

    fun initApiAndSlug() {
        val t1 = System.currentTimeMillis()
        val lm = logManagerValue
        ConferenceManager.getActiveGroupGuid(false)

        userSession?.set(this, null)
        var conference: Conference?
        val data = dataManager
        if (data != null) {
            conference = Conference()
            val prefs = data.prefs
            conference.slug = prefs.getString("activeSlug", null)
            conference.mode = prefs.getInt("activeMode", 0)
            if (conference.slug == null) conference = null
        } else {
            conference = null
        }
        if (conference != null) {
            userSession?.set(this, conference.slug)

        }
        lm.startSession(userSession?.slug)

        StringUtils.log(">>>>>>>>>>>>>>>>>>>>>> initAPIAndSlug >>>>>>>>>>>>>>>>>>>>>>>>>>>>> " + (if (conference != null) conference.slug!! else "SLUG IS NULL") + " " + (System.currentTimeMillis() - t1) + "ms")

    }

    companion object {
        @JvmField
        var instance: MKApp? = null

        fun get(): MKApp = instance!!
    }
}
