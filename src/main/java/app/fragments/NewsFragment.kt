/*
 * Shows a list of news articles, fetched from the server when online or, in offline mode, read
 * from RSS feeds listed in a JSON array, with a spinner to choose the feed. onCreateView binds the
 * layout by hand. onViewCreated sets up the adapter, spinner, colours, refresh and click handlers,
 * then starts a load. Online, refreshNews asks the API manager for articles and on success calls
 * updateList, while launchDataJob fills the list from stored data through NewsDataLoader. Offline,
 * loadSourceItems reads the chosen feed on a worker thread and posts the items to the main thread
 * for showRssItems.
 */
package app.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import app.adapters.NewsAdapter
import app.base.BaseFragment
import app.binding.EmptyViewBinding
import app.binding.NewsBinding
import app.model2.Article
import app.network.ResultCallback
import app.network.UserApi
import app.rss.RssListener
import app.rss.RssLoader
import app.rss.RssResult
import app.ui.callbacks.ItemClickHandler
import app.ui.clicks.ClickDispatcher
import app.util.ViewTintUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiManager
import java.util.ArrayList
import java.util.concurrent.Executors

class NewsFragment : BaseFragment<NewsBinding>() {
    /**
     * Created in onViewCreated; launchDataJob does nothing while it is still null.
     */
    var adapter: NewsAdapter? = null
    /**
     * Registered in onViewCreated; any result coming back through it triggers refreshNews.
     */
    var newsLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Read only in onViewCreated and refreshNews, so it must be set through setOfflineMode before
     * the view is created to take effect.
     */
    var offline = false
    /** Whether the news list starts with a header row, which item clicks then skip. */
    val hasHeader: Boolean
        get() = (binding?.listViewNews?.headerViewsCount ?: 0) > 0
    internal var pendingIds: ArrayList<Int>? = null
    internal var refreshEnabled: Boolean = true
    /**
     * Raw JSON array of feed sources; only parsed in offline mode, into rssSources.
     */
    private var rssJson: String? = null
    /**
     * One object per feed, each read for its "name" (spinner label) and "url".
     */
    internal var rssSources: JSONArray? = null
    /**
     * Replaced on every search text change, just before the list is reloaded.
     */
    internal var searchQuery = ""
    /**
     * URL of the feed loadSourceItems reads; while null, loadSourceItems does nothing.
     */
    internal var selectedUrl: String? = null
    internal var spinnerReady: Boolean = false
    internal var sourceName: String? = null
    internal var cachedTitle: String? = null
    internal var emptyView: TextView? = null
    /**
     * Lets the RSS callbacks, which run on the loader's worker thread, hand their results to the
     * main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Looks up each required child view in a fixed order and builds NewsBinding only when all of
     * them exist.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_news, container, false)
        // Id of the first required view that could not be found
        var missingId = R.id.empty
        val emptyLayout = ViewBindings.findChildViewById<View>(rootView, R.id.empty)
        if (emptyLayout != null) {
            val emptyBinding = EmptyViewBinding.bind(emptyLayout)
            missingId = R.id.fabNewNews
            val addButton = ViewBindings.findChildViewById<FloatingActionButton>(rootView, R.id.fabNewNews)
            if (addButton != null) {
                missingId = R.id.listViewNews
                val itemView = ViewBindings.findChildViewById<ListView>(rootView, R.id.listViewNews)
                if (itemView != null) {
                    missingId = R.id.spinner
                    val itemView2 = ViewBindings.findChildViewById<Spinner>(rootView, R.id.spinner)
                    if (itemView2 != null) {
                        missingId = R.id.spinnerFrame
                        val itemView3 = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.spinnerFrame)
                        if (itemView3 != null) {
                            missingId = R.id.swipeRefreshLayoutNews
                            val itemView4 = ViewBindings.findChildViewById<SwipeRefreshLayout>(rootView, R.id.swipeRefreshLayoutNews)
                            if (itemView4 != null) {
                                // The layout root must be a RelativeLayout, or this cast throws.
                                this.binding = NewsBinding(rootView as RelativeLayout, emptyBinding, addButton, itemView, itemView2, itemView3, itemView4)
                                // Needed for onCreateOptionsMenu to be called, which adds the
                                // search field.
                                setHasOptionsMenu(true)
                                return this.binding?.root
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null.
        throw NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.newsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { refreshNews() }
        (this.binding?.empty?.emptyText as TextView?)?.setText(R.string.empty)
        this.adapter = NewsAdapter(getContext())
        this.binding?.listViewNews?.setAdapter(this.adapter)
        if (this.offline) {
            try {
                // If parsing throws, rssSources keeps whatever value it already had and the
                // spinner setup below is skipped when that is null.
                this.rssSources = JSONArray(this.rssJson)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            if (this.rssSources != null) {
                // The stored URL of the feed picked earlier, matched against each source's "url"
                // to restore the choice.
                val name = this.conferenceConfig()?.getStringPref("rssSelectedUrl")
                val length = this.rssSources?.length() ?: 0
                val names = arrayOfNulls<String>(length)
                var selIndex = 0
                // Collects the spinner labels and finds the stored feed. For sources [A → u1, B →
                // u2] with "u2" stored, selIndex becomes 1 and selectedUrl becomes u2. If several
                // sources share the URL, the last one wins.
                for (i in 0..<length) {
                    val optString = this.rssSources?.optJSONObject(i)?.optString("name")
                    val strOptString = this.rssSources?.optJSONObject(i)?.optString("url")
                    names[i] = optString
                    if (TextUtils.equals(name, strOptString)) {
                        this.selectedUrl = strOptString
                        selIndex = i
                    }
                }

                val adapter = ArrayAdapter<String?>(this.requireActivity(), android.R.layout.simple_spinner_dropdown_item, names)
                this.binding?.spinner?.setAdapter(adapter)
                if (length != 0) {
                    this.binding?.spinnerFrame?.setVisibility(View.VISIBLE)
                    // No stored match: fall back to the first source's URL, while selIndex stays 0
                    // so the spinner agrees.
                    if (TextUtils.isEmpty(this.selectedUrl)) {
                        this.selectedUrl = this.rssSources?.optJSONObject(0)?.optString("url")
                    }
                }
                // The saved choice is applied without animation before the selection listener is
                // attached.
                this.binding?.spinner?.setSelection(selIndex, false)
                this.binding?.spinner?.setOnItemSelectedListener(RssSourceSelectListener(this))
            }
        }
        this.binding?.listViewNews?.setOnItemClickListener(ItemClickHandler(2, this))
        this.binding?.fabNewNews?.let { fab ->
            val config = MKApp.instance!!.conferenceConfig
            // Uses the conference's accent colour when a config exists, otherwise the app's
            // accent2 colour. The refresh indicator below uses the same rule.
            val tintColor = if (config != null) {
                config.accentColor
            } else {
                ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
            }
            ViewTintUtils.applyTint(fab, tintColor)
        }
        this.binding?.swipeRefreshLayoutNews?.let { refreshLayout ->
            val config = MKApp.instance!!.conferenceConfig
            val colors = if (config != null) {
                config.accentColor
            } else {
                ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
            }
            refreshLayout.setColorSchemeColors(colors)
        }
        this.binding?.swipeRefreshLayoutNews?.setOnRefreshListener { refreshNews() }
        // The add button is only shown and clickable for admins in online mode.
        if (UserApi.isAdmin() && !this.offline) {
            this.binding?.fabNewNews?.show()
            this.binding?.fabNewNews?.setOnClickListener(ClickDispatcher(17, this))
        }
        // Online, the stored articles are shown at once, and refreshNews then fetches newer ones.
        // Offline, only the feed load runs.
        if (!this.offline) {
            updateList()
        }
        refreshNews()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search, menu)
        val searchView = menu.findItem(R.id.nav_search)?.getActionView() as? SearchView
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String) = false

            // Every keystroke stores the text and reloads the list. Returning false here and on
            // submit leaves the SearchView's default handling in place.
            override fun onQueryTextChange(newText: String): Boolean {
                this@NewsFragment.searchQuery = newText
                this@NewsFragment.updateList()
                return false
            }
        })
    }

    override fun launchDataJob(): Job {
        return lifecycleScope.launch {
            // Skips loading when the fragment is detached or onViewCreated has not yet created the
            // adapter.
            if (!isAdded() || adapter == null) {
                return@launch
            }
            NewsDataLoader(this@NewsFragment).loadDataFromDb()
            // Falls back to the built-in news title when the "newsTitle" setting is null or empty.
            var stringPref = conferenceConfig()?.getStringPref("newsTitle")
            if (TextUtils.isEmpty(stringPref)) {
                stringPref = getString(R.string.news)
            }
            activity?.setTitle(stringPref)
        }
    }

    /**
     * Offline, this reloads the selected feed. Online, it shows the refresh indicator and requests
     * articles for the user's groups.
     */
    fun refreshNews() {
        if (this.offline) {
            loadSourceItems()
        } else {
            this.binding?.swipeRefreshLayoutNews?.post { binding?.swipeRefreshLayoutNews?.isRefreshing = true }
            val apiManager = this.apiManager
            val groupsArray = UserApi.getGroupsArray()
            val async = apiManager.getArticlesIntegrated(groupsArray, object : ResultCallback<JSONObject?> {
                override fun onSuccess(jsonObject: JSONObject?) {
                    // Both callbacks clear pendingRequest and stop the indicator. Only a success
                    // with a body, while still attached to an activity, reloads the list. An error
                    // leaves the current list as it is.
                    this@NewsFragment.pendingRequest = null
                    this@NewsFragment.binding?.swipeRefreshLayoutNews?.setRefreshing(false)
                    if (this@NewsFragment.activity != null && jsonObject != null) {
                        this@NewsFragment.updateList()
                    }
                }

                override fun onError(apiResponse: ApiManager.ApiResponse) {
                    this@NewsFragment.pendingRequest = null
                    this@NewsFragment.binding?.swipeRefreshLayoutNews?.setRefreshing(false)
                }
            })
            // Kept so the request in flight can be tracked until a callback clears it.
            this.pendingRequest = async
        }
    }

    fun loadSourceItems() {
        if (this.selectedUrl == null) {
            return
        }
        this.binding?.swipeRefreshLayoutNews?.post { binding?.swipeRefreshLayoutNews?.isRefreshing = true }
        // Blocks changing feeds while one is loading. showRssItems enables the spinner again on
        // success or failure.
        this.binding?.spinner?.setEnabled(false)
        var selectedUrl = this.selectedUrl
        if (selectedUrl == null) {
            selectedUrl = ""
        }
        val rssLoader = RssLoader()
        rssLoader.listener = object : RssListener {
            override fun onSuccess(rssResult: RssResult) {
                val arrayList = ArrayList<Article>()
                val items = rssResult.items
                var i = 0
                val size = items.size
                // Each feed item becomes an Article with type 0, and its link becomes the article
                // URL.
                while (i < size) {
                    val rssItem = items.get(i)
                    val newsModel = Article()
                    newsModel.type = 0
                    newsModel.title = rssItem.title
                    newsModel.description = rssItem.description
                    newsModel.url = rssItem.link
                    // A failure when setting the date is ignored, so the item is still listed,
                    // just without that date.
                    try {
                        newsModel.publishedAt = rssItem.date
                    } catch (ignored: java.lang.Exception) {
                    }
                    arrayList.add(newsModel)
                    i++
                }
                // The listener runs off the main thread, so the view update is posted to the main
                // looper.
                this@NewsFragment.mainHandler.post { showRssItems(arrayList) }
            }

            override fun onError(e: java.lang.Exception?) {
                this@NewsFragment.mainHandler.post { showRssItems(null) }
            }
        }
        // Each call makes a new loader, so this normally creates a fresh single-thread executor.
        if (rssLoader.executor == null) {
            rssLoader.executor = Executors.newSingleThreadExecutor()
        }
        val executor = rssLoader.executor!!
        executor.submit { rssLoader.load(selectedUrl) }
        // shutdown still lets the submitted load finish, and afterwards the thread is not kept
        // alive.
        executor.shutdown()
    }

    /**
     * Delegates to the base class's reloadData. Called after a network success and on each search
     * change.
     */
    fun updateList() = reloadData()

    /** Shows the loaded feed items, or the empty text when the load failed (null) or found none. */
    private fun showRssItems(items: ArrayList<Article>?) {
        // The load may finish after the view is gone, in which case nothing is updated.
        val binding = this.binding ?: return
        binding.swipeRefreshLayoutNews.isRefreshing = false
        binding.spinner.isEnabled = true
        binding.empty.emptyText.visibility = if (items.isNullOrEmpty()) View.VISIBLE else View.INVISIBLE
        // A failed load (null) clears the list instead of leaving the previous feed's items.
        adapter?.newsList = items ?: ArrayList()
        adapter?.notifyDataSetChanged()
    }

    // MainActivity sets the module's parameters through these.
    fun setPendingIds(ids: List<Int>?) { pendingIds = ids?.let { ArrayList(it) } }
    fun setSourceName(name: String?) { sourceName = name }
    fun setCachedTitle(title: String?) { cachedTitle = title }
    /**
     * Java callers see this as setOfflineMode.
     */
    @JvmName("setOfflineMode") fun setOffline(value: Boolean) { offline = value }
    fun setRssJson(json: String?) { rssJson = json }

    companion object {
    }
}
