/*
 * Runnable that defers a setAgendaItemStatus call: it captures an owner, item id, status and
 * result callback, and run() forwards them to the owner's outer object.
 */
package pl.elnobex.mkonferencja.manager;

import app.network.ResultCallback;

public final class AgendaItemStatusCallback implements Runnable {

    public final ConferenceApi owner;
    public final int itemId;
    public final int status;
    public final ResultCallback callback;

    public AgendaItemStatusCallback(ConferenceApi owner, int itemId, int status, ResultCallback callback) {
        this.owner = owner;
        this.itemId = itemId;
        this.status = status;
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.owner.setAgendaItemQuestionStatus(itemId, status, callback);
    }
}
