/*
 * Applies the registration form fetched from the server to the registration fragment. It caches
 * the raw response and stores the price summary, form steps, user step, token and workshop flag on
 * the fragment. It then either renders the current form step or builds a read-only summary of the
 * user's registration: general data, payment status with a pay button where payment is still
 * possible, selected workshops, buyer data and participant data, each block ending with a divider.
 * On failure it falls back to a form kept in preferences. Both paths clear loadJob and stop the
 * refresh spinner, and do nothing more once the fragment has no activity.
 */
package app.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONObject;

import app.model2.AgendaItem;
import app.network.ResultCallback;
import app.network.UserApi;
import app.util.LinkOpener;
import kotlin.jvm.internal.Intrinsics;
import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.manager.ApiManager;
import pl.elnobex.mkonferencja.manager.ConferenceConfig;

public final class FormLoadCallback implements ResultCallback {
    public final RegistrationFragment fragment;
    public final UserApi checker;

    public FormLoadCallback(RegistrationFragment fragment, UserApi checker) {
        this.fragment = fragment;
        this.checker = checker;
    }

    @Override
    public final void onSuccess(Object data) {
        JSONObject response = (JSONObject) data;
        RegistrationFragment fragment = this.fragment;
        // Cleared before the activity check, so it is reset even when the fragment has already
        // been detached.
        fragment.loadJob = null;
        if (fragment.getActivity() != null) {
            // A null token makes removeCallbacksAndMessages drop every pending callback and
            // message on the handler before the new data is applied.
            fragment.handler.removeCallbacksAndMessages(null);
            ConferenceConfig settings = fragment.getSettings();
            if (settings != null) {
                settings.setStringPref("formData", response.toString());
            }
            fragment.priceItems = response.optJSONArray("paymentSumup");
            // optJSONObject returns null when "config" is missing, so the response must carry it;
            // steps then holds the array of form steps.
            fragment.steps = response.optJSONObject("config").optJSONArray("registerForm");
            if (response.has("userStep")) {
                // The server's userStep is shifted by one: userStep 2 gives currentStep 3. Without
                // the key, the previous currentStep is kept.
                fragment.currentStep = response.optInt("userStep") + 1;
            }
            if (response.has("token")) {
                fragment.submitUrl = response.optString("token");
            }
            fragment.isAgendaStep = response.optBoolean("canBuyWorkshops");
            // 0 when the current step is not open yet
            int stepAvailable;
            // Only steps before the last one are date-checked, and availableFrom is read from
            // index currentStep - 1. With five steps, currentStep 3 runs the check on step index
            // 2, while currentStep 4 skips it and counts as open.
            if (fragment.currentStep < fragment.steps.length() - 1) {
                String availableFrom = LinkOpener.getString("availableFrom", fragment.steps.optJSONObject(fragment.currentStep - 1));
                if (!TextUtils.isEmpty(availableFrom)) {
                    long time;
                    try {
                        // A date that fails to parse becomes time 0, which is never in the future,
                        // so the step counts as open.
                        time = fragment.dateFormat.parse(availableFrom).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                        time = 0L;
                    }
                    if (time > System.currentTimeMillis()) {
                        stepAvailable = 0;
                    } else {
                        stepAvailable = 1;
                    }
                } else {
                    stepAvailable = 1;
                }
            } else {
                stepAvailable = 1;
            }
            // 0 when all steps are done or the next one is not open: show the summary
            int canContinue = fragment.currentStep > fragment.steps.length() ? 0 : stepAvailable;
            this.checker.getClass();
            // The summary is shown only to a logged-in user who cannot continue. Everyone else
            // gets the current form step.
            if (UserApi.isLoggedIn() && canContinue == 0) {
                JSONObject userData = response.optJSONObject("userData");
                // Without userData nothing is rendered, and the layout keeps whatever it showed
                // before.
                if (userData != null) {
                    // 0 is View.VISIBLE. The form layout is emptied first, so repeated loads do
                    // not append a second summary.
                    fragment.scrollView.setVisibility(0);
                    fragment.formLayout.removeAllViews();
                    LinearLayout formLayout = fragment.formLayout;
                    formLayout.addView(fragment.createTitleView(fragment.getString(R.string.register_user_title1)));
                    fragment.addUserDataRows(formLayout, userData.optJSONArray("general"));
                    formLayout.addView(View.inflate(fragment.getActivity(), R.layout.item_reg_view_divider, null));
                    JSONObject ticket = userData.optJSONObject("ticket");
                    if (ticket != null) {
                        // The payment block is added only when the ticket has a status. Codes 0 to
                        // 6 map to a localized label, and any other value gets an empty label.
                        if (ticket.has("status")) {
                            int optInt = ticket.optInt("status");
                            formLayout.addView(fragment.createTitleView(fragment.getString(R.string.payment)));
                            String string = fragment.getString(R.string.payment_status);
                            String status;
                            switch (optInt) {
                                case 0:
                                    status = fragment.getString(R.string.payment_status_new);
                                    break;
                                case 1:
                                    status = fragment.getString(R.string.payment_status_awaiting_payment);
                                    break;
                                case 2:
                                    status = fragment.getString(R.string.payment_status_awaiting_confirmation);
                                    break;
                                case 3:
                                    status = fragment.getString(R.string.payment_status_paid);
                                    break;
                                case 4:
                                    status = fragment.getString(R.string.payment_status_cancelled);
                                    break;
                                case 5:
                                    status = fragment.getString(R.string.payment_status_returned);
                                    break;
                                case 6:
                                    status = fragment.getString(R.string.payment_status_failed);
                                    break;
                                default:
                                    status = "";
                                    break;
                            }
                            formLayout.addView(fragment.createDataRow(string, status));
                            // The button is offered only for statuses 0, 1, 4 and 6 (new, awaiting
                            // payment, cancelled and failed). Paid, awaiting confirmation and
                            // returned get no button.
                            if (optInt == 0 || optInt == 1 || optInt == 4 || optInt == 6) {
                                fragment.addButton("Zamawiam i płacę", formLayout, 0);
                            }
                            formLayout.addView(View.inflate(fragment.getActivity(), R.layout.item_reg_view_divider, null));
                        }
                        MKApp.Companion.getClass();
                        MKApp app = MKApp.instance;
                        Intrinsics.checkNotNull(app);
                        // Workshops come from the local conference database, not from the
                        // response. An item counts as chosen when isAgendaItemSelected returns
                        // true for its id.
                        ArrayList<AgendaItem> agendaItems = app.getConferenceDatabase().getAgendaItems();
                        // Counting first lets the workshop title and divider be skipped entirely
                        // when nothing is selected.
                        int selectedCount = 0;
                        for (int i = 0; i < agendaItems.size(); i++) {
                            if (fragment.isAgendaItemSelected(agendaItems.get(i).id)) {
                                selectedCount++;
                            }
                        }
                        if (selectedCount > 0) {
                            // Reset to null on every rebuild of the workshop list, before any
                            // addAgendaSummary call.
                            fragment.lastDate = null;
                            formLayout.addView(fragment.createTitleView(fragment.getString(R.string.workshops_choosed)));
                            for (int i = 0; i < agendaItems.size(); i++) {
                                AgendaItem agendaItem = agendaItems.get(i);
                                if (fragment.isAgendaItemSelected(agendaItem.id)) {
                                    try {
                                        // An exception while adding one workshop is swallowed, so
                                        // only that workshop is left out and the rest of the
                                        // summary still renders.
                                        fragment.addAgendaSummary(formLayout, agendaItem);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            formLayout.addView(View.inflate(fragment.getActivity(), R.layout.item_reg_view_divider, null));
                        }
                    }
                    // The buyer and participant blocks are added whether or not a ticket exists.
                    formLayout.addView(fragment.createTitleView(fragment.getString(R.string.register_user_title2)));
                    fragment.addUserDataRows(formLayout, userData.optJSONArray("buyerInfo"));
                    formLayout.addView(View.inflate(fragment.getActivity(), R.layout.item_reg_view_divider, null));
                    formLayout.addView(fragment.createTitleView(fragment.getString(R.string.register_user_title3)));
                    fragment.addUserDataRows(formLayout, userData.optJSONArray("participant"));
                    formLayout.addView(View.inflate(fragment.getActivity(), R.layout.item_reg_view_divider, null));
                }
            } else {
                fragment.showCurrentStep();
            }
            // Reached on every successful path, including when userData is missing, so the spinner
            // always stops.
            fragment.swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public final void onError(ApiManager.ApiResponse apiResponse) {
        RegistrationFragment fragment = this.fragment;
        fragment.loadJob = null;
        if (fragment.getActivity() != null) {
            // An error with no JSON body is shown as a connection error. -65536 is the ARGB value
            // of opaque red.
            if (apiResponse.json == null) {
                LinkOpener.showSnackbar(fragment.rootView, fragment.getString(R.string.error_connection), -65536);
            }
            // Fall back to the stored form
            try {
                fragment.handler.removeCallbacksAndMessages(null);
                // The stored form is read from the "formData" preference. Any failure, such as
                // missing settings or a missing or malformed value, is only logged and leaves the
                // fragment's previous steps in place.
                JSONObject cached = new JSONObject(fragment.getSettings().getStringPref("formData"));
                fragment.priceItems = cached.optJSONArray("paymentSumup");
                fragment.steps = cached.optJSONObject("config").optJSONArray("registerForm");
                fragment.showCurrentStep();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stopped even when the fallback fails.
            fragment.swipeRefresh.setRefreshing(false);
        }
    }
}
