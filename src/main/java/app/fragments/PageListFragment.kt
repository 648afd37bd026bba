/*
 * Shows a static page's child pages as a list. Tapping a page stacks its StaticPageFragment over
 * the list. newInstance sets the plain fields before the fragment is attached. onViewCreated reads
 * them to build the adapter, and the tap handler reads them to open each page.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapters.StaticPageAdapter
import app.base.BaseFragment
import androidx.core.content.ContextCompat
import app.util.ViewTintUtils
import org.json.JSONArray
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp

class PageListFragment : BaseFragment<String>() {

    var sectionId = 0
    var accentColor = 0
    var pages: JSONArray? = null
    var containerId = 0
    var title: String? = null
    var hideTitle = 0

    companion object {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_static_page_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pages = pages
        // The conference accent color is used when one is set; otherwise the color falls back to
        // the accent2 resource.
        val accentColor = MKApp.instance!!.conferenceConfig?.accentColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
        val adapter = StaticPageAdapter(pages, accentColor) { page ->
            val pageId = page?.optInt("id") ?: 0
            // With no activity attached, a tap does nothing.
            activity?.supportFragmentManager?.let { fm ->
                fm.beginTransaction().apply {
                    // Slides the page in from the right, and reverses the slide on back.
                    setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_left)
                    // add keeps the list under the new page, so popping the "page" back stack
                    // entry shows the list again.
                    add(containerId, StaticPageFragment.Companion.newInstance(containerId, title, sectionId, hideTitle, pageId, true))
                    addToBackStack("page")
                    commit()
                }
            }
        }
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerViewPages)
        // The list is styled through ViewTintUtils before its adapter is set.
        ViewTintUtils.setupList(recyclerView)
        recyclerView.adapter = adapter
    }
}

/** The list of a static page's [pages]; a tap opens the page in [containerId]. */
fun PageListFragment.Companion.newInstance(containerId: Int, title: String?, hideTitle: Int, sectionId: Int, pages: JSONArray?): PageListFragment {
    // Here hideTitle comes before sectionId, while StaticPageFragment.newInstance takes sectionId
    // first.
    val fragment = PageListFragment()
    fragment.containerId = containerId
    fragment.title = title
    fragment.hideTitle = hideTitle
    fragment.sectionId = sectionId
    fragment.pages = pages
    return fragment
}
