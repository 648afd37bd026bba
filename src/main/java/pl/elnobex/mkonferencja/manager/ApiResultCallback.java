/*
 * Adapts the network callback of a profile request to a ResultCallback. A failure calls
 * notifyFailure, a reply with response.z true passes the parsed JSON to notifySuccess, and any
 * other reply goes through ApiClient.parseResponse into notifyResult.
 */
package pl.elnobex.mkonferencja.manager;

import java.io.IOException;

import org.json.JSONObject;

import network.ResultCallback;
import ui.ProfileFragment;

/** Przekazuje odpowiedź do ResultCallback: sukces do notifySuccess, błąd do notifyResult. */
public final class ApiResultCallback implements xe.e_2 {
    public final ConferenceApi manager;
    public final ResultCallback listener;

    /**
     * Only a ProfileFragment.ProfileCallback is accepted, but it is stored as the wider
     * ResultCallback.
     */
    public ApiResultCallback(ConferenceApi manager, ProfileFragment.ProfileCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void a(bf.g_2 call, IOException e) {
        manager.notifyFailure(listener);
    }

    @Override
    public final void b(bf.g_2 call, xe.y response) {
        JSONObject obj = ApiClient.readJson(response);
        if (response.z) {
            manager.notifySuccess(listener, obj);
        } else {
            manager.notifyResult(listener, ApiClient.parseResponse(response, obj));
        }
    }
}
