/*
 * Loads one static page for StaticPageFragment, first from the cache and then from the server.
 * Group pages need a logged-in user; without one, the spinner is stopped and the activity's login
 * prompt is shown. The cache lookup runs on the IO dispatcher (showing a cached page), then a spinner is posted to
 * the refresh layout. The network callback calls loadContent again only when the fetched pages are
 * non-empty and differ from fragment.pages.
 */
package app.fragments

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.base.BaseActivity
import app.network.ResultCallback
import app.network.UserApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.ConferenceApi

class GetStaticPageCoroutine internal constructor(private val fragment: StaticPageFragment, private val pageId: Int) {
    suspend fun run() {
        val handler = Handler(Looper.getMainLooper())
        val context = fragment.activity!!
            .applicationContext

        val app: MKApp = MKApp.instance!!
        val showContent: Boolean = fragment.isGroup
        if (showContent && !UserApi.isLoggedIn()) {
            val swipeRefreshLayout = fragment.binding?.refreshLayout
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.isRefreshing = false
            }
            val activity = fragment.activity
            (activity as? BaseActivity)?.showLoginRequired()
            return
        }
        // Non-positive ids stop here, after the login check, with no cache read and no request.
        if (pageId <= 0) return
        withContext(Dispatchers.IO) { cachePage() }
        val swipeRefreshLayout = fragment.binding?.refreshLayout
        swipeRefreshLayout?.post { swipeRefreshLayout.isRefreshing = true }
        fragment.requestJob = ConferenceApi(fragment.activity).getStaticPage(pageId, fragment.isGroup, UserApi.getGroupsArray(), object : ResultCallback<Any?> {
            override fun onSuccess(response: Any?) {
                val `object` = response as JSONObject?
                fragment.requestJob = null
                if (fragment.activity == null) return

                val swipeRefreshLayout = fragment.binding?.refreshLayout
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.isRefreshing = false
                }
                // isEmpty is true only for a present but empty array; a missing array counts as
                // non-empty. Example: a response with an empty static_pages array leaves the
                // current content alone, as does one whose pages serialize to the same text as
                // fragment.pages.
                val pages = `object`?.optJSONArray("static_pages")
                val isEmpty = pages != null && pages.length() == 0
                val pagesStr = pages?.toString()
                val unchanged: Boolean = pagesStr.equals(fragment.pages.toString(), ignoreCase = false)
                if (!isEmpty && !unchanged) {
                    fragment.loadContent()
                }
            }

            override fun onError(error: ApiManager.ApiResponse) {
                fragment.requestJob = null
                if (fragment.activity == null) return

                val swipeRefreshLayout = fragment.binding?.refreshLayout
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.isRefreshing = false
                }
            }
        })
    }

    private suspend fun cachePage() {
        val context = fragment.requireActivity()
        val app: MKApp = MKApp.instance!!
        val settings = context.getSharedPreferences("pages_" + app.getUserSession().slug, Context.MODE_PRIVATE)
        // The key joins an optional group prefix, the page id and the session's keySuffix; a group
        // page 7 gives "groupstaticpage_7" followed by the suffix. The preference file itself is
        // chosen per session slug.
        val cacheKey: String? = (if (fragment.isGroup) "group" else "") + "staticpage_" + pageId + app.getUserSession().language
        // Only the presence of cached content is checked; the string itself is not passed to
        // loadContent.
        val content = settings.getString(cacheKey, null)
        if (content != null) {
            withContext(Dispatchers.Main) { fragment.loadContent() }
        }
    }
}
