/*
 * Handles two registration-form buttons, selected by kind. Kind 0 opens the conference group's
 * privacy text in WebActivity, sliding it in from the bottom. Any other kind hides the keyboard
 * and validates the form fields in order, stopping at the first failure by posting an error
 * callback to the fragment's handler. If every field passes, it shows a sending message and sorts
 * the active fields' answers into an answers array and a file array. It then passes both arrays to
 * SyncManager.register, together with the next step number and a RegisterSubmitCallback.
 */
package app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.LinkOpener;
import app.model2.ConferenceGroup;
import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.activities.WebActivity;
import pl.elnobex.mkonferencja.manager.SyncManager;

/** kind=0 opens the privacy policy; any other kind validates the form fields and submits the answers. */
public final class SubmitClickListener implements View.OnClickListener {
    public final int kind;
    public final RegistrationFragment fragment;

    public SubmitClickListener(RegistrationFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View btn) {
        RegistrationFragment f = fragment;
        switch (kind) {
            case 0: {
                int requestCode = RegistrationFragment.REQUEST_CODE;
                ConferenceGroup group = MKApp.instance.getDataManager().getConferenceGroup();
                // With no conference group loaded, the click does nothing.
                if (group != null) {
                    String category = group.rodoPolicy;
                    // The tag is preferred; the category is the fallback when the tag is null or
                    // empty.
                    if (category == null || category.isEmpty()) {
                        category = group.mmRodoPolicy;
                    }
                    Intent intent = new Intent(f.getActivity(), (Class<?>) WebActivity.class);
                    intent.putExtra("title", f.getString(R.string.rodo));
                    intent.putExtra("detail", category);
                    f.startActivity(intent);
                    f.requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.empty);
                }
                return;
            }
            default: {
                // The step sent on submit is the one after the current step, so current step 2
                // submits step 3.
                int next = f.currentStep + 1;
                if (f.getActivity() != null) {
                    Activity activity = f.getActivity();
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
                    if (imm != null) {
                        // Any failure here, such as getCurrentFocus returning null when nothing
                        // has focus, is swallowed so that validation still runs.
                        try {
                            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception e) {}
                    }
                }

                // Stays true only if every field passes validation; true is what allows sending.
                boolean dirty = true;
                int i = 0;
                while (true) {
                    if (i >= f.formFields.length()) break;
                    JSONObject field = f.formFields.optJSONObject(i);
                    String answer = LinkOpener.jsonString("answer", field);
                    JSONObject options = field.optJSONObject("options");
                    Handler handler = f.handler;
                    // A required field fails when it is active with an empty answer, or when it is
                    // an email field whose answer is not an email address; the email test does not
                    // depend on the active flag.
                    if ((options != null && options.optBoolean("required") && ((field.optBoolean("active") && TextUtils.isEmpty(answer)) || (TextUtils.equals(field.optString("mobileType"), "email") && !TextUtils.isEmpty(answer) && !Patterns.EMAIL_ADDRESS.matcher(answer).matches())))) {
                        handler.post(() -> LinkOpener.showSnackbar(f.rootView, f.getString(R.string.error_field_required) + ": " + field.optString("label"), -65536));
                    } else {
                        // Non-email fields, empty answers and well-formed emails pass; a non-required
                        // email field with an answer such as "abc" still fails, but through TagsCallback.
                        if (!TextUtils.equals(field.optString("mobileType"), "email") || TextUtils.isEmpty(answer) || Patterns.EMAIL_ADDRESS.matcher(answer).matches()) {
                            i++;
                            continue;
                        }
                        handler.post(() -> LinkOpener.showSnackbar(f.rootView, f.getString(R.string.error_invalid_email) + ": " + field.optString("label"), -65536));
                    }
                    // Reached only after a failure callback has been posted, so validation stops
                    // at the first bad field.
                    dirty = false;
                    break;
                }

                if (dirty) {
                    // When validation failed nothing is sent, and the posted error callback alone
                    // reports the problem.
                    f.showProgressResource(R.string.sending);
                    SyncManager syncManager = new SyncManager(f.getActivity());
                    JSONArray answersArray = new JSONArray();
                    JSONArray fileArray = new JSONArray();

                    for (int i2 = 0; i2 < f.formFields.length(); i2++) {
                        JSONObject field = f.formFields.optJSONObject(i2);
                        // Inactive fields, such as those hidden by the dependency and radio
                        // listeners, are left out of both arrays.
                        if (field.optBoolean("active")) {
                            JSONObject item = new JSONObject();
                            String type = field.optString("type");
                            int typeIndex = -1;

                            // Each sent entry has the shape {id, a}; a type outside these five
                            // keeps -1 and contributes nothing.
                            switch (type) {
                                case "choice": typeIndex = 0; break;
                                case "date": typeIndex = 1; break;
                                case "file": typeIndex = 2; break;
                                case "text": typeIndex = 3; break;
                                case "checkbox": typeIndex = 4; break;
                            }

                            switch (typeIndex) {
                                case 0:
                                case 1:
                                case 3:
                                    try {
                                        // Choice, date and text fields are sent only when an
                                        // answer key exists.
                                        if (field.has("answer")) {
                                            String str = field.optString("answer");
                                            item.put("id", field.optString("id"));
                                            item.put("a", str);
                                            answersArray.put(item);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 2:
                                    // File fields are always sent, with an empty answer string if
                                    // none is stored.
                                    try {
                                        item.put("id", field.optString("id"));
                                        item.put("a", field.optString("answer"));
                                        fileArray.put(item);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 4:
                                    try {
                                        String str2 = field.optString("answer");
                                        // Checkboxes are sent only when checked:
                                        // DependencyCheckListener stores Boolean true, which
                                        // optString reads as "true", and it removes the key when
                                        // the box is unchecked.
                                        if (str2.compareTo("true") == 0) {
                                            item.put("id", field.optString("id"));
                                            item.put("a", str2);
                                            answersArray.put(item);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }
                        }
                    }

                    // Both arrays are sent even when empty, for example when no active field has
                    // an answer.
                    syncManager.register(next, answersArray, fileArray, null, new RegisterSubmitCallback(f));
                }
                return;
            }
        }
    }
}
