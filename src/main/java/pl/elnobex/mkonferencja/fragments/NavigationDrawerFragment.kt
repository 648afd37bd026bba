/*
 * Builds and drives the side navigation drawer. It binds the drawer layout by hand, fills a
 * RecyclerView with the conference's visible menu entries, shows or collapses the logged-in user
 * header, and switches the chat and meeting entries on or off. Four local broadcasts, registered
 * in onAttach and unregistered in onDetach, start these refreshes, so other screens can ask for a
 * redraw without a reference to the fragment. The receivers, updateUserHeader and
 * updateMenuSelection end by calling refreshMenuItems, which diffs the adapter's list, recomputes
 * canScrollMenuDown and reapplies colors. A menu tap closes the drawer and reaches the host's
 * listener 400 ms later through mainHandler.
 */
package pl.elnobex.mkonferencja.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.MenuAdapter
import app.base.BaseFragment
import app.network.ResultCallback
import app.util.ViewTintUtils as ColorUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.imageview.ShapeableImageView
import app.binding.NavigationDrawerBinding
import app.fragments.ConferenceSwitchJob
import app.fragments.NavigationDrawerToggle
import app.fragments.loadPoints
import kotlinx.coroutines.launch
import app.binding.IncludedLayoutBinding
import app.ui.dispatch.ActivityClickListener
import app.ui.dispatch.ColorClickListener
import app.ui.dispatch.ClickListenerA as FabClickListener
import app.ui.dispatch.ShareClickListener
import app.model2.MenuItem2
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.UserActivity
import pl.elnobex.mkonferencja.manager.ImageLoader
import androidx.core.app.ActivityOptionsCompat
import app.network.UserApi as UserManager

class NavigationDrawerFragment : BaseFragment<NavigationDrawerBinding>() {

    /**
     * Callback for a tapped menu entry. onAttach keeps it only when the attaching context
     * implements it; otherwise a tap just closes the drawer.
     */
    interface OnMenuItemSelectedListener {
        fun onItemSelected(item: MenuItem2)
    }

    /** The host's form of the listener (MainActivity): a drawer item opens its module. */
    interface ModuleSelectedListener : OnMenuItemSelectedListener {
        fun onModuleSelected(module: MenuItem2)
        /**
         * Routes the generic callback to onModuleSelected, so a host that implements only
         * onModuleSelected still receives taps delivered through onItemSelected.
         */
        override fun onItemSelected(item: MenuItem2) = onModuleSelected(item)
    }

    companion object {
        @JvmField
        var lastRefreshTimestamp: Long = 0
    }

    /**
     * Set only between onAttach and onDetach. The delayed tap callback reads it again when it
     * fires, so a detach within the 400 ms gap drops the selection.
     */
    private var menuItemListener: OnMenuItemSelectedListener? = null
    /**
     * Created in onViewCreated. Until then refreshMenuItems skips the list update but still
     * recomputes scroll state and colors.
     */
    @JvmField var menuAdapter: MenuAdapter? = null
    /**
     * Public so the host can assign it. The menu tap handler dereferences drawerContentView with
     * !!, while toggleDrawer returns early when it is null.
     */
    var drawerLayout: DrawerLayout? = null
    var drawerContentView: View? = null
    /**
     * Main-thread handler for delayed menu callbacks. onDestroyView removes all its callbacks and
     * messages (null token), so none fires after the view is gone.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * True while the last item lies below the visible area. Example: 12 items with position 8 last
     * visible gives 8 < 11, so true. The scroll listener and refreshMenuItems both update it.
     */
    var canScrollMenuDown = false
    var navigationPresenter: NavigationDrawerToggle? = null
    /**
     * Registered in onViewCreated. openUserProfile does nothing while this is still null.
     */
    private var conferenceActivityLauncher: ActivityResultLauncher<Intent>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered against the attaching context for the whole attachment, including periods
        // with no view. The handlers therefore reach views only through the nullable binding.
        LocalBroadcastManager.getInstance(context).registerReceiver(userDataReceiver, IntentFilter("event-user-new-data"))
        LocalBroadcastManager.getInstance(context).registerReceiver(menuRefreshReceiver, IntentFilter("ACTION_REFRESH_MENU"))
        LocalBroadcastManager.getInstance(context).registerReceiver(groupsReceiver, IntentFilter("ACTION_REFRESH_GROUPS"))
        LocalBroadcastManager.getInstance(context).registerReceiver(pointsReceiver, IntentFilter("ACTION_REFRESH_POINTS"))

        // Any host that does not implement the callback leaves the listener null.
        menuItemListener = when {
            context is OnMenuItemSelectedListener -> context
            else -> null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container (false), because the fragment machinery
        // attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false)

        // Manual Binding; a missing view fails with the resource name of its ID
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each required view is checked here in onCreateView, so a layout lacking one fails at
        // creation rather than at first use.
        val fab = view.findViewById<FloatingActionButton>(R.id.fabArrow) ?: throw missingView(R.id.fabArrow)
        val imageButtonEditUser = view.findViewById<ImageButton>(R.id.imageButtonEditUser) ?: throw missingView(R.id.imageButtonEditUser)
        val imageViewCup = view.findViewById<ImageView>(R.id.imageViewCup) ?: throw missingView(R.id.imageViewCup)
        val imageViewUserAvatar = view.findViewById<ShapeableImageView>(R.id.imageViewUserAvatar) ?: throw missingView(R.id.imageViewUserAvatar)
        val linearPoints = view.findViewById<LinearLayout>(R.id.linearPoints) ?: throw missingView(R.id.linearPoints)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView) ?: throw missingView(R.id.recyclerView)
        val relativeLayoutLogin = view.findViewById<RelativeLayout>(R.id.relativeLayoutLogin) ?: throw missingView(R.id.relativeLayoutLogin)
        val textViewNick = view.findViewById<TextView>(R.id.textViewNick) ?: throw missingView(R.id.textViewNick)
        val textViewPoints = view.findViewById<TextView>(R.id.textViewPoints) ?: throw missingView(R.id.textViewPoints)
        val textViewTitle = view.findViewById<TextView>(R.id.textViewTitle) ?: throw missingView(R.id.textViewTitle)
        // The two included switcher layouts get their own bindings. updateConferenceButtons shows
        // one of them and hides both first.
        val viewMulti1 = IncludedLayoutBinding.bind(view.findViewById<View>(R.id.viewMulti1) ?: throw missingView(R.id.viewMulti1))
        val viewMulti2 = IncludedLayoutBinding.bind(view.findViewById<View>(R.id.viewMulti2) ?: throw missingView(R.id.viewMulti2))

        // Arguments are positional, so their order must match the binding's constructor. The root
        // cast throws ClassCastException unless the layout's top element is a ConstraintLayout.
        val viewBinding = NavigationDrawerBinding(
            view as ConstraintLayout,
            fab,
            imageButtonEditUser,
            imageViewCup,
            imageViewUserAvatar,
            linearPoints,
            recyclerView,
            relativeLayoutLogin,
            textViewNick,
            textViewPoints,
            textViewTitle,
            viewMulti1,
            viewMulti2
        )
        // Stored in the BaseFragment field that every other method reads.
        binding = viewBinding
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onDetach() {
        super.onDetach()
        // Undoes the four registrations from onAttach. The listener is cleared last.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(userDataReceiver)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(menuRefreshReceiver)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(groupsReceiver)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(pointsReceiver)
        menuItemListener = null
    }

    /**
     * Updates the header like updateUserHeader, then refreshes chat and meeting flags and the
     * list. Unlike updateUserHeader, it dereferences the profile with !! and tints a missing
     * avatar black rather than red.
     */
    private val userDataReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Requires an attached activity and an initialised application
            Handler(Looper.getMainLooper())
            activity!!.applicationContext
            MKApp.instance!!

            // The header appears only when the conference has a type-11 entry and the user is
            // logged in. Every other case collapses it.
            val loginItem = conference()?.findMenuItem(11)
            if (loginItem != null && UserManager.isLoggedIn()) {
                // Alpha 1 with WRAP_CONTENT shows the header. The else branch collapses it with
                // alpha 0 and a 1-pixel height, keeping it in the layout.
                binding?.relativeLayoutLogin?.alpha = 1f
                binding?.relativeLayoutLogin?.updateLayoutParams { height = ViewGroup.LayoutParams.WRAP_CONTENT }

                conference()?.findMenuItem(11)?.visible = false
                val profile = UserManager.getUserProfile()!!
                // A blank avatar URL leaves the image tinted with the conference avatar color. A
                // non-blank URL clears any tint left by an earlier call.
                if (profile.avatarUrl.isBlank()) {
                    val color = conference()?.avatarColor ?: Color.BLACK
                    binding?.imageViewUserAvatar?.setColorFilter(color)
                } else {
                    binding?.imageViewUserAvatar?.clearColorFilter()
                }

                ImageLoader.loadImage(binding?.imageViewUserAvatar, profile.avatarUrl, R.drawable.ic_no_avatar)
                // Shows first and last name joined by a space when a first name is set; otherwise
                // it shows the login.
                binding?.textViewNick?.text =
                    if (!profile.firstName.isBlank()) "${profile.firstName} ${profile.lastName}" else profile.login
                binding?.textViewTitle?.text = profile.title
                // GONE removes the title's space entirely when it is blank.
                binding?.textViewTitle?.visibility =
                    if (profile.title.isBlank()) View.GONE else View.VISIBLE

            }
            else {
                binding?.relativeLayoutLogin?.alpha = 0f // Hidden
                binding?.relativeLayoutLogin?.updateLayoutParams { height = 1 }
                conference()?.findMenuItem(11)?.visible = true
            }

            // Runs after the type-11 flag is set, so the list redraw below picks up both that flag
            // and the chat and meeting flags in one pass.
            refreshBadges()

            refreshMenuItems()

        }
    }

    private val pointsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // lifecycleScope cancels the points load when the fragment is destroyed. The catch
            // covers only launching the coroutine.
            try {
                this@NavigationDrawerFragment.lifecycleScope.launch { loadPoints() }
            }
            catch (e: Exception) {
            }
        }
    }

    /**
     * Full redraw on ACTION_REFRESH_MENU. refreshMenuItems runs last so the list reflects the
     * flags set by the steps before it.
     */
    private val menuRefreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateUserHeader()
            refreshBadges()
            updateConferenceButtons()
            refreshMenuItems()
        }
    }

    /**
     * ACTION_REFRESH_GROUPS re-runs only the switcher setup and its switch job.
     */
    private val groupsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, i: Intent) {
            updateConferenceButtons()
        }
    }

    /**
     * Sets flags on the entries found by findMenuItem(14) and findMenuItem(23) but does not redraw
     * the list. A caller must follow with refreshMenuItems for the change to show.
     */
    fun refreshBadges() {
        // Requires an attached activity and an initialised application
        Handler(Looper.getMainLooper())
        activity!!.applicationContext
        MKApp.instance!!
        val config = conference()

        if (config != null) {

            if (config.hasChatGroups()) {
                val chatMenuItem = config.findMenuItem(14)
                if (chatMenuItem != null) {
                    // The entry is hidden first, then shown only when the user is logged in and
                    // either belongs to an allowed group or has at least one stored chat room.
                    // Example: a count of 0 with no group leaves it hidden, and a logged-out user
                    // always ends hidden.
                    chatMenuItem.visible = false

                    if (UserManager.isLoggedIn()) {
                        val hasGroup = UserManager.hasAnyGroup(config.allowChatForGroups)
                        val app = MKApp.instance!!
                        // Every ChatRoom row is read just to test whether the count is above zero.
                        // The cursor is closed before the count is used.
                        val cursor = app.chatDatabase().dbHelper.readableDatabase.rawQuery("SELECT * FROM ChatRoom", null)
                        cursor.moveToFirst()
                        val count = cursor.count
                        cursor.close()
                        if (count > 0 || hasGroup) {
                            chatMenuItem.visible = true
                        }
                    }
                }
            }

            // Same rule for meetings, using allowMeetingsForGroups and the Meeting table.
            if (config.hasMeetingGroups()) {
                val meetingsMenuItem = config.findMenuItem(23)
                if (meetingsMenuItem != null) {
                    meetingsMenuItem.visible = false

                    if (UserManager.isLoggedIn()) {
                        val hasGroup = UserManager.hasAnyGroup(config.allowMeetingsForGroups)
                        val app = MKApp.instance!!
                        val cursor = app.meetingDatabase().dbHelper.readableDatabase.rawQuery("SELECT * FROM Meeting", null)
                        cursor.moveToFirst()
                        val count = cursor.count
                        cursor.close()
                        if (count > 0 || hasGroup) {
                            meetingsMenuItem.visible = true
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts UserActivity with a shared-element transition from the avatar, using its
     * transitionName or an empty string when it is unset. binding!! means this must run while the
     * view exists.
     */
    fun openUserProfile() {
        val i = Intent(activity, UserActivity::class.java)
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity(), binding!!.imageViewUserAvatar, binding!!.imageViewUserAvatar.transitionName.orEmpty())
        conferenceActivityLauncher?.launch(i, options)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be created before refreshMenuItems below, which leaves the list untouched while
        // menuAdapter is null.
        menuAdapter = MenuAdapter { item ->
            // Close the drawer
            drawerLayout?.closeDrawer(drawerContentView!!)

            // Deliver the selection after a short delay
            if (menuItemListener != null && item != null) {
                // Posted on mainHandler, so onDestroyView can cancel it. The listener is re-read
                // at fire time.
                mainHandler.postDelayed({ menuItemListener?.onItemSelected(item) }, 400)
            }
        }

        val layoutManager = LinearLayoutManager(context)

        binding?.recyclerView?.layoutManager = layoutManager
        // Declares that adapter changes do not change the RecyclerView's own size, so diff updates
        // skip a full relayout.
        binding?.recyclerView?.setHasFixedSize(true)
        binding?.recyclerView?.adapter = menuAdapter

        // Track scroll position to update the arrow state
        binding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, i: Int, i2: Int) {
                // Falls back to 0 when the layout manager is not linear. With an empty adapter the
                // bound is -1, so the flag becomes false.
                val lastVisiblePosition = (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: 0
                // If the last visible item is not the last item in the list, we can scroll down
                canScrollMenuDown = lastVisiblePosition < (menuAdapter?.itemCount ?: 0) - 1
            }
        })

        refreshMenuItems()
        applyConferenceColors()

        // --- Click Listeners ---

        binding?.imageButtonEditUser?.setOnClickListener(ShareClickListener(22, this))

        binding?.imageViewUserAvatar?.setOnClickListener(ColorClickListener(20, this))

        binding?.fabArrow?.setOnClickListener(FabClickListener(16, this))

        binding?.fabArrow?.hide()

        updateConferenceButtons()
        refreshBadges()
        updateUserHeader()

        // The result callback is empty, so any result from UserActivity is ignored.
        conferenceActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    }

    /**
     * Unlike userDataReceiver, this tolerates a null profile, leaving the texts unchanged, and
     * tints a missing avatar red by default. It also redraws the list right after changing the
     * type-11 flag. With no conference or no type-11 entry, it only collapses the header.
     */
    fun updateUserHeader() {
        // Requires an attached activity and an initialised application
        Handler(Looper.getMainLooper())
        activity!!.applicationContext
        MKApp.instance!!
        val config = conference()

        if (config != null && config.findMenuItem(11) != null) {
            if (UserManager.isLoggedIn()) {
                binding?.relativeLayoutLogin?.alpha = 1f // Reveal
                binding?.relativeLayoutLogin?.updateLayoutParams { height = ViewGroup.LayoutParams.WRAP_CONTENT }

                conference()?.findMenuItem(11)?.visible = false
                refreshMenuItems()

                val profile = UserManager.getUserProfile()
                if (profile != null) {

                    if (profile.avatarUrl.isBlank()) {
                        val color = conference()?.avatarColor ?: Color.RED
                        binding?.imageViewUserAvatar?.setColorFilter(color)
                    } else {
                        binding?.imageViewUserAvatar?.clearColorFilter()
                    }

                    ImageLoader.loadImage(binding?.imageViewUserAvatar, profile.avatarUrl, R.drawable.ic_no_avatar)
                    binding?.textViewNick?.setText(if (!profile.firstName.isBlank()) "${profile.firstName} ${profile.lastName}" else profile.login)
                    binding?.textViewTitle?.setText(profile.title)
                    binding?.textViewTitle?.visibility =
                        if (profile.title.isBlank()) View.GONE else View.VISIBLE
                }
            } else {
                binding?.relativeLayoutLogin?.alpha = 0f // Hide
                binding?.relativeLayoutLogin?.updateLayoutParams { height = 1 }
                conference()?.findMenuItem(11)?.visible = true
                refreshMenuItems()
            }
            // The points row is re-evaluated only on this branch. The collapsed-header branch
            // below leaves it as it was.
            updateArrowVisibility()
        } else {
            binding?.relativeLayoutLogin?.alpha = 0f // Hide
            binding?.relativeLayoutLogin?.updateLayoutParams { height = 1 }
        }
    }

    /**
     * The diff compares the adapter's old copies with the new source items and must run before
     * clear(), while the old list still exists. With a null conference the new list is empty and
     * every row is removed.
     */
    fun refreshMenuItems() {
        menuAdapter?.let { adapter ->
            val config = conference()

            // The login entry is shown only while the user is logged out
            config?.menuItems?.find { it.type == 11 }?.let {
                // Forces the type-11 flag from the current login state on every redraw, overriding
                // whatever callers set just before.
                it.visible = !UserManager.isLoggedIn()
            }

            // Filter only Visible items
            val visibleItems = config?.menuItems?.filter { it.visible }

            // Calculate Diff
            val diffResult = DiffUtil.calculateDiff(MenuAdapter.MenuDiffCallback(adapter.items, visibleItems ?: emptyList()))

            // Update Data
            adapter.items.clear()
            // The adapter gets fresh MenuItem2 objects with selected and visible carried over, so
            // its list never holds the same items as conference().menuItems.
            visibleItems?.forEach { adapter.items.add(MenuItem2(it.code, it.description, it.title, it.tagIds, it.label, it.group, it.active, it.rank, it.subtitle, it.pinned, it.sortOrder, it.width, it.height, it.offsetX, it.offsetY, it.columns, it.rows, it.spacing).apply { selected = it.selected; visible = it.visible } ) }

            // Dispatch Updates
            diffResult.dispatchUpdatesTo(adapter)
        }

        // Update Scroll State
        val lastVisiblePosition = (binding?.recyclerView?.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: 0
        // Example: 5 items with position 4 last visible gives 4 < 4, so false.
        canScrollMenuDown = lastVisiblePosition < (menuAdapter?.itemCount ?: 0) - 1

        // Re-apply colors after updates
        applyConferenceColors()

    }

    /**
     * An entry is selected only when link, title, type and id all equal the given item's. Several
     * matching entries would all be selected, and a null item deselects everything.
     */
    fun updateMenuSelection(item: MenuItem2?) {
        // 1. Deselect all
        conference()?.menuItems?.forEach { it.selected = false }

        // 2. Select matching
        conference()?.menuItems?.forEach { menuItem ->
            if (menuItem.link == item?.link && menuItem.title == item?.title) {
                if (item != null && menuItem.type == item.type && menuItem.id == item.id) {
                    menuItem.selected = true
                }
            }
        }

        // 3. Refresh adapter
        refreshMenuItems()
    }

    fun updateConferenceButtons() {
        // hide Conference buttons
        val linearSwitcherLeft = binding?.viewMulti1?.root
        linearSwitcherLeft?.visibility = View.GONE

        val linearSwitcherRight = binding?.viewMulti2?.root
        linearSwitcherRight?.visibility = View.GONE

        val conf = conference()
        // The left switcher is used only when switcherPosition is 0. Any other value, or no
        // conference, picks the right one.
        val container = if (conf != null && conf.switcherPosition == 0) {
            linearSwitcherLeft
        }
        else {
            linearSwitcherRight
        }
        container?.visibility = View.VISIBLE

        // Launches a new ConferenceSwitchJob on every call, including each groups broadcast.
        lifecycleScope.launch { ConferenceSwitchJob(this@NavigationDrawerFragment).run() }

        // Only the button inside the shown container gets the listener. The hidden container's
        // button is left as it was.
        val buttonChange = container?.findViewById<Button>(R.id.buttonChangeConf)
        buttonChange?.setOnClickListener(ActivityClickListener(16, this))
    }

    fun applyConferenceColors() {
        // With no conference nothing is recolored, so views keep their earlier or layout colors.
        val config = conference() ?: return

        // 1. Side Menu Background
        binding?.recyclerView?.setBackgroundColor(config.drawerBgColor)

        // 2. Conference Switcher Area (Buttons)
        binding?.viewMulti1?.root?.setBackgroundColor(config.primaryColor)
        binding?.viewMulti2?.root?.setBackgroundColor(config.primaryColor)

        // 3. Login header
        binding?.relativeLayoutLogin?.setBackgroundColor(config.drawerBgColor)

        // Set login text color to drawerTextColor
        binding?.textViewNick?.setTextColor(config.drawerTextColor)
        binding?.textViewTitle?.setTextColor(config.drawerTextColor)

        // Set edit button icon color to drawerIconColor
        binding?.imageButtonEditUser?.setColorFilter(config.drawerIconColor)

        // 4. Floating arrow
        binding?.fabArrow?.let { ColorUtils.applyTint(it, config.accentColor) }

        // 5. Avatar background
        binding?.imageViewUserAvatar?.setBackgroundColor(config.drawerBgColor)
    }

    // The avatar in the drawer's header (ColorClickListener 20) opens or closes the drawer.
    fun toggleDrawer() {
        val view = drawerContentView ?: return
        // Comparing with true treats a missing drawerLayout as closed, and the calls that follow
        // then do nothing.
        if (drawerLayout?.isDrawerOpen(view) == true) drawerLayout?.closeDrawer(view) else drawerLayout?.openDrawer(view)
    }

    /**
     * Controls the points row. It is hidden when the conference has neither item 106 nor 115, and
     * a null conference counts as neither. Otherwise loadPoints runs, but this method never sets
     * the row back to VISIBLE.
     */
    fun updateArrowVisibility() {
        if (conference()?.hasMenuItem(106) != true &&
            conference()?.hasMenuItem(115) != true
        ) {
            binding?.linearPoints?.visibility = View.GONE
            return
        }

        lifecycleScope.launch { loadPoints() }
    }
}
