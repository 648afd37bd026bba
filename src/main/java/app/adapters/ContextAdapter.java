/*
 * A base list adapter that keeps the Context it was built with and resolves the conference
 * settings for its subclasses.
 */
package app.adapters;

import android.content.Context;
import android.widget.BaseAdapter;

import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.manager.ConferenceConfig;

public abstract class ContextAdapter extends BaseAdapter {
    public final Context context;

    public ContextAdapter(Context context) {
        this.context = context;
    }

    /**
     * Prefers the app-wide config. When none is loaded, it builds a fresh ConferenceConfig from
     * this adapter's context on each call.
     */
    public final ConferenceConfig getAppManager() {
        ConferenceConfig settings = MKApp.instance.getConferenceConfig();
        if(settings != null) return settings;

        return new ConferenceConfig(context, null);
    }
}
