/*
 * Wraps a deferred call and its arguments in a Runnable, so the work runs later on whatever thread
 * executes it. Mode picks the operation, and first, second and third are cast to the owner,
 * payload and result target that operation needs. Mode 0 starts the splash launch coroutine. Modes
 * 1 to 6 and the default pass a payload and a ResultCallback to a manager method that submits,
 * fetches, syncs, loads, saves, sends or adds. Any mode outside 0 to 6 takes the default
 * meeting-slot branch, so the argument types must match the mode or run throws ClassCastException.
 */
package app.ui.callbacks;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import java.util.List;

import org.json.JSONArray;

import chat.ChatRepository;
import chat.ChatMessage;
import app.meeting.MeetingManager;
import app.model2.Conference;
import app.network.ResultCallback;
import app.network.UserApi;
import pl.elnobex.mkonferencja.activities.SplashActivity;
import pl.elnobex.mkonferencja.manager.ConferenceApi;
import pl.elnobex.mkonferencja.manager.ContactSyncCallback;
import pl.elnobex.mkonferencja.manager.MaterialsCallback;
import pl.elnobex.mkonferencja.manager.SyncManager;

public final class QrCodeCallback implements Runnable {
    public final int mode;
    /**
     * The object whose method is called, cast per mode: the activity, a callback holder or
     * MeetingManager.
     */
    public final Object first;
    /**
     * The payload, cast per mode: a guid or code string, a JSONArray, a ChatMessage or a List of
     * slots.
     */
    public final Object second;
    /**
     * A Conference in mode 0; in every other mode, the ResultCallback that the forwarded call
     * reports through.
     */
    public final Object third;

    public QrCodeCallback(Object first, Object second, Object third, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                SplashActivity activity = (SplashActivity) this.first;
                String guid = (String) this.second;
                Conference conf = (Conference) this.third;
                SplashActivity.Companion companion = SplashActivity.Companion;
                // The work runs in SplashLaunchCoroutine on the scope returned for the activity;
                // the coroutine's trailing null and the launch arguments are passed as given.
                SplashLaunchCoroutineKt.launchSplash(activity, guid, conf);
                return;
            case 1:
                MaterialsCallback materialsCallback = (MaterialsCallback) this.first;
                JSONArray materials = (JSONArray) this.second;
                ResultCallback resultCallback = (ResultCallback) this.third;
                // Modes 1, 3 and 6 pass a JSONArray. The object reached through the callback's
                // field does the work and reports through the ResultCallback.
                materialsCallback.api.getMaterials(materials, resultCallback);
                return;
            case 2:
                ConferenceApi configCallback = (ConferenceApi) this.first;
                String guid2 = (String) this.second;
                ResultCallback resultCallback2 = (ResultCallback) this.third;
                // Modes 2 and 4 pass a string identifier instead of a JSON payload.
                configCallback.sendQrCode(guid2, resultCallback2);
                return;
            case 3:
                ContactSyncCallback contactSyncCallback = (ContactSyncCallback) this.first;
                JSONArray contactsResponse = (JSONArray) this.second;
                ResultCallback resultCallback3 = (ResultCallback) this.third;
                contactSyncCallback.manager.getContactPersons(contactsResponse, resultCallback3);
                return;
            case 4:
                SyncManager syncCallback = (SyncManager) this.first;
                String code = (String) this.second;
                ResultCallback resultCallback4 = (ResultCallback) this.third;
                syncCallback.increaseStep(code, resultCallback4);
                return;
            case 5:
                ChatRepository chatCallback = (ChatRepository) this.first;
                ChatMessage chatMessage = (ChatMessage) this.second;
                ResultCallback resultCallback5 = (ResultCallback) this.third;
                chatCallback.deleteMessage(chatMessage, resultCallback5);
                return;
            case 6:
                app.network.TokenRefreshCallback tokenRefreshCallback = (app.network.TokenRefreshCallback) this.first;
                JSONArray actions = (JSONArray) this.second;
                ResultCallback resultCallback6 = (ResultCallback) this.third;
                // The token-refresh holder serves only to reach its userApi, which sends the
                // actions array.
                tokenRefreshCallback.userApi.sendGamificationActions(actions, resultCallback6);
                return;
            default:
                MeetingManager meetingManager = (MeetingManager) this.first;
                // The list is raw and unchecked, and it goes straight to MeetingManager with the
                // callback.
                List timeSlots = (List) this.second;
                ResultCallback resultCallback7 = (ResultCallback) this.third;
                meetingManager.addMeetingSlots(timeSlots, resultCallback7);
        }
    }
}
