/*
 * Runnable that makes one of two requests later, chosen by type.
 */
package pl.elnobex.mkonferencja.manager;

import app.meeting.MeetingManager;
import app.network.ResultCallback;

public final class DeferredCallback implements Runnable {

    // Selects which deferred call run() performs
    public final int type;

    public final Object object;

    public final int id;

    public final ResultCallback listener;

    public DeferredCallback(Object object, int id, ResultCallback mConnectionListener, int type) {
        this.type = type;
        this.object = object;
        this.id = id;
        this.listener = mConnectionListener;
    }

    @Override
    public final void run() {
        int i = this.type;
        ResultCallback listener = this.listener;
        int i2 = this.id;
        Object obj = this.object;
        switch (i) {
            // Type 0 expects a QuestionListCallback and fetches the agenda item's questions again
            // through its ConferenceApi; QuestionListCallback builds it this way for its retry.
            case 0:
                ((QuestionListCallback) obj).environment.getAgendaItemQuestions(i2, listener);
                return;
            // Any other type expects a MeetingManager; an object of the wrong class for the chosen
            // type fails here with a ClassCastException.
            default:
                MeetingManager meetingManager = (MeetingManager) obj;
                meetingManager.inviteHotelMatch(i2, listener);
                return;
        }
    }
}
