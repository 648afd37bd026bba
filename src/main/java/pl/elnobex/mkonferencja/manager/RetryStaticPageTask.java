/*
 * Repeats a static page request: run calls getStaticPage on the ConferenceApi held by the owning
 * StaticPageCallback, passing the stored page type, refresh flag, group items and ResultCallback,
 * so a retry asks for exactly what the failed request asked for.
 */
package pl.elnobex.mkonferencja.manager;

import org.json.JSONArray;

import app.network.ResultCallback;

public final class RetryStaticPageTask implements Runnable {
    public final StaticPageCallback owner;
    public final int pageType;
    public final boolean refresh;
    public final JSONArray items;
    public final ResultCallback request;

    public RetryStaticPageTask(StaticPageCallback owner, int pageType, boolean refresh, JSONArray items, ResultCallback request) {
        this.owner = owner;
        this.pageType = pageType;
        this.refresh = refresh;
        this.items = items;
        this.request = request;
    }

    @Override
    public final void run() {
        ConferenceApi manager = owner.manager;
        JSONArray items = this.items;
        ResultCallback request = this.request;
        manager.getStaticPage(pageType, refresh, items, request);
    }
}
