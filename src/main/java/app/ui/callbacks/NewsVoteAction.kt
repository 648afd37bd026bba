/*
 * A zero-argument callable that votes for an article. It shows a progress dialog and builds the
 * URL from the configured base URL, the vote path and ApiManager's query string. It then posts a
 * JSON body holding the article id, and MyVotesCallback, wrapping a NewsDetailVoteCallback,
 * handles the reply.
 */
package app.ui.callbacks

import app.ui.dispatch.AppConfig
import kotlin.jvm.internal.Lambda
import org.json.JSONException
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.NewsDetailActivity
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.ConferenceApi
import pl.elnobex.mkonferencja.manager.MyVotesCallback

class NewsVoteAction(
    private val activity: NewsDetailActivity,
    private val item: Int
) : Lambda<Unit>(0),
    () -> Unit {

    override operator fun invoke(): Unit {
        activity.showDialogById(R.string.in_progress)

        val api = ConferenceApi(activity)
        val callback = NewsDetailVoteCallback(activity)
        val url = AppConfig.get(MKApp.instance!!).apiUrl + "/article-vote.json" + ApiManager.buildQuery()

        val jsonObject = JSONObject()
        // A failed put is only printed, so the request is still sent.
        try {
            jsonObject.put("article_id", item)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        api.post(url, jsonObject)
            .enqueue(MyVotesCallback(api, callback))

        return Unit
    }
}
