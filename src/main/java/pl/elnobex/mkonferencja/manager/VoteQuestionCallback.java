/*
 * Runnable that makes one of two deferred calls with value and listener: type 0 treats target as
 * a ConferenceApi and calls voteAgendaItemQuestion, and any other type treats it as a
 * MeetingManager and calls fetchBookedSlots.
 */
package pl.elnobex.mkonferencja.manager;

import app.meeting.MeetingManager;
import app.network.ResultCallback;

public final class VoteQuestionCallback implements Runnable {
    public final int type;
    public final Object target;
    public final int value;
    public final ResultCallback listener;

    public VoteQuestionCallback(Object target, int value, ResultCallback listener, int type) {
        this.type = type;
        this.target = target;
        this.value = value;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // A target of the wrong class throws ClassCastException when run.
        switch (type) {
            case 0:
                ((ConferenceApi) target).voteAgendaItemQuestion(value, listener);
            break;
            default:
                MeetingManager manager = (MeetingManager) target;
                manager.fetchBookedSlots(value, listener);
            break;
        }

    }
}
