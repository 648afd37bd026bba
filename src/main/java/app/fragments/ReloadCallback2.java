/*
 * Handles the reply to a reload request for the registration fragment. Success and failure take
 * the same path: the registration is restarted and the progress indicator dismissed, so the screen
 * is not left blocked on the request. The response body and the error details are never read.
 */
package app.fragments;

import org.json.JSONObject;

import app.network.ResultCallback;
import pl.elnobex.mkonferencja.manager.ApiManager;

public final class ReloadCallback2 implements ResultCallback {
    public final RegistrationFragment fragment;

    public ReloadCallback2(RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object data) {
        JSONObject response = (JSONObject) data;
        int mode = RegistrationFragment.MODE;
        RegistrationFragment fragment = this.fragment;
        fragment.restartRegistration();
        fragment.dismissProgress();
    }

    @Override
    public final void onError(ApiManager.ApiResponse apiResponse) {
        int mode = RegistrationFragment.MODE;
        RegistrationFragment fragment = this.fragment;
        fragment.restartRegistration();
        fragment.dismissProgress();
    }
}
