/*
 * Runnable that defers a setAgendaItemQuestionStatus call: it captures an owner, question id, status and
 * result callback, and run() forwards them to the owner's outer object.
 */
package pl.elnobex.mkonferencja.manager;

import app.network.ResultCallback;

public final class AgendaItemStatusCallback implements Runnable {

    public final ConferenceApi owner;
    public final int questionId;
    public final int status;
    public final ResultCallback callback;

    public AgendaItemStatusCallback(ConferenceApi owner, int questionId, int status, ResultCallback callback) {
        this.owner = owner;
        this.questionId = questionId;
        this.status = status;
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.owner.setAgendaItemQuestionStatus(questionId, status, callback);
    }
}
