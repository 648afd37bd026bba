/*
 * Runnable that re-issues one of two requests from values captured at construction, and kind
 * selects which. Kind 0 treats owner as a CommentCallback and payload as the comment text, and
 * posts that text again through the callback's WallManager. Any other kind treats owner as a
 * MeetingManager and payload as a MeetingStatus. CommentCallback builds it with kind 0 for its
 * error path.
 */
package pl.elnobex.mkonferencja.manager.wall;


import app.network.ResultCallback;

import app.meeting.MeetingManager;
import app.meeting.MeetingStatus;
import java.util.Objects;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final int entryId;
    public final Object payload;
    public final ResultCallback listener;

    public ActionRunnable(Object owner, int entryId, Object payload, ResultCallback resultCallback, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.entryId = entryId;
        this.payload = payload;
        this.listener = resultCallback;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        ResultCallback resultCallback = this.listener;
        int entryId = this.entryId;
        Object payload = this.payload;
        Object owner = this.owner;
        // The casts are not checked against kind, so a kind that does not match the owner's real
        // type throws ClassCastException here.
        switch (kind) {
            case 0:
                CommentCallback commentCallback = (CommentCallback) owner;
                String message = (String) payload;
                commentCallback.wallManager.postComment(entryId, message, resultCallback);
                return;
            default:
                MeetingManager meetingManager = (MeetingManager) owner;
                MeetingStatus meetingStatus = (MeetingStatus) payload;
                // These checks throw NullPointerException before any call when owner, payload or
                // listener is null; entryId is passed as the id argument.
                Objects.requireNonNull(meetingManager);
                Objects.requireNonNull(meetingStatus);
                Objects.requireNonNull(resultCallback);
                meetingManager.changeHotelMatchStatus(entryId, meetingStatus, resultCallback);
                return;
        }
    }
}
