/*
 * Defers one of three calls that each pass an int index onward. Kind 0 tells a SessionHost that a
 * session is pending and then acquired for the dispatcher's window and period. Kind 1 asks the
 * callback's owning RequestManager to request that index, and any other kind has a MeetingManager
 * send a business card for it. The listener field holds a SessionHost for kind 0 and a
 * ResultCallback otherwise.
 */
package app.drm.session;

import internal.Checks;
import app.meeting.MeetingManager;
import app.network.ResultCallback;
import pl.elnobex.mkonferencja.manager.RequestManager;

public final class ConnectionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int index;
    public final Object listener;

    /**
     * Arguments arrive in the order target, index, callback, kind; the second constructor fixes
     * kind at 0.
     */
    public ConnectionRunnable(Object target, int index, ResultCallback resultCallback, int kind) {
        this.kind = kind;
        this.target = target;
        this.listener = resultCallback;
        this.index = index;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                SessionHost.EventDispatcher dispatcher = (SessionHost.EventDispatcher) this.target;
                SessionHost sessionHost = (SessionHost) this.listener;
                int indexValue = this.index;
                // Pending is reported before acquired, so the host sees the two events in that
                // order.
                sessionHost.onSessionPending();
                sessionHost.onSessionAcquired(dispatcher.windowIndex, dispatcher.periodId, indexValue);
                return;
            case 1:
                ((RequestManager.Callback) this.target).this$0.request(this.index, (ResultCallback) this.listener);
                return;
            default:
                MeetingManager meetingManager = (MeetingManager) this.target;
                ResultCallback connectionListener = (ResultCallback) this.listener;
                Checks.checkParameter(meetingManager, "this$0");
                Checks.checkParameter(connectionListener, "$connectionListener");
                meetingManager.sendBusinessCard(this.index, connectionListener);
                return;
        }
    }

    public ConnectionRunnable(SessionHost.EventDispatcher dispatcher, SessionHost sessionHost, int index) {
        this.kind = 0;
        this.target = dispatcher;
        this.listener = sessionHost;
        this.index = index;
    }
}
