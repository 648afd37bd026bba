/*
 * Handles two button actions on the user screen, picked by the int type given at construction.
 * Type 0 first clears old field errors. It then checks the form in a fixed order and stops at the
 * first failure, which gets an error on its TextInputLayout and the focus. When every check
 * passes, it copies the inputs into a new UserProfile, shows progress and sends the profile
 * through UserApi with a SendCallback. Any other type reads extraInputOne and opens it as a link,
 * adding the Twitter base address when needed.
 */
package app.ui.callbacks;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import java.io.File;

import app.model2.UserProfile;
import app.network.UserApi;
import app.util.CollectionUtils;
import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.activities.UserActivity;
import app.util.StringUtils;

public final class ChangeClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 validates and submits the profile, and any other value
     * opens the Twitter link.
     */
    public final int type;
    public final UserActivity activity;

    public ChangeClickListener(UserActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        UserActivity activity = this.activity;
        // Stays null unless the activity holds an avatarUrl, in which case updateProfile gets that
        // path as a File.
        File userImage = null;
        switch (type) {
            case 0:
                {
                    StringUtils.hideKeyboard(activity);

                    // Errors from an earlier click are cleared on all four checked fields, or a
                    // corrected field would keep its old message. getTextInputLayout may return
                    // null, so every use is guarded.
                    TextInputLayout noteLayout = CollectionUtils.getTextInputLayout(activity.binding.noteInput);
                    if (noteLayout != null) {
                        noteLayout.setError(null);
                    }
                    TextInputLayout nameLayout = CollectionUtils.getTextInputLayout(activity.binding.nameInput);
                    if (nameLayout != null) {
                        nameLayout.setError(null);
                    }
                    TextInputLayout emailLayout = CollectionUtils.getTextInputLayout(activity.binding.emailInput);
                    if (emailLayout != null) {
                        emailLayout.setError(null);
                    }
                    TextInputLayout titleLayout = CollectionUtils.getTextInputLayout(activity.binding.titleInput);
                    if (titleLayout != null) {
                        titleLayout.setError(null);
                    }

                    // titleInput is the phone field (its text becomes userProfile.phone), so its
                    // phone helper text is set again on each click.
                    TextInputLayout phoneHelpLayout = CollectionUtils.getTextInputLayout(activity.binding.titleInput);
                    if (phoneHelpLayout != null) {
                        phoneHelpLayout.setHelperText(activity.getString(R.string.help_phone_number));
                    }

                    // noteInput is required. After it, nameInput, emailInput and titleInput are
                    // checked in turn, and only the first failing field gets an error and the
                    // focus.
                    if (TextUtils.isEmpty(CollectionUtils.textOf(activity.binding.noteInput))) {
                        TextInputLayout layout = CollectionUtils.getTextInputLayout(activity.binding.noteInput);
                        if (layout != null) {
                            layout.setError(activity.getString(R.string.error_field_required));
                        }
                        activity.binding.noteInput.requestFocus();
                    } else {
                        // An empty nameInput passes; only non-empty text must pass
                        // StringUtils.isValidEmail.
                        if (!TextUtils.isEmpty(activity.binding.nameInput.getText())) {
                            if (!StringUtils.isValidEmail(CollectionUtils.textOf(activity.binding.nameInput))) {
                                TextInputLayout layout = CollectionUtils.getTextInputLayout(activity.binding.nameInput);
                                if (layout != null) {
                                    layout.setError(activity.getString(R.string.error_invalid_email));
                                }
                                activity.binding.nameInput.requestFocus();
                                return;
                            }
                        }

                        // Non-empty emailInput text needs at least 20 characters. With 19
                        // characters alert_bio is shown and nothing is sent, with 20 the check
                        // passes, and an empty field skips it.
                        if (!TextUtils.isEmpty(activity.binding.emailInput.getText())) {
                            CharSequence text = activity.binding.emailInput.getText();
                            if ((text != null ? text.length() : 0) < 20) {
                                TextInputLayout layout = CollectionUtils.getTextInputLayout(activity.binding.emailInput);
                                if (layout != null) {
                                    layout.setError(activity.getString(R.string.alert_bio));
                                }
                                activity.binding.emailInput.requestFocus();
                                return;
                            }
                        }

                        CharSequence text = activity.binding.titleInput.getText();
                        if ((text != null ? text.length() : 0) > 0) {
                            // Non-empty phone text must pass the le.p.s1 check against "+",
                            // otherwise alert_wrong_phone_code is shown.
                            if (!CollectionUtils.textOf(activity.binding.titleInput).startsWith("+")) {
                                TextInputLayout layout = CollectionUtils.getTextInputLayout(activity.binding.titleInput);
                                if (layout != null) {
                                    layout.setError(activity.getString(R.string.alert_wrong_phone_code));
                                }
                                activity.binding.titleInput.requestFocus();
                                return;
                            }
                        }

                        // Length 0 is accepted as no phone, but lengths 1 to 8 are rejected. So
                        // "+4812345" (8 characters) fails and "+48123456" (9) passes.
                        CharSequence phoneText = activity.binding.titleInput.getText();
                        int length = phoneText != null ? phoneText.length() : 0;
                        if (1 <= length && length < 9) {
                            TextInputLayout layout = CollectionUtils.getTextInputLayout(activity.binding.titleInput);
                            if (layout != null) {
                                layout.setError(activity.getString(R.string.alert_wrong_phone));
                            }
                            activity.binding.titleInput.requestFocus();
                        } else {
                            // The profile takes each field's text by these assignments, not by the
                            // input names; for example messageInput becomes surname and titleInput
                            // becomes phone.
                            UserProfile userProfile = new UserProfile();
                            userProfile.about = CollectionUtils.textOf(activity.binding.noteInput);
                            userProfile.country = CollectionUtils.textOf(activity.binding.countryInput);
                            userProfile.position = CollectionUtils.textOf(activity.binding.subjectInput);
                            userProfile.name = CollectionUtils.textOf(activity.binding.nameInput);
                            userProfile.surname = CollectionUtils.textOf(activity.binding.messageInput);
                            userProfile.password = CollectionUtils.textOf(activity.binding.passwordInput);
                            userProfile.email = CollectionUtils.textOf(activity.binding.emailInput);
                            userProfile.phone = CollectionUtils.textOf(activity.binding.titleInput);

                            // countryInput and subjectInput must be both filled or both empty. If
                            // exactly one is filled, the message built from prompt_name and
                            // prompt_surname is shown and nothing is sent.
                            if (!TextUtils.isEmpty(userProfile.country) && TextUtils.isEmpty(userProfile.position)
                                    || !TextUtils.isEmpty(userProfile.position) && TextUtils.isEmpty(userProfile.country)) {
                                String name = activity.getString(R.string.prompt_name);
                                String surname = activity.getString(R.string.prompt_surname);
                                String message = activity.getString(R.string.error_firstname_lastname, name, surname);
                                StringUtils.showMessage(activity, message);
                            } else {
                                // The address fields and the username are read only after the pair
                                // check passes.
                                userProfile.address = CollectionUtils.textOf(activity.binding.addressInput);
                                userProfile.apartment = CollectionUtils.textOf(activity.binding.extraInputOne);
                                userProfile.postcode = CollectionUtils.textOf(activity.binding.postcodeInput);
                                userProfile.number = CollectionUtils.textOf(activity.binding.extraInputThree);
                                userProfile.city = CollectionUtils.textOf(activity.binding.cityInput);
                                userProfile.address_city = CollectionUtils.textOf(activity.binding.extraInputTwo);
                                userProfile.username = CollectionUtils.textOf(activity.binding.phoneInput);

                                // Progress is shown before the request starts, and SendCallback
                                // gets the same UserApi instance that runs the update.
                                activity.showProgress(R.string.sending);
                                UserApi backendApi = new UserApi(activity);
                                LoginCallback updateProfileCallback = new LoginCallback(activity, backendApi);
                                if (activity.getAvatarUrl() != null) {
                                    userImage = new File(activity.getAvatarUrl());
                                }
                                // photoState comes from the activity as it is, and the last
                                // argument is always false here.
                                userProfile.takeFormFields();
                                backendApi.updateProfile(updateProfileCallback, userProfile, userImage, activity.getAvatarDeleted(), false);
                            }
                        }
                    }
                    // Every failed check above also ends the click here, with no request made.
                    return;
                }
            default:
                {
                    String twitter = CollectionUtils.textOf(activity.binding.extraInputOne);
                    StringUtils.openUrl(activity,
                            !twitter.startsWith("http") && !twitter.startsWith("twitter")
                            ? "https://twitter.com/".concat(twitter) : twitter);
                    return;
                }
        }
    }
}
