/*
 * Drives the navigation drawer fragment from drawer open and close events. Opening may refresh the
 * user data or only update the arrow, then invalidates the options menu and flashes the add button
 * when the menu can scroll further. On the first open for a logged-in user with module 11 enabled,
 * it also shows a profile-edit tooltip once. Closing only invalidates the options menu, and both
 * handlers do nothing beyond the base class when the fragment is not added.
 */
package app.fragments

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import app.network.UserApi
import app.ui.clicks.Placement
import app.ui.clicks.ShowTooltipTask
import app.ui.clicks.Tooltip
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.fragments.NavigationDrawerFragment
import pl.elnobex.mkonferencja.manager.ConferenceApi

class NavigationDrawerToggle(
    layout: DrawerLayout?,
    val f: NavigationDrawerFragment,
    activity: FragmentActivity?
) :
    ActionBarDrawerToggle(activity, layout, 2131230276, 2131230276) {
    override fun onDrawerOpened(drawerView: View) {
        super.onDrawerOpened(drawerView)
        val fragment = f
        // A detached fragment gets no refresh, menu update or tooltip.
        if (!fragment.isAdded) return
        try {
            val api = ConferenceApi(fragment.activity)
            val activity: Context? = fragment.activity
            Handler(Looper.getMainLooper())
            // If the activity is null this throws, the catch below takes it, and neither the
            // download nor the arrow update happens.
            activity!!.applicationContext
            MKApp.instance!!
            // The user data is refreshed at most once a minute
            if (System.currentTimeMillis() - NavigationDrawerFragment.lastRefreshTimestamp > 60000L && UserApi.isLoggedIn()) {
                // Example: a last refresh at 100000 ms and an open at 150000 gives 50000, not
                // above 60000, so only the arrow updates; an open at 170000 gives 70000 and
                // downloads. The timestamp is set before the request, so after a failed download
                // the next attempt still waits a full minute.
                NavigationDrawerFragment.lastRefreshTimestamp = System.currentTimeMillis()
                UserApi(activity).refreshUser(NavigationDrawerCallback(fragment))
            } else {
                fragment.updateArrowVisibility()
            }
        } catch (e: Exception) {
            // A failed refresh does not keep the drawer from opening
        }
        fragment.activity?.invalidateOptionsMenu()
        if (fragment.canScrollMenuDown) {
            fragment.binding?.addButton?.show()
            // The button is hidden again 2000 ms later through the fragment's mainHandler. When
            // the menu cannot scroll down, it is not shown here at all.
            fragment.mainHandler.postDelayed({ fragment.binding?.addButton?.hide() }, 2000L)
        }
        val activity1: Context? = fragment.activity
        Handler(Looper.getMainLooper())
        activity1!!.applicationContext
        MKApp.instance!!
        val config = fragment.config
        if (config != null && config.isModuleEnabled(11) && UserApi.isLoggedIn()) {
            val launchConfig = fragment.config
            val firstLaunch = launchConfig != null &&
                launchConfig.settings.getBoolean("drawer_open" + "_firstLaunch", true)
            // The flag defaults to true, so the tooltip shows on the first qualifying open. It is
            // set to false before the tooltip is built, so even if building throws, it is not
            // tried again.
            if (firstLaunch) {
                val saveConfig = fragment.config
                if (saveConfig != null) {
                    saveConfig.settings.putBoolean("drawer_open" + "_firstLaunch", false)
                }
                // binding!! and findActivity!! throw if the view binding or the hosting activity
                // is missing.
                val button = fragment.binding!!.imageButtonEditUser
                val rootView = fragment.view
                val context = button.context
                val tooltipActivity = Tooltip.findActivity(context)!!
                val tooltip = Tooltip(tooltipActivity, button, rootView)
                val text = fragment.getString(R.string.tooltip_edit_profile)
                tooltip.textView?.text = text
                val color = ContextCompat.getColor(fragment.requireActivity(), R.color.background_tip)
                val bubble = tooltip.bubble
                bubble.setColor(color)
                tooltip.textView?.setTextColor(-1)
                bubble.setCorner(5)
                bubble.setPosition(Placement.BOTTOM)
                tooltip.showAnimation = R.anim.fade_in
                tooltip.hideAnimation = 0
                tooltip.root.addView(bubble, -2, -2)
                // Posting to the button delays the show until the button's message queue runs, and
                // 2000L is passed on to ShowTooltipTask.
                button.post(ShowTooltipTask(tooltip, null, 2000L))
            }
        }
    }

    override fun onDrawerClosed(drawerView: View) {
        super.onDrawerClosed(drawerView)
        if (!f.isAdded) {
            return
        }
        // Invalidating on both open and close makes the activity rebuild its options menu each
        // time the drawer changes state.
        f.activity?.invalidateOptionsMenu()
    }
}
