/*
 * Counts successful group refreshes in a counter shared by all callbacks of one batch. When the
 * count reaches the size of groups, it hands an ACTION_REFRESH_GROUPS intent to
 * g1.a_2.a(context).c. Errors and group results are ignored, so they never advance the count.
 */
package pl.elnobex.mkonferencja.manager;

import android.content.Intent;

import java.util.ArrayList;

import org.json.JSONObject;

import app.model2.ConferenceGroup;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/** Po odświeżeniu wszystkich grup wysyła lokalny broadcast ACTION_REFRESH_GROUPS. */
public final class GroupRefreshCallback implements ActivityDataListener {
    public final ConferenceManager conferenceRepository;
    /**
     * A one-element array, so that every callback of the batch increments the same value.
     */
    public final int[] counter;
    public final ArrayList groups;

    public GroupRefreshCallback(ConferenceManager outer, int[] counter, ArrayList groups) {
        this.conferenceRepository = outer;
        this.counter = counter;
        this.groups = groups;
    }

    @Override
    public final void onSuccess(JSONObject obj) {
        int newCount = ++counter[0];
        // With 3 groups the intent is sent on the third success. One failed group keeps the count
        // at 2, so the intent is not sent.
        if (newCount >= groups.size()) {
            Intent intent = new Intent("ACTION_REFRESH_GROUPS");
            LocalBroadcastManager.getInstance(conferenceRepository.context).sendBroadcast(intent);
        }
    }

    @Override
    public final void onError(ApiManager.ApiResponse resp) {
    }

    @Override
    public final void onResult(ConferenceGroup group) {
    }
}
