/*
 * MainActivity hosts the app's module screens. It picks a menu module, checks the login and
 * public-profile gates, builds the matching fragment and shows it in the container. Four local
 * broadcast receivers are registered in onCreate and removed in onDestroy; they react to login
 * changes, denied access, profile-status changes and agenda-group changes. onResume checks the
 * setup again on every return, leaves when the access code is unconfirmed, refreshes stale config
 * and shows one-time prompts. openModule writes the shared state currentModuleId and
 * currentFragment, which onBackPressed and onResume read.
 */
package pl.elnobex.mkonferencja.activities

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.updateLayoutParams
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ui.dispatch.AppConfig
import app.base.BaseActivity
import app.base.BaseFragment
import app.ui.callbacks.ClearConferenceCoroutine2
import app.ui.callbacks.MainLoginLabelAction
import app.ui.callbacks.refreshGroupsCoroutine
import app.ui.callbacks.ShowTabAction
import app.ui.callbacks.openSurveyCoroutine
import app.ui.callbacks.LoadingFetchLambda
import app.ui.callbacks.ProfileSaveCallback
import app.ui.callbacks.handlePushCoroutine
import app.ui.callbacks.PushRegistrationAction
import app.ui.callbacks.CheckConferenceInfoCoroutine
import com.google.android.material.appbar.MaterialToolbar
import app.binding.WebViewRefreshBinding
import app.dialogs.ChangePasswordDialog
import app.dialogs.LoginRequiredSheet
import app.fragments.ActivitiesFragment
import app.fragments.AgendaFragment
import app.fragments.AgendaGroupListFragment
import app.fragments.AuthFragment
import app.fragments.BusinessCardFragment
import app.fragments.ChatRoomsFragment
import app.fragments.AboutFragment as CheckInFragment
import app.fragments.ConferenceInfoFragment
import app.fragments.ContactFragment
import app.fragments.ParticipantsFragment as EventListFragment
import app.fragments.FeedbackFragment
import app.fragments.GalleryFragment
import app.fragments.HotelFragment
import app.fragments.RegistrationFragment as InfoFragment
import app.fragments.NavigationDrawerToggle
import app.fragments.NewsFragment
import app.fragments.StreamsFragment as NotesFragment
import app.fragments.NotificationSettingsFragment
import app.fragments.MapsFragment as ParticipantsFragment
import app.fragments.HotelsFragment as PartnerListFragment
import app.fragments.PartnersFragment
import app.fragments.PhotoBoothFragment
import app.fragments.ProductListFragment
import app.fragments.PushFragment as ProductsFragment
import app.fragments.QrCodeFragment
import app.fragments.QrScannerFragment
import app.fragments.QuestionsFragment
import app.fragments.RankingsFragment
import app.fragments.CertFragment as ScheduleFragment
import app.fragments.SpeakersFragment
import app.fragments.WeatherFragment as SponsorsFragment
import app.fragments.StaticPageFragment
import app.fragments.SurveyListFragment
import app.fragments.WallFragment
import app.fragments.WebFragment
import kotlinx.coroutines.launch
import app.meetings.MatchingFragment as MeetingFragment
import app.meetings.MeetingsFragment
import app.model2.AgendaGroup
import app.model2.MenuItem2 as MenuModule
import app.network.UserApi
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.fragments.NavigationDrawerFragment
import pl.elnobex.mkonferencja.manager.ConferenceApi
import pl.elnobex.mkonferencja.manager.ConferenceConfig
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import pl.elnobex.mkonferencja.manager.IgnoreResponseCallback
import pl.elnobex.mkonferencja.manager.PushMessagingService
import pl.elnobex.mkonferencja.manager.SecurePreferences
import theme.ThemeColors
import app.util.StringUtils

/**
 * Implements ModuleSelectedListener so that taps in the navigation drawer reach openModule through
 * onModuleSelected.
 */
class MainActivity : BaseActivity(), NavigationDrawerFragment.ModuleSelectedListener {

    /**
     * Looked up in onCreate only after ensureConfigured passes, so it stays null before then or
     * when the layout has no drawer fragment; every use here guards against null.
     */
    var navigationDrawer: NavigationDrawerFragment? = null
    /**
     * Cleared at the start of each module build. An id with no branch in openModule's when
     * therefore leaves it null, and showFragment does nothing.
     */
    var currentFragment: Fragment? = null
    /**
     * Starts at 0. openModule sets it before the access gates run and puts the previous value back
     * when a gate rejects the module.
     */
    var currentModuleId: Int = 0
    /**
     * Set only by profileStatusReceiver. onResume reads it, clears it and reopens the selected
     * module.
     */
    var profileStatusChanged = false
    /**
     * Registered in onCreate with an empty result callback, so the grant outcome is not acted on
     * here. It is launched only on API 33 and above.
     */
    var permissionLauncher: ActivityResultLauncher<String>? = null
    /**
     * Captured in onCreateOptionsMenu. Of these three items, only regulationItem is changed here,
     * and only to be hidden.
     */
    var regulationItem: MenuItem? = null
    var policyItem: MenuItem? = null
    var reportItem: MenuItem? = null

    /**
     * Runs ClearConferenceCoroutine2 in lifecycleScope, so the work is cancelled if the activity
     * is destroyed first.
     */
    val accessDeniedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            lifecycleScope.launch { ClearConferenceCoroutine2(this@MainActivity).run() }
        }
    }

    /**
     * Branches on the login state UserApi reports when the broadcast arrives, not on anything
     * carried in the intent.
     */
    val loginReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val userManager = UserApi(this@MainActivity.applicationContext)
            if (userManager.isLoggedIn()) {
                val fragment = navigationDrawer
                if (fragment != null) {
                    val userProfile = userManager.user
                    // Full opacity and a WRAP_CONTENT height undo the collapse that the logged-out
                    // branch applies (alpha 0, height 1).
                    fragment.binding?.header?.alpha = 1.0f
                    fragment.binding?.header?.updateLayoutParams {
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    // Module 11 is the id openModule maps to AuthFragment. Its hidden flag is
                    // flipped here and restored in the other branch, and refreshMenuItems must
                    // follow so the drawer shows the change.
                    fragment.config()?.findMenuItem(11)?.hidden = false
                    fragment.refreshMenuItems()
                    // Shows "first last" when firstName is non-empty; otherwise it shows the
                    // nickname alone. For example, firstName "A" and lastName "B" give "A B", and
                    // an empty firstName gives the nickname.
                    fragment.binding?.name?.text =
                        if (!StringUtils.isEmpty(userProfile.firstName)) "${userProfile.firstName} ${userProfile.lastName}" else userProfile.nickname
                    fragment.binding?.subtitle?.text = userProfile.position
                    fragment.binding?.subtitle?.visibility =
                        if (StringUtils.isEmpty(userProfile.position)) View.GONE else View.VISIBLE
                }
                // After a login the token fetch runs with true; openModule calls it with false on
                // every module open.
                PushMessagingService.fetchFirebaseToken(this@MainActivity, true)
                // Opens UserActivity on top of this screen with showAnimation set to false.
                val userIntent = Intent(this@MainActivity, UserActivity::class.java)
                userIntent.putExtra("showAnimation", false)
                startActivity(userIntent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
            } else {
                val drawer = navigationDrawer
                if (drawer != null) {
                    // Collapses the drawer header to invisible and one pixel tall instead of
                    // removing it, so the logged-in branch can restore it.
                    drawer.binding?.header?.alpha = 0.0f
                    drawer.binding?.header?.updateLayoutParams {
                        height = 1
                    }
                    drawer.config()?.findMenuItem(11)?.hidden = true
                    drawer.refreshMenuItems()
                }
                // Returns the user to module 3, the agenda branch, and replaces the current
                // fragment.
                openModule(getModuleById(3), false, true)
            }
        }
    }

    /**
     * Only raises the flag; the reaction waits until the next onResume.
     */
    val profileStatusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            profileStatusChanged = true
        }
    }

    /**
     * Rebuilds the agenda (module 3) with forward set to true so a new group selection takes
     * effect.
     */
    val agendaGroupsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            openModule(getModuleById(3), true, true)
        }
    }

    /**
     * Returns null when there is no current config or no menu item has that id; callers pass the
     * result straight to openModule, which then falls back to the default module.
     */
    fun getModuleById(menuId: Int): MenuModule? {
        return currentConfig()?.findMenuItem(menuId)
    }

    override fun onModuleSelected(module: MenuModule) {
        openModule(module, false, true)
    }

    /**
     * Returns false when the session slug or the API URL is empty. In that case it also starts
     * SplashActivity in a new, cleared task. Every caller returns at once on false, so no module
     * or receiver work runs without configuration.
     */
    fun ensureConfigured(): Boolean {
        if (StringUtils.isEmpty(MKApp.instance!!.getUserSession().slug) || StringUtils.isEmpty(AppConfig.get(MKApp.instance).apiUrl)) {
            val intent = Intent(this.applicationContext, SplashActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
            return false
        }
        return true
    }

    /**
     * Flow: configuration check, module resolution, login and public-profile gates, fragment build
     * by module id, toolbar title, usage log, drawer highlight, then display. When a gate rejects
     * the module, the previous selection is restored and nothing is shown.
     */
    @SuppressLint("SwitchIntDef")
    fun openModule(module: MenuModule?, forward: Boolean, replace: Boolean) {
        if (!ensureConfigured()) {
            return
        }
        val now = System.currentTimeMillis()
        StringUtils.hideKeyboard(this)
        // Falls back in this order: the given module, then the config's selected item for the
        // current login state, then the first menu item. If all three are null, the method returns
        // without touching any state.
        val menuItem = module
            ?: (currentConfig()?.getSelectedMenuItem(UserApi.isLoggedIn())
                ?: currentConfig()?.getMenuItemAt(0))
        if (menuItem == null) {
            return
        }
        PushMessagingService.fetchFirebaseToken(this, false)
        // The previous id is kept so both rejection paths can restore currentModuleId and the
        // drawer highlight to the module still on screen.
        val lastModuleId = currentModuleId
        val selectedModuleId = menuItem.id
        currentModuleId = selectedModuleId
        val userManager = UserApi(this.applicationContext)
        var canContinue = true
        // Logged-in users always pass this gate; anonymous users pass only for modules without
        // requiresLogin.
        if (userManager.isLoggedIn() || !menuItem.requiresLogin) {
            if (userManager.isLoggedIn()) {
                // A logged-in user without a public profile who opens a module that
                // isSecuredModule flags gets the profile dialog instead. The module is passed
                // along so the dialog can use it once the profile is updated.
                if (currentConfig()?.askForPublicProfile == true) {
                    if (!userManager.isPublicUser) {
                        val config = currentConfig()
                        if (config != null && ConferenceConfig.isSecuredModule(menuItem)) {
                            currentModuleId = lastModuleId
                            val drawer = navigationDrawer
                            drawer?.updateMenuSelection(getModuleById(lastModuleId))
                            showProfileDialog(menuItem)
                            canContinue = false
                        }
                    }
                }
            }
        } else {
            // An anonymous user who picks a login-only module stays on the current module and sees
            // the login sheet, whose login action is MainLoginLabelAction.
            currentModuleId = lastModuleId
            navigationDrawer?.updateMenuSelection(getModuleById(lastModuleId))
            val dialog = LoginRequiredSheet()
            dialog.onLoginClick = MainLoginLabelAction(this)
            dialog.show(supportFragmentManager, "DialogLoginRequired")
            canContinue = false
        }
        if (!canContinue) {
            return
        }

        currentFragment = null
        val param = menuItem.intParam
        val extra = menuItem.param
        val ids = menuItem.ids
        // stays -1 unless a static page module opens a specific page
        var pageId = -1

        // Ids with no branch (for example 20, or any id above 37) build nothing, but the title,
        // logging and drawer highlight below still run.
        when (selectedModuleId) {
            1 -> {
                currentFragment = ConferenceInfoFragment()
            }
            2 -> {
                val newsFragment = NewsFragment()
                newsFragment.setPendingIds(ids ?: ArrayList())
                newsFragment.setSourceName(extra)
                newsFragment.setCachedTitle(menuItem.extra)
                currentFragment = newsFragment
            }
            3 -> {
                // Keeps agenda groups whose id matches one of the user's groups, in the order of
                // the user's groups. For example, user groups [2, 5] and agenda groups [5, 7] give
                // [5]. A duplicate id in either list produces duplicate entries.
                val agendaGroups = DatabaseHelper.getGroups()
                val userGroups = userManager.groups
                val filteredGroups = ArrayList<AgendaGroup>()
                for (ug in userGroups) {
                    for (g in agendaGroups) {
                        if (ug.id == g.id) {
                            filteredGroups.add(g)
                        }
                    }
                }

                val config = currentConfig()
                var favsEnabled = false
                if (config != null) {
                    // Favorites-only mode comes from the "fav" preference and stays false when
                    // there is no config.
                    favsEnabled = config.getBooleanPref("fav")
                }

                // A non-admin with no groups sees the unfiltered agenda; otherwise the first
                // matching group is preselected, or none if nothing matched. An admin with zero or
                // one match gets the plain agenda with no group. Two or more matches give the
                // group list.
                if (!userManager.isAdmin) {
                    if (userGroups.size == 0) {
                        currentFragment = AgendaFragment().apply {
                            setFavoritesOnly(favsEnabled)
                            setSelectedDay(param)
                            setSelectedGroup(null)
                        }
                    } else {
                        val singleGroup = if (filteredGroups.size == 0) null else filteredGroups[0]
                        currentFragment = AgendaFragment().apply {
                            setFavoritesOnly(favsEnabled)
                            setSelectedDay(param)
                            setSelectedGroup(singleGroup)
                        }
                    }
                } else {
                    if (filteredGroups.size <= 1) {
                        currentFragment = AgendaFragment().apply {
                            setFavoritesOnly(favsEnabled)
                            setSelectedDay(param)
                            setSelectedGroup(null)
                        }
                    } else {
                        currentFragment = AgendaGroupListFragment().apply {
                            setGroups(filteredGroups)
                            setSelectedDay(param)
                            setContainerId(R.id.container)
                        }
                    }
                }
            }
            4 -> { currentFragment = ContactFragment() }
            5 -> { currentFragment = FeedbackFragment() }
            6 -> {
                // Stored on the class before the instance is created, so every SpeakersFragment
                // sees the last value set here.
                SpeakersFragment.moduleId = param
                val speakersFragment = SpeakersFragment()
                // Missing ids become an empty list, both here and in the news and partner
                // branches.
                speakersFragment.setSpeakerIds(ids ?: ArrayList())
                speakersFragment.setSortOrder(extra)
                currentFragment = speakersFragment
            }
            7 -> {
                val partnersFragment = PartnersFragment()
                partnersFragment.setSelectedIds(ids ?: ArrayList())
                partnersFragment.setSortKey(extra)
                // For partners, intParam sets the display mode and param sets the sort key.
                partnersFragment.setDisplayMode(param)
                currentFragment = partnersFragment
            }
            8 -> { currentFragment = ProductsFragment() }
            9 -> { currentFragment = PartnerListFragment() }
            10 -> {
                val galleryFragment = GalleryFragment.newInstance()
                currentFragment = galleryFragment
            }
            11 -> {
                val conference = MKApp.instance!!.getDataManager().getConference()
                // Colors are read from ThemeColors when the module opens and passed to the
                // fragment together with the conference.
                val textColor = ThemeColors.getTextColor()
                ThemeColors.getSecondaryColor()
                val tintColor = ThemeColors.getTintColor()
                currentFragment = AuthFragment.newInstance(null, conference, textColor, tintColor)
            }
            12 -> {
                currentFragment = SurveyListFragment()
                val surveyFragment = currentFragment as SurveyListFragment
                // The survey ids are passed through as they are, even when null, unlike the other
                // branches that default to an empty list.
                surveyFragment.setSurveyIds(ids)
                surveyFragment.setTitle(extra)
            }
            13 -> {
                val eventListFragment = EventListFragment()
                eventListFragment.setSelectedIndex(0)
                eventListFragment.setShowAll(false)
                currentFragment = eventListFragment
            }
            14 -> { currentFragment = ChatRoomsFragment() }
            15 -> {
                val questionsFragment = QuestionsFragment()
                val surveyIds: ArrayList<Int>? = null
                questionsFragment.setSurveyIds(surveyIds)
                currentFragment = questionsFragment
            }
            16 -> { currentFragment = NotificationSettingsFragment() }
            17 -> { currentFragment = CheckInFragment() }
            18 -> {
                // The first configured id chooses the page; with no ids the page id is -1 and the
                // usage log uses its generic form.
                pageId = if (ids != null && ids.size > 0) ids[0] else -1
                currentFragment = StaticPageFragment.newInstance(R.id.container, menuItem.title, pageId, menuItem.intParam, -1, false)
            }
            19 -> { currentFragment = WallFragment() }
            21 -> {
                val activitiesFragment = ActivitiesFragment()
                activitiesFragment.setSelectedCategoryId(-1)
                activitiesFragment.setRefreshOnResume(true)
                currentFragment = activitiesFragment
            }
            22 -> {
                val productListFragment = ProductListFragment()
                productListFragment.setCategoryId(-1)
                productListFragment.refreshOnResume = true
                currentFragment = productListFragment
            }
            23 -> { currentFragment = MeetingsFragment() }
            24 -> { currentFragment = InfoFragment() }
            25 -> { currentFragment = QrCodeFragment() }
            26 -> { currentFragment = BusinessCardFragment() }
            27 -> {
                val webPageFragment = WebFragment()
                webPageFragment.setUrl(extra)
                currentFragment = webPageFragment
            }
            28 -> { currentFragment = ParticipantsFragment() }
            29 -> { currentFragment = QrScannerFragment() }
            30 -> {
                // Module 30 builds a fragment only when at least one id exists. Without ids,
                // currentFragment stays null, so nothing is shown while the title and drawer still
                // update.
                if (ids != null && ids.size > 0) {
                    pageId = ids[0]
                    currentFragment = StaticPageFragment.newInstance(R.id.container, menuItem.title, ids[0], menuItem.intParam, -1, true)
                }
            }
            31 -> {
                val newsFragment = NewsFragment()
                // This news variant is offline and gets its feed from param through setRssJson,
                // not from ids.
                newsFragment.setOffline(true)
                newsFragment.setRssJson(extra)
                currentFragment = newsFragment
            }
            32 -> { currentFragment = SponsorsFragment() }
            33 -> { currentFragment = RankingsFragment() }
            34 -> { currentFragment = MeetingFragment() }
            35 -> { currentFragment = NotesFragment() }
            36 -> { currentFragment = PhotoBoothFragment() }
            37 -> { currentFragment = ScheduleFragment() }
        }

        // The toolbar title gets a " DEV" suffix whenever the base URL contains "dev.".
        val serverUrl = AppConfig.get(MKApp.instance).baseUrl
        val isDev = serverUrl.contains("dev.")
        if (supportActionBar != null) {
            supportActionBar?.setTitle("${menuItem.title}" + (if (isDev) " DEV" else ""))
        }

        if (currentFragment !is HotelFragment) {
            val app = MKApp.instance!!
            // A static page opened with a real page id logs the page id with a different third
            // argument; every other module logs 0.
            if (pageId >= 0) {
                app.getLogManager().addEvent(selectedModuleId, 3, 2, pageId)
            } else {
                app.getLogManager().addEvent(selectedModuleId, 3, 1, 0)
            }
        }

        navigationDrawer?.updateMenuSelection(menuItem)
        showFragment(currentFragment, replace, forward)
        // Time from method entry to display, written to the log with the fragment's class name.
        val elapsed = System.currentTimeMillis() - now
        StringUtils.log("OPEN MODULE TIME ${currentFragment?.javaClass?.simpleName} ${elapsed}ms")
    }

    /** Puts a module's fragment into the container, with a fade when it replaces another one. */
    fun showFragment(fragment: Fragment?, replace: Boolean, forward: Boolean) {
        // A null fragment is a no-op; forward is not used here, and replace is passed on to
        // replaceFragment.
        fragment?.let { replaceFragment(it, false, replace) }
    }

    /**
     * Returns early while a fragment tagged DialogProfile exists, so calls from both openModule
     * and onResume cannot stack dialogs. The message is the config's custom text when it is
     * non-empty, otherwise the string resource.
     */
    fun showProfileDialog(moduleAfterUpdate: MenuModule?) {
        val manager = supportFragmentManager
        if (manager.findFragmentByTag("DialogProfile") != null) {
            return
        }
        val message = if (!TextUtils.isEmpty(currentConfig()?.askForPublicProfileText)) {
            currentConfig()?.askForPublicProfileText
        } else {
            this.getString(R.string.dialog_ask_profile_status)
        }
        StringUtils.showDialog(
            this@MainActivity,
            null as String?,
            message,
            this.getString(R.string.no),
            this.getString(R.string.yes),
            {
                // Shows progress, then asks the server to make the profile public;
                // ProfileSaveCallback receives the module to open afterwards, which may be null.
                showProgress(R.string.in_progress)
                UserApi(this.applicationContext).changePublicStatus(true, ProfileSaveCallback(this, moduleAfterUpdate))
            },
            {
                // Stores askForPublicProfile as true, which is the flag onResume checks before
                // asking again.
                val config = currentConfig()
                config?.setBooleanPref("askForPublicProfile", true)
            },
            "DialogProfile")
    }

    @Deprecated("This method has been deprecated in favor of using the\n                      {@link OnBackPressedDispatcher} via {@link #getOnBackPressedDispatcher()}.\n                      The OnBackPressedDispatcher controls how back button events are dispatched\n                      to one or more {@link OnBackPressedCallback} objects.")
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        if (navigationDrawer?.drawerLayout?.isDrawerOpen(GravityCompat.START) == true) {
            navigationDrawer?.drawerLayout?.closeDrawers()
            return
        }
        if (supportFragmentManager.backStackEntryCount >= 1) {
            supportFragmentManager.popBackStack()
            return
        }
        val fragmentsList = supportFragmentManager.fragments
        val topFragment = fragmentsList.last()
        if (topFragment is WebFragment) {
            val webPageFragment = topFragment as BaseFragment<*>
            val webView = (webPageFragment.binding as WebViewRefreshBinding?)?.webView
            if (webView != null && webView.canGoBack()) {
                (webPageFragment.binding as WebViewRefreshBinding?)?.webView?.goBack()
                return
            }
        }
        val userManager = UserApi(this.applicationContext)
        val selectedMenuItem = currentConfig()?.getSelectedMenuItem(userManager.isLoggedIn())
        // Leaves when there is no default module, when the default is already shown, or when a
        // logged-in user's default is module 11; otherwise the default module opens with forward
        // set to true.
        if (selectedMenuItem == null || currentModuleId == selectedMenuItem.id || (userManager.isLoggedIn() && selectedMenuItem.id == 11)) {
            super.onBackPressed()
            return
        }
        openModule(selectedMenuItem, true, true)
    }

    override fun finish() {
        super.finish()
        // Plays the reverse of the slide used when screens here are opened.
        overridePendingTransition(
            R.anim.slide_from_left_to_center,
            R.anim.slide_from_center_to_right
        )
    }

    /**
     * The toolbar is colored and installed before the configuration check, so the action bar
     * exists even on the path that redirects to SplashActivity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        val app = MKApp.instance!!
        val config = app.getConferenceConfig()
        // Uses the conference's primary color, or the app's primary color resource when no config
        // is loaded.
        val bgColor = config?.primaryColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.primary)
        toolbar.setBackgroundColor(bgColor)
        setSupportActionBar(toolbar)

        if (!ensureConfigured()) {
            return
        }

        // Set only once configuration is confirmed; onDestroy sets it back to false.
        isActive = true
        navigationDrawer = supportFragmentManager.findFragmentById(R.id.navigation_drawer) as NavigationDrawerFragment?
        lifecycleScope.launch { CheckConferenceInfoCoroutine(this@MainActivity).run() }

        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

        // An intent with an "action" extra is handed to handlePushCoroutine instead of opening the
        // default module.
        if (intent.extras != null && intent.extras!!.containsKey("action")) {
            lifecycleScope.launch { handlePushCoroutine() }
        } else {
            val userManager = UserApi(this.applicationContext)
            val module = currentConfig()?.getSelectedMenuItem(userManager.isLoggedIn())
            if (module != null) {
                // The first module is shown with replace set to false, because the container holds
                // no earlier module yet.
                openModule(module, false, false)
            } else {
                val firstModule = currentConfig()?.getMenuItemAt(0)
                if (firstModule != null) {
                    openModule(firstModule, false, false)
                }
            }
        }

        // Unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, IntentFilter("mmlogin-event-login"))
        LocalBroadcastManager.getInstance(this).registerReceiver(accessDeniedReceiver, IntentFilter("ACTION_ACCESS_DENIED"))
        LocalBroadcastManager.getInstance(this).registerReceiver(profileStatusReceiver, IntentFilter("ACTION_PROFILE_STATUS_CHANGED"))
        LocalBroadcastManager.getInstance(this).registerReceiver(agendaGroupsReceiver, IntentFilter("ACTION_AGENDA_GROUPS_CHANGED"))

        val drawer = navigationDrawer
        if (drawer != null) {
            val drawerLayout = findViewById<DrawerLayout>(R.id.drawerLayout)
            // The drawer fragment gets its content view, layout and toggle here. syncState is
            // posted so it runs after the layout pass; the toggle is also added as a drawer
            // listener so it follows open and close.
            drawer.drawerContentView = drawer.activity?.findViewById<View>(R.id.navigation_drawer)
            drawer.drawerLayout = drawerLayout
            drawer.navigationPresenter = NavigationDrawerToggle(drawerLayout, drawer, drawer.activity)
            drawerLayout?.post {
                drawer.navigationPresenter?.syncState()
            }
            if (drawerLayout != null) {
                val toggle = drawer.navigationPresenter!!
                drawerLayout.addDrawerListener(toggle)
            }
        }

        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.elevation = 0.0f

        // POST_NOTIFICATIONS is a runtime permission from API 33, so the request is skipped on
        // older versions.
        if (Build.VERSION.SDK_INT >= 33) {
            permissionLauncher?.launch("android.permission.POST_NOTIFICATIONS")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_main, menu)
        regulationItem = menu.findItem(R.id.nav_regulation)
        policyItem = menu.findItem(R.id.nav_policy)
        reportItem = menu.findItem(R.id.nav_report)
        // The regulation entry is hidden unless module 101 is enabled, and also when there is no
        // config.
        if (!(currentConfig()?.isModuleEnabled(101) == true)) {
            regulationItem?.isVisible = false
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(accessDeniedReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(profileStatusReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(agendaGroupsReceiver)
        isActive = false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var result = true
        when (item.itemId) {
            // The home button toggles the drawer, and does nothing when the drawer fragment or its
            // layout is missing.
            android.R.id.home -> {
                val drawer = navigationDrawer
                if (drawer?.drawerLayout != null) {
                    if (drawer.drawerLayout != null && drawer.drawerLayout!!.isDrawerOpen(drawer.drawerContentView!!)) {
                        navigationDrawer?.drawerLayout?.closeDrawers()
                    } else {
                        navigationDrawer?.drawerLayout?.open()
                    }
                }
            }
            R.id.nav_policy -> {
                val policyIntent = Intent(this, PrivacyPolicyActivity::class.java)
                policyIntent.putExtra("type", 1)
                val conferenceGroup = MKApp.instance!!.getDataManager().getConferenceGroup()
                // The privacy text is attached only when a conference group is loaded; otherwise
                // the intent carries only the type.
                if (conferenceGroup != null) {
                    policyIntent.putExtra("text", conferenceGroup.privacyPolicy)
                }
                startActivity(policyIntent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
            }
            R.id.nav_regulation -> {
                val intent = Intent(this, PrivacyPolicyActivity::class.java)
                intent.putExtra("type", 1)
                intent.putExtra("regulations", true)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
            }
            R.id.nav_report -> {
                // The catch shows a toast when starting the mailto intent fails, for example when
                // no app handles it. The subject is built from the app name and the conference
                // name.
                try {
                    val email = this.getString(R.string.support_email)
                    val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null))
                    intent.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.email_support_subject, this.getString(R.string.app_name) + " 2.0.11 / " + DatabaseHelper.getConference().name))
                    startActivity(intent)
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                } catch (exception: Exception) {
                    Toast.makeText(this, this.getString(R.string.no_file_handler), Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                // Item ids not handled here fall through to the superclass.
                result = super.onOptionsItemSelected(item)
            }
        }
        return result
    }

    /**
     * Each return to this screen runs, in order: the configuration check, the access-code check,
     * menu and chat refreshes, a stale-config refresh, a one-time tag prompt, group, user and menu
     * refreshes, then the avatar, profile and password prompts.
     */
    override fun onResume() {
        super.onResume()
        if (!ensureConfigured()) {
            return
        }

        val app = MKApp.instance!!
        val conference = app.getDataManager().getConference()
        var isConfirmed = true
        // With no conference loaded the screen counts as confirmed. When an access code is
        // required, the per-slug SecurePreferences entry accessCodeConfirmed decides, defaulting
        // to false.
        if (conference != null) {
            val prefs = SecurePreferences("config_" + MKApp.instance!!.getUserSession().slug, false)
            isConfirmed = if (conference.accessCodeRequired) prefs.getBoolean("accessCodeConfirmed", false) else true
        }
        if (!isConfirmed) {
            // An unconfirmed access code resets the data manager, opens EventSwitcherActivity and
            // finishes this activity.
            MKApp.instance!!.getDataManager().reset()
            startActivity(Intent(this, EventSwitcherActivity::class.java))
            overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.empty)
            finish()
            return
        }

        navigationDrawer?.refreshMenuItems()
        // Chat rooms are reloaded only when that fragment is current and visible.
        if (currentFragment is ChatRoomsFragment && currentFragment!!.isVisible) {
            (currentFragment as ChatRoomsFragment).loadRooms()
        }

        val config = currentConfig()
        if (config != null) {
            val lastRefresh = config.getLongPref("refreshConfig")
            // 30 * 60 * 1000 = 1,800,000 ms. For example, a refresh stored at 1,000,000 and a
            // current time of 2,900,000 give 1,900,000, so the config is fetched again. The
            // response is ignored.
            if (System.currentTimeMillis() - lastRefresh > 30 * 60 * 1000 && AppConfig.get(MKApp.instance).apiUrl != null) {
                config.fetchConfig(IgnoreResponseCallback())
            }
        }

        if (currentConfig()?.isModuleEnabled(113) == true && currentConfig()?.isModuleEnabled(8) == true && currentConfig()?.getBooleanPref("MODULE_NOTIFICATION_TAG") != true) {
            // The flag is stored before the snackbar is shown, so the tag prompt appears once per
            // config even if the user ignores it.
            currentConfig()?.setBooleanPref("MODULE_NOTIFICATION_TAG", true)
            val message = this.getString(R.string.alert_notifi_tags)
            val buttonText = this.getString(R.string.show)
            val tintColor = MKApp.instance!!.getConferenceConfig()?.accentColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
            StringUtils.showSnackbar(this, message, buttonText, 3500, tintColor, ShowTabAction(this))
        }

        lifecycleScope.launch { refreshGroupsCoroutine() }

        val userManager = UserApi(this)
        userManager.refreshUserIfStale(null, false)
        ConferenceApi.refreshMenu(this, MKApp.instance!!.getEventManager())

        // A logged-in user without a photo is sent to UserActivity whenever the config forces an
        // avatar. The return skips the profile and password prompts until a later resume.
        if (currentConfig()?.forceAvatar == true && userManager.isLoggedIn() && TextUtils.isEmpty(userManager.user.photo)) {
            val userIntent = Intent(this, UserActivity::class.java)
            userIntent.putExtra("showAnimation", false)
            startActivity(userIntent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
            return
        }

        // Handles the flag from profileStatusReceiver by reopening the default module for the
        // current login state and highlighting it.
        if (profileStatusChanged) {
            profileStatusChanged = false
            val selectedModule = currentConfig()?.getSelectedMenuItem(userManager.isLoggedIn())
            openModule(selectedModule, true, true)
            navigationDrawer?.updateMenuSelection(selectedModule)
        }

        // The profile prompt reappears on each resume until the askForPublicProfile preference is
        // stored as true.
        if (userManager.isLoggedIn() && currentConfig()?.askForPublicProfile == true && !userManager.isPublicUser && currentConfig()?.getBooleanPref("askForPublicProfile") != true) {
            showProfileDialog(null)
        }

        // The forced password dialog cannot be cancelled, and its tag check keeps repeated resumes
        // from adding a second copy.
        if (userManager.isLoggedIn() && userManager.user.passwordChangeRequired && supportFragmentManager.findFragmentByTag("DialogForcePass") == null) {
            val dialog = ChangePasswordDialog()
            dialog.onLogout = PushRegistrationAction(this)
            dialog.onPasswordChange = LoadingFetchLambda(this)
            dialog.setCancelable(false)
            dialog.show(supportFragmentManager, "DialogForcePass")
        }
    }

    companion object {
        /**
         * Shared by all instances; true from a configured onCreate until onDestroy.
         */
        var isActive = false

        /**
         * Starts from module 12, but switches to any module-12 item whose ids include
         * listedSurveyId and whose param is "=="; when several match, the last one in menu order
         * wins. That module opens first, then SurveyActivity starts on top with surveyId.
         */
        fun openSurvey(activity: MainActivity, surveyId: Int, listedSurveyId: Int) {
            var surveyModule = activity.getModuleById(12)
            val config = activity.currentConfig()
            config?.menuItems?.forEach { item ->
                if (item.id == 12 && item.ids.contains(listedSurveyId) && item.param == "==") {
                    surveyModule = item
                }
            }
            activity.openModule(surveyModule, false, false)
            val intent = Intent(activity, SurveyActivity::class.java)
            intent.putExtra("surveyId", surveyId)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
        }

        /**
         * Same behavior as openSurvey.
         */
        fun showSurvey(activity: MainActivity, surveyId: Int, listedSurveyId: Int) =
            openSurvey(activity, surveyId, listedSurveyId)

        /**
         * Opens a module without replacing the current fragment; a null module falls back to the
         * default as in openModule.
         */
        fun openModuleSimple(activity: MainActivity, module: MenuModule?) {
            activity.openModule(module, false, false)
        }

        fun trackEvent(activity: MainActivity, eventType: Int, message: String?) {
            val app = MKApp.instance!!
            // The object id is the message parsed as an integer, and 0 when it is null or not
            // numeric. For example, "42" gives 42 and "abc" gives 0.
            val objectId = message?.toIntOrNull() ?: 0
            app.getLogManager().addEvent(eventType, 6, 5, objectId)
        }

        fun findModuleFor(activity: MainActivity, moduleId: Int): MenuModule? {
            return activity.getModuleById(moduleId)
        }

        /**
         * The coroutine runs in the activity's lifecycleScope, so it is cancelled when the
         * activity is destroyed.
         */
        fun launchDataLoad(activity: MainActivity, moduleId: Int, refresh: Int) {
            activity.lifecycleScope.launch { openSurveyCoroutine(activity, moduleId, refresh) }
        }
    }
}
