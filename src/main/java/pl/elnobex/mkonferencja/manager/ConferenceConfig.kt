/*
 * Holds one conference's settings: it reads a config JSON into colours, languages, flags, curfew
 * windows and the drawer and settings menus, and answers UI questions from those values. Creating
 * an instance runs loadConfig() at once, which parses the JSON cached under "configData" in the
 * per-conference preference store, or only sets default colours when nothing is cached.
 * parseConfig() must apply colours before building menu items, because each MenuItem2 is given the
 * drawer colours at construction. fetchConfig() requests a fresh config and hands the response to
 * ConfigRefreshCallback with this instance. The companion helpers read the same "config_<key>"
 * store without needing an instance.
 */
package pl.elnobex.mkonferencja.manager

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.core.content.ContextCompat
import app.model2.MenuItem2
import app.network.ResultCallback
import app.network.UserApi
import app.ui.dispatch.AppConfig
import okhttp3.Call
import app.util.StringUtils
import app.util.JsonUtils
import app.util.LinkOpener
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Per-conference configuration parsed from the config JSON and cached in preferences.
 */
class ConferenceConfig(
    context: Context,
    val conferenceKey: String?,
) : ApiManager(context) {
    /**
     * Preference store named "config_" plus the key, so each conference keeps its own values; the
     * companion functions open a store with the same name. A null key gives the name
     * "config_null".
     */
    @JvmField val settings: SecurePreferences = SecurePreferences("config_$conferenceKey", false)

    // Raw colors (0) are overwritten by applyColors() during parseConfig()
    var primaryColor: Int = 0
        /**
         * All colours stay 0 until applyColors() runs. If the cached JSON fails to parse in
         * loadConfig(), applyColors() is never reached and they remain 0.
         */
        internal set

    var primaryDarkColor: Int = 0
        internal set

    var accentColor: Int = 0
        internal set
    // the main (accent) colour, as adapters and the wall name it
    val mainColor: Int get() = accentColor
    // NewsDetailActivity reads both colours in getter form.
    @JvmName("accentColorOf") fun getAccentColor(): Int = accentColor
    @JvmName("primaryColorOf") fun getPrimaryColor(): Int = primaryColor

    var drawerBgColor: Int = 0
        get
        internal set

    var drawerLineColor: Int = 0
        internal set

    var drawerTextColor: Int = 0
        internal set

    var drawerTextSelectedColor: Int = 0
        internal set

    var drawerItemSelectedColor: Int = 0
        internal set

    var drawerIconColor: Int = 0
        internal set

    var drawerIconSelectedColor: Int = 0
        internal set

    var drawerDividerColor: Int = 0
        internal set

    var chatNameTextColor: Int = 0
    internal var chatUserBgColor: Int = 0
    internal var chatUserTextColor: Int = 0
    internal var chatUserTextDateColor: Int = 0
    internal var chatInterlocutorBgColor: Int = 0
    internal var chatInterlocutorTextColor: Int = 0
    internal var chatInterlocutorTextDateColor: Int = 0
    var avatarBgColor: Int = 0
        internal set

    // Set by applyColors()
    @JvmField
    var goldColor: Int = 0
    @JvmField
    var silverColor: Int = 0
    @JvmField
    var brownColor: Int = 0

    // Collections
    var menuItems: List<MenuItem2>? = emptyList()
    /**
     * Settings-screen module items built by parseConfig(). They are kept only when the config has
     * a non-empty "menu"; otherwise this is set to an empty list, and findMenuItem() then finds
     * none of them.
     */
    var extraMenuItems: List<MenuItem2> = emptyList()
    /**
     * Maps language code to Locale, e.g. "pl" -> Locale("pl"). parseConfig() clears and refills
     * it; a ConcurrentHashMap lets other threads read it during the refill without a
     * ConcurrentModificationException.
     */
    val languages: MutableMap<String, Locale> = java.util.concurrent.ConcurrentHashMap()

    // Default language
    var defaultLanguage: String? = null
        get
        private set

    // Custom language of conference
    var language: String? = null
        get
        private set

    // Time zone of conference
    var timezone: String? = null
        get
        private set

    /**
     * Only the exact value "en_US" matters here, through isEnUs, which is passed on to
     * JsonUtils.setLocale.
     */
    var localeCode: String? = null
        get
        private set

    // Earliest day of meeting
    var meetingDateFrom: Long = 0
        get

    // The last day of meeting
    var meetingDateTo: Long = 0
        get

    /**
     * Read from "meeting_type"; a missing key gives 0.
     */
    var meetingType: Int = 0
        get
        private set
    // MeetingActivity's name for it: with 1 the start field shows the whole time range.
    val meetingHoursMode: Int get() = meetingType

    /**
     * Read from "switcher_position"; a missing key gives 0.
     */
    var switcherPosition: Int = 0
        internal set

    /**
     * Set from "activities_blocked" on each parse; a missing key gives false.
     */
    var activitiesBlocked: Boolean = false
        get

    /**
     * Exposed through isProductsBlocked(), because the field itself is internal.
     */
    internal var productsBlocked: Boolean = false

    var userCanUploadPhoto: Boolean = false

    var forceAvatar: Boolean = false

    // Url to image for banner
    var bannerUrl: String? = null
        internal set

    // Url to ios image for banner
    var bannerIosUrl: String? = null
        internal set

    /**
     * From "banner_display"; the next field comes from "banner_display_time". A missing key gives
     * 0 for both.
     */
    var bannerDisplay: Int = 0
        internal set

    var bannerDisplayTime: Int = 0
        internal set

    /**
     * Only set when the config has a menu; with an empty menu it keeps its earlier value.
     */
    var agendaType: Int = 0
        internal set

    // Array of groups which users may start chat with
    var allowChatForGroups: JSONArray? = null

    // Array of groups which users may start meeting with
    var allowMeetingsForGroups: JSONArray? = null

    // Text to ask user for change profile to public
    var askForPublicProfileText: String? = null
        internal set

    /**
     * Besides being a flag, this value also steers getSelectedMenuItem() when the user moves back.
     */
    var askForPublicProfile: Boolean = false
        get

    var showUserSocial: Boolean = false
        get

    /**
     * The default is 1 both here and in parseConfig(), so a missing "speakers_order" never gives
     * 0.
     */
    var speakersOrder: Int = 1
        internal set

    /**
     * From "requirePin"; isLocked exposes the same value.
     */
    var requirePin: Boolean = false
    val isLocked: Boolean
        get() = requirePin

    var voteForAgendaQuestions: Boolean = false
        get

    var questionsModerated: Boolean = false
        get

    /**
     * From "qrCodeType"; a missing key gives 0.
     */
    var qrCodeType: Int = 0
        internal set

    var activitiesDescription: String? = null
        internal set

    var productsDescription: String? = null
        internal set

    var hotelMatchingDescription: String? = null
        internal set

    var mercureUrl: String? = null
        internal set

    var photoBoothImage: String? = null

    /**
     * The photo booth values come from the keys of the same names. photoBoothWidth uses optDouble,
     * so a missing key gives NaN, not 0.
     */
    var photoBoothLayout: Int = 0
        internal set

    // Width of photo in photobooth
    var photoBoothWidth: Double = 0.0
        internal set

    var photoBoothRatioX: Int = 0
        internal set

    var photoBoothRatioY: Int = 0
        internal set

    /**
     * Both wall flags are read with optBoolean, so a missing key gives false.
     */
    var wallModerated: Boolean = false
        get

    var wallBlocked: Boolean = false
        get

    // Maximum number of products a user may select
    var maxProductsNb: Int = 0

    /**
     * pointsEnabled exposes this value to the shop.
     */
    var productFromGamification: Boolean = false

    /**
     * Curfew bounds are minutes after UTC midnight, 0..1439, worked out by parseConfig(). A wall
     * or chat start of 0 turns that curfew off in getCurfewWarning().
     */
    var wallCurfewStart: Int = 0
        get

    /**
     * Wall curfew end in UTC minutes; see parseConfig() for how it is converted.
     */
    var wallCurfewEnd: Int = 0

    /**
     * Chat curfew start in UTC minutes; 0 disables the chat curfew check.
     */
    var chatCurfewStart: Int = 0

    /**
     * Chat curfew end in UTC minutes.
     */
    var chatCurfewEnd: Int = 0
        get

    /**
     * Number of default menu item for first selected screen
     */
    var defaultMenuItem: Int = 1 //base will be zero
        get
        internal set

    // EventSwitcherActivity lays out right-to-left for a conference in a right-to-left language.
    fun isRtl(): Boolean = android.text.TextUtils.getLayoutDirectionFromLocale(Locale(language ?: defaultLanguage ?: "")) == android.view.View.LAYOUT_DIRECTION_RTL

    /**
     * Maps a device locale to a conference language. It returns the locale's language code when
     * the conference offers it, and defaultLanguage otherwise. Example: device "de" with languages
     * {pl, en} and default "pl" returns "pl".
     */
    fun getLanguageCode(locale: Locale): String? {
        val languageCode = locale.language

        if (!languages.containsKey(languageCode)) {
            return defaultLanguage
        }

        return (languages[languageCode] ?: return defaultLanguage).language ?: defaultLanguage
    }

    /**
     * Returns null, not an exception, when the position is out of range or the menu is null.
     */
    fun getMenuItemAt(position: Int): MenuItem2? {
        return menuItems?.getOrNull(position)
    }

    /**
     * Same as getStringPref(); a missing key reads as "".
     */
    fun getString(key: String): String? = getStringPref(key)

    fun getStringPref(key: String): String? {
        return settings.getString2(key, "")
    }

    fun isProductsBlocked(): Boolean {
        return productsBlocked
    }

    /**
     * A null key gives 0 without touching the store.
     */
    fun getLongPref(key: String?): Long {
        return (key?.let { settings.getLong2(it) } ?: 0)
    }

    /**
     * Returns the curfew alert text when the current UTC time is inside the wall curfew
     * (curfewType 1) or the chat curfew (any other value). Returns null otherwise, or when that
     * curfew's start is 0.
     */
    fun getCurfewWarning(context: Context, curfewType: Int): String? {
        val start: Int
        val end: Int
        if (curfewType == 1) {
            start = wallCurfewStart
            end = wallCurfewEnd
        } else {
            start = chatCurfewStart
            end = chatCurfewEnd
        }

        // A start of 0 turns the check off, so a curfew that really starts at 00:00 UTC is never
        // reported.
        if (start != 0) {
            // The bounds are stored as UTC minutes, so the current time is taken in UTC too.
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            val hours = calendar.get(Calendar.HOUR_OF_DAY)
            val minutes = calendar.get(Calendar.MINUTE)
            val timeInMinutes = hours * 60 + minutes

            // True when now lies between the smaller and the larger bound, both inclusive,
            // whichever of the two is the start.
            val isCurfew: Boolean =
                (timeInMinutes >= (if (start > end) end else start)) && (timeInMinutes <= (if (start < end) end else start))

            // A normal window (start < end) is active inside the range. A window over midnight
            // (start > end) is active outside it. Example: start 1260, end 360; at 1380 (23:00
            // UTC) isCurfew is false, so the warning is shown. When start equals end, neither case
            // matches and null is returned.
            if ((start < end) && isCurfew || ((start > end) && !isCurfew)) {
                return buildCurfewMessage(context, curfewType)
            }
        }

        return null
    }

    /**
     * True when the config lists at least one chat group. This differs from the companion
     * isChatEnabled(), which reads a stored per-type flag.
     */
    val isChatEnabled: Boolean
        get() = (allowChatForGroups?.length() ?: 0) > 0

    /**
     * True when the config lists at least one meeting group.
     */
    val isMeetingEnabled: Boolean
        get() = (allowMeetingsForGroups?.length() ?: 0) > 0

    fun hasChatGroups(): Boolean = isChatEnabled

    fun hasMeetingGroups(): Boolean = isMeetingEnabled

    /** Whether the agenda shows favourites: the "fav" switch of the agenda's menu. */
    val isFavoritesEnabled: Boolean get() = getBooleanPref("fav")

    /**
     * Reports success with an empty JSONObject, not the config itself.
     */
    fun notifyRefreshed(callback: ResultCallback<JSONObject>?) = notifySuccess(callback, JSONObject())

    fun notifyRefreshFailed(callback: ResultCallback<JSONObject>?) = notifyFailure(callback)

    // The drawer tints the empty avatar like its icons, and shows the points only with a points module.
    val avatarColor: Int get() = drawerIconColor
    /**
     * Searches the drawer menu first, then the settings items; see findMenuItem().
     */
    fun hasMenuItem(menuItemType: Int): Boolean = findMenuItem(menuItemType) != null

    /**
     * Drawer items are always created enabled. Settings module items are enabled only when their
     * id is in "modules", so this mostly matters for those.
     */
    fun isModuleEnabled(menuItem: Int): Boolean {
        val item = findMenuItem(menuItem)
        return (item != null) && (item.enabled)
    }

    // The shop shows prices in points when products are bought with gamification points, as the product detail does.
    val pointsEnabled: Boolean get() = productFromGamification

    /**
     * Rebuilds every setting from the JSON in a fixed order. Languages come first, then colours,
     * then the UI locale, then the module items and flags, then the drawer menu, and last the
     * curfew windows. Keys that are missing mostly fall back to opt* defaults. The meeting dates
     * and sorted menu instead keep their earlier values when parsing fails.
     */
    fun parseConfig(json: JSONObject) {
        val startTime: Long = System.currentTimeMillis()

        // Conference
        defaultLanguage = LinkOpener.getString("default_language", json)
        language = LinkOpener.getString("language", json)
        timezone = LinkOpener.getString("timezone", json)
        localeCode = LinkOpener.getString("localeCode", json)

        // Languages
        val jsonLanguages = json.optJSONArray("languages")
        // Cleared first so that languages dropped from the config don't linger. The default
        // language is always added, even when it isn't in "languages".
        languages.clear()

        defaultLanguage?.let { languages[it] = Locale(it) }

        if (jsonLanguages != null) {
            for (i in 0..<jsonLanguages.length()) {
                val lang: String = jsonLanguages.optString(i)

                languages[lang] = Locale(lang)
            }
        }

        // Colors
        val context: Context = this.context

        // Apply color values from JSON.
        applyColors(context, json)

        // A language the user chose and stored under "lang" wins over the device locale. The same
        // code later picks each menu item's translated title.
        val languageCode: String? = settings.getString2("lang", null) ?: getLanguageCode(Locale.getDefault())

        // setLocale runs before the menu loop, so the getDrawerTitle() calls below come after it.
        if (languageCode != null) {
            JsonUtils.setLocale(context, Locale(languageCode), isEnUs)
        }

        // --------- [DRAWER MENU ITEMS] ----------
        val menuList: MutableList<MenuItem2> = ArrayList<MenuItem2>()
        val settingsList: MutableList<MenuItem2> = ArrayList<MenuItem2>()

        // Modules toggled by the "modules" array
        val module101 = MenuItem2(101)
        // Each module item starts disabled; only ids present in "modules" turn it on below.
        // Unknown ids are ignored, and duplicate ids just set true again.
        val module102 = MenuItem2(102)
        val module103 = MenuItem2(103)
        val module105 = MenuItem2(105)
        val module106 = MenuItem2(106)
        val module115 = MenuItem2(115)
        val module108 = MenuItem2(108)
        val module109 = MenuItem2(109)
        val module111 = MenuItem2(111)
        val module113 = MenuItem2(113)
        val module119 = MenuItem2(119)
        val module118 = MenuItem2(118)
        val module120 = MenuItem2(120)

        val modules: JSONArray? = json.optJSONArray("modules")
        if ((modules != null) && (modules.length() > 0)) {
            for (j in 0..<modules.length()) {
                val id: Int = modules.optInt(j)
                when (id) {
                    101 ->
                        module101.enabled = true

                    102 ->
                        module102.enabled = true

                    103 ->
                        module103.enabled = true

                    105 ->
                        module105.enabled = true

                    106 ->
                        module106.enabled = true

                    108 ->
                        module108.enabled = true

                    109 ->
                        module109.enabled = true

                    111 ->
                        module111.enabled = true

                    113 ->
                        module113.enabled = true

                    115 ->
                        module115.enabled = true

                    118 ->
                        module118.enabled = true

                    119 ->
                        module119.enabled = true

                    120 ->
                        module120.enabled = true
                }
            }
        }

        // Create settings menu items
        val on: Boolean = json.optBoolean("show_user_contact_info")

        // Three profile items driven by plain booleans. A missing key gives false, so the item is
        // disabled.
        val itemDetails = MenuItem2(1002)
        itemDetails.enabled = on

        val edit: Boolean = json.optBoolean("can_edit_user_info")

        val itemEdit = MenuItem2(1001)
        itemEdit.enabled = edit

        val social: Boolean = json.optBoolean("show_user_social")

        val itemSocial = MenuItem2(1003)
        itemSocial.enabled = social

        // This order is the order of extraMenuItems: modules 101–106, then the three profile
        // items, then the other modules.
        settingsList.add(module101)
        settingsList.add(module102)
        settingsList.add(module103)
        settingsList.add(module105)
        settingsList.add(module106)

        settingsList.add(itemDetails)
        settingsList.add(itemEdit)
        settingsList.add(itemSocial)

        settingsList.add(module115)
        settingsList.add(module108)
        settingsList.add(module109)
        settingsList.add(module111)
        settingsList.add(module113)
        settingsList.add(module119)
        settingsList.add(module118)
        settingsList.add(module120)

        // Chat
        allowChatForGroups = json.optJSONArray("allowChatForGroups")

        // Meetings (B2B)
        allowMeetingsForGroups = json.optJSONArray("allowMeetingsForGroups")

        // Dates of B2B
        val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // Dates are read at UTC midnight, so the stored milliseconds don't depend on the device's
        // time zone.
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")

        // getString throws when a key is missing, and the empty catch swallows it. A missing
        // "meeting_date_from" leaves both dates at their earlier values; a missing
        // "meeting_date_to" still updates the from date.
        try {
            val dateFrom: Date? = dateFormat.parse(json.getString("meeting_date_from"))
            if (dateFrom != null) {
                meetingDateFrom = dateFrom.time
            }

            val dateTo: Date? = dateFormat.parse(json.getString("meeting_date_to"))
            if (dateTo != null) {
                meetingDateTo = dateTo.time
            }
        } catch (exception: Exception) {
        }
        // These are outside the try, so they are set even when the dates fail to parse.
        meetingType = json.optInt("meeting_type")
        switcherPosition = json.optInt("switcher_position")

        // String values are read through LinkOpener.getString; ints and booleans use opt* defaults
        // of 0 and false.
        bannerUrl = LinkOpener.getString("banner", json)
        bannerIosUrl = LinkOpener.getString("bannerIos", json)
        bannerDisplay = json.optInt("banner_display")

        bannerDisplayTime = json.optInt("banner_display_time")

        activitiesBlocked = json.optBoolean("activities_blocked")
        productsBlocked = json.optBoolean("products_blocked")

        userCanUploadPhoto = json.optBoolean("user_can_upload_photo")
        forceAvatar = json.optBoolean("forceAvatar")

        askForPublicProfileText = LinkOpener.getString("askForPublicProfileText", json)
        askForPublicProfile = json.optBoolean("askForPublicProfile")
        showUserSocial = json.optBoolean("show_user_social")

        requirePin = json.optBoolean("requirePin")
        voteForAgendaQuestions = json.optBoolean("voteForAgendaQuestions")
        questionsModerated = json.optBoolean("questionsModerated")

        qrCodeType = json.optInt("qrCodeType")
        LinkOpener.getString("zoomSDKKey", json)
        LinkOpener.getString("zoomSDKSecret", json)
        activitiesDescription = LinkOpener.getString("activitiesDescription", json)
        productsDescription = LinkOpener.getString("productsDescription", json)
        hotelMatchingDescription = LinkOpener.getString("hotelMatchingDescription", json)
        mercureUrl = LinkOpener.getString("mercureUrl", json)
        photoBoothImage = LinkOpener.getString("photoBoothImage", json)
        photoBoothLayout = json.optInt("photoBoothLayout")
        photoBoothWidth = json.optDouble("photoBoothWidth")
        photoBoothRatioX = json.optInt("photoBoothRatioX")
        photoBoothRatioY = json.optInt("photoBoothRatioY")


        wallModerated = json.optBoolean("wallModerated")
        wallBlocked = json.optBoolean("wallBlocked")

        maxProductsNb = json.optInt("max_products_nb")
        productFromGamification = json.optBoolean("productFromGamification")

        // The hotel matching fields are declared after this method, but the class init block runs
        // after all initializers, so these values are not overwritten.
        hotelMatchingDateFrom = json.optInt("hotelMatchingDateFrom")
        hotelMatchingDateTo = json.optInt("hotelMatchingDateTo")
        hotelMatchingUseGroups = json.optBoolean("hotelMatchingUseGroups")

        val jsonArray: JSONArray? = json.optJSONArray("menu")
        // With no "menu", the drawer holds only a type 17 item and the settings items are dropped.
        // agendaType and defaultMenuItem then keep their earlier values.
        if ((jsonArray == null) || (jsonArray.length() == 0)) {
            // Only the about item when no menu is configured
            menuList.add(
                MenuItem2(
                    17, "ic_menu_about_app", getDrawerTitle(
                        context, 17
                    ), ArrayList<Int>(), "", 6, true, 0, "", false,
                    drawerBgColor,
                    drawerDividerColor,
                    drawerIconColor,
                    drawerIconSelectedColor,
                    drawerItemSelectedColor,
                    drawerLineColor,
                    drawerTextColor,
                    drawerTextSelectedColor
                )
            )

            menuItems = menuList
            extraMenuItems = ArrayList<MenuItem2>()
        } else {
            agendaType = json.optInt("agenda_type", 0)
            // The config counts from 1 and the index counts from 0. The default 2 therefore gives
            // index 1, and "default_menu_item": 1 gives index 0.
            defaultMenuItem = json.optInt("default_menu_item", 2) - 1

            val mainHandler: Handler = Handler(Looper.getMainLooper())
            val appContext = context.applicationContext
            // Throws when the application instance is not yet set, so parsing needs a running
            // MKApp.
            MKApp.instance!!

            for (i in 0..<jsonArray.length()) {
                // The !! on the next line means every entry in "menu" must be a JSON object, or
                // parsing stops with an exception.
                val menuItem2: JSONObject? = jsonArray.optJSONObject(i)
                val idsArray: JSONArray? = menuItem2!!.optJSONArray("ids")
                val ids: ArrayList<Int> = ArrayList<Int>()

                if (idsArray != null) {
                    for (k in 0..<idsArray.length()) {
                        ids.add(idsArray.optInt(k))
                    }
                }

                // Optional map of language code to title; it overrides the default title only for
                // the current languageCode.
                val titles: JSONObject? = menuItem2.optJSONObject("titles")

                val drawerIcon: String? = LinkOpener.getString("icon", menuItem2)
                // The item type chooses the default title, the data key and whether the item is
                // forced to be secured.
                val mType: Int = menuItem2.optInt("type")

                // Default title for the item type
                var title: String? = getDrawerTitle(context, menuItem2.optInt("type"))

                // Items without an icon name get "ic_menu_static_page".
                val icon: String? = if (TextUtils.isEmpty(drawerIcon)) {
                    "ic_menu_static_page"
                } else {
                    drawerIcon
                }

                // These types count as secured even when "security" is not 1. The set matches
                // isSecuredModule() but also includes 25.
                val b: Boolean =
                    ((mType == 13) || (mType == 19) || (mType == 23) || (mType == 26) || (mType == 33) || (mType == 25) || (mType == 14) || (mType == 34) || (mType == 30) || mType == 37)

                // Types 27 and 31 take their payload from "data"; all other types read
                // "condition".
                val data: String? = if ((mType == 27) || (mType == 31)) {
                    LinkOpener.getString("data", menuItem2)
                } else {
                    LinkOpener.getString("condition", menuItem2)
                }
                val menu: MenuItem2 = MenuItem2(
                    mType,
                    icon,
                    title,
                    ids,
                    data,
                    menuItem2.optInt("position"),
                    true,
                    menuItem2.optInt("viewtype"),
                    LinkOpener.getString("order", menuItem2),
                    (menuItem2.optInt("security") == 1 || b),
                    drawerBgColor,
                    drawerDividerColor,
                    drawerIconColor,
                    drawerIconSelectedColor,
                    drawerItemSelectedColor,
                    drawerLineColor,
                    drawerTextColor,
                    drawerTextSelectedColor
                )

                if (titles != null && titles.has(languageCode)) {
                    menu.title = titles.optString(languageCode)
                }

                //check if user membership and group allows to see
                val requiredGroups: JSONArray? = menuItem2.optJSONArray("userGroups")

                // An item with no "userGroups" is always shown. An item with groups is shown only
                // to a logged-in user who belongs to at least one of them.
                if (UserApi.isLoggedIn() || LinkOpener.isNullOrEmpty(requiredGroups)) {
                    if (LinkOpener.isNullOrEmpty(requiredGroups) || UserApi.hasAnyGroup(requiredGroups)) {
                        menuList.add(menu)
                    }
                }
            }

            try {
                // If sorting throws, menuItems keeps the list from the previous parse.
                menuItems = menuList.sortedWith(ItemComparator<MenuItem2>())
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                extraMenuItems = settingsList
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Curfew times are "HH:mm" in the conference time zone. Parsing gives that time on the
        // epoch day, and the zone offset used is the one in force then, not today's.
        val formatHour: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        formatHour.timeZone = TimeZone.getTimeZone(timezone)
        var date: Date?

        try {
            date = formatHour.parse(LinkOpener.getString("wall_curfew_start", json))
            var time: Long = 0
            if (date != null) {
                time = date.time
            }
            // Milliseconds become minutes after UTC midnight, and the double modulo lifts negative
            // values into 0..1439. Example: zone UTC+1 and "22:00" give 21:00 UTC = 1260. "00:30"
            // falls on the previous UTC day at -1800000 ms, which is -30 minutes and becomes 1410.
            wallCurfewStart = (((time.toInt() / 1000) / 60) % 1440 + 1440) % 1440
        } catch (exception: ParseException) {
            wallCurfewStart = 0
        }

        // Same conversion for the wall end; only a ParseException resets it to 0.
        try {
            date = formatHour.parse(LinkOpener.getString("wall_curfew_end", json))
            var time: Long = 0
            if (date != null) {
                time = date.time
            }
            wallCurfewEnd = ((((time.toInt()) / 1000) / 60) % 1440 + 1440) % 1440
        } catch (exception: ParseException) {
            wallCurfewEnd = 0
        }

        // Chat start, converted the same way.
        try {
            date = formatHour.parse(LinkOpener.getString("chat_curfew_start", json))
            var time: Long = 0
            if (date != null) {
                time = date.time
            }
            chatCurfewStart = (((time.toInt() / 1000) / 60) % 1440 + 1440) % 1440
        } catch (exception: ParseException) {
            chatCurfewStart = 0
        }

        // Chat end, converted the same way.
        try {
            date = formatHour.parse(LinkOpener.getString("chat_curfew_end", json))
            var time: Long = 0
            if (date != null) {
                time = date.time
            }
            chatCurfewEnd = (((time.toInt() / 1000) / 60) % 1440 + 1440) % 1440
        } catch (exception: ParseException) {
            chatCurfewEnd = 0
        }

        // Default 1 keeps the field's initial value when the key is missing.
        speakersOrder = json.optInt("speakers_order", 1)

        val finishTime: Long = System.currentTimeMillis()
    }

    /**
     * Set from "hotelMatchingDateFrom" by parseConfig() as a plain int, not a parsed date.
     */
    var hotelMatchingDateFrom: Int = 0

    var hotelMatchingDateTo: Int = 0

    var hotelMatchingUseGroups: Boolean = false

    /**
     * Writes straight to this conference's preference store.
     */
    fun setBooleanPref(key: String, value: Boolean) {
        settings.putBoolean2(key, value)
    }

    /**
     * Same as setStringPref().
     */
    fun putValue(key: String?, value: String?) = setStringPref(key, value)

    /**
     * A null key is silently ignored.
     */
    fun setStringPref(key: String?, value: String?) {
        key?.let {
            settings.putString2(key, value)
        }
    }

    /**
     * The value comes before the key here, unlike setStringPref(). A null key is ignored.
     */
    fun setLongPref(value: Long, key: String?) {
        key?.let {
            settings.putLong2(value, key)
        }
    }

    /**
     * Unsubscribes from push topics that don't belong to the user's current language. The plain
     * "<key>_wall" topic is always dropped, whatever the language.
     */
    fun clearPushTopics() {
        // Wall
        val topicWall: String = this.conferenceKey + "_wall"
        PushMessagingService.unsubscribeFromTopic(topicWall)

        // Languages other than the current one
        if ((languages.size) > 1) {
            // This runs only when the conference has more than one language. Example: key "abc"
            // and other language "en" drop "abc__en", "abc_wall_en" and "abc_<slug>_en" for each
            // notification tag.
            for (locale in languages.values) {
                // MKApp.instance!! throws when the application instance is not set.
                if (!TextUtils.equals(
                        locale.language,
                        MKApp.instance!!.userSession.language
                    )
                ) {
                    val topic: String =
                        this.conferenceKey + "__" + locale.language

                    // News
                    PushMessagingService.unsubscribeFromTopic(topic)

                    // Wall
                    PushMessagingService.unsubscribeFromTopic(this.conferenceKey + "_wall_" + locale.language)

                    // News tags
                    val dbh: DatabaseHelper = DatabaseHelper(
                        context, this.conferenceKey, locale.language
                    )

                    // Tag slugs come from that language's own database, which is closed after use.
                    for (tag in dbh.notificationTags) {
                        val tagTopic: String =
                            this.conferenceKey + "_" + tag.slug + "_" + locale.language
                        PushMessagingService.unsubscribeFromTopic(tagTopic)
                    }

                    dbh.close()
                }
            }
        }
    }

    /**
     * Returns the first item of the given type, looking in the drawer menu and then in the
     * settings items. When menuItems is null it returns null at once, without checking
     * extraMenuItems.
     */
    fun findMenuItem(menuItemType: Int): MenuItem2? {
        val items = menuItems ?: return null

        for (item in items) {
            if (item.type == menuItemType) {
                return item
            }
        }

        for (item in extraMenuItems) {
            if (item.type == menuItemType) {
                return item
            }
        }

        return null
    }

    /**
     * Raw "allowChatForGroups" array, or null when the config lacks it.
     */
    fun getChatGroups(): JSONArray? {
        return allowChatForGroups
    }

    /**
     * Raw "allowMeetingsForGroups" array, or null when the config lacks it.
     */
    fun getMeetingGroups(): JSONArray? {
        return allowMeetingsForGroups
    }

    /**
     * Missing keys read as false.
     */
    fun getBooleanPref(key: String): Boolean {
        return settings.getBoolean2(key, false)
    }

    /**
     * Requests the Android config for the app's API URL plus buildQuery(). The response is handed
     * to ConfigRefreshCallback for this instance. The returned Call lets the caller cancel the
     * request.
     */
    fun fetchConfig(callback: ResultCallback<*>): Call {
        val endpoint: String =
            AppConfig.get(MKApp.instance!!).apiUrl + "/config/android.json" + buildQuery()

        val call: Call = get(endpoint)

        // The callback is cast without checks to ResultCallback<JSONObject>; any other type
        // argument only fails later, when it is used.
        call.enqueue(ConfigRefreshCallback(this, callback as ResultCallback<JSONObject>))

        return call
    }

    /**
     * Chooses the screen to open, starting from the default index. Moving forward with a public
     * default gives the first non-public item, or null if there is none. Moving back from a type
     * 11 default gives the next item, or the previous one when it is last. An out-of-range default
     * returns null.
     */
    fun getSelectedMenuItem(isBackAction: Boolean): MenuItem2? {
        var item: MenuItem2? = menuItems?.getOrNull(defaultMenuItem)

        if (item != null) {
            val itemType: Int = item.type
            val isPublic: Boolean = item.isPublic

            // The loop below can change item. However, the type 11 branch and the isPublic branch
            // that follow run after it, and when they apply their result wins.
            if ((!isBackAction && isPublic)
                || (isBackAction && askForPublicProfile
                        && !UserApi.isPublicUser())
                || (isBackAction && (itemType == 11))
            ) {
                for (mi in menuItems.orEmpty()) {
                    if (isBackAction) {
                        if (mi.type != 11 && !askForPublicProfile) {
                            item = mi
                        }
                    } else {
                        if (!mi.isPublic && mi.type != 11 && askForPublicProfile && !UserApi.isPublicUser() && !isSecuredModule(
                                mi
                            )
                        ) {
                            item = mi
                        }
                    }
                }
            }

            if ((itemType == 11) && isBackAction) {
                val newPosition: Int = defaultMenuItem + 1
                // Example: 3 items with default index 2, so 3 is not < 3 and index 1 is used. With
                // a single item at index 0, index -1 gives null.
                item = if (newPosition < (menuItems?.size ?: 0)) {
                    getMenuItemAt(newPosition)
                } else {
                    getMenuItemAt(defaultMenuItem - 1)
                }
            }

            // isPublic is the value of the default item read before any reassignment, not of the
            // item picked above.
            if (isPublic) {
                // Replace a public default item with the first non-public one
                if (!isBackAction) {
                    item = menuItems?.firstOrNull { !it.isPublic }
                }
            }
        }

        return item
    }

    /**
     * Formats the stored UTC minutes for display. The formatter has no zone set, so it uses the
     * device zone. Example: 1260 (21:00 UTC) shows as 22:00 on a UTC+1 device.
     */
    fun buildCurfewMessage(context: Context, curfewType: Int): String {
        val start: Int
        val end: Int
        if (curfewType == 1) {
            start = wallCurfewStart
            end = wallCurfewEnd
        } else {
            start = chatCurfewStart
            end = chatCurfewEnd
        }

        val format = SimpleDateFormat("HH:mm", Locale.getDefault())
        // Minutes become milliseconds after the epoch, so the formatter prints that time of day.
        val from: String = format.format(Date(start * 60 * 1000L))
        val to: String = format.format(Date(end * 60 * 1000L))
        // The module name is inserted into the alert text together with the from and to times.
        val text: String =
            context.getString(if (curfewType == 1) R.string.drawer_wall else R.string.drawer_chat)

        return context.getString(R.string.alert_wall_disabled, text, from, to)
    }

    /**
     * Returns defaultValue when the key is absent.
     */
    fun getIntPref(key: String, defaultValue: Int): Int {
        return settings.getInt2(key, defaultValue)
    }

    /**
     * Sets every colour field from JSON hex strings, falling back to colour resources. With json
     * null it first tries the cached "configData". Malformed cached data leads to an empty object,
     * so every colour takes its resource default.
     */
    fun applyColors(context: Context, json: JSONObject?) {
        var json = json

        if (json == null) {
            // Fall back to the stored configuration, then to an empty object.
            val configData: String? = settings.getString2("configData", "")
            if (StringUtils.isNotNullOrEmpty(configData)) {
                if (configData != null) {
                    try {
                        json = JSONObject(configData)
                    } catch (e: JSONException) {
                    }
                }
            }
        }

        if (json == null) {
            json = JSONObject()
        }

        // Each readColor() call falls back to its resource when the key is missing or the value is
        // invalid.
        primaryColor = readColor(
            context, json, "color_primary",
            R.color.primary
        )
        primaryDarkColor = readColor(
            context, json, "color_primary_dark",
            R.color.primary_dark
        )
        accentColor = readColor(
            context, json, "color_accent",
            R.color.accent2
        )

        // Drawer custom colors
        drawerBgColor = readColor(
            context, json, "color_drawer_bg",
            R.color.drawer_background
        )
        drawerLineColor = readColor(
            context, json, "color_drawer_line",
            R.color.drawer_line
        )
        drawerTextColor = readColor(
            context, json, "color_drawer_text",
            R.color.drawer_text
        )
        drawerTextSelectedColor = readColor(
            context, json, "color_drawer_text_selected",
            R.color.drawer_text_selected
        )
        drawerItemSelectedColor = readColor(
            context, json, "color_drawer_item_selected",
            R.color.drawer_item_selected
        )
        drawerIconColor = readColor(
            context, json, "color_drawer_icon",
            R.color.drawer_icon
        )
        drawerIconSelectedColor = readColor(
            context, json, "color_drawer_icon_selected",
            R.color.drawer_icon_selected
        )
        drawerDividerColor = readColor(
            context, json, "color_drawer_divider",
            R.color.drawer_divider
        )

        // Chat custom colors
        chatNameTextColor = readColor(
            context, json, "color_chat_name_text",
            R.color.primary_dark
        )
        chatUserBgColor = readColor(
            context, json, "color_chat_user_bg",
            R.color.chat_user_bg
        )
        chatUserTextColor = readColor(
            context, json, "color_chat_user_text",
            R.color.chat_user_text
        )
        chatUserTextDateColor = readColor(
            context, json, "color_chat_user_text_date",
            R.color.chat_user_date_text
        )
        chatInterlocutorBgColor = readColor(
            context, json, "color_chat_interlocutor_bg",
            R.color.chat_participant_bg
        )
        chatInterlocutorTextColor = readColor(
            context, json, "color_chat_interlocutor_text",
            R.color.chat_participant_text
        )
        chatInterlocutorTextDateColor = readColor(
            context, json, "color_chat_interlocutor_text_date",
            R.color.chat_participant_date_text
        )

        // Avatar custom colors
        avatarBgColor = readColor(
            context, json, "color_avatar_bg",
            R.color.accent
        )

        // Gamification custom colors
        goldColor = ContextCompat.getColor(context, R.color.gamification_gold_color)
        // The three ranking colours always come from resources and cannot be set by the config.
        silverColor = ContextCompat.getColor(context, R.color.gamification_silver_color)
        brownColor = ContextCompat.getColor(context, R.color.gamification_brown_color)
    }

    /**
     * Load configuration stored in preferences
     */
    fun loadConfig() {
        // Runs from init, so every new instance reflects the cached config before a network fetch.
        val startTime: Long = System.currentTimeMillis()

        val configData: String? = settings.getString2("configData", "")
        // A stored config is fully parsed. Without one, only the default colours are set, and
        // menus and flags keep their initial values.
        if (StringUtils.isNotNullOrEmpty(configData)) {
            if (configData != null) {
                // A JSONException is only printed, which leaves every field at its initial value,
                // colours included.
                try {
                    val json: JSONObject = JSONObject(configData)
                    parseConfig(json)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        } else {
            val context: Context = this.context

            applyColors(context, null)
        }

        val finishTime: Long = System.currentTimeMillis()
    }

    /**
     * Compares the exact string, so a value like "en-US" does not count.
     */
    val isEnUs: Boolean
        get() = ("en_US" == this.localeCode)

    // Load the cached configuration on creation
    init {
        // Placed after every property initializer, so the values loaded here are not reset by
        // initializers that run later.
        loadConfig()
    }

    companion object {
        /**
         * Per-type chat switch stored under "<key>_chat_<type>". A key that was never written
         * counts as enabled.
         */
        @JvmStatic
        fun isChatEnabled(conferenceKey: String?, type: Int): Boolean {
            val settings: SecurePreferences = SecurePreferences("config_" + conferenceKey, false)

            return settings.getBoolean2(conferenceKey + "_chat_" + type, true)
        }

        /**
         * Lists the types treated as secured; parseConfig() forces the same set plus type 25 to be
         * secured.
         */
        @JvmStatic
        fun isSecuredModule(item: MenuItem2): Boolean {
            val type: Int = item.type

            return (type == 13) || (type == 19) || (type == 26) || (type == 14) || (type == 23) || (type == 34) || (type == 33) || (type == 30) || (type == 37)
        }

        /**
         * Stored under "<key>_wall"; when it has never been written, the wall counts as enabled.
         */
        @JvmStatic
        fun isWallEnabled(conferenceKey: String?): Boolean {
            val settings: SecurePreferences =
                SecurePreferences("config_" + conferenceKey, false)

            return settings.getBoolean2(conferenceKey + "_wall", true)
        }

        @SuppressLint("SwitchIntDef")
        @JvmStatic
        fun getDrawerTitle(context: Context, itemType: Int): String {
            // Types not listed below, including 30 and unknown values, get "-".
            var str = "-"
            when (itemType) {
                1 -> str = context.getString(R.string.drawer_conference_info)
                2 -> str = context.getString(R.string.drawer_news)
                3 -> str = context.getString(R.string.drawer_agenda)
                4 -> str = context.getString(R.string.drawer_contact)
                5 -> str = context.getString(R.string.drawer_feedback)
                6 -> str = context.getString(R.string.drawer_speakers)
                7 -> str = context.getString(R.string.drawer_partners)
                8 -> str = context.getString(R.string.drawer_push)
                9 -> str = context.getString(R.string.drawer_hotels)
                10 -> str = context.getString(R.string.drawer_gallery)
                11 -> str = context.getString(R.string.drawer_login)
                12 -> str = context.getString(R.string.drawer_surveys)
                13 -> str = context.getString(R.string.drawer_participants)
                14 -> str = context.getString(R.string.drawer_chat)
                15 -> str = context.getString(R.string.drawer_materials)
                16 -> str = context.getString(R.string.drawer_settings)
                17 -> str = context.getString(R.string.drawer_about)
                18 -> str = context.getString(R.string.drawer_static_page)
                19 -> str = context.getString(R.string.drawer_wall)
                20 -> str = context.getString(R.string.drawer_how_to_get)
                21 -> str = context.getString(R.string.drawer_activities)
                22 -> str = context.getString(R.string.drawer_shop)
                23 -> str = context.getString(R.string.drawer_meetings)
                24 -> str = context.getString(R.string.register_user)
                25 -> str = context.getString(R.string.qr_code)
                26 -> str = context.getString(R.string.drawer_business_card)
                27 -> str = context.getString(R.string.drawer_web)
                28 -> str = context.getString(R.string.drawer_maps)
                29 -> str = context.getString(R.string.drawer_qr_scanner)
                31 -> str = context.getString(R.string.rss)
                32 -> str = context.getString(R.string.weather)
                33 -> str = context.getString(R.string.group_ranking)
                34 -> str = context.getString(R.string.matching_title)
                35 -> str = context.getString(R.string.live_stream)
                36 -> str = context.getString(R.string.photo_booth)
                37 -> str = context.getString(R.string.user_cert)
                else -> {}
            }

            return str
        }


        // Custom colors with default values
        @JvmStatic
        fun readColor(
            context: Context,
            json: JSONObject,
            key: String,
            defaultValue: Int,
        ): Int {
            // Accepts hex with or without a leading "#". Missing, empty or unparseable values give
            // the resource colour.
            val stringValue: String? = LinkOpener.getString(key, json)

            if (TextUtils.isEmpty(stringValue)) {
                return ContextCompat.getColor(context, defaultValue)
            }

            try {
                // Allow both "#RRGGBB" and "RRGGBB" formats.
                val hex: String? =
                    if (stringValue.toString().startsWith("#", false)) stringValue else "#" + stringValue
                // Color.parseColor accepts only the formats it knows and throws on others. That is
                // caught below, so for example "FF0000" becomes "#FF0000" and red.
                return Color.parseColor(hex)
            } catch (e: Exception) {
                return ContextCompat.getColor(context, defaultValue)
            }
        }
    }
}
