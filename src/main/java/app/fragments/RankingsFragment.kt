/*
 * Shows rankings as tabs over a swipeable pager, with one page for each ranking type the
 * conference configuration enables. When the view is created it waits 400 ms. If module 118 is
 * enabled, it shows the progress indicator and requests ranking data through TagsCallback;
 * otherwise it builds the tabs at once. populateTabs collects Ranking entries and hands them to
 * RankingsPagerAdapter, which maps each entry's id to a page fragment. TabLayoutMediator then ties
 * the tab titles to those pages.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseFragment
import app.binding.TabbedPagerBinding
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import app.model2.Ranking
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.model.TagKt
import androidx.viewbinding.ViewBindings

class RankingsFragment : BaseFragment<TabbedPagerBinding>() {

    /**
     * Ranking ids serve as stable item ids. getItemId and containsItem are overridden together, as
     * FragmentStateAdapter requires when ids are not positions.
     */
    class RankingsPagerAdapter(items: ArrayList<Ranking>, fragment: Fragment) : FragmentStateAdapter(fragment) {
        val items: List<Ranking> = items

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemId(position: Int): Long {
            return items[position].id
        }

        override fun containsItem(itemId: Long): Boolean {
            return items.any { it.id == itemId }
        }

        /**
         * Ids 0 to 4 each select a page type. Any other id falls back to GroupRankingFragment, the
         * same page as id 3.
         */
        override fun createFragment(position: Int): Fragment {
            val item = items[position]

            when (item.id) {
                0L -> return GeneralRankingFragment()
                1L -> return DailyRankingFragment()
                2L -> return RankingTagFragment()
                3L -> return GroupRankingFragment()
                4L -> return GroupRankingFragment2()
                else -> return GroupRankingFragment()
            }
        }
    }

    /**
     * Tabs always follow a fixed order: global, daily, topic, group, in-group. For example, with
     * modules 118 and 120 enabled and no tags, the pages have ids 0, 1 and 4 at positions 0, 1 and
     * 2.
     */
    fun populateTabs() {
        val items = arrayListOf<Ranking>()
        if (conferenceConfig?.isModuleEnabled(118) == true) {
            items.add(Ranking(0L, getString(R.string.global)))
            items.add(Ranking(1L, getString(R.string.ranking_daily)))

            // The topic tab appears only if gameTags decodes to a non-empty list. A missing pref
            // falls back to "[]", and a decode error is swallowed, so the other tabs still appear.
            try {
                val string = conferenceConfig?.getStringPref("gameTags") ?: "[]"
                val tags = Json.decodeFromString<List<TagKt>>(string)
                if (tags.isNotEmpty()) {
                    items.add(Ranking(2L, getString(R.string.ranking_topic)))
                }
            } catch (exception: Exception) {
                // unreadable tags: no topic ranking
            }
        }

        if (conferenceConfig?.isModuleEnabled(119) == true) {
            items.add(Ranking(3L, getString(R.string.ranking_group)))
        }
        if (conferenceConfig?.isModuleEnabled(120) == true) {
            items.add(Ranking(4L, getString(R.string.ranking_in_group)))
        }

        // Keeps one page on each side of the current page alive.
        binding?.viewPager?.offscreenPageLimit = 1
        binding?.viewPager?.adapter = RankingsPagerAdapter(items, this)
        // The mediator reads names from the same items list the adapter uses, so tab titles line
        // up with pages by position. The binding!! calls throw if the view has already been
        // destroyed.
        TabLayoutMediator(binding!!.tabLayout, binding!!.viewPager) { tab, position ->
            tab.text = items[position].name
        }.attach()
    }

    /**
     * Same manual binding walk, except that missingId is moved forward before each lookup. The
     * error therefore names the first missing view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_rankings, container, false)
        var missingId = R.id.empty
        val empty = ViewBindings.findChildViewById<TextView>(v, R.id.empty)
        if (empty != null) {
            empty as TextView
            missingId = R.id.progress
            val progressIndicator = ViewBindings.findChildViewById(v, R.id.progress) as CircularProgressIndicator?
            if (progressIndicator != null) {
                missingId = R.id.tabLayout
                val tabLayout = ViewBindings.findChildViewById(v, R.id.tabLayout) as TabLayout?
                if (tabLayout != null) {
                    missingId = R.id.viewPager
                    val viewPager2 = ViewBindings.findChildViewById(v, R.id.viewPager) as ViewPager2?
                    if (viewPager2 != null) {
                        val root = v as ConstraintLayout
                        binding = TabbedPagerBinding(root, progressIndicator, tabLayout, viewPager2)
                        return root
                    }
                }
            }
        }
        val resourceName = v.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the configured colours when present, and falls back to the app's resource colours
        // otherwise.
        binding?.progressIndicator?.setIndicatorColor(
            MKApp.instance!!.conferenceConfig?.accentColor
                ?: ContextCompat.getColor(
                    MKApp.instance!!,
                    R.color.accent2
                )
        )
        binding?.tabLayout?.setBackgroundColor(
            MKApp.instance!!.conferenceConfig?.primaryColor
                ?: ContextCompat.getColor(
                    MKApp.instance!!,
                    R.color.primary
                )
        )

        // Launched in lifecycleScope, so the block is cancelled if the lifecycle is destroyed
        // during the delay.
        lifecycleScope.launch {
            delay(400)
            if (conferenceConfig?.isModuleEnabled(118) == true) {
                binding?.progressIndicator?.visibility = View.VISIBLE
                // The call is kept in pendingRequest, and its result is handled by TagsCallback,
                // which receives this fragment.
                pendingRequest = apiClient().getRanking(TagsCallback(this@RankingsFragment))
            } else {
                populateTabs()
            }
        }
    }

    companion object
}
