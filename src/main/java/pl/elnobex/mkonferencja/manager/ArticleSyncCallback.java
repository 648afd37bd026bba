/*
 * Applies the reply of an article sync. On status 200 it syncs groups, stores the user's votes,
 * and writes article categories and articles in one transaction, deleting entries whose status is
 * "d" and saving the rest. The reply reaches the ResultCallback only when one of those two arrays
 * had content; other 2xx codes report success with null. Errors go to ApiManager.handleError with
 * a retry through getArticlesIntegrated.
 */
package pl.elnobex.mkonferencja.manager;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import app.model2.Article;
import app.model2.ArticleCategory;
import app.network.ResultCallback;
import pl.elnobex.mkonferencja.MKApp;
import app.util.LinkOpener;

public final class ArticleSyncCallback implements Callback {

    public final ConferenceApi manager;
    public final ResultCallback request;
    public final JSONArray syncType;

    public ArticleSyncCallback(ConferenceApi manager, ResultCallback request, JSONArray syncType) {
        this.manager = manager;
        this.request = request;
        this.syncType = syncType;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        manager.notifyFailure(request);
    }

    @Override
    public void onResponse(Call call, Response response) {
        ConferenceApi api = manager;
        JSONObject jsonObject = ApiManager.readJson(response);
        if (response.isSuccessful()) {
            JSONObject data = null;

            if (response.code() == 200) {
                MKApp.Companion companion = MKApp.Companion;
                MKApp app = companion.getApp();
                DatabaseHelper dbHelper = app.getConferenceDatabase();
                // Groups are synced first and outside the transaction, using the syncType this
                // request was made with.
                ConferenceApi.syncGroups(api.context, syncType, jsonObject, dbHelper);

                JSONArray myVotes = jsonObject.optJSONArray("my_votes");
                // Votes are stored only when the array is present and the config exists; an absent
                // array keeps the old value.
                if (myVotes != null) {
                    MKApp app2 = companion.getApp();
                    if (app2.getConferenceConfig() != null) {
                        MKApp app3 = companion.getApp();
                        app3.getConferenceConfig().setStringPref("myVotes", myVotes.toString());
                    }
                }

                JSONArray articleCategories = jsonObject.optJSONArray("article_categories");
                JSONArray articleItems = jsonObject.optJSONArray("articles");

                if (!LinkOpener.isEmpty(articleCategories) || !LinkOpener.isEmpty(articleItems)) {

                    try {
                        dbHelper.getWritableDatabase().beginTransaction();
                        // Categories are written before articles, and both ChangeBatch versions
                        // are saved only after both loops succeed.
                        ChangeBatch categoryVersion = new ChangeBatch();

                        if (!LinkOpener.isEmpty(articleCategories)) {
                            for (int i = 0; i < articleCategories.length(); i++) {
                                ArticleCategory category = ConferenceApi.parseArticleCategory(api, articleCategories.optJSONObject(i), categoryVersion);
                                if (category.getStatus().compareTo("d") == 0) {
                                    dbHelper.deleteArticleCategory(category.getId());
                                } else {
                                    dbHelper.saveArticleCategory(category);
                                }
                            }
                        }

                        ChangeBatch articlesVersion = new ChangeBatch();

                        if (!LinkOpener.isEmpty(articleItems)) {
                            for (int i = 0; i < articleItems.length(); i++) {
                                Article article = ConferenceApi.parseArticle(api, articleItems.optJSONObject(i), articlesVersion);
                                if (article.getStatus().compareTo("d") == 0) {
                                    dbHelper.deleteArticle(article.getId());
                                } else {
                                    dbHelper.saveArticle(article);
                                }
                            }
                        }

                        ApiManager.saveVersion(categoryVersion);
                        ApiManager.saveVersion(articlesVersion);
                        dbHelper.getWritableDatabase().setTransactionSuccessful();
                    } catch (Exception ex) {
                        // A parse or database error rolls back both types, reports failure and
                        // skips notifySuccess.
                        api.notifyFailure(request);
                        return;
                    } finally {
                        dbHelper.getWritableDatabase().endTransaction();
                    }
                }

                // Votes and groups alone do not count as a change; without categories or articles,
                // the callback gets null.
                boolean refressArticles = !LinkOpener.isEmpty(articleCategories) || !LinkOpener.isEmpty(articleItems);
                if (!refressArticles) {
                    jsonObject = null;
                }
                data = jsonObject;
            }


            api.notifySuccess(request, data);
        } else {
            // The retry lambda repeats getArticlesIntegrated with the same syncType and callback.
            ApiManager.handleError(response, jsonObject, request, () -> manager.getArticlesIntegrated(syncType, request));
        }
    }
}
