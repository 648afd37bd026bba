/*
 * Shows one static page whose JSON is read from per-user SharedPreferences, keyed by page id,
 * language and whether the page belongs to a group. newInstance fills the page id, title,
 * container and selection into fields before the view exists, and onViewCreated wires clicks,
 * colours and launches GetStaticPageCoroutine with that id. loadContent either hands off to
 * PageListFragment when several pages exist and none is chosen, or picks one page object and
 * renders it by its viewType as a full image, an HTML web view or a title, photo, text and video
 * layout. photoUrl is written by loadContent and read later by openGallery.
 */
package app.fragments

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import app.base.BaseFragment
import app.util.StringUtils
import app.binding.StaticPageBinding
import app.util.resetTranslation
import app.util.translationY
import app.util.JsonUtils
import app.util.LinkOpener
import app.model2.MediaItem
import app.model2.Photo
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.GalleryDetailActivity
import pl.elnobex.mkonferencja.activities.VideoActivity
import pl.elnobex.mkonferencja.manager.loadImage
import pl.mkonferencja.digitaluniversity.R

class StaticPageFragment : BaseFragment<StaticPageBinding>() {

    /**
     * Only the value 1 hides the title; any other value lets loadContent decide.
     */
    private var hideTitle = 0
    private var containerId = 0
    private var staticPageId = 0
    /**
     * -1 means no page chosen; with more than one cached page this makes loadContent show the page
     * list instead of a page.
     */
    private var selectedPageId = 0
    var isGroup: Boolean = false
    private var title: String? = null
    /**
     * Assigned only when loadContent switches to the page list.
     */
    var pages: JSONArray? = null
    /**
     * Last photo URL read by loadContent; openGallery sends it on, so it is null until a page with
     * a photo has loaded.
     */
    @JvmField var photoUrl: String? = null

    /**
     * Loads static page content from local cache and updates view
     */
    fun loadContent() {
        activity?.also {
            // The key has no separator, so page 12 in language "en" of a group is stored as
            // "groupstaticpage_12en".
            val prefs = it.getSharedPreferences("pages_" + MKApp.instance!!.userSession.slug, Context.MODE_PRIVATE)
            val contentString = prefs.getString((if (isGroup) "group" else "") + "staticpage_" + staticPageId + MKApp.instance!!.userSession.language, "")!!
            val contentJSON = JSONObject(contentString)
            var pageJSON: JSONObject? = contentJSON

            val pagesArray = contentJSON.optJSONArray("static_pages")
            // Several pages and no selection: replace this fragment in containerId with a list of
            // those pages. Note that PageListFragment takes hideTitle before the page id, the
            // reverse of this class's newInstance.
            if (pagesArray != null && pagesArray.length() > 1 && selectedPageId == -1) {
                pages = pagesArray

                val transaction: FragmentTransaction? = activity?.supportFragmentManager?.beginTransaction()
                transaction?.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_left)
                transaction?.replace(containerId, PageListFragment.newInstance(containerId, title, hideTitle, staticPageId, pagesArray))
                // Commits even after the activity saved its state, at the cost of losing this
                // change if that state is restored.
                transaction?.commitAllowingStateLoss()
                // Nothing else is rendered because this fragment is being replaced.
                return
            }
            // Searches by "id"; with pages 4 and 7 and selectedPageId 7 the second object is used,
            // and if no id matches pageJSON stays the whole cached object.
            if (pagesArray != null && pagesArray.length() > 1 && selectedPageId != -1) {
                for (i in 0 until pagesArray.length()) {
                    val page = pagesArray.getJSONObject(i)
                    if (page.optInt("id") == selectedPageId) {
                        pageJSON = page
                        break
                    }
                }
            } else if (pagesArray != null && pagesArray.length() == 1) {
                pageJSON = pagesArray[0] as? JSONObject
            } else {
                pageJSON = contentJSON.optJSONObject("static_page")
            }

            binding?.scrollViewPage.translationY(500, null)

            // Hidden by default; only viewType 2 shows the web view.
            binding?.webViewPage?.visibility = View.GONE

            // A missing viewType or a null page gives 0 and falls into the default layout.
            when(pageJSON?.optInt("viewType") ?: 0) {
                1 -> {
                    binding?.relativeLayoutPageImage?.visibility = View.GONE
                    binding?.linearPageTitle?.visibility = View.GONE
                    binding?.textViewPageDetail?.visibility = View.GONE
                    binding?.imageViewFull?.visibility = View.VISIBLE

                    photoUrl = JsonUtils.getString("photo", pageJSON)
                    binding?.imageViewFull?.loadImage(photoUrl)
                    binding?.imageViewFull?.setOnClickListener { openGallery() }
                }
                2 -> {
                    binding?.swipeRefreshLayoutPage?.visibility = View.GONE
                    binding?.webViewPage?.visibility = View.VISIBLE

                    val content = JsonUtils.getString("content", pageJSON)
                    // A null base URL loads the wrapped HTML without an origin.
                    binding?.webViewPage?.loadDataWithBaseURL(null, StringUtils.wrapHtml(content), "text/html", "utf-8", null)
                }
                else -> {
                    binding?.relativeLayoutPageImage?.visibility = View.VISIBLE
                    binding?.linearPageTitle?.visibility = View.VISIBLE
                    binding?.textViewPageDetail?.visibility = View.VISIBLE
                    binding?.imageViewFull?.visibility = View.GONE

                    val pageTitle = JsonUtils.getString("title", pageJSON)
                    // The title shows only when it differs from the fragment's own title and
                    // hideTitle is not 1, so a page titled like its section does not repeat it.
                    if (!(pageTitle == title || hideTitle == 1)) {
                        binding?.textViewPageTitle?.visibility = View.VISIBLE
                    } else {
                        binding?.textViewPageTitle?.visibility = View.GONE
                    }
                    binding?.textViewPageTitle?.text = pageTitle

                    photoUrl = JsonUtils.getString("photo", pageJSON)
                    // A blank or missing photo hides the image header, though loadImage is still
                    // called below.
                    if (!photoUrl.isNullOrBlank()) {
                        binding?.relativeLayoutPageImage?.visibility = View.VISIBLE
                    } else {
                        binding?.relativeLayoutPageImage?.visibility = View.GONE
                    }

                    binding?.imageViewPage?.loadImage(photoUrl)
                    binding?.textViewPageDetail?.text = StringUtils.parseHTML(null, JsonUtils.getString("content", pageJSON))

                    val videoUrl = JsonUtils.getString("video", pageJSON)
                    // Without a video the image keeps the gallery click set in onViewCreated; with
                    // one, both the play button and the image open the video.
                    if (!videoUrl.isNullOrEmpty()) {
                        binding?.imageButtonPagePlay?.visibility = View.VISIBLE
                        binding?.imageButtonPagePlay?.setOnClickListener { openMedia(videoUrl) }
                        binding?.imageViewPage?.setOnClickListener { openMedia(videoUrl) }
                    }
                }
            }
        }
    }

    /**
     * Public entry to openMedia.
     */
    fun openVideo(url: String) = openMedia(url)

    /**
     * Opens URL (video, external link) in its native form.
     */
    private fun openMedia(url: String) {
        // The check is case-sensitive, so "clip.MP4" goes to LinkOpener rather than VideoActivity.
        if (url.endsWith(".avi") || url.endsWith(".mp4") || url.endsWith(".m4a")
            || url.endsWith(".mkv") || url.endsWith(".mpg") || url.endsWith(".mpeg") || url.endsWith(".3gp")
        ) {
            activity?.let {
                val intent = Intent(it, VideoActivity::class.java)
                intent.putExtra("url", url)
                startActivity(intent)
                it.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
            }
        } else {
            LinkOpener.openLink(this, url)
        }
    }

    /**
     * Opens photo in gallery
     */
    fun openGallery() {
        activity?.also {
            val intent = Intent(it, GalleryDetailActivity::class.java)
            // Wraps photoUrl in a Photo so the gallery screen receives a MediaItem extra under
            // "photo".
            val photo: MediaItem = Photo()
            photo.url = photoUrl
            intent.putExtra("photo", photo)
            startActivity(intent)
            it.overridePendingTransition(R.anim.slide_in_right, R.anim.empty)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewBinding = StaticPageBinding.inflate(inflater, container, false)
        // Kept in the base class binding, which every other method reads through null-safe calls.
        binding = viewBinding
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Resets the scroll view's translation when the view is created.
        binding?.scrollViewPage.resetTranslation()

        // Hide title if requested
        if (hideTitle == 1) {
            binding?.textViewPageTitle?.visibility = View.GONE
        }

        // Enable link clicking in text
        binding?.textViewPageDetail?.movementMethod = LinkMovementMethod.getInstance()
        binding?.textViewPageDetail?.isClickable = true
        // Pull-to-refresh is turned off; the colour scheme set below only styles its indicator.
        binding?.swipeRefreshLayoutPage?.isEnabled = false

        // Open photo in gallery
        binding?.imageViewPage?.setOnClickListener {
            openGallery()
        }

        // Open photo in gallery
        binding?.buttonPageImageFull?.setOnClickListener {
            openGallery()
        }
        binding?.buttonPageImageFull?.setColorFilter(Color.WHITE)

        // Needed for the HTML shown by viewType 2.
        binding?.webViewPage?.settings?.javaScriptEnabled = true

        // Tied to the fragment lifecycle, so the work is cancelled when the fragment is destroyed.
        lifecycleScope.launch {
            GetStaticPageCoroutine(this@StaticPageFragment, staticPageId).run()
        }

        colorTheme()?.also {
            binding?.swipeRefreshLayoutPage?.setColorSchemeColors(it.accentColor)
            binding?.relativeLayoutPageImage?.setBackgroundColor(it.primaryColor)
            binding?.linearPageTitle?.setBackgroundColor(it.primaryColor)
            // Tints the button with the primary colour at alpha 153 of 255, about 60% opaque.
            binding?.buttonPageImageFull?.backgroundTintList =
                ColorStateList(arrayOf(intArrayOf(0)), intArrayOf(ColorUtils.setAlphaComponent(it.primaryColor, 153)))
        }
    }

    companion object {
        /**
         * @param containerId id of view (layout) to insert fragment into
         * @param title title of this fragment (something like section title)
         * @param pageId ID of object to load info about
         * @param hideTitle Whether to hide title
         */
        fun newInstance(containerId: Int, title: String?, pageId: Int, hideTitle: Int, selectedPageId: Int, isGroup: Boolean): StaticPageFragment {
            // Values go straight into fields rather than an arguments Bundle, so they are set only
            // on instances built here.
            val fragment = StaticPageFragment()

            fragment.title = title
            fragment.staticPageId = pageId
            fragment.hideTitle = hideTitle
            fragment.containerId = containerId
            fragment.selectedPageId = selectedPageId
            fragment.isGroup = isGroup

            return fragment
        }
    }

}
