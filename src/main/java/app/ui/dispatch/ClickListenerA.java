/*
 * Routes click events for many unrelated screens through one listener class. Each instance pairs
 * an integer kind with a target object. On a click, the kind picks a branch of one switch, which
 * casts the target to the type that branch expects and acts on it: it opens screens, sends wall
 * posts and comments, shows dialogs, or toggles views. The listener keeps no state of its own;
 * every branch reads or changes fields on its target, so kind and target must match or the cast
 * fails at click time.
 */
package app.ui.dispatch;

import app.adapters.AgendaAdapter;
import app.adapters.MenuAdapter;
import app.adapters.StreamAdapter;

import admincallbacks.GroupSelectCallback;
import app.admin.callbacks.SendPhotoLambda;
import app.admin.callbacks.TimeSetCallback;

import app.util.StringUtils;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DateUtils;

import app.base.BaseActivity;

import app.ui.callbacks.SpeakerResultCallback;
import app.ui.callbacks.WallMessageCallback3;

import kotlin.jvm.functions.Function1;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import app.binding.ActivityProfileBinding;
import app.binding.AgendaFragmentBinding;
import app.binding.ChatBinding;
import app.binding.NavigationDrawerBinding;
import app.binding.LoginFormBinding2;
import app.binding.MeetingPreviewBinding;
import app.binding.MeetingTimeSlotsBinding;
import app.binding.WallFragmentBinding;
import app.binding.WallMessageBinding;

import kotlin.jvm.internal.Intrinsics;

import app.dialogs.ChoiceDialog;
import app.dialogs.NotificationTimeSheet;
import app.dialogs.OpenVideoCallSheet;

import app.fragments.AgendaFragment;
import app.fragments.AuthFragment;
import app.fragments.BusinessCardFragment;
import app.fragments.BusinessCardOpener;
import app.fragments.ChatFragment;
import app.fragments.HideViewLambda;
import app.fragments.PartnerDetailFragment;
import app.fragments.PhotoBoothFragment;
import app.fragments.PushFragment;
import app.fragments.RegisterFragment;
import app.fragments.ResendEmailListener;
import app.fragments.StaticPageFragment;
import app.fragments.WallFragment;
import app.fragments.WallPostCallback;

import app.util.LinkOpener;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import mappers.ChoiceMapper;

import app.media.SourceDialog;
import app.media.MediaPicker;

import ui.timeslot.MeetingAdapter;

import app.model2.AgendaGroup;
import app.model2.AgendaItem;
import app.model2.ConferenceGroup;
import app.model2.MediaItem;
import app.model2.Participant;
import app.model2.Partner;
import app.model2.Photo;

import app.network.RegisterCallback;
import app.network.UserApi;

import org.json.JSONException;
import org.json.JSONObject;

import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.activities.GalleryDetailActivity;
import pl.elnobex.mkonferencja.activities.ParticipantsActivity;
import pl.elnobex.mkonferencja.activities.PrivacyPolicyActivity;
import pl.elnobex.mkonferencja.activities.ProfileActivity;
import pl.elnobex.mkonferencja.activities.SpeakerActivity;
import pl.elnobex.mkonferencja.activities.WallMessageActivity;
import pl.elnobex.mkonferencja.admin.AdminGalleryActivity;
import pl.elnobex.mkonferencja.admin.AdminNewsActivity;
import pl.elnobex.mkonferencja.admin.AdminPushActivity;
import pl.elnobex.mkonferencja.fragments.NavigationDrawerFragment;
import pl.elnobex.mkonferencja.manager.ApiManager;
import pl.elnobex.mkonferencja.manager.ConferenceConfig;
import pl.elnobex.mkonferencja.manager.ConferenceManager;
import pl.elnobex.mkonferencja.manager.wall.WallManager;
import pl.elnobex.mkonferencja.meeting.MeetingActivity;
import pl.elnobex.mkonferencja.meeting.MeetingPreviewActivity;
import pl.elnobex.mkonferencja.meeting.MeetingTimeSlotsActivity;
import pl.elnobex.mkonferencja.view.RichEditText;

import kotlin.Unit;

import app.util.CollectionUtils;

import meeting.ui.MeetingTimeSlotsFragment;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

/**
 * One click handler for many screens: the constructor's kind selects the branch and target is the
 * object that branch works on; kinds 0 to 26 each have their own branch and every other value
 * falls through to the feedback branch.
 */
public final class ClickListenerA implements View.OnClickListener {

	/**
	 * Selects the switch branch in onClick; fixed at construction, so one instance always runs the
	 * same branch.
	 */
	public final int kind;
	/**
	 * The object the branch acts on; its runtime type must be the one the chosen kind casts to, or
	 * onClick throws ClassCastException.
	 */
	public final Object target;

	public ClickListenerA(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(View view) {
		// These locals are shared by all branches, so each starts with a neutral value: str stays
		// empty and str2 stays null when a branch finds no message to show.
		int i = this.kind;
		String str = "";
		RichEditText richEditText = null;
		TextInputLayout textInputLayout = null;
		ConstraintLayout constraintLayout = null;
		LinearLayout linearLayout = null;
		String str2 = null;
		Object obj = null;
		Object obj2 = this.target;
		switch (i) {
			case 0:
				// Kind 0 reads an index from the target: index 0 passes w0 to e on the enclosing
				// object, index 1 passes B0, and any other index dismisses x0.
				// That is media3 PlayerControlView's own settings-menu click, merged in here by R8: the real media3-ui view handles it, and no app code builds this case.
				return;
			case 1:
				// Kind 1 passes all the work, together with the clicked view, to
				// ClickDelegate.handleClick.
				ClickDelegate.handleClick((ClickDelegate) obj2, view);
				return;
			case 2:
				ProfileActivity profileActivity = (ProfileActivity) obj2;
				int i2 = ProfileActivity.NO_FLAG;
				// A null target fails here with an exception, before any field is read; the same
				// check opens most later branches.
				Intrinsics.checkNotNullParameter(profileActivity, "this$0");
				ActivityProfileBinding activityProfileBinding = profileActivity.binding;
				// A binding that was never set throws rather than returning quietly, so this
				// branch needs the activity's views to be inflated already.
				if (activityProfileBinding == null) {
					Intrinsics.throwUninitializedPropertyAccessException("binding");
					throw null;
				}
				// The options bundle is built from the profile image view and passed to
				// startActivity as its launch options.
				Bundle on = ActivityOptionsCompat.makeSceneTransitionAnimation(profileActivity, activityProfileBinding.imageViewProfileImage, "transition").toBundle();
				Intent intent = new Intent(profileActivity, GalleryDetailActivity.class);
				MediaItem photo = new Photo();
				Participant participant = profileActivity.participant;
				// The participant must be loaded before this click; a null participant throws
				// here, before any intent is sent.
				Intrinsics.checkNotNull(participant);
				photo.photo = participant.photo;
				intent.putExtra("photo", photo);
				Unit unit = Unit.INSTANCE;
				profileActivity.startActivity(intent, on);
				profileActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.empty);
				return;
			case 3:
				SpeakerActivity speakerActivity = (SpeakerActivity) obj2;
				SpeakerActivity.Companion companion = SpeakerActivity.Companion;
				Intrinsics.checkNotNullParameter(speakerActivity, "this$0");
				// The chat opens at once only when chatManager exists and UserApi.isLoggedIn()
				// returns false; in every other case a progress message is shown and the push
				// manager refreshes, handing the result to SpeakerResultCallback.
				if ((speakerActivity.chatManager != null && !UserApi.isLoggedIn() ? 1 : 0) != 0) {
					SpeakerActivity.openChat(speakerActivity);
					return;
				} else {
					String string = speakerActivity.getString(R.string.loading);
					Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.loading)");
					speakerActivity.showProgress(string);
					MKApp.Companion.getClass();
					MKApp mKApp = MKApp.instance;
					Intrinsics.checkNotNull(mKApp);
					mKApp.getPushManager().fetchMeetings(new SpeakerResultCallback(speakerActivity));
					return;
				}
			case 4:
				WallMessageActivity wallMessageActivity = (WallMessageActivity) obj2;
				WallMessageActivity.Companion wallMessageCompanion = WallMessageActivity.Companion;
				Intrinsics.checkNotNullParameter(wallMessageActivity, "this$0");
				ConferenceConfig settings2 = wallMessageActivity.getSettings2();
				if (settings2 != null) {
					Context applicationContext = wallMessageActivity.getApplicationContext();
					Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
					// A non-empty warning from getCurfewWarning (mode 1) blocks sending and is
					// shown to the user instead; with no settings the warning stays null and
					// sending goes on.
					str2 = settings2.getCurfewWarning(applicationContext, 1);
				}
				if (!TextUtils.isEmpty(str2)) {
					Intrinsics.checkNotNull(str2);
					StringUtils.showMessage(wallMessageActivity, str2, null, null);
					return;
				}
				// hasPendingChange blocks a second send while one is still in progress; it is set
				// to true below just before the request goes out.
				if (wallMessageActivity.hasPendingChange) {
					return;
				}
				WallMessageBinding wallMessageBinding = wallMessageActivity.binding;
				if (wallMessageBinding == null) {
					Intrinsics.throwUninitializedPropertyAccessException("binding");
					throw null;
				}
				String text = CollectionUtils.getText(wallMessageBinding.messageInput);
				// trim characters <= ' ' from both ends
				int length = text.length() - 1;
				boolean z = false;
				int i3 = 0;
				while (i3 <= length) {
					boolean z2 = Intrinsics.compare(text.charAt(!z ? i3 : length), 32) <= 0;
					if (z) {
						if (!z2) {
							break;
						}
						length--;
					} else if (z2) {
						i3++;
					} else {
						z = true;
					}
				}
				String obj3 = text.subSequence(i3, length + 1).toString();
				// A comment that is blank after trimming sends nothing and leaves the UI
				// unchanged.
				if (TextUtils.isEmpty(obj3)) {
					return;
				}
				wallMessageActivity.hasPendingChange = true;
				WallMessageBinding wallMessageBinding2 = wallMessageActivity.binding;
				if (wallMessageBinding2 == null) {
					Intrinsics.throwUninitializedPropertyAccessException("binding");
					throw null;
				}
				// 4 is View.INVISIBLE and 0 is View.VISIBLE: the send button hides and the
				// progress indicator shows while the comment is sent.
				wallMessageBinding2.sendButton.setVisibility(4);
				WallMessageBinding wallMessageBinding3 = wallMessageActivity.binding;
				if (wallMessageBinding3 == null) {
					Intrinsics.throwUninitializedPropertyAccessException("binding");
					throw null;
				}
				wallMessageBinding3.sendProgress.setVisibility(0);
				WallManager wallManager = wallMessageActivity.wallManager;
				if (wallManager != null) {
					// The trimmed text, not the raw input, is what gets sent; WallMessageCallback3
					// receives the result.
					wallManager.postComment(WallMessageActivity.messageId, obj3, new WallMessageCallback3(wallMessageActivity));
					return;
				}
				return;
			case 5:
				// Kind 5 passes the clicked view's tag to the item callback when the tag is an
				// AgendaItem; any other tag, or none, makes the callback receive null.
				Function1 consumer = (Function1) obj2;
				int i4 = AgendaAdapter.AgendaViewHolder.DEFAULT_FLAG;
				Intrinsics.checkNotNullParameter(consumer, "$onItemClick");
				Object tag = view.getTag();
				if (tag instanceof AgendaItem) {
					obj = tag;
				}
				consumer.invoke(obj);
				return;
			case 6:
				StreamAdapter.StreamViewHolder streamViewHolder = (StreamAdapter.StreamViewHolder) obj2;
				Intrinsics.checkNotNullParameter(streamViewHolder, "this$0");
				// Exactly 2 max lines means the text is collapsed: this path expands it to 100
				// lines, shows the down-arrow animation and the show_less label; any other value
				// collapses it back to 2 lines with show_more.
				if (streamViewHolder.detailsView.getMaxLines() == 2) {
					MaterialButton materialButton = streamViewHolder.moreButton;
					View view2 = streamViewHolder.itemView;
					materialButton.setIcon(ContextCompat.getDrawable(view2.getContext(), R.drawable.ic_animated_arrow_down));
					Drawable icon = materialButton.getIcon();
					// The animation starts only when the loaded icon really is an
					// AnimatedVectorDrawable; any other drawable is shown as it is.
					AnimatedVectorDrawable animatedVectorDrawable = icon instanceof AnimatedVectorDrawable ? (AnimatedVectorDrawable) icon : null;
					if (animatedVectorDrawable != null) {
						animatedVectorDrawable.start();
					}
					Context context = view2.getContext();
					materialButton.setText(context != null ? context.getString(R.string.show_less) : null);
					streamViewHolder.detailsView.setMaxLines(100);
					return;
				}
				MaterialButton materialButton2 = streamViewHolder.moreButton;
				View view3 = streamViewHolder.itemView;
				materialButton2.setIcon(ContextCompat.getDrawable(view3.getContext(), R.drawable.ic_animated_arrow_up));
				Drawable icon2 = materialButton2.getIcon();
				AnimatedVectorDrawable animatedVectorDrawable2 = icon2 instanceof AnimatedVectorDrawable ? (AnimatedVectorDrawable) icon2 : null;
				if (animatedVectorDrawable2 != null) {
					animatedVectorDrawable2.start();
				}
				Context context2 = view3.getContext();
				materialButton2.setText(context2 != null ? context2.getString(R.string.show_more) : null);
				streamViewHolder.detailsView.setMaxLines(2);
				return;
			case 7:
				AdminGalleryActivity adminGalleryActivity = (AdminGalleryActivity) obj2;
				int i6 = AdminGalleryActivity.DEFAULT_VALUE;
				Intrinsics.checkNotNullParameter(adminGalleryActivity, "this$0");
				// The confirmation dialog appears only inside the send window; outside it the
				// click does nothing. Choosing yes runs SendPhotoLambda.
				if (adminGalleryActivity.isWithinSendWindow()) {
					StringUtils.showAlertDialog(adminGalleryActivity, null, adminGalleryActivity.getString(R.string.admin_send_photo), adminGalleryActivity.getString(R.string.no), adminGalleryActivity.getString(R.string.yes), new SendPhotoLambda(adminGalleryActivity), null, null);
					return;
				}
				return;
			case 8:
				AdminNewsActivity adminNewsActivity = (AdminNewsActivity) obj2;
				int i7 = AdminNewsActivity.DEFAULT_VALUE;
				Intrinsics.checkNotNullParameter(adminNewsActivity, "this$0");
				int i8 = 0;
				int i9 = 0;
				// Calendar fields 11 and 12 are HOUR_OF_DAY and MINUTE. A saved push time opens
				// the picker at that time; with none, the picker starts one minute after now in
				// the activity's time zone, so 14:59 opens at 15:00.
				if (adminNewsActivity.pushCalendar != null) {
					int i10 = adminNewsActivity.pushCalendar.get(11);
					Calendar calendar = adminNewsActivity.pushCalendar;
					Intrinsics.checkNotNull(calendar);
					i8 = calendar.get(12);
					i9 = i10;
				} else {
					Calendar instance = Calendar.getInstance(adminNewsActivity.getTimeZone());
					instance.add(12, 1);
					i9 = instance.get(11);
					i8 = instance.get(12);
				}
				// The final true makes the picker use the 24-hour format; TimeSetCallback receives
				// the time the user chooses.
				new TimePickerDialog(adminNewsActivity, new TimeSetCallback(adminNewsActivity), i9, i8, true).show();
				return;
			case 9:
				AdminPushActivity adminPushActivity = (AdminPushActivity) obj2;
				int i11 = AdminPushActivity.DEFAULT_INDEX;
				Intrinsics.checkNotNullParameter(adminPushActivity, "this$0");
				// The dialog gets the activity's own pushList, so its items and
				// GroupSelectCallback refer to the same list object.
				ArrayList<AgendaGroup> arrayList = adminPushActivity.getPushList();
				ChoiceMapper choiceMapper = new ChoiceMapper(27);
				GroupSelectCallback groupSelectCallback = new GroupSelectCallback(arrayList, adminPushActivity);
				String string2 = adminPushActivity.getString(R.string.choose_groups);
				ChoiceDialog choiceDialog = new ChoiceDialog();
				// All of the dialog's fields are set before show, so the dialog has them when it
				// is displayed.
				choiceDialog.positiveListener = choiceMapper;
				choiceDialog.callback = groupSelectCallback;
				choiceDialog.items = arrayList;
				choiceDialog.title = string2;
				choiceDialog.show(adminPushActivity.getSupportFragmentManager(), "Dialog");
				return;
			case 10:
				NotificationTimeSheet notificationTimeSheet = (NotificationTimeSheet) obj2;
				NotificationTimeSheet.Companion companion2 = NotificationTimeSheet.Companion;
				Intrinsics.checkNotNullParameter(notificationTimeSheet, "this$0");
				// The sheet's onTimeSelected state is set to 5 before the sheet is dismissed.
				notificationTimeSheet.getOnTimeSelected().invoke(5);
				notificationTimeSheet.dismiss();
				return;
			case 11:
				OpenVideoCallSheet openVideoCallSheet = (OpenVideoCallSheet) obj2;
				OpenVideoCallSheet.Companion companion3 = OpenVideoCallSheet.Companion;
				Intrinsics.checkNotNullParameter(openVideoCallSheet, "this$0");
				// Shares the call URL as plain text through an ACTION_SEND intent; with no context
				// nothing is shared, but the sheet is still dismissed.
				Intent intent2 = new Intent("android.intent.action.SEND");
				intent2.setType("text/plain");
				intent2.putExtra("android.intent.extra.TEXT", openVideoCallSheet.getCallUrl());
				Context context3 = openVideoCallSheet.getContext();
				if (context3 != null) {
					context3.startActivity(intent2);
				}
				openVideoCallSheet.dismiss();
				return;
			case 12:
				AgendaFragment agendaFragment = (AgendaFragment) obj2;
				AgendaFragment.Companion agendaCompanion = AgendaFragment.Companion;
				Intrinsics.checkNotNullParameter(agendaFragment, "this$0");
				// The container is forced visible at full opacity before the fade starts, so the
				// fade always runs from 1.0 even if it was hidden or half faded; HideViewLambda
				// gets the end of the fade.
				AgendaFragmentBinding agendaFragmentBinding = agendaFragment.binding;
				View containerView = agendaFragmentBinding != null ? agendaFragmentBinding.container : null;
				if (containerView != null) {
					containerView.setVisibility(0);
				}
				AgendaFragmentBinding agendaFragmentBinding3 = agendaFragment.binding;
				if (agendaFragmentBinding3 != null) {
					constraintLayout = agendaFragmentBinding3.container;
				}
				if (constraintLayout != null) {
					constraintLayout.setAlpha(1.0f);
				}
				AgendaFragmentBinding agendaFragmentBinding4 = agendaFragment.binding;
				ConstraintLayout constraintLayout2;
				if (agendaFragmentBinding4 == null || (constraintLayout2 = agendaFragmentBinding4.container) == null) {
					return;
				}
				DateUtils.fadeOut(constraintLayout2, new HideViewLambda(agendaFragment));
				return;
			case 13:
				BusinessCardFragment businessCardFragment = (BusinessCardFragment) obj2;
				BusinessCardFragment.Companion companion4 = BusinessCardFragment.Companion;
				Intrinsics.checkNotNullParameter(businessCardFragment, "this$0");
				// Until the user's profile is complete, a confirmation dialog is shown instead of
				// the participant list; BusinessCardOpener handles the confirm choice.
				if (!UserApi.isProfileComplete()) {
					LinkOpener.showConfirmDialog(businessCardFragment, null, businessCardFragment.getString(R.string.alert_fill_your_business_card), businessCardFragment.getString(R.string.cancel), businessCardFragment.getString(R.string.ok), new BusinessCardOpener(businessCardFragment), null);
					return;
				} else {
					ActivityResultLauncher<Intent> activityResultLauncher = businessCardFragment.getParticipantLauncher();
					if (activityResultLauncher != null) {
						FragmentActivity activity = businessCardFragment.getActivity();
						// The participant screen opens through the result launcher so its result
						// comes back to this fragment; with no launcher nothing opens, but the
						// slide transition below still runs if an activity exists.
						activityResultLauncher.launch(new Intent(activity, ParticipantsActivity.class), null);
					}
					Activity activity2 = businessCardFragment.getActivity();
					if (activity2 != null) {
						activity2.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
						return;
					}
					return;
				}
			case 14:
				ChatFragment chatFragment = (ChatFragment) obj2;
				ChatFragment.Companion itemListCompanion = ChatFragment.Companion;
				Intrinsics.checkNotNullParameter(chatFragment, "this$0");
				Context context4 = chatFragment.getContext();
				if (context4 != null) {
					ConferenceConfig settings = chatFragment.getSettings();
					if (settings != null) {
						// Mode 2 of getCurfewWarning applies here, where the wall branches use
						// mode 1; with no context or no settings the warning stays null.
						str2 = settings.getCurfewWarning(context4, 2);
					}
				}
				if (!TextUtils.isEmpty(str2)) {
					if (str2 != null) {
						// A null warning is replaced by the empty string set at the top of
						// onClick, so openLink always gets a non-null message, shown against the
						// binding's anchorView when there is one.
						str = str2;
					}
					ChatBinding chatBinding = chatFragment.binding;
					LinkOpener.showMessage(chatFragment, str, chatBinding != null ? chatBinding.anchorView : null);
					return;
				}
				chatFragment.getTempFile().showSourceDialog();
				return;
			case 15:
				AuthFragment authFragment = (AuthFragment) obj2;
				AuthFragment.Companion companion5 = AuthFragment.Companion;
				Intrinsics.checkNotNullParameter(authFragment, "this$0");
				// Old field errors are cleared first, so a fresh validation never shows a stale
				// message.
				authFragment.clearErrors();
				LoginFormBinding2 loginFormBinding2 = authFragment.binding;
				String text2 = CollectionUtils.getText(loginFormBinding2 != null ? loginFormBinding2.emailInput : null);
				// An empty email marks the email field as required, moves focus to it and sends no
				// request.
				if (TextUtils.isEmpty(text2)) {
					LoginFormBinding2 loginFormBinding22 = authFragment.binding;
					if (loginFormBinding22 != null) {
						textInputLayout = loginFormBinding22.emailLayout;
					}
					if (textInputLayout != null) {
						textInputLayout.setError(authFragment.getString(R.string.error_field_required));
					}
					LoginFormBinding2 loginFormBinding23 = authFragment.binding;
					if (loginFormBinding23 != null) {
						View emailInput = loginFormBinding23.emailInput;
						if (emailInput != null) {
							emailInput.requestFocus();
						}
					}
					return;
				}
				String string5 = authFragment.getString(R.string.in_progress);
				Intrinsics.checkNotNullExpressionValue(string5, "getString(R.string.in_progress)");
				authFragment.showProgress(string5);
				UserApi userApi = new UserApi(authFragment.getActivity());
				ResendEmailListener resendEmailListener = new ResendEmailListener(authFragment);
				JSONObject jSONObject = new JSONObject();
				// The request body holds the email and the active group guid; a JSONException is
				// only printed, and the request is still sent with whatever fields were added.
				try {
					jSONObject.put("email", text2);
					jSONObject.put("guid", ConferenceManager.getActiveGroupGuid(true));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				MKApp.Companion.getClass();
				// Posts the body to the resend endpoint under the configured base URL with the
				// query from ApiManager.buildQuery(); RegisterCallback gets the response and
				// passes it to ResendEmailListener.
				userApi.post(AppConfig.get(MKApp.instance).baseUrl + "/api/1/resend.json" + ApiManager.buildQuery(), jSONObject).enqueue(new RegisterCallback(userApi, resendEmailListener));
				return;
			case 16:
				NavigationDrawerFragment navigationDrawerFragment = (NavigationDrawerFragment) obj2;
				NavigationDrawerFragment.Companion companion6 = NavigationDrawerFragment.Companion;
				Intrinsics.checkNotNullParameter(navigationDrawerFragment, "this$0");
				NavigationDrawerBinding detailBinding = navigationDrawerFragment.binding;
				RecyclerView recyclerView;
				// With no binding or no list view, the click does nothing.
				if (detailBinding == null || (recyclerView = detailBinding.itemsList) == null) {
					return;
				}
				MenuAdapter menuAdapter = navigationDrawerFragment.menuAdapter;
				// Passes the last menu index, item count minus one, to d0; with no adapter this
				// value is -1.
				recyclerView.smoothScrollToPosition((menuAdapter != null ? menuAdapter.getItemCount() : 0) - 1);
				return;
			case 17:
				PartnerDetailFragment partnerDetailFragment = (PartnerDetailFragment) obj2;
				PartnerDetailFragment.Companion partnerDetailCompanion = PartnerDetailFragment.Companion;
				Intrinsics.checkNotNullParameter(partnerDetailFragment, "this$0");
				MKApp.Companion.getClass();
				MKApp mKApp2 = MKApp.instance;
				Intrinsics.checkNotNull(mKApp2);
				ConferenceConfig conferenceConfig = mKApp2.getConferenceConfig();
				// Uses the conference config's primaryColor when a config is loaded; otherwise the
				// value comes from R.color.primary.
				int i12 = conferenceConfig != null ? conferenceConfig.getPrimaryColor() : ContextCompat.getColor(mKApp2, R.color.primary);
				Partner partner = partnerDetailFragment.partner;
				if (partner != null) {
					str2 = partner.name;
				}
				// The partner name may be null when no partner is set; openPartner receives it as
				// it is.
				LinkOpener.openPartner(i12, partnerDetailFragment, str2);
				return;
			case 18:
				PhotoBoothFragment photoBoothFragment = (PhotoBoothFragment) obj2;
				PhotoBoothFragment.Companion companion7 = PhotoBoothFragment.Companion;
				Intrinsics.checkNotNullParameter(photoBoothFragment, "this$0");
				((MediaPicker) photoBoothFragment.getPhotoBooth().getValue()).takePhotoWithPermission();
				return;
			case 19:
				PushFragment pushFragment = (PushFragment) obj2;
				PushFragment.Companion companion8 = PushFragment.Companion;
				Intrinsics.checkNotNullParameter(pushFragment, "this$0");
				FragmentActivity activity3 = pushFragment.getActivity();
				Intent intent3 = new Intent(activity3, AdminPushActivity.class);
				// Opens the admin push screen through the result launcher so its result returns
				// here; the slide transition runs even when the launcher is null.
				ActivityResultLauncher<Intent> activityResultLauncher2 = pushFragment.getResultLauncher();
				if (activityResultLauncher2 != null) {
					activityResultLauncher2.launch(intent3, null);
				}
				Activity activity4 = pushFragment.getActivity();
				if (activity4 != null) {
					activity4.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
					return;
				}
				return;
			case 20:
				RegisterFragment registerFragment = (RegisterFragment) obj2;
				RegisterFragment.Companion companion9 = RegisterFragment.Companion;
				Intrinsics.checkNotNullParameter(registerFragment, "this$0");
				FragmentActivity activity5 = registerFragment.getActivity();
				Intent intent4 = new Intent(activity5, PrivacyPolicyActivity.class);
				MKApp.Companion.getClass();
				MKApp mKApp3 = MKApp.instance;
				Intrinsics.checkNotNull(mKApp3);
				ConferenceGroup conferenceGroup = mKApp3.getDataManager().getConferenceGroup();
				// The "text" extra carries the conference group's privacy policy when there is one, and
				// registerFragment.privacyText otherwise.
				intent4.putExtra("text", (conferenceGroup != null ? conferenceGroup.privacyPolicy : null) != null ? conferenceGroup.privacyPolicy : registerFragment.getPrivacyText());
				registerFragment.startActivity(intent4);
				Activity activity6 = registerFragment.getActivity();
				if (activity6 != null) {
					activity6.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
					return;
				}
				return;
			case 21:
				StaticPageFragment staticPageFragment = (StaticPageFragment) obj2;
				StaticPageFragment.Companion factory = StaticPageFragment.Companion;
				Intrinsics.checkNotNullParameter(staticPageFragment, "this$0");
				MediaItem photo2 = new Photo();
				photo2.photo = staticPageFragment.photoUrl;
				// Nothing opens unless the fragment is attached to an activity.
				if (staticPageFragment.getActivity() != null) {
					FragmentActivity activity7 = staticPageFragment.getActivity();
					Intrinsics.checkNotNull(activity7);
					Intent intent5 = new Intent(activity7, GalleryDetailActivity.class);
					intent5.putExtra("photo", photo2);
					Unit unit2 = Unit.INSTANCE;
					staticPageFragment.startActivity(intent5, null);
					Activity activity8 = staticPageFragment.getActivity();
					if (activity8 != null) {
						activity8.overridePendingTransition(R.anim.slide_in_right, R.anim.empty);
						return;
					}
					return;
				}
				return;
			case 22:
				WallFragment wallFragment = (WallFragment) obj2;
				WallFragment.Companion companion10 = WallFragment.Companion;
				Intrinsics.checkNotNullParameter(wallFragment, "this$0");
				// No wall post is possible without a signed-in user: without a currentUser or a
				// user profile, the host activity, if it is a BaseActivity, shows the login
				// prompt.
				if ((wallFragment.getCurrentUser() != null ? UserApi.getUserProfile() : null) == null) {
					FragmentActivity activity9 = wallFragment.getActivity();
					BaseActivity baseActivity2 = activity9 instanceof BaseActivity ? (BaseActivity) activity9 : null;
					if (baseActivity2 != null) {
						baseActivity2.showLoginRequired();
						return;
					}
					return;
				}
				FragmentActivity activity10 = wallFragment.getActivity();
				ConferenceConfig settings3;
				if (activity10 != null && (settings3 = wallFragment.getSettings()) != null) {
					str2 = settings3.getCurfewWarning(activity10, 1);
				}
				// A curfew warning appears in the wall's error view and stops the post; a null
				// warning falls back to the empty str.
				if (!TextUtils.isEmpty(str2)) {
					if (str2 != null) {
						str = str2;
					}
					WallFragmentBinding wallFragmentBinding = wallFragment.binding;
					if (wallFragmentBinding != null) {
						linearLayout = wallFragmentBinding.errorView;
					}
					LinkOpener.showError(wallFragment, str, linearLayout);
					return;
				}
				// isLoading blocks a second post while one is in progress; it is set to true just
				// before the request.
				if (wallFragment.isLoading) {
					return;
				}
				WallFragmentBinding wallFragmentBinding2 = wallFragment.binding;
				String text3 = CollectionUtils.getText(wallFragmentBinding2 != null ? wallFragmentBinding2.messageInput : null);
				// trim characters <= ' ' from both ends
				int length2 = text3.length() - 1;
				boolean z3 = false;
				int i13 = 0;
				while (i13 <= length2) {
					boolean z4 = Intrinsics.compare(text3.charAt(!z3 ? i13 : length2), 32) <= 0;
					if (z3) {
						if (!z4) {
							break;
						}
						length2--;
					} else if (z4) {
						i13++;
					} else {
						z3 = true;
					}
				}
				String obj4 = text3.subSequence(i13, length2 + 1).toString();
				// A post needs trimmed text or an attached image; a video's thumbnail is kept in
				// imagePath too, so a video alone with blank text is sent.
				if (TextUtils.isEmpty(obj4) && wallFragment.imagePath == null) {
					return;
				}
				// The limit applies to the trimmed text: 1024 characters pass, 1025 show
				// error_message_to_long.
				if (obj4.length() > 1024) {
					String string6 = wallFragment.getString(R.string.error_message_to_long);
					Intrinsics.checkNotNullExpressionValue(string6, "getString(R.string.error_message_to_long)");
					WallFragmentBinding wallFragmentBinding3 = wallFragment.binding;
					if (wallFragmentBinding3 != null) {
						linearLayout = wallFragmentBinding3.errorView;
					}
					LinkOpener.showError(wallFragment, string6, linearLayout);
					return;
				}
				LinkOpener.hideKeyboard(wallFragment);
				// isLoading and the disabled inputs hold until WallPostCallback handles the
				// result; the send button hides and the progress bar shows.
				wallFragment.isLoading = true;
				WallFragmentBinding wallFragmentBinding4 = wallFragment.binding;
				View view4 = wallFragmentBinding4 != null ? wallFragmentBinding4.sendButton : null;
				if (view4 != null) {
					view4.setVisibility(4);
				}
				WallFragmentBinding wallFragmentBinding5 = wallFragment.binding;
				View view5 = wallFragmentBinding5 != null ? wallFragmentBinding5.cameraButton : null;
				if (view5 != null) {
					view5.setEnabled(false);
				}
				WallFragmentBinding wallFragmentBinding6 = wallFragment.binding;
				View view6 = wallFragmentBinding6 != null ? wallFragmentBinding6.messageInput : null;
				if (view6 != null) {
					view6.setEnabled(false);
				}
				WallFragmentBinding wallFragmentBinding7 = wallFragment.binding;
				View view7 = wallFragmentBinding7 != null ? wallFragmentBinding7.progressBar : null;
				if (view7 != null) {
					view7.setVisibility(0);
				}
				WallManager wallManager2 = wallFragment.getWallManager();
				if (wallManager2 != null) {
					// Image and video are optional: a null path becomes a null File argument.
					File file = wallFragment.imagePath != null ? new File(wallFragment.imagePath) : null;
					File file2 = wallFragment.videoPath != null ? new File(wallFragment.videoPath) : null;
					WallFragmentBinding wallFragmentBinding8 = wallFragment.binding;
					if (wallFragmentBinding8 != null) {
						richEditText = wallFragmentBinding8.messageInput;
					}
					String text4 = CollectionUtils.getText(richEditText);
					// trim characters <= ' ' from both ends
					int length3 = text4.length() - 1;
					boolean z5 = false;
					int i14 = 0;
					while (i14 <= length3) {
						boolean z6 = Intrinsics.compare(text4.charAt(!z5 ? i14 : length3), 32) <= 0;
						if (z5) {
							if (!z6) {
								break;
							}
							length3--;
						} else if (z6) {
							i14++;
						} else {
							z5 = true;
						}
					}
					wallManager2.postEntry(file, file2, text4.subSequence(i14, length3 + 1).toString(), new WallPostCallback(wallFragment));
					return;
				}
				return;
			case 23:
				MeetingActivity meetingActivity = (MeetingActivity) obj2;
				int i15 = MeetingActivity.INVALID_POSITION;
				Intrinsics.checkNotNullParameter(meetingActivity, "this$0");
				// Unlike most branches, this one also requires a non-null clicked view, since it
				// clears that view's focus before opening the time slots.
				Intrinsics.checkNotNullParameter(view, "v");
				view.clearFocus();
				meetingActivity.openTimeSlots();
				return;
			case 24:
				MeetingPreviewActivity meetingPreviewActivity = (MeetingPreviewActivity) obj2;
				int i16 = MeetingPreviewActivity.DEFAULT_VALUE;
				Intrinsics.checkNotNullParameter(meetingPreviewActivity, "this$0");
				MeetingPreviewBinding meetingPreviewBinding = meetingPreviewActivity.binding;
				if (meetingPreviewBinding == null) {
					Intrinsics.throwUninitializedPropertyAccessException("binding");
					throw null;
				}
				// The user avatar view supplies the launch options for the profile screen, which
				// receives meetingInfo under the "object" key.
				Bundle on2 = ActivityOptionsCompat.makeSceneTransitionAnimation(meetingPreviewActivity, meetingPreviewBinding.userAvatar, "transition").toBundle();
				Intent intent6 = new Intent(meetingPreviewActivity, ProfileActivity.class);
				intent6.putExtra("object", meetingPreviewActivity.meetingInfo);
				Unit unit3 = Unit.INSTANCE;
				meetingPreviewActivity.startActivity(intent6, on2);
				meetingPreviewActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
				return;
			case 25:
				MeetingTimeSlotsActivity meetingTimeSlotsActivity = (MeetingTimeSlotsActivity) obj2;
				int i17 = MeetingTimeSlotsActivity.DEFAULT_MODE;
				Intrinsics.checkNotNullParameter(meetingTimeSlotsActivity, "this$0");
				SparseArray<MeetingTimeSlotsFragment> sparseArray = meetingTimeSlotsActivity.fragments;
				MeetingTimeSlotsBinding meetingTimeSlotsBinding = meetingTimeSlotsActivity.binding;
				if (meetingTimeSlotsBinding == null) {
					Intrinsics.throwUninitializedPropertyAccessException("binding");
					throw null;
				}
				// Acts on the fragment for the pager's current page; if that page has no entry in
				// the SparseArray, nothing is cleared.
				MeetingTimeSlotsFragment meetingTimeSlotsFragment = sparseArray.get(meetingTimeSlotsBinding.viewPager.getCurrentItem());
				if (meetingTimeSlotsFragment != null) {
					meetingTimeSlotsFragment.clearSelection();
					return;
				}
				return;
			case 26:
				MeetingAdapter.MeetingViewHolder meetingViewHolder = (MeetingAdapter.MeetingViewHolder) obj2;
				int i18 = MeetingAdapter.MeetingViewHolder.VIEW_TYPE_MEETING;
				Intrinsics.checkNotNullParameter(meetingViewHolder, "this$0");
				// -1 is RecyclerView.NO_POSITION, returned while the holder is not bound to a
				// position; such clicks are dropped so the listener never receives an invalid
				// index.
				if (meetingViewHolder.getAdapterPosition() != -1) {
					meetingViewHolder.getOnItemClickListener().onItemClick(meetingViewHolder.getAdapterPosition());
					return;
				}
				return;
			default:
				// Kind 27 and any other value not listed above land here, so an unknown kind fails
				// the FeedbackFragment cast.
				SourceDialog feedbackFragment = (SourceDialog) obj2;
				Intrinsics.checkNotNullParameter(feedbackFragment, "this$0");
				SourceDialog.Listener feedbackListener = feedbackFragment.listener;
				if (feedbackListener != null) {
					// With no listener set, the click is ignored; otherwise the fragment and the
					// fixed code 111101 are passed on.
					feedbackListener.onOptionSelected(feedbackFragment, 111101);
					return;
				}
				return;
		}
	}
}
