/*
 * Moves the registration to the next step once the request succeeds, ignoring the response body.
 * On failure it only dismisses the progress indicator, so the user stays on the current step.
 */
package app.fragments;

import org.json.JSONObject;

import app.network.ResultCallback;
import pl.elnobex.mkonferencja.manager.ApiManager;

public final class FormRefreshCallback implements ResultCallback {
    public final RegistrationFragment fragment;

    public FormRefreshCallback(RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object data) {
        JSONObject response = (JSONObject) data;
        RegistrationFragment fragment = this.fragment;
        fragment.dismissProgress();
        fragment.advanceStep();
    }

    @Override
    public final void onError(ApiManager.ApiResponse apiResponse) {
        fragment.dismissProgress();
    }
}
