/*
 * Shows one partner's details as swipeable tabs. The partner comes from the intent, and its
 * materials and agenda JSON are parsed into lists. The adapter builds one to three fragments from
 * those lists. The pager's page count and the tab titles both depend on the hasMaterials and
 * hasAgenda flags, so the two must stay in step.
 */
package pl.elnobex.mkonferencja.activities

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.base.BaseActivity
import pl.elnobex.mkonferencja.manager.ChangeBatch
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import app.binding.ActivityPartnerDetailsBinding
import app.fragments.GalleryFragment
import app.fragments.PartnerDetailFragment
import app.fragments.QuestionsFragment
import pl.mkonferencja.digitaluniversity.R
import app.model2.Material
import app.model2.Partner
import app.model2.Photo
import org.json.JSONArray
import pl.elnobex.mkonferencja.manager.ConferenceApi
import app.util.ColorResolver as LinkOpener

class PartnerDetailsActivity : BaseActivity() {

    /**
     * Pages come in a fixed order: info first, then materials if present, then the gallery if
     * present. For example, agenda but no materials gives two pages, info and gallery, and the
     * gallery sits at position 1.
     */
    inner class PartnerPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
        override fun getItemCount(): Int {
            // Each flag is 0 or 1, so the count is 1 to 3. With both empty only the info page
            // exists.
            return 1 + hasMaterials + hasAgenda
        }

        override fun createFragment(position: Int): Fragment {
            when (position) {
                0 -> {
                    return PartnerDetailFragment().apply {
                        this.partner = this@PartnerDetailsActivity.partner
                    }
                }
                1 -> {
                    // Position 1 holds materials only when they exist; otherwise it can only be
                    // the agenda gallery.
                    return when (hasMaterials) {
                        1 -> QuestionsFragment().apply {
                            // The list is copied into an ArrayList before it is handed to the
                            // fragment.
                            this.materials = this@PartnerDetailsActivity.materials!!.let { ArrayList(it) }
                        }
                        else -> GalleryFragment.newInstance(photos = ArrayList(agendaItems))
                    }
                }
                2 -> {
                    return GalleryFragment.newInstance(photos = ArrayList(agendaItems))
                }
            }

            // Any position outside 0 to 2 falls back to another info page.
            return PartnerDetailFragment().apply {
                this.partner = this@PartnerDetailsActivity.partner
            }
        }
    }

    private var partner: Partner? = null
    /**
     * hasMaterials and hasAgenda hold 0 or 1, so they can be added directly in getItemCount.
     */
    private var hasMaterials = 0
    private var hasAgenda = 0
    private var materials: List<Material>? = null
    private lateinit var binding: ActivityPartnerDetailsBinding
    /**
     * Filled once in onCreate, then copied for each gallery fragment that is built.
     */
    private val agendaItems = ArrayList<Photo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPartnerDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // API 33 and newer use the typed getSerializableExtra overload. Older versions cast the
        // result, and a wrong type gives a null partner.
        partner = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("partner", Partner::class.java)
        } else {
            intent.getSerializableExtra("partner") as? Partner
        }
        title = partner?.name
        // With at most three pages, this keeps every page alive once it has been created.
        binding.viewPager.offscreenPageLimit = 3
        binding.viewPager.adapter = PartnerPagerAdapter(this)
        binding.tabLayout.setBackgroundColor(LinkOpener.getPrimaryColor())

        // JSON of five characters or fewer counts as no materials, so an empty "[]" (length 2)
        // leaves hasMaterials at 0.
        if ((partner?.materialsJson?.length ?: 0) > 5) {
            val gson = Gson()
            val materialArray = gson.fromJson(partner!!.materialsJson, Array<Material>::class.java)
            materials = materialArray.toList()
            this.hasMaterials = 1
        } else hasMaterials = 0

        if ((partner?.agendaItemsJson?.length ?: 0) > 5) {
            // The local array shadows the field. Parsed items go into this.agendaItems.
            val agendaItems = JSONArray(partner!!.agendaItemsJson)
            for (i in 0 until agendaItems.length()) {
                updateProgress()
                // Each JSON object becomes a Photo with a fresh ChangeBatch, and progress is
                // updated once per item.
                val agendaItem = ConferenceApi.parsePhoto(agendaItems.optJSONObject(i), ChangeBatch())
                this.agendaItems.add(agendaItem)
            }
            hasAgenda = 1
        } else hasAgenda = 0

        // When only the info page exists, the tab strip is hidden entirely.
        if (hasMaterials == 0 && hasAgenda == 0) binding.tabLayout.visibility = View.GONE

        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            // Position 0 is the partner's info; 1 shows materials when there are any and the
            // gallery otherwise; 2 is the gallery.
            when (position) {
                0 -> tab.text = getString(R.string.drawer_conference_info)
                1 -> tab.text = getString(if (hasMaterials == 1) R.string.drawer_materials else R.string.drawer_gallery)
                2 -> tab.text = getString(R.string.drawer_gallery)
            }
        }.attach()
    }

    companion object
}
