/*
 * Repeats one of two requests when run. Mode 0 re-rates an agenda item through ConferenceApi, and
 * mode 1 resends a message through the owner of a SendMessageCallback, each with the stored item
 * id, page, key and ResultCallback.
 */
package pl.elnobex.mkonferencja.manager;

import chat.SendMessageCallback;
import app.network.ResultCallback;

public final class RetryRunnable implements Runnable {
    /**
     * Holds either a ConferenceApi or a SendMessageCallback; run casts it according to mode, which
     * each constructor sets to match.
     */
    public final Object callback;
    public final String key;
    public final int itemId;
    public final int mode;
    public final int page;
    public final ResultCallback request;

    public RetryRunnable(ConferenceApi callback, int itemId, int page, String key, ResultCallback request) {
        mode = 0;
        this.itemId = itemId;
        this.page = page;
        this.key = key;
        this.callback = callback;
        this.request = request;
    }

    /**
     * This constructor takes key before page, unlike the other one, but stores them in the same
     * fields.
     */
    public RetryRunnable(SendMessageCallback callback, int itemId, String key, int page, ResultCallback request) {
        mode = 1;
        this.callback = callback;
        this.itemId = itemId;
        this.key = key;
        this.page = page;
        this.request = request;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ((ConferenceApi) callback).rateAgendaItem(itemId, page, key, request);
                return;
            default:
                ((SendMessageCallback) callback).owner.sendMessage(itemId, page, key, request);
                return;
        }
    }
}
