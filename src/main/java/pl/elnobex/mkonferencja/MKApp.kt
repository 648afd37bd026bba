/*
 * Holds two singleton helpers. A suspending launcher waits half a second, then opens
 * BannerActivity from the given activity with a slide-in animation. A function object fills an
 * ACRA core configuration builder with the build-config class, a fixed list of report fields and
 * an HTTP POST sender. The configurer only changes the builder, so it has to run before that
 * builder is built.
 */
package pl.elnobex.mkonferencja

import android.app.Activity
import android.content.Intent
import buildinfo.BuildConfig
import kotlinx.coroutines.delay
import org.acra.ReportField
import org.acra.config.CoreConfigurationBuilder
import org.acra.config.HttpSenderConfigurationBuilder
import org.acra.sender.HttpSender
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.BannerActivity
import android.app.Application
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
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
import okhttp3.OkHttpClient
import kotlin.system.exitProcess
import kotlinx.coroutines.launch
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
import org.acra.ACRA
import events.ObserverList
import appstate.AppLifecycleObserver
import app.util.StringUtils
import settings.ConfigFlags
import app.base.BaseActivity

class MKApp : Application(), Application.ActivityLifecycleCallbacks {
    object MKAppBannerLauncher {
        suspend operator fun invoke(activity: Activity?) {
            // The delay runs before the null check, so the calling coroutine is suspended for 500
            // ms even when there is no activity to launch from.
            delay(500)
            if (activity == null) return
            val intent = Intent(activity, BannerActivity::class.java)
            activity.startActivity(intent, null)
            // Called right after startActivity so the animation applies to this transition, and
            // the empty animation keeps the current activity still while the banner slides in.
            activity.overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.empty)
        }
    }

    object MKAppAcraConfigurer : (CoreConfigurationBuilder) -> Unit {
        override fun invoke(conf: CoreConfigurationBuilder) {

            with(conf)
            {
                buildConfigClass = BuildConfig::class.java
                // Only these five fields go into each crash report.
                reportContent = listOf(
                    ReportField.APP_VERSION_NAME,
                    ReportField.PACKAGE_NAME,
                    ReportField.ANDROID_VERSION,
                    ReportField.PHONE_MODEL,
                    ReportField.STACK_TRACE
                )

                // The sender is built from its own builder so that the finished configuration can
                // be appended to the plugin list.
                val httpSenderConfiguration = with(HttpSenderConfigurationBuilder()) {
                    uri =
                        System.getProperty("mkonferencja.server", "https://tools.crashreports.example") + "/api/v/1/android/4/crash.json?name=com.example.app"
                    httpMethod = HttpSender.Method.POST
                    build()
                }
                // Appends the HTTP sender to the plugins configured so far
                pluginConfigurations = pluginConfigurations?.plus(httpSenderConfiguration)
                    ?: listOf(httpSenderConfiguration)

            }
        }

    }


    private val observerList = ObserverList()
    private var _conferenceDatabase: DatabaseHelper? = null
    private var _conferenceConfig: ConferenceConfig? = null
    private var _userSession: UserSession? = null
    var valueCache: HashMap<String, String>? = HashMap()
    val httpClient = OkHttpClient()
    private var analyticsTracker: AnalyticsTracker? = null
    private var startedActivityCount = 0
    private var visibleActivityCount = 0
    private var bannerPending: Boolean = false
    private var apiClient: AuthApiClient? = null
    private var _dataManager: ConferenceManager? = null
    private var _syncManager: ConferenceApi? = null
    private var _wallManager: WallManager? = null
    private var _eventManager: ChatRepository? = null
    private var _agendaManager: ActivityManager? = null
    private var _pushManager: MeetingManager? = null
    private var _logManager: LogManager? = null

    private val eventSwitcherReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            _dataManager?.clearAllConferences()
            this@MKApp.startActivity(Intent(baseContext, EventSwitcherActivity::class.java).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK) })
        }
    }
    private val logoutReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            resetState(true)
            this@MKApp.startActivity(Intent(baseContext, SplashActivity::class.java).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK) })
        }
    }
    @JvmField
    var locked = true
    var appActive = true
    // the getter forms and database, as Kotlin callers name these members
    @JvmName("userSessionOf") fun getUserSession() = userSession
    @JvmName("logManagerOf") fun getLogManager() = logManager
    @JvmName("dataManagerOf") fun getDataManager() = dataManager
    @JvmName("conferenceDatabaseOf") fun getConferenceDatabase() = conferenceDatabase
    @JvmName("conferenceConfigOf") fun getConferenceConfig() = conferenceConfig
    val database get() = conferenceDatabase
    // The drawer counts the chat rooms and the meetings in these managers' databases.
    fun chatDatabase() = eventManager
    fun meetingDatabase() = pushManager
    val settings get() = conferenceConfig
    fun database() = conferenceDatabase

    var userSession: UserSession
        get() {
            if (_userSession == null) {
                _userSession = UserSession()
            }
            if (_userSession?.areUrlsValid() != true) {
                initApiAndSlug()
            }
            return _userSession!!
        }
        set(value) {
            this._userSession = value
        }
    var agendaManager: ActivityManager
        get() {
            // if slug has changed create new instance of ActivityManager

            val slugValue = slug
            val am = _agendaManager
            if (am == null || !TextUtils.equals(am.suffix, slugValue)) {
                _agendaManager?.database?.close()
                _agendaManager = ActivityManager(this, slugValue)

            }
            return _agendaManager!!
        }
        set(_agendaManager) {
            this._agendaManager = _agendaManager
        }
    var eventManager: ChatRepository
        get() {
            // if slug has changed create new instance of ChatRepository

            val slugValue = slug
            val em = _eventManager
            if (em == null || !TextUtils.equals(em.userScope, slugValue)) {
                _eventManager?.dbHelper?.close()
                _eventManager = ChatRepository(this, slugValue)

            }
            return _eventManager!!
        }
        set(_eventManager) {
            this._eventManager = _eventManager
        }
    var conferenceDatabase: DatabaseHelper
        @Synchronized // the first callbacks after a conference's start ask at once: unsynchronized, one closed the database another had just made and was writing in
        get() {
            // if slug or session suffix has changed create new instance of Database
            val slugValue = slug

            val cdb = _conferenceDatabase
            if (cdb == null || !TextUtils.equals(cdb.eventId, slugValue) || !TextUtils.equals(cdb.dbSuffix, _userSession!!.language)) {
                _conferenceDatabase?.close()
                _conferenceDatabase = DatabaseHelper(this, slugValue, _userSession!!.language)
            }
            return _conferenceDatabase!!
        }
        set(db) {
            this._conferenceDatabase = db
        }
    var dataManager: ConferenceManager
        get() {
            if (_dataManager == null) {
                _dataManager = ConferenceManager(this)
            }
            return _dataManager!!
        }
        set(data) {
            this._dataManager = data
        }
    var syncManager: ConferenceApi
        get() {
            if (_syncManager == null) {
                _syncManager = ConferenceApi(this)
            }
            return _syncManager!!
        }
        set(sync) {
            this._syncManager = sync
        }
    var conferenceConfig: ConferenceConfig?
        get() = loadConferenceConfig(this.slug)
        set(value) { _conferenceConfig = value }
    var logManager: LogManager
        get() {
            val groupGuidSafe = ConferenceManager.getActiveGroupGuid(true).replace("-", "")
            val lm = _logManager
            if (lm != null) {
                lm.conferenceGroup = groupGuidSafe
                return lm
            }
            _logManager = LogManager(this, groupGuidSafe)

            return _logManager!!
        }
        set(_logManager) {
            this._logManager = _logManager
        }

    var pushManager: MeetingManager
        get() {
            val slugValue = slug
            val pm = _pushManager
            if (pm == null || !TextUtils.equals(pm.accountKey, slugValue)) {
                _pushManager?.cacheDatabase?.close()
                _pushManager = MeetingManager(this, slugValue ?: "")
            }
            return _pushManager!!
        }
        set(_pushManager) {
            this._pushManager = _pushManager
        }
    val slug: String?
        get() {
            // Return user session slug; a missing slug triggers a reinitialisation
            val session = userSession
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

    var wallManager: WallManager
        get() {
            val slugValue = slug
            val em = _wallManager
            if (em == null || !TextUtils.equals(em.wallId, slugValue)) {
                _wallManager?.database?.close()
                _wallManager = WallManager(this, slugValue)

            }
            return _wallManager!!
        }
        set(_wallManager) {
            this._wallManager = _wallManager
        }

    fun resetState(api: Boolean) {
        _syncManager = null

        _wallManager?.database?.close()
        _wallManager = null

        _eventManager?.dbHelper?.close()
        _eventManager = null

        _agendaManager?.database?.close()
        _agendaManager = null

        _pushManager?.cacheDatabase?.close()
        _pushManager = null

        _conferenceDatabase?.close()
        _conferenceDatabase = null

        valueCache?.clear()

        if (api) {
            apiClient = null
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        instance = this
        val publicConfig = SecurePreferences("publicConfig", false)
        val libVersion = publicConfig.getInt2("clearVersion", 0)
        if (libVersion != 4) {
            val conferenceManager = _dataManager
            conferenceManager?.clearAllConferences()
            _dataManager = null

            resetState(true)

            DataCleaner.clear(this, true)

            publicConfig.putInt2("clearVersion", 4)
            dataManager
        }

        val configure: CoreConfigurationBuilder.() -> Unit = MKAppAcraConfigurer
        val appConfig = CoreConfigurationBuilder()
        appConfig.configure()
        ACRA.init(this, appConfig.build(), true)
    }

    fun loadConferenceConfig(slug: String?): ConferenceConfig? {
        slug ?: return null

        val conferenceConfig = _conferenceConfig
        if (conferenceConfig != null && TextUtils.equals(conferenceConfig.conferenceKey, slug)) {
            return _conferenceConfig
        }
        _conferenceConfig = ConferenceConfig(this, slug)
        return _conferenceConfig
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
                logManager.startSession(userSession.slug)

            }
        }
        if (locked && activity.javaClass != SplashActivity::class.java && activity.javaClass != LoginActivity::class.java && activity.javaClass != EventSwitcherActivity::class.java && activity.javaClass != LockScreenActivity::class.java) {
            //check if is locked
            conferenceConfig?.let { cc ->
                if (cc.isLocked) {
                    val int = Intent(this, LockScreenActivity::class.java)
                    int.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivity(int)
                }
            }
        }
        bannerPending = false
        _conferenceConfig?.let { cc ->
            if (cc.bannerDisplay > 0 && cc.bannerDisplayTime > 0) {
                if (startedActivityCount == 0 && MainActivity.isActive && activity !is LoginActivity && activity !is RegisterActivity && activity !is EventSwitcherActivity && activity !is BannerActivity && activity !is SplashActivity) {
                    conferenceConfig?.let { cc ->

                        val viewCount = cc.getLongPref("bannerShowsCount")
                        if (viewCount == 0L && (StringUtils.isNotEmpty(cc.bannerUrl) || StringUtils.isNotEmpty(cc.bannerIosUrl))) {
                            if (!BaseActivity.isBannerShown) {
                                bannerPending = true
                            }
                        }

                        var newViewen = viewCount + 1
                        if (newViewen >= cc.bannerDisplay) newViewen = 0
                        cc.setLongPref(newViewen, "bannerShowsCount")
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
        val lm = logManager
        ConferenceManager.getActiveGroupGuid(false)

        _userSession?.initUrls(this, null)
        var conference: Conference?
        val data = _dataManager
        if (data != null) {
            conference = Conference()
            val prefs = data.prefs
            conference.slug = prefs.getString2("activeSlug", null)
            conference.mode = prefs.getInt2("activeMode", 0)
            if (conference.slug == null) conference = null
        } else {
            conference = null
        }
        if (conference != null) {
            _userSession?.initUrls(this, conference.slug)

        }
        lm.startSession(_userSession?.slug)

        StringUtils.log(">>>>>>>>>>>>>>>>>>>>>> initAPIAndSlug >>>>>>>>>>>>>>>>>>>>>>>>>>>>> " + (if (conference != null) conference.slug!! else "SLUG IS NULL") + " " + (System.currentTimeMillis() - t1) + "ms")

    }

    // Second names under which callers reach the members above.
    @JvmName("eventManagerOf") fun getEventManager() = eventManager
    @JvmName("agendaManagerOf") fun getAgendaManager() = agendaManager
    @JvmName("pushManagerOf") fun getPushManager() = pushManager
    val config: ConferenceConfig? get() = conferenceConfig
    fun config() = conferenceConfig
    fun currentConfig() = conferenceConfig

    companion object {
        @JvmField
        var instance: MKApp? = null

        @JvmStatic fun get(): MKApp = instance!!
        fun getApp(): MKApp = instance!!
    }
}
