/*
 * Runs one of several unrelated click actions, chosen by the integer action code given to the
 * constructor. The two Object slots are read as different types in each case: the survey results
 * screen, a participant's YouTube link, list-item clicks from several adapters, the reset-password
 * form submit and a hotel address link. Each case casts first and second to the types it expects,
 * so the code and the objects must agree when the router is built, or the click throws
 * ClassCastException. Any code outside 0 to 6 takes the hotel-link branch.
 */
package app.ui.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.CommentAdapter;
import app.adapters.ContactAdapter;
import app.adapters.ContactsAdapter;
import app.adapters.WallAdapter;
import app.dialogs.ResetPasswordDialog;
import app.fragments.AuthFragment;
import app.fragments.VerificationAlertSolver;
import app.fragments.HotelFragment;
import app.handlers.ResetPasswordHandler;
import app.util.LinkOpener;
import app.model2.Address;
import app.model2.Contact;
import app.model2.Participant;
import app.network.RefreshCallback;
import app.network.UserApi;
import app.ui.dispatch.AppConfig;
import app.util.StringUtils;
import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity;
import pl.elnobex.mkonferencja.activities.ProfileActivity;
import pl.elnobex.mkonferencja.activities.SurveyResultsActivity;
import pl.elnobex.mkonferencja.manager.ApiManager;
import pl.elnobex.mkonferencja.manager.ConferenceManager;

public final class ClickRouter implements View.OnClickListener {
    /**
     * Picks the branch in onClick. Values 0 to 6 have their own cases, and every other value opens
     * an address link.
     */
    public final int action;
    /**
     * What this holds depends on action: the agenda activity for 0, the participant for 1, a view
     * holder for 2 to 5, the reset dialog for 6 and an address otherwise.
     */
    public final Object first;
    /**
     * The partner object for first: a result ref, an activity, an adapter, a listener, an alert
     * dialog or a fragment, depending on action.
     */
    public final Object second;

    public ClickRouter(int action, Object first, Object second) {
        this.action = action;
        this.first = first;
        this.second = second;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        Object second = this.second;
        Object first = this.first;
        switch (action) {
            case 0:
                // The cast lets null through. With a null activity nothing is started, while the
                // other cases reject null through the Kotlin checks.
                Activity activity = (AgendaDetailActivity) first;
                Ref.ObjectRef resultsRef = (Ref.ObjectRef) second;
                // extras.invoke is applied to the intent before startActivity, so whatever it adds
                // is already present at launch.
                ExtraIdsLambda extras = new ExtraIdsLambda(resultsRef);
                if (activity != null) {
                    Intent resultsIntent = new Intent(activity, SurveyResultsActivity.class);
                    extras.invoke(resultsIntent);
                    activity.startActivity(resultsIntent, null);
                    // This must come after startActivity, because overridePendingTransition
                    // applies to the transition that was just started.
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
                }
                return;
            case 1:
                Participant participant = (Participant) first;
                ProfileActivity profileActivity = (ProfileActivity) second;
                int noFlag = ProfileActivity.NO_FLAG;
                // These checks throw NullPointerException before any field is read if a captured
                // value is null.
                Intrinsics.checkNotNullParameter(participant, "$participant");
                Intrinsics.checkNotNullParameter(profileActivity, "this$0");
                String youtubeUrl = participant.socialYoutube;
                Intrinsics.checkNotNullExpressionValue(youtubeUrl, "participant.socialYoutube");
                // A value starting with http is used as is. One starting with youtube is also used
                // as is, even without a scheme. Anything else is treated as a channel path and
                // appended to the YouTube base in the code. The match is case-sensitive, since
                // ignoreCase is false.
                if (StringsKt.startsWith(youtubeUrl, "http", false)) {
                    youtubeUrl = participant.socialYoutube;
                    Intrinsics.checkNotNullExpressionValue(youtubeUrl, "{\n                partic\u2026cialYoutube\n            }");
                } else {
                    String youtubeHandle = participant.socialYoutube;
                    Intrinsics.checkNotNullExpressionValue(youtubeHandle, "participant.socialYoutube");
                    if (StringsKt.startsWith(youtubeHandle, "youtube", false)) {
                        youtubeUrl = participant.socialYoutube;
                        Intrinsics.checkNotNullExpressionValue(youtubeUrl, "{\n                partic\u2026cialYoutube\n            }");
                    } else {
                        youtubeUrl = "https://www.youtube.com/" + participant.socialYoutube;
                    }
                }
                StringUtils.openUrl(profileActivity, youtubeUrl);
                return;
            case 2:
                ContactsAdapter.ContactViewHolder contactsHolder = (ContactsAdapter.ContactViewHolder) first;
                ContactsAdapter contactsAdapter = (ContactsAdapter) second;
                Intrinsics.checkNotNullParameter(contactsHolder, "this$0");
                Intrinsics.checkNotNullParameter(contactsAdapter, "this$1");
                // -1 is RecyclerView.NO_POSITION, returned while the holder is being removed or
                // the data changed after layout. Clicks in that window are dropped instead of
                // indexing out of range.
                if (contactsHolder.getBindingAdapterPosition() != -1) {
                    int position = contactsHolder.getBindingAdapterPosition();
                    // Only the position is passed on, and the listener looks up the item itself.
                    contactsAdapter.getListener().onItemClick(view, position);
                    return;
                }
                return;
            case 3:
                ContactAdapter.ContactViewHolder contactHolder = (ContactAdapter.ContactViewHolder) first;
                ContactAdapter contactAdapter = (ContactAdapter) second;
                Intrinsics.checkNotNullParameter(contactHolder, "this$0");
                Intrinsics.checkNotNullParameter(contactAdapter, "this$1");
                if (contactHolder.getBindingAdapterPosition() != -1) {
                    // contacts must be non-null, or checkNotNull throws. The bound position
                    // indexes straight into it, and the contact is passed on together with the
                    // code 0.
                    ArrayList<Contact> contacts = contactAdapter.getContacts();
                    Intrinsics.checkNotNull(contacts);
                    Contact contact = contacts.get(contactHolder.getBindingAdapterPosition());
                    Intrinsics.checkNotNullExpressionValue(contact, "items!![bindingAdapterPosition]");
                    contactAdapter.getOnContactAction().invoke(contact, 0);
                    return;
                }
                return;
            case 4:
                WallAdapter.WallViewHolder wallHolder = (WallAdapter.WallViewHolder) first;
                WallAdapter.WallItemListener onItemClickListener = (WallAdapter.WallItemListener) second;
                Intrinsics.checkNotNullParameter(wallHolder, "this$0");
                Intrinsics.checkNotNullParameter(onItemClickListener, "$onItemClickListener");
                // Same NO_POSITION guard as above. The valid position goes to onLikesClick.
                if (wallHolder.getBindingAdapterPosition() != -1) {
                    onItemClickListener.onLikesClick(wallHolder.getBindingAdapterPosition());
                    return;
                }
                return;
            case 5:
                CommentAdapter.CommentViewHolder commentHolder = (CommentAdapter.CommentViewHolder) first;
                CommentAdapter commentAdapter = (CommentAdapter) second;
                Intrinsics.checkNotNullParameter(commentHolder, "this$0");
                Intrinsics.checkNotNullParameter(commentAdapter, "this$1");
                if (commentHolder.getBindingAdapterPosition() != -1) {
                    CommentAdapter.CommentListener commentListener = commentAdapter.getListener();
                    // The comment listener is optional, and with none set the click is ignored.
                    if (commentListener != null) {
                        commentListener.onUserClick(commentHolder.getBindingAdapterPosition());
                    }
                    return;
                }
                return;
            case 6:
                final ResetPasswordDialog dialog = (ResetPasswordDialog) first;
                final androidx.appcompat.app.AlertDialog alertDialog = (androidx.appcompat.app.AlertDialog) second;
                // Checks run in order: the two password fields must match, then the first must
                // pass the strength pattern, then the code must be exactly six characters. The
                // first failure shows an error toast and returns, leaving the dialog open.
                if (!TextUtils.equals(dialog.oldPassword.getText().toString(), dialog.newPassword.getText().toString())) {
                    LinkOpener.showErrorToast(dialog.getActivity(), R.string.error_passwords_not_equal);
                    return;
                }
                // Requires at least one digit, one lowercase letter, one uppercase letter and one
                // non-alphanumeric character, with 8 to 128 non-whitespace characters in total.
                // For example, Abcdef1! passes, but abcdef1! fails for lack of an uppercase
                // letter.
                Pattern passwordPattern = Pattern.compile("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[^A-Za-z0-9])\\S{8,128}$");
                if (!passwordPattern.matcher(dialog.oldPassword.getText().toString()).matches()) {
                    LinkOpener.showErrorToast(dialog.getActivity(), R.string.error_invalid_password);
                    return;
                }
                // Only the length is checked, so any six characters are accepted as the code.
                if (dialog.confirmPassword.getText().length() != 6) {
                    LinkOpener.showErrorToast(dialog.getActivity(), R.string.error_incorrect_reset_code);
                    return;
                }
                // With no callback set nothing is sent, but the dialog is still dismissed below.
                ResetPasswordDialog.ResetPasswordCallback resetPasswordCallback = dialog.callback;
                if (resetPasswordCallback != null) {
                    String password = dialog.oldPassword.getText().toString();
                    dialog.newPassword.getText().toString();
                    String code = dialog.confirmPassword.getText().toString();
                    // The callback is cast to ResetPasswordHandler, and its fragment, value and
                    // type supply the request.
                    ResetPasswordHandler handler = (ResetPasswordHandler) resetPasswordCallback;
                    AuthFragment authFragment = (AuthFragment) handler.fragment;
                    String user = (String) handler.value;
                    Intrinsics.checkNotNullParameter(authFragment, "this$0");
                    Intrinsics.checkNotNullParameter(user, "$value");
                    String sendingText = authFragment.getString(R.string.sending);
                    Intrinsics.checkNotNullExpressionValue(sendingText, "getString(R.string.sending)");
                    // The sending message is shown before the request is queued, and the reply
                    // goes to a ChangePasswordCallback for the same fragment.
                    authFragment.showProgress(sendingText);
                    UserApi userApi = new UserApi(authFragment.getActivity());
                    VerificationAlertSolver changePasswordCallback = new VerificationAlertSolver(authFragment);
                    JSONObject jsonObject = new JSONObject();
                    int loginType = handler.type;
                    try {
                        // Type 0 sends the user value under the email key. Any other type sends it
                        // under phone.
                        if (loginType == 0) {
                            jsonObject.put("email", user);
                        } else {
                            jsonObject.put("phone", user);
                        }
                        jsonObject.put("new", password);
                        jsonObject.put("token", code);
                        jsonObject.put("guid", ConferenceManager.getActiveGroupGuid(true));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The URL is the configured base URL, then the reset path, then the query from
                    // ApiManager.buildQuery. enqueue sends it asynchronously, with RefreshCallback
                    // wrapping the user API and the result callback.
                    userApi.post(AppConfig.get(MKApp.instance).baseUrl + "/api/1/reset-password.json" + ApiManager.buildQuery(), jsonObject).enqueue(new RefreshCallback(userApi, changePasswordCallback));
                }
                // The dialog is dismissed right after queueing, without waiting for the response.
                alertDialog.dismiss();
                return;
            default:
                Address it = (Address) first;
                HotelFragment hotelFragment = (HotelFragment) second;
                HotelFragment.Companion companion = HotelFragment.Companion;
                Intrinsics.checkNotNullParameter(it, "$it");
                Intrinsics.checkNotNullParameter(hotelFragment, "this$0");
                Intent intent = new Intent("android.intent.action.VIEW");
                String link = it.link;
                Intrinsics.checkNotNullExpressionValue(link, "it.link");
                if (!StringsKt.startsWith(link, "http://", false)) {
                    if (!StringsKt.startsWith(link, "https://", false)) {
                        link = Intrinsics.stringPlus("http://", link);
                    }
                }
                intent.setData(Uri.parse(link));
                // Any exception from startActivity, such as no app able to handle the VIEW intent,
                // is swallowed, and the click then does nothing.
                try {
                    hotelFragment.startActivity(intent);
                    return;
                } catch (Exception ignored) {
                    return;
                }
        }
    }
}
