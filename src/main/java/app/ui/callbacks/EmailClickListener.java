/*
 * Runs one of nine unrelated click actions, chosen by the integer actionId fixed at construction,
 * so a single listener class can serve several screens. owner and argument are untyped, and each
 * branch casts them to the pair of types it expects, so a listener built with an id and objects
 * that don't match fails with a ClassCastException on its first click. The branches open a
 * material, email a speaker, expand or collapse a speaker bio, show a tag chooser, forward contact
 * and group clicks from adapters, validate and submit a password change, open the conference
 * Twitter link, or dial a hotel phone. Any id outside 0 to 7 falls into the hotel phone branch.
 */
package app.ui.callbacks;

import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;

import app.adapters.ContactAdapter;
import app.adapters.GroupAdapter2;
import app.binding.ActivitySpeakerBinding;
import app.binding.UserBinding;
import app.dialogs.ChoiceListDialog;
import app.dialogs.PasswordDialogFragment;
import app.fragments.ConferenceInfoFragment;
import app.fragments.HotelFragment;
import app.model2.Address;
import app.model2.AgendaGroup;
import app.model2.Contact;
import app.model2.Conference2;
import app.model2.Material;
import app.model2.MediaItem;
import app.model2.Photo;
import app.model2.Speaker;
import app.model2.Tag;
import app.network.UserApi;
import app.selection.ChoiceCallback;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.content.ContextCompat;
import app.util.CollectionUtils;
import app.util.ListUtils;
import app.util.LinkOpener;
import app.util.StringUtils;
import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity;
import pl.elnobex.mkonferencja.activities.SpeakerActivity;
import pl.elnobex.mkonferencja.activities.UserActivity;
import pl.elnobex.mkonferencja.manager.DatabaseHelper;

/** Handles elements click events */
public final class EmailClickListener implements View.OnClickListener {

	/**
	 * Selects the branch in onClick: 0 to 7 map to explicit cases, and every other value, negative
	 * ones included, runs the default hotel-phone branch.
	 */
	public final int actionId;
	/**
	 * The object the action works on (an activity, fragment, adapter or view holder); which
	 * concrete type is expected depends entirely on actionId.
	 */
	public final Object owner;
	/**
	 * Second input for the branch, also cast according to actionId: a Material for 0, a Speaker
	 * for 1, the full bio text for 2, the tag list for 3, and so on.
	 */
	public final Object argument;

	/**
	 * Nothing is checked here; a mismatch between actionId and the two objects only shows up when
	 * onClick casts them.
	 */
	public EmailClickListener(int actionId, Object owner, Object argument) {
		this.actionId = actionId;
		this.owner = owner;
		this.argument = argument;
	}

    @Override
	public final void onClick(View view) {
	    // Holds the button icon only when it turns out to be an AnimatedVectorDrawable, so the
	    // animation start in the bio branch is skipped for any other drawable type.
	    AnimatedVectorDrawable buttonShowMoreDrawable = null;

		switch (actionId) {
			case 0:
                // Opening is left entirely to the activity; the material gets no check beyond the
                // cast.
                AgendaDetailActivity activity = (AgendaDetailActivity) owner;
                Material material = (Material) argument;
                AgendaDetailActivity.Companion companion = AgendaDetailActivity.Companion;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.openMaterial(material);
				return;
			case 1:
                final SpeakerActivity activity2 = (SpeakerActivity) owner;
                final Speaker speaker = (Speaker) argument;
                SpeakerActivity.Companion companion2 = SpeakerActivity.Companion;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                Intrinsics.checkNotNullParameter(speaker, "$speaker");
                // The speaker's social email and the current conference name must both be
                // non-null, or the checks below throw before sendEmail is reached.
                Conference2 conference = DatabaseHelper.getConference();
                String socialEmail = speaker.socialEmail;
                Intrinsics.checkNotNullExpressionValue(socialEmail, "speaker.socialEmail");
                String conferenceName = conference.name;
                Intrinsics.checkNotNullExpressionValue(conferenceName, "conference.name");
                StringUtils.sendEmail(activity2, socialEmail, conferenceName);
				return;
			case 2:
                final SpeakerActivity activity3 = (SpeakerActivity) owner;
                final CharSequence charSequence = (CharSequence) argument;
                SpeakerActivity.Companion companion3 = SpeakerActivity.Companion;
                Intrinsics.checkNotNullParameter(activity3, "this$0");
                ActivitySpeakerBinding binding2 = activity3.binding;
                // Every read of binding is checked the same way: if the activity's binding has not
                // been set yet, the click throws instead of acting.
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The bio's max line count doubles as the expanded or collapsed state. Exactly 14
                // means collapsed, so this click expands it; any other value, including the
                // Integer.MAX_VALUE set below, counts as expanded and collapses back to 14.
                if (binding2.textViewSpeakerBio.getMaxLines() == 14) {
                    ActivitySpeakerBinding binding3 = activity3.binding;
                    if (binding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Integer.MAX_VALUE lifts the line limit so the whole bio shows.
                    binding3.textViewSpeakerBio.setMaxLines(Integer.MAX_VALUE);
                    ActivitySpeakerBinding binding4 = activity3.binding;
                    if (binding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding4.buttonShowMore.setText(R.string.show_less);
                    ActivitySpeakerBinding binding5 = activity3.binding;
                    if (binding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Swaps in the arrow-down animated drawable; it has to be set before getIcon
                    // is read back, so that the animation started afterwards is the newly set one.
                    Drawable arrowDown = ContextCompat.getDrawable(activity3, R.drawable.ic_animated_arrow_down);
                    binding5.buttonShowMore.setIcon(arrowDown);
                    ActivitySpeakerBinding binding6 = activity3.binding;
                    if (binding6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Drawable icon = binding6.buttonShowMore.getIcon();
                    if (icon instanceof AnimatedVectorDrawable) {
                        buttonShowMoreDrawable = (AnimatedVectorDrawable) icon;
                    }

                    if (buttonShowMoreDrawable != null) {
                        buttonShowMoreDrawable.start();
                    }
                } else {
                    ActivitySpeakerBinding binding7 = activity3.binding;
                    if (binding7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Collapsing re-applies end ellipsizing and sets the text again from argument,
                    // so the truncated view shows the original char sequence cut off with a
                    // trailing ellipsis.
                    binding7.textViewSpeakerBio.setEllipsize(TextUtils.TruncateAt.END);
                    ActivitySpeakerBinding binding8 = activity3.binding;
                    if (binding8 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // This 14 must match the value tested above, or the toggle would never
                    // recognise the collapsed state again.
                    binding8.textViewSpeakerBio.setMaxLines(14);
                    ActivitySpeakerBinding binding9 = activity3.binding;
                    if (binding9 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding9.textViewSpeakerBio.setText(charSequence);
                    ActivitySpeakerBinding binding10 = activity3.binding;
                    if (binding10 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding10.buttonShowMore.setText(R.string.show_more);
                    ActivitySpeakerBinding binding11 = activity3.binding;
                    if (binding11 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Mirror of the expand path: the arrow-up drawable is set, read back, and
                    // started only if it is animated.
                    Drawable arrowUp = ContextCompat.getDrawable(activity3, R.drawable.ic_animated_arrow_up);
                    binding11.buttonShowMore.setIcon(arrowUp);
                    ActivitySpeakerBinding binding12 = activity3.binding;
                    if (binding12 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Drawable icon2 = binding12.buttonShowMore.getIcon();
                    if (icon2 instanceof AnimatedVectorDrawable) {
                        buttonShowMoreDrawable = (AnimatedVectorDrawable) icon2;
                    }

                    if (buttonShowMoreDrawable != null) {
                        buttonShowMoreDrawable.start();
                    }
                }
				return;
			case 3:
                final UserActivity activity4 = (UserActivity) owner;
                final ArrayList<Tag> tags = (ArrayList<Tag>) argument;
                int defaultIndex3 = UserActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity4, "this$0");
                Intrinsics.checkNotNullExpressionValue(tags, "tags");
                // Tag ids the activity already holds; when this is null the inner loop runs zero
                // times and every tag ends up unapproved.
                final JSONArray previooTags = activity4.getTags();
                int size = tags.size();
                // Every tag is reset to unapproved first and then approved only if its id appears
                // in the saved array, so flags left over from an earlier dialog don't survive.
                // Example: saved ids [3, 7] and tags with ids 3, 5, 7 give approved true, false,
                // true.
                for (int i = 0; i < size; i++) {
                    Tag tag = tags.get(i);
                    Intrinsics.checkNotNullExpressionValue(tag, "tags[i]");
                    Tag tag2 = tag;
                    tag2.approved = false;
                    int length = previooTags != null ? previooTags.length() : 0;
                    for (int i2 = 0; i2 < length; i2++) {
                        if ((previooTags != null && tag2.id == previooTags.optInt(i2))) {
                            tag2.approved = true;
                            break;
                        }
                    }
                }
                // The dialog and DialogClickListener (id 0) receive the same tags list instance,
                // so both see the same approved flags on the same Tag objects.
                ChoiceCallback cb = new ChoiceCallback(1);
                DialogClickListener listener = new DialogClickListener(0, activity4, tags);
                String title = activity4.getString(R.string.choose_tags);
                ChoiceListDialog dialog = new ChoiceListDialog();
                dialog.callback = cb;
                dialog.positiveListener = listener;
                dialog.items = tags;
                dialog.title = title;
                // Shown through the activity's support fragment manager under the tag "Dialog".
                dialog.show(activity4.getSupportFragmentManager(), "Dialog");
				return;
			case 4:
                final ContactAdapter.ContactViewHolder holder = (ContactAdapter.ContactViewHolder) owner;
                final ContactAdapter adapter = (ContactAdapter) argument;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(adapter, "this$1");
                // A position of -1 means the holder is no longer bound to a position, so the click
                // is ignored instead of indexing the list with -1.
                if (holder.getBindingAdapterPosition() != -1) {
                    ArrayList<Contact> contacts = adapter.getContacts();
                    // items must be non-null at this point; a null list makes this check throw.
                    Intrinsics.checkNotNull(contacts);
                    Contact contact = contacts.get(holder.getBindingAdapterPosition());
                    Intrinsics.checkNotNullExpressionValue(contact, "items!![bindingAdapterPosition]");
                    Contact contact2 = contact;
                    // Wraps the contact's photo in a new Photo, so the adapter's onContactClick
                    // callback receives a MediaItem together with the clicked view.
                    MediaItem photo = new Photo();
                    photo.photo = contact2.photo;
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    adapter.getOnContactClick().invoke(view, photo);
                }
				return;
			case 5:
                final GroupAdapter2 adapter1 = (GroupAdapter2) owner;
                final GroupAdapter2.GroupViewHolder holder2 = (GroupAdapter2.GroupViewHolder) argument;
                Intrinsics.checkNotNullParameter(adapter1, "this$0");
                Intrinsics.checkNotNullParameter(holder2, "this$1");
                // Only a non-null group returned by getOrNull for the holder's current position is
                // forwarded to onGroupClick.
                AgendaGroup group = (AgendaGroup)ListUtils.getOrNull(holder2.getBindingAdapterPosition(), adapter1.getGroups());
                if (group != null) {
                    adapter1.getOnGroupClick().invoke(group);
                }
				return;
			case 6:
                final PasswordDialogFragment fragment = (PasswordDialogFragment) owner;
                final androidx.appcompat.app.AlertDialog dialog2 = (androidx.appcompat.app.AlertDialog) argument;
                String password1 = fragment.newPasswordInput.getText().toString();
                // The new password must be 8 to 128 non-whitespace characters with at least one
                // digit, one lowercase letter, one uppercase letter and one character that is
                // neither a letter nor a digit. Example: "Passw0rd!" passes, "passw0rd!" fails for
                // lack of an uppercase letter, and "Pass w0rd!" fails because of the space.
                if (!Pattern.compile("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[^A-Za-z0-9])\\S{8,128}$").matcher(password1).matches()) {
                    // On failure only an error is shown and the dismiss call is skipped, so the
                    // user can correct the input.
                    LinkOpener.showErrorMessage(fragment.getActivity(), R.string.error_invalid_password);
                } else {
                    // The dialog's host is the UserActivity that set the callback, and that
                    // activity's handling is carried out inline from here on.
                    PasswordDialogFragment.ChangePasswordCallback callback = fragment.callback;
                    if (callback != null) {
                        String oldPassword = fragment.oldPasswordInput.getText().toString();
                        String newPassword = fragment.newPasswordInput.getText().toString();
                        final UserActivity activity5 = (UserActivity) fragment.getActivity();
                        int defaultIndex4 = UserActivity.DEFAULT_INDEX;
                        Intrinsics.checkNotNullParameter(activity5, "this$0");
                        // A second check with StringUtils.isValidInput runs on the same new
                        // password text; if it fails, an error message is shown and nothing is
                        // sent.
                        if (newPassword != null && StringUtils.isValidInput(newPassword)) {
                            // A sending dialog is shown before the network call; CrudCallback2Impl
                            // receives the activity and this UserApi instance to handle the
                            // result.
                            activity5.showDialogById(R.string.sending);
                            final UserApi userApi = new UserApi(activity5);
                            UserBinding userBinding = activity5.binding;
                            if (userBinding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            // The user name passed to changePassword is read from the noteInput
                            // field of the user binding.
                            String userName = CollectionUtils.getText(userBinding.noteInput);
                            userApi.changePassword(userName, oldPassword, newPassword, new PasswordChangeCallback2(activity5, userApi));
                        } else {
                            String string = activity5.getString(R.string.error_invalid_password);
                            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.error_invalid_password)");
                            StringUtils.showMessage(activity5, string, null, null);
                        }
                    }
                    // Reached whenever the pattern matched, whether or not a callback was set or
                    // the second check passed.
                    dialog2.dismiss();
                }
				return;
			case 7:
                final ConferenceInfoFragment fragment2 = (ConferenceInfoFragment) owner;
                final Conference2 conference2 = (Conference2) argument;
                ConferenceInfoFragment.Companion companion7 = ConferenceInfoFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                Intrinsics.checkNotNullParameter(conference2, "$conference");
                // The conference's Twitter link must be non-null, or the check throws before
                // LinkOpener is called.
                String socialTwitter = conference2.socialTwitter;
                Intrinsics.checkNotNullExpressionValue(socialTwitter, "conference.socialTwitter");
                LinkOpener.openLink(fragment2, socialTwitter);
				return;
			default:
                // Default branch: any actionId other than 0 to 7 lands here and expects a
                // HotelFragment with an Address.
                final HotelFragment fragment3 = (HotelFragment) owner;
                final Address address = (Address) argument;
                HotelFragment.Companion companion8 = HotelFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment3, "this$0");
                Intrinsics.checkNotNullParameter(address, "$it");
                String phone = address.phone;
                Intrinsics.checkNotNullExpressionValue(phone, "it.phone");
                // The address's phone number, checked non-null above, is handed to LinkOpener for
                // dialling.
                LinkOpener.dialPhone(fragment3, phone);
				return;
		}
	}
}
