/*
 * Runnable that repeats a notification send. It keeps the NotificationSendHandle and the original
 * sendNotification arguments. run calls sendNotification on the handle's loader, which rebuilds
 * the JSON body and posts it again.
 */
package pl.elnobex.mkonferencja.manager;

import java.util.HashMap;

import org.json.JSONArray;

import app.network.ResultCallback;

public final class SendNotificationTask implements Runnable {
    public final AdminDataLoader.NotificationSendHandle owner;
    public final HashMap localizedTexts;
    public final String defaultLocale;
    public final boolean push;
    public final int date;
    public final JSONArray groups;
    public final JSONArray tags;
    public final ResultCallback callback;

    public SendNotificationTask(
            AdminDataLoader.NotificationSendHandle owner,
            HashMap localizedTexts,
            String defaultLocale,
            boolean push,
            int date,
            JSONArray groups,
            JSONArray tags,
            ResultCallback callback) {
        this.owner = owner;
        this.localizedTexts = localizedTexts;
        this.defaultLocale = defaultLocale;
        this.push = push;
        this.date = date;
        this.groups = groups;
        this.tags = tags;
        this.callback = callback;
    }

    @Override
    public final void run() {
        HashMap localizedTexts = this.localizedTexts;
        String defaultLocale = this.defaultLocale;
        boolean push = this.push;
        int date = this.date;
        JSONArray groups = this.groups;
        JSONArray tags = this.tags;
        ResultCallback callback = this.callback;
        // localizedTexts is a raw HashMap here, so the call compiles unchecked, and entries that
        // are not LocalizedMessage fail only when sendNotification reads them.
        owner.loader.sendNotification(localizedTexts, defaultLocale, push, date, groups, tags, callback);
    }
}
