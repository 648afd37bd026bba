/*
 * Shows the user's conference groups as tabs over a ViewPager2, with one EventsFragment per group,
 * or a single page for all events when the global "allEventsList" flag is set. onCreate applies
 * the system locale and a primary color, starts loading the groups in a coroutine and saves each
 * selected page position to public preferences. setupPager rebuilds the adapter and tabs from the
 * current mode and `events`, then returns to the saved position. The sort dialog calls setupPager
 * again after a sort. The menu asks for confirmation before deleting a group or logging out.
 */
package pl.elnobex.mkonferencja.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseActivity
import app.ui.callbacks.LogoutAction2
import app.ui.callbacks.LogoutAction
import pl.elnobex.mkonferencja.activities.loadGroups
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.binding.EventSwitcherBinding as ActivityEventSwitcherBinding
import app.dialogs.SortDialog
import app.fragments.EventsFragment
import kotlinx.coroutines.launch
import app.util.applyLocale
import app.network.UserApi
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.SecurePreferences
import app.model2.ConferenceGroup
import app.util.showConfirmDialog

class EventSwitcherActivity : BaseActivity() {
    lateinit var binding: ActivityEventSwitcherBinding
    var events: ArrayList<ConferenceGroup>? = null
    /**
     * Holds "activeGroupPosition", which the page callback writes and setupPager reads back.
     */
    private val publicConfig: SecurePreferences = SecurePreferences("publicConfig", false)
    /**
     * Read here only for the "allEventsList" flag that picks the pager mode.
     */
    private val globalConfig: SecurePreferences = SecurePreferences("global", true)

    var activeGroupPosition = 0
    var deleteMenuItem: MenuItem? = null
    /**
     * Refreshed on each setupPager call; the menu and the tab-title callback read it.
     */
    private var allEventsMode = false

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.empty, R.anim.slide_from_center_to_right)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        val primaryColor: Int
        super.onCreate(savedInstanceState)

        // Android 7.0 (N) and later expose a list of locales, and the first is taken; older
        // versions have only the single deprecated field. Both read the system configuration, so
        // this is the device locale.
        val locale =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Resources.getSystem().configuration.locales[0] else Resources.getSystem().configuration.locale
        applyLocale(this, locale, conferenceConfig?.isRtl())

        binding = ActivityEventSwitcherBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The coroutine is launched, not awaited, so onCreate carries on while `events` may still
        // be unloaded.
        lifecycleScope.launch { loadGroups(this@EventSwitcherActivity) }

        binding.imageView2.setVisibility(View.GONE)
        val globalGroup = MKApp.instance!!.dataManager.globalGroup
        val color = globalGroup?.color
        // A colour without a leading '#' gets one added, so "1E88E5" becomes "#1E88E5" and
        // "#1E88E5" stays as it is. Color.parseColor throws IllegalArgumentException on a string
        // it cannot read.
        primaryColor = if (color != null) {
            val hexString = (if (!color.startsWith("#")) "#" else "") + color
            Color.parseColor(hexString)
        } else {
            ContextCompat.getColor(this, R.color.primary)
        }
        getWindow().setStatusBarColor(primaryColor)
        supportActionBar?.setBackgroundDrawable(ColorDrawable(primaryColor))

        findViewById<View>(R.id.relative1).setBackgroundColor(primaryColor)
        binding.tabLayout.setBackgroundColor(primaryColor)
        binding.bar.setBackgroundColor(primaryColor)
        // Only a loaded but empty list closes the screen; a null list (not yet loaded) goes on.
        if (this.events?.isEmpty() == true) {
            finish()
            return
        }
        // Keeps up to three pages on each side of the current one alive.
        binding.viewPagerEvents.setOffscreenPageLimit(3)
        binding.viewPagerEvents.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                activeGroupPosition = position
                publicConfig.putInt("activeGroupPosition", position)
            }
        })

        // Opens SplashActivity with the "showInput" extra set to true.
        binding.fabEventsAdd.setOnClickListener { view ->
            val intent = Intent(
                view.context,
                SplashActivity::class.java
            )
            intent.putExtra(
                "showInput",
                true
            )
            view.context.startActivity(intent)
        }
        binding.fabEventsAdd.show()
        // The bar becomes the action bar, so the menu from onCreateOptionsMenu is inflated into
        // it.
        setSupportActionBar(binding.bar)
        binding.bar.setNavigationOnClickListener { view -> finish() }
    }


    /**
     * The delete item is hidden in both pager modes. Logout is hidden when UserApi reports no
     * login. Returning true makes the menu show.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_events, menu)
        deleteMenuItem = menu.findItem(R.id.nav_delete)
        deleteMenuItem?.setVisible(false)
        if (allEventsMode) deleteMenuItem?.setVisible(false)

        val handler = Handler(Looper.getMainLooper())
        val userApi = UserApi(applicationContext)
        if (!UserApi.isLoggedIn()) {
            val logoutItem = menu.findItem(R.id.nav_logout)
            logoutItem?.setVisible(false)
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }

            R.id.nav_delete -> {
                // The current tab's title goes into the question, or "-" if there is no tab or no
                // text. Confirming runs LogoutAction2.
                val selectedPosition = binding.tabLayout.getSelectedTabPosition()
                val tab = this.binding.tabLayout.getTabAt(selectedPosition)
                val tabTitle = tab?.text ?: "-"
                showConfirmDialog(
                    this, null, getString(
                        R.string.events_group_delete_question,
                        tabTitle
                    ), getString(R.string.cancel), getString(
                        R.string.delete
                    ), LogoutAction2(this), null, null)
                return true
            }

            R.id.nav_logout -> {
                showConfirmDialog(
                    this, null,
                    getString(R.string.dialog_logout),
                    getString(R.string.cancel), getString(R.string.logout),
                    LogoutAction(this), null, null)
                return true
            }

            R.id.nav_sort -> {
                val eventsSortDialogFragment = SortDialog()
                // After the dialog reports a sort, the pager is rebuilt so the tabs follow the new
                // order of `events`.
                eventsSortDialogFragment.callback = SortDialog.SortCallback { setupPager() }
                eventsSortDialogFragment.show(getSupportFragmentManager(), "EventsSortDialogFragment")
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // `resumed` is a static flag shared by all instances: it is true only between onResume and
        // onPause.
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    fun updateTabVisibility() {
        if ((events?.size ?: 0) == 0) {
            // INVISIBLE hides the tabs but keeps their space in the layout, so the pager does not
            // jump up.
            binding.tabLayout.setVisibility(View.INVISIBLE)
        } else {
            binding.tabLayout.setVisibility(View.VISIBLE)
        }
    }

    fun setupPager() {
        // The flag is re-read on each call, so a change takes effect the next time the pager is
        // rebuilt.
        allEventsMode = globalConfig.getBoolean("allEventsList", false)

        if (allEventsMode) {
            binding.viewPagerEvents.adapter = AllEventsPagerAdapter(this)
        } else {
            binding.viewPagerEvents.adapter = EventsPagerAdapter(this)
        }

        // Old tabs are cleared before the new mediator attaches and creates one tab per page. In
        // all-events mode the single tab gets no title.
        binding.tabLayout.removeAllTabs()
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPagerEvents
        ) { tab: TabLayout.Tab?, position: Int ->
            if (!allEventsMode) {
                tab?.let { it.setText(events?.get(position)?.name) }
            }
        }.attach()

        if (allEventsMode) {
            binding.viewPagerEvents.setCurrentItem(0, false)
        } else {
            // ViewPager2 clamps the position to the current page count. For example, a saved 5
            // with 3 groups opens page 2.
            val lastPosition = publicConfig.getInt("activeGroupPosition", 0)
            binding.viewPagerEvents.setCurrentItem(lastPosition, false)
        }
    }

    /**
     * Gives one page per group. Item IDs come from the hash of each group's id, so after a sort
     * FragmentStateAdapter matches pages by group rather than by position. containsItem has to use
     * the same hash scheme for that to work.
     */
    inner class EventsPagerAdapter(
        activity: FragmentActivity
    ) : FragmentStateAdapter(activity) {
        private val fragments: MutableList<EventsFragment> = ArrayList()

        override fun getItemCount(): Int {
            return events?.size ?: 0
        }

        override fun getItemId(position: Int): Long {
            return events?.get(position)!!.id.hashCode().toLong()
        }

        override fun containsItem(itemId: Long): Boolean {
            return (events?.any { it.id.hashCode().toLong() == (itemId) } ?: false)
        }

        override fun createFragment(position: Int): Fragment {
            // The page's fragment is told which event to show through the group's eventId.
            val event: ConferenceGroup = events!![position]

            val fragment = EventsFragment()
            fragment.eventId = event.eventId
            fragments.add(fragment)
            return fragment
        }
    }

    /**
     * One page only, and its fragment gets a null eventId.
     */
    inner class AllEventsPagerAdapter(activity: FragmentActivity) :
        FragmentStateAdapter(activity) {
        override fun getItemCount(): Int {
            return 1
        }

        override fun createFragment(position: Int): Fragment {
            val fragment = EventsFragment()
            fragment.eventId = null
            return fragment
        }
    }

    companion object {
        @JvmField
        var resumed: Boolean = false
    }
}
