/*
 * Reads news articles and all article categories from the local conference database on the IO
 * dispatcher, then updates the news fragment's category header, empty-state text and adapter. The
 * fragment's pendingIds, sourceName, cachedTitle and searchQuery choose the article query. A null
 * or empty id list uses the helper's getArticles. A non-empty list with sourceName "==" or "!="
 * builds raw SQL that includes or excludes those category ids. Results leave the IO block through
 * local vars, and the view step runs only while the fragment has an activity and is not offline.
 */
package app.fragments

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.model2.Article
import app.model2.ArticleCategory
import app.util.StringUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import java.util.Date
import java.util.Locale

class NewsDataLoader(private val newsFragment: NewsFragment) {

    suspend fun loadDataFromDb() {
        // Set inside the IO block and read afterwards. It stays null when ids is non-empty and
        // sourceName is neither "==" nor "!=", because no branch assigns it then.
        var articles: ArrayList<Article>? = null
        var categories: ArrayList<ArticleCategory>? = null
        withContext(Dispatchers.IO) {
            val helper = MKApp.instance!!.conferenceDatabase
            val ids = newsFragment.pendingIds
            if (ids != null) {
                if (ids.size == 0) {
                    articles = helper.getArticles(newsFragment.cachedTitle, newsFragment.searchQuery)
                }

                // Only articles from the given categories
                if (ids.size > 0 && TextUtils.equals(newsFragment.sourceName, "==")) {
                    val title = newsFragment.cachedTitle
                    // Here cachedTitle is read as a sort direction. Only "asc" or "desc", in any
                    // case, is accepted. Anything else, or an empty title, keeps DESC, which puts
                    // the largest publishedAt first. For example, "asc" becomes "ASC".
                    var dir = "DESC"

                    if (!TextUtils.isEmpty(title)) {
                        val direction = title!!.uppercase(Locale.getDefault())
                        if (TextUtils.equals(direction, "ASC") || TextUtils.equals(direction, "DESC")) {
                            dir = direction
                        }
                    }

                    val builder: StringBuilder = StringBuilder()
                    // Each id appends "ArticleCategory.id = N OR  " with two trailing spaces.
                    // Cutting four characters leaves a trailing space: ids [3, 7] give
                    // "ArticleCategory.id = 3 OR  ArticleCategory.id = 7 ".
                    for (i in 0 until ids.size) {
                        val id: Int = ids[i]
                        builder.append("ArticleCategory.id = ").append(id).append(" OR  ")
                    }

                    val filter = builder.substring(0, builder.length - 4)
                    // The pattern is wrapped in % wildcards and lowercased to match the LOWER()
                    // columns, which makes this a case-insensitive substring search; "Expo"
                    // becomes "%%expo%%".
                    val search = ("%%" + newsFragment.searchQuery + "%%").lowercase(Locale.getDefault())

                    val sql =
                        "SELECT Article.id, title, short_description, description, category_id, photo, publishedAt, video, videoAlt FROM Article " +
                        "LEFT JOIN ArticleCategory ON Article.category_id = ArticleCategory.id " +
                        "WHERE (" + filter + ") " +
                        "AND publishedAt <= ? " +
                        "AND (LOWER(title) LIKE ? OR LOWER(short_description) LIKE ? OR LOWER(description) LIKE ?) " +
                        "ORDER BY publishedAt " + dir

                    // The placeholders are filled in SQL order: the current Unix time in seconds,
                    // then the same search pattern for each of the three LIKE tests.
                    val cursorArticles = helper.readableDatabase.rawQuery(sql, arrayOf(
                        "" + Date().time / 1000,
                        search,
                        search,
                        search
                    ))

                    // On an empty result the cursor already reports isAfterLast, so the loop never
                    // runs and an empty list is stored.
                    cursorArticles.moveToFirst()
                    val list = ArrayList<Article>()
                    while (!cursorArticles.isAfterLast) {
                        val article = Article()
                        // Columns map by position onto the Article fields of the same names. The
                        // categoryId field is what later ties an article to its category.
                        article.id = cursorArticles.getInt(0)
                        article.title = cursorArticles.getString(1)
                        article.shortDescription = cursorArticles.getString(2)
                        article.description = cursorArticles.getString(3)
                        article.categoryId = cursorArticles.getInt(4)
                        article.photo = cursorArticles.getString(5)
                        article.publishedAt = cursorArticles.getInt(6)
                        article.video = cursorArticles.getString(7)
                        article.videoAlt = cursorArticles.getString(8)

                        list.add(article)
                        cursorArticles.moveToNext()
                    }
                    cursorArticles.close()

                    articles = list
                }

                // Articles from all categories except the given ones
                if (ids.size > 0 && TextUtils.equals(newsFragment.sourceName, "!=")) {
                    val title = newsFragment.cachedTitle
                    var dir = "DESC"

                    if (!TextUtils.isEmpty(title)) {
                        val direction = title!!.uppercase(Locale.getDefault())
                        if (TextUtils.equals(direction, "ASC") || TextUtils.equals(direction, "DESC")) {
                            dir = direction
                        }
                    }

                    val builder: StringBuilder = StringBuilder()
                    for (i in 0 until ids.size) {
                        val id: Int = ids[i]
                        // Each id appends "ArticleCategory.id != N AND ". Cutting four characters
                        // leaves "ArticleCategory.id != 3 AND ArticleCategory.id != 7 " for ids
                        // [3, 7].
                        builder.append("ArticleCategory.id != ").append(id).append(" AND ")
                    }

                    val filter = builder.substring(0, builder.length - 4)
                    val search = ("%%" + newsFragment.searchQuery + "%%").lowercase(Locale.getDefault())

                    // Through the LEFT JOIN, an article with no matching category has a NULL
                    // ArticleCategory.id, for which != is not true, so such articles are also left
                    // out.
                    val sql =
                        "SELECT Article.id, title, short_description, description, category_id, photo, publishedAt, video, videoAlt FROM Article " +
                        "LEFT JOIN ArticleCategory ON Article.category_id = ArticleCategory.id " +
                        "WHERE " + filter + " " +
                        "AND publishedAt <= ? " +
                        "AND (LOWER(title) LIKE ? OR LOWER(short_description) LIKE ? OR LOWER(description) LIKE ?) " +
                        "ORDER BY publishedAt " + dir

                    // Articles with publishedAt later than the current Unix time in seconds are
                    // excluded. The same pattern fills all three LIKE tests.
                    val cursorArticles = helper.readableDatabase.rawQuery(sql, arrayOf(
                        "" + Date().time / 1000,
                        search,
                        search,
                        search
                    ))

                    cursorArticles.moveToFirst()
                    val list = ArrayList<Article>()
                    while (!cursorArticles.isAfterLast) {
                        val article = Article()
                        article.id = cursorArticles.getInt(0)
                        article.title = cursorArticles.getString(1)
                        article.shortDescription = cursorArticles.getString(2)
                        article.description = cursorArticles.getString(3)
                        article.categoryId = cursorArticles.getInt(4)
                        article.photo = cursorArticles.getString(5)
                        article.publishedAt = cursorArticles.getInt(6)
                        article.video = cursorArticles.getString(7)
                        article.videoAlt = cursorArticles.getString(8)

                        list.add(article)
                        cursorArticles.moveToNext()
                    }
                    cursorArticles.close()

                    articles = list
                }
            }
            else {
                // A null id list means no category restriction, so the helper's default query with
                // the same title and search applies.
                articles = helper.getArticles(newsFragment.cachedTitle, newsFragment.searchQuery)
            }

            // Categories are always read in full and ordered by position, whatever article query
            // ran above.
            val cursorCategories = helper.readableDatabase.rawQuery("SELECT id, name, position, showPublishedDate, voteStartsAt, voteEndsAt, voteable, voteMax, groupIds, descriptionCategory FROM ArticleCategory ORDER BY position", null)
            cursorCategories.moveToFirst()

            val list = ArrayList<ArticleCategory>()
            while (!cursorCategories.isAfterLast) {
                val category = ArticleCategory()
                category.id = cursorCategories.getInt(0)
                category.name = cursorCategories.getString(1)
                category.position = cursorCategories.getInt(2)
                category.showPublishedDate = cursorCategories.getInt(3)
                category.voteStartsAt = cursorCategories.getInt(4)
                category.voteEndsAt = cursorCategories.getInt(5)
                category.voteable = cursorCategories.getInt(6)
                category.voteMax = cursorCategories.getInt(7)
                category.groupIds = cursorCategories.getString(8)
                category.descriptionCategory = cursorCategories.getString(9)

                list.add(category)
                cursorCategories.moveToNext()
            }
            cursorCategories.close()

            categories = list
        }

        // This code runs after withContext returns, on the caller's dispatcher. offline must be
        // exactly false, so both true and null skip every view update.
        val activity = newsFragment.activity
        if (activity != null && newsFragment.offline == false) {
            val dbCategories = ArrayList<ArticleCategory>()
            val ids = newsFragment.pendingIds
            // An empty id list keeps every category. A null list, or a non-empty one, keeps only
            // the categories that loaded articles point to through type. Entries are added once
            // per article, so two articles in category 5 add it twice.
            if (ids != null && ids.size == 0) {
                dbCategories.addAll(categories ?: ArrayList())
            }
            else {
                if (articles != null) {
                    for (article in articles!!) {
                        if (categories != null) {
                            for (category in categories!!) {
                                if (article.categoryId == category.id) {
                                    dbCategories.add(category)
                                }
                            }
                        }
                    }
                }
            }

            var descriptionCategory: String? = null
            // The first such category supplies the header text. An empty string counts as found
            // here but is treated as absent below.
            val category = dbCategories.firstOrNull { it.descriptionCategory != null }
            if (category != null) {
                descriptionCategory = category.descriptionCategory
            }

            // refreshEnabled latches the header: it is inflated and added only while
            // refreshEnabled is true, and turning it false stops a second header on later loads.
            if (newsFragment.refreshEnabled && !descriptionCategory.isNullOrEmpty()) {
                newsFragment.refreshEnabled = false

                // The header TextView is kept in emptyView so its text can be set below and it can
                // be removed later.
                newsFragment.emptyView = View.inflate(activity, R.layout.item_category_header, null) as TextView
                newsFragment.binding?.itemsList?.addHeaderView(newsFragment.emptyView)

                newsFragment.spinnerReady = true
            }
            else {
                // The header is removed and the state reset only when no description exists. When
                // a description arrives while the header is already shown, only its text changes.
                if (descriptionCategory.isNullOrEmpty()) {
                    newsFragment.binding?.itemsList?.removeHeaderView(newsFragment.emptyView)
                    newsFragment.emptyView = null
                    newsFragment.refreshEnabled = true
                    newsFragment.spinnerReady = false
                }
            }

            // emptyView is null after a removal, so this is skipped; otherwise the header text is
            // refreshed on every load.
            newsFragment.emptyView?.text = StringUtils.formatText(null, descriptionCategory)

            // The empty text shows only when there are no articles and no categories to show. No
            // articles with an empty id list and some categories keeps it invisible.
            if (articles.isNullOrEmpty()) {
                if (dbCategories.isEmpty()) {
                    newsFragment.binding?.emptyState?.emptyText?.visibility = View.VISIBLE
                } else {
                    newsFragment.binding?.emptyState?.emptyText?.visibility = View.INVISIBLE
                }
            }
            else {
                newsFragment.binding?.emptyState?.emptyText?.visibility = View.INVISIBLE
            }

            if (newsFragment.adapter != null) {
                // votes gets every category, not the filtered dbCategories, and newsList may be
                // null here.
                newsFragment.adapter!!.votes = categories
                newsFragment.adapter!!.newsList = articles
                newsFragment.adapter!!.refreshVotes()
            }
            newsFragment.adapter?.notifyDataSetChanged()
        }
    }

}
