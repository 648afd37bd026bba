/*
 * Routes list clicks to a screen chosen by kind, casting host to the matching activity or
 * fragment. Most branches read the clicked item from the host's adapter and log an event with its
 * id. They then start a detail activity with the item as an Intent extra, followed by a slide
 * transition. News items open either in a Custom Tab or in NewsDetailActivity. kind and host must
 * be passed as a matching pair, because a mismatched pair fails the cast at click time.
 */
package app.ui.callbacks

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.AdapterView
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import app.adapters.PartnersAdapter
import app.fragments.NewsFragment
import app.fragments.PartnersFragment
import app.fragments.QuestionsFragment
import app.fragments.SpeakersFragment
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.NewsDetailActivity
import pl.elnobex.mkonferencja.activities.ParticipantsActivity
import pl.elnobex.mkonferencja.activities.PartnerDetailsActivity
import pl.elnobex.mkonferencja.activities.SpeakerActivity
import androidx.core.app.ActivityOptionsCompat

/**
 * kind values 0 to 3 select fixed branches. Any other value, e.g. 7, falls through to the speakers
 * branch.
 */
class ItemClickHandler(
    val kind: Int,
    val host: Any,
) : AdapterView.OnItemClickListener {

    override fun onItemClick(
        parent: AdapterView<*>,
        view: View,
        position: Int,
        id: Long
    ) {
        when (kind) {
            0 -> { // ParticipantsActivity
                val activity = host as ParticipantsActivity
                activity.onParticipantClicked(position)
            }
            1 -> { // QuestionsFragment
                val fragment = host as QuestionsFragment
                // Absent materials or an out-of-range position leave the click ignored, because
                // getOrNull then returns null.
                fragment.materials?.let { items ->
                    val selectedItem = items.getOrNull(position)
                    selectedItem?.let { fragment.onPlay(it, null) }
                }
            }
            2 -> { // NewsFragment
                val fragment = host as NewsFragment
                // When offline is true, the article URL opens in a Custom Tab instead of the
                // in-app detail screen, and no event is logged.
                if (fragment.offline) {
                    val item = fragment.adapter?.newsList?.get(position)
                    // The toolbar uses the conference config's primaryColor when it is set, and
                    // otherwise the app's primary colour.
                    val toolbarColor = MKApp.instance!!.conferenceConfig?.primaryColor
                        ?: ContextCompat.getColor(MKApp.instance!!, pl.mkonferencja.digitaluniversity.R.color.primary)

                    val colorParams = CustomTabColorSchemeParams.Builder()
                        .setToolbarColor(toolbarColor)
                        .build()

                    val customTabsIntent = CustomTabsIntent.Builder()
                        .setDefaultColorSchemeParams(colorParams)
                        .setStartAnimations(
                            fragment.requireActivity(),
                            pl.mkonferencja.digitaluniversity.R.anim.slide_in_right,
                            pl.mkonferencja.digitaluniversity.R.anim.slide_from_center_to_left
                        )
                        .setExitAnimations(
                            fragment.requireActivity(),
                            pl.mkonferencja.digitaluniversity.R.anim.slide_from_left_to_center,
                            pl.mkonferencja.digitaluniversity.R.anim.slide_from_center_to_right
                        )
                        .build()

                    val context = fragment.requireActivity()
                    val uri = Uri.parse((item?.url ?: ""))
                    customTabsIntent.launchUrl(context, uri)
                } else {
                    // With a header, row 0 is ignored and later rows shift down by one, so
                    // position 3 reads newsList[2]. Without a header, position 3 reads
                    // newsList[3].
                    val isFirstItemHeader = fragment.hasHeader
                    if (!isFirstItemHeader || position != 0) {
                        val newsPosition = if (isFirstItemHeader) position - 1 else position
                        val item = fragment.adapter?.newsList?.get(newsPosition)
                        // The votesByGroup entry keyed by the article id, if present, is sent as
                        // tag_article_category. A missing entry adds no extra.
                        val category = item?.let {
                            fragment.adapter?.votesByGroup?.get(item.id)
                        }
                        MKApp.instance!!.logManager.logEvent(2, 3, 2, (item?.id ?: 0))
                        // The detail screen is started only while the fragment is attached to an
                        // activity.
                        if (fragment.activity != null) {
                            val intent = Intent(fragment.activity!!, NewsDetailActivity::class.java)
                            intent.putExtra("tag_article", item)
                            category?.let {
                                intent.putExtra("tag_article_category", category)
                            }
                            fragment.startActivity(intent, null)
                            // The transition is overridden after startActivity so it applies to
                            // this launch.
                            fragment.activity?.overridePendingTransition(pl.mkonferencja.digitaluniversity.R.anim.slide_in_right, pl.mkonferencja.digitaluniversity.R.anim.slide_from_center_to_left)
                        }
                    }
                }
            }
            3 -> { // PartnersFragment
                val fragment = host as PartnersFragment
                // items is indexed directly by position, with no header offset.
                val item = (fragment.adapter as PartnersAdapter).items[position]
                MKApp.instance!!.logManager.logEvent(7, 3, 2, (item.id))
                if (fragment.activity != null) {
                    val intent = Intent(fragment.activity!!, PartnerDetailsActivity::class.java)
                    intent.putExtra("partner", item)
                    fragment.startActivity(intent, null)
                    fragment.activity?.overridePendingTransition(pl.mkonferencja.digitaluniversity.R.anim.slide_in_right, pl.mkonferencja.digitaluniversity.R.anim.slide_from_center_to_left)
                }
            }
            else -> { // SpeakersFragment
                val fragment = host as SpeakersFragment
                val item = fragment.adapter?.let { it.speakers!![position] }
                // Header rows or a missing adapter produce no navigation and no logged event.
                if (item != null && !item.isHeader) {
                    MKApp.instance!!.logManager.logEvent(6, 3, 2, (item.id))
                    // The shared-element transition pairs the clicked row's imageViewSpeaker with
                    // the name "transition". Its bundle is then passed to startActivity.
                    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        fragment.requireActivity(),
                        view.findViewById<View>(R.id.imageViewSpeaker), "transition"
                    ).toBundle()
                    if (fragment.activity != null) {
                        val intent = Intent(fragment.activity!!, SpeakerActivity::class.java)
                        intent.putExtra("tag_speaker", item)
                        fragment.startActivity(intent, options)
                        fragment.activity?.overridePendingTransition(
                            pl.mkonferencja.digitaluniversity.R.anim.slide_in_right,
                            pl.mkonferencja.digitaluniversity.R.anim.slide_from_center_to_left
                        )
                    }
                }
            }
        }
    }
}
