/*
 * Handles the reply to submitting a registration step. On success, the returned token is stored as
 * the fragment's submitUrl and the form moves to the next step. On failure, the server's error
 * body is turned into exactly one message. Progress is dismissed first on both paths.
 */
package app.fragments;

import android.text.TextUtils;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ResultCallback;
import app.util.AppUtils;
import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.manager.ApiManager;

public final class RegisterSubmitCallback implements ResultCallback {
    public final RegistrationFragment fragment;

    public RegisterSubmitCallback(RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object data) {
        JSONObject response = (JSONObject) data;
        RegistrationFragment fragment = this.fragment;
        fragment.dismissProgress();
        // The token is stored before advanceStep runs. If the reply has no "token", submitUrl
        // takes whatever getJsonString returns for a missing key.
        fragment.submitUrl = AppUtils.getJsonString("token", response);
        fragment.advanceStep();
    }

    @Override
    public final void onError(ApiManager.ApiResponse apiResponse) {
        RegistrationFragment fragment = this.fragment;
        fragment.dismissProgress();
        JSONObject json = apiResponse.json;
        if (json == null) {
            // Without a JSON body, only the connection error is shown. -65536 is the ARGB value of
            // opaque red.
            AppUtils.showMessage(fragment.rootView, fragment.getString(R.string.error_connection), -65536);
            return;
        }
        // Map the server's error codes to messages
        String body = json.toString();
        // Codes are matched as substrings of the whole serialized body, in this order, and the
        // first match wins. A body containing both 1040 and 1039 shows the already-registered
        // message.
        if (body.contains("954") && body.contains("email")) {
            AppUtils.showMessage(fragment.rootView, fragment.getString(R.string.error_invalid_email), -65536);
            return;
        }
        if (body.contains("1040")) {
            AppUtils.showMessage(fragment.rootView, fragment.getString(R.string.error_user_registred), -65536);
            return;
        }
        if (body.contains("1039")) {
            try {
                // For 1039, the first error's field name is used to find its input view. That view
                // takes focus, is scrolled to its top and has its background faded to survey_red.
                String field = new JSONObject(body).getJSONArray("errors").getJSONObject(0).optString("field");
                if (!TextUtils.isEmpty(field)) {
                    View fieldView = fragment.findFieldView(field);
                    if (fieldView != null) {
                        fieldView.requestFocus();
                        int top = fieldView.getTop();
                        fragment.scrollView.smoothScrollTo(0, top);
                        fragment.fadeBackground(fieldView, 0, fragment.getResources().getColor(R.color.survey_red));
                    }
                }
                // The message is shown even when no field name or view is found. A JSONException
                // shows the generic error instead.
                AppUtils.showMessage(fragment.rootView, fragment.getString(R.string.error_1039), -65536);
                return;
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showMessage(fragment.rootView, fragment.getString(R.string.error), -65536);
                return;
            }
        }
        // 970 gets the VAT-number message only when the body also contains billingVATId. Any other
        // body gets the generic error.
        if (!body.contains("970") || !body.contains("billingVATId")) {
            AppUtils.showMessage(fragment.rootView, fragment.getString(R.string.error), -65536);
        } else {
            AppUtils.showMessage(fragment.rootView, fragment.getString(R.string.error_nip), -65536);
        }
    }
}
