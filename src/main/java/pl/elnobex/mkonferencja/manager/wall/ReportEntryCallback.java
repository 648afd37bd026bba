/*
 * Holds a wall-entry report for a retry: it keeps the manager, message, text, code and callback
 * from the first attempt, and when run it calls reportEntry on that manager with the same values,
 * so the retry sends the same request again.
 */
package pl.elnobex.mkonferencja.manager.wall;

import app.model2.WallMessage;

import app.network.ResultCallback;

public final class ReportEntryCallback implements Runnable {
    public final WallManager owner;
    public final WallMessage message;
    public final String text;
    public final int code;
    public final ResultCallback callback;

    public ReportEntryCallback(WallManager owner, WallMessage message, String text, int code, ResultCallback callback) {
        this.owner = owner;
        this.message = message;
        this.text = text;
        this.code = code;
        this.callback = callback;
    }

    @Override
    public void run() {
        owner.reportEntry(message, text, code, callback);
    }
}
