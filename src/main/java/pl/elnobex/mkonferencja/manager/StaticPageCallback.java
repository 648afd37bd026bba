/*
 * Caches the reply to a static page request in shared preferences and records its version. On a
 * 200 reply it may first sync the groups, then stores the whole reply as a string under a key
 * built from the refresh flag, page type and session language. It then saves the highest version
 * it found in a ChangeBatch keyed by page type and language. Errors give handleError a
 * RetryStaticPageTask that repeats the same request.
 */
package pl.elnobex.mkonferencja.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import app.util.Strings;
import app.network.ResultCallback;
import pl.elnobex.mkonferencja.MKApp;
import app.util.LinkOpener;

public final class StaticPageCallback implements Callback {
    public final ConferenceApi manager;
    public final ResultCallback request;
    /**
     * When true, the groups are synced, the cache key gets a group prefix and the versions of all
     * entries in static_pages are taken into account.
     */
    public final boolean refresh;
    public final JSONArray items;
    public final int pageType;

    public StaticPageCallback(ConferenceApi manager, ResultCallback request, boolean refresh, JSONArray items, int pageType) {
        this.manager = manager;
        this.request = request;
        this.refresh = refresh;
        this.items = items;
        this.pageType = pageType;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        this.manager.notifyFailure(request);
    }

    @Override
    public final void onResponse(Call call, Response rs) {
        ConferenceApi manager = this.manager;
        JSONObject result = ApiManager.readJson(rs);
        if (rs.isSuccessful()) {
            if (rs.code() == 200) {
                Context context = manager.context;
                boolean refresh = this.refresh;
                if (refresh) {
                    DatabaseHelper db = MKApp.instance.getConferenceDatabase();
                    ConferenceApi.syncGroups(context, this.items, result, db);
                }
                JSONObject pageConfig = result.optJSONObject("static_page");
                JSONArray staticPages = result.optJSONArray("static_pages");
                // The preference file name includes the session slug, so each slug gets its own
                // file.
                String prefsName = "pages_" + MKApp.instance.getUserSession().slug;
                SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, 0).edit();
                StringBuilder name = new StringBuilder().append(refresh ? "group" : "").append("staticpage_");
                int pageType = this.pageType;
                StringBuilder key = name.append(pageType);
                // Example: refresh true, pageType 3 and language en give the key
                // groupstaticpage_3en; with refresh false the key is staticpage_3en.
                editor.putString(key.append(MKApp.instance.getUserSession().language).toString(), result.toString()).apply();
                int version;
                if (pageConfig != null) {
                    version = pageConfig.optInt("version");
                } else {
                    version = 0;
                }
                // group pages keep the highest version of all their pages
                if (refresh && !LinkOpener.isNullOrEmpty(staticPages)) {
                    for (int i = 0; i < staticPages.length(); i++) {
                        int optInt = staticPages.optJSONObject(i).optInt("version");
                        if (version < optInt) {
                            version = optInt;
                        }
                    }
                }
                ChangeBatch changeBatch = new ChangeBatch();
                changeBatch.version = version;
                changeBatch.key = Strings.concat("STATIC_PAGE_VERSION_2", pageType) + MKApp.instance.getUserSession().language;
                ApiManager.saveVersion(changeBatch);
            } else {
                // A 2xx other than 200 writes nothing and reports success with null.
                result = null;
            }
            manager.notifySuccess(request, result);
        } else {
            ResultCallback callback = request;
            ApiManager.handleError(rs, result, callback, new RetryStaticPageTask(this, pageType, refresh,
                    items, callback));
        }
    }
}
