/*
 * Gives typed access to the speaker screen's views. The static inflate builds the layout without a
 * parent and looks up each required child in order, throwing on the first missing one; otherwise
 * it hands the found views to the constructor. Besides storing those views, the constructor
 * fetches two containers itself by calling findViewById on the root. Those two are the only fields
 * without @NonNull and the only ones that inflate does not check. getRoot returns the top
 * RelativeLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;

import pl.mkonferencja.digitaluniversity.R;

import androidx.viewbinding.ViewBindings;

public final class ActivitySpeakerBinding {
  @NonNull
  public final RelativeLayout rootView;
  /**
   * Not passed in but looked up by the constructor from the root. Because inflate never checks
   * this ID, the field is null when the layout has no such view, and readers must allow for that.
   */
  public final androidx.core.widget.NestedScrollView nestedScrollViewMain;
  /**
   * Filled the same way as nestedScrollViewMain: fetched in the constructor, never checked, and
   * possibly null.
   */
  public final LinearLayout linearRootLayout;

  @NonNull
  public final MaterialButton buttonShowMore;

  @NonNull
  public final MaterialCardView cardViewSpeakerInfo;

  @NonNull
  public final FloatingActionButton fabNewCard;

  @NonNull
  public final FloatingActionButton fabNewChat;

  @NonNull
  public final FloatingActionButton fabNewMeeting;

  @NonNull
  public final AppCompatButton imageButtonEmail;

  @NonNull
  public final FloatingActionButton imageButtonFacebook;

  @NonNull
  public final FloatingActionButton imageButtonInstagram;

  @NonNull
  public final FloatingActionButton imageButtonLink;

  @NonNull
  public final FloatingActionButton imageButtonLinkedIn;

  @NonNull
  public final AppCompatButton imageButtonPhoneNumber;

  @NonNull
  public final FloatingActionButton imageButtonTwitter;

  @NonNull
  public final FloatingActionButton imageButtonYoutube;

  @NonNull
  public final ShapeableImageView imageViewSpeakerImage;

  @NonNull
  public final FlexboxLayout linearSocial;

  @NonNull
  public final LinearLayout linearSpeakerTop;

  @NonNull
  public final TextView textViewProfileCard;

  @NonNull
  public final TextView textViewProfileChat;

  @NonNull
  public final TextView textViewProfileMeeting;

  @NonNull
  public final TextView textViewSpeakerBio;

  @NonNull
  public final TextView textViewSpeakerDetail;

  @NonNull
  public final TextView textViewSpeakerName;

  @NonNull
  public final MaterialToolbar toolbarSpeaker;

  @NonNull
  public final ConstraintLayout viewUserActions;

  public ActivitySpeakerBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton buttonShowMore, @NonNull MaterialCardView cardViewSpeakerInfo,
      @NonNull FloatingActionButton fabNewCard, @NonNull FloatingActionButton fabNewChat,
      @NonNull FloatingActionButton fabNewMeeting, @NonNull AppCompatButton imageButtonEmail,
      @NonNull FloatingActionButton imageButtonFacebook,
      @NonNull FloatingActionButton imageButtonInstagram,
      @NonNull FloatingActionButton imageButtonLink,
      @NonNull FloatingActionButton imageButtonLinkedIn,
      @NonNull AppCompatButton imageButtonPhoneNumber,
      @NonNull FloatingActionButton imageButtonTwitter,
      @NonNull FloatingActionButton imageButtonYoutube,
      @NonNull ShapeableImageView imageViewSpeakerImage, @NonNull FlexboxLayout linearSocial,
      @NonNull LinearLayout linearSpeakerTop, @NonNull TextView textViewProfileCard,
      @NonNull TextView textViewProfileChat, @NonNull TextView textViewProfileMeeting,
      @NonNull TextView textViewSpeakerBio, @NonNull TextView textViewSpeakerDetail,
      @NonNull TextView textViewSpeakerName, @NonNull MaterialToolbar toolbarSpeaker,
      @NonNull ConstraintLayout viewUserActions) {
    this.rootView = rootView;
    // findViewById searches the root and its descendants at any depth and returns null instead of
    // throwing when nothing matches, so a layout without this ID leaves the field null. It reads
    // the rootView parameter, which is the same object just stored in the field.
    this.nestedScrollViewMain = rootView.findViewById(R.id.nestedScrollViewMain);
    this.linearRootLayout = rootView.findViewById(R.id.linearRootLayout);
    this.buttonShowMore = buttonShowMore;
    this.cardViewSpeakerInfo = cardViewSpeakerInfo;
    this.fabNewCard = fabNewCard;
    this.fabNewChat = fabNewChat;
    this.fabNewMeeting = fabNewMeeting;
    this.imageButtonEmail = imageButtonEmail;
    this.imageButtonFacebook = imageButtonFacebook;
    this.imageButtonInstagram = imageButtonInstagram;
    this.imageButtonLink = imageButtonLink;
    this.imageButtonLinkedIn = imageButtonLinkedIn;
    this.imageButtonPhoneNumber = imageButtonPhoneNumber;
    this.imageButtonTwitter = imageButtonTwitter;
    this.imageButtonYoutube = imageButtonYoutube;
    this.imageViewSpeakerImage = imageViewSpeakerImage;
    this.linearSocial = linearSocial;
    this.linearSpeakerTop = linearSpeakerTop;
    this.textViewProfileCard = textViewProfileCard;
    this.textViewProfileChat = textViewProfileChat;
    this.textViewProfileMeeting = textViewProfileMeeting;
    this.textViewSpeakerBio = textViewSpeakerBio;
    this.textViewSpeakerDetail = textViewSpeakerDetail;
    this.textViewSpeakerName = textViewSpeakerName;
    this.toolbarSpeaker = toolbarSpeaker;
    this.viewUserActions = viewUserActions;
  }

  /**
   * Inflates activity_speaker without attaching it to a parent and returns a fully populated
   * binding or throws. It never returns null: an absent required child gives a
   * NullPointerException, and a mismatched widget class gives a ClassCastException.
   */
  @NonNull
  public static ActivitySpeakerBinding inflate(@NonNull LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.activity_speaker, null, false);
    // Requires the layout's top element to be a RelativeLayout. This cast happens before any child
    // lookup, so a wrong root type is reported ahead of any missing view.
    RelativeLayout root = (RelativeLayout) rootView;
    // Each ID is recorded before its lookup so the error below names the missing view.
    int id;
    // Each null check jumps past the return to the throw below, so only the first failing lookup
    // is reported. For example, if imageButtonEmail and viewUserActions are both absent, the block
    // exits at imageButtonEmail with id holding R.id.imageButtonEmail, and viewUserActions is
    // never looked up.
    missingId: {
      id = R.id.buttonShowMore;
      // A null result passes the cast and is caught by the check. A view with this ID but a
      // different class throws ClassCastException at this line instead.
      MaterialButton buttonShowMore = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonShowMore == null) {
        break missingId;
      }

      id = R.id.cardViewSpeakerInfo;
      MaterialCardView cardViewSpeakerInfo =
          (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardViewSpeakerInfo == null) {
        break missingId;
      }

      id = R.id.fabNewCard;
      FloatingActionButton fabNewCard =
          (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fabNewCard == null) {
        break missingId;
      }

      id = R.id.fabNewChat;
      FloatingActionButton fabNewChat =
          (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fabNewChat == null) {
        break missingId;
      }

      id = R.id.fabNewMeeting;
      FloatingActionButton fabNewMeeting =
          (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fabNewMeeting == null) {
        break missingId;
      }

      id = R.id.imageButtonEmail;
      // Cast to AppCompatButton, as imageButtonPhoneNumber is below, unlike the
      // FloatingActionButton used by the other contact entries; the layout's widget type must
      // match.
      AppCompatButton imageButtonEmail = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (imageButtonEmail == null) {
        break missingId;
      }

      id = R.id.imageButtonFacebook;
      FloatingActionButton imageButtonFacebook =
          (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (imageButtonFacebook == null) {
        break missingId;
      }

      id = R.id.imageButtonInstagram;
      FloatingActionButton imageButtonInstagram =
          (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (imageButtonInstagram == null) {
        break missingId;
      }

      id = R.id.imageButtonLink;
      FloatingActionButton imageButtonLink =
          (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (imageButtonLink == null) {
        break missingId;
      }

      id = R.id.imageButtonLinkedIn;
      FloatingActionButton imageButtonLinkedIn =
          (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (imageButtonLinkedIn == null) {
        break missingId;
      }

      id = R.id.imageButtonPhoneNumber;
      AppCompatButton imageButtonPhoneNumber =
          (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (imageButtonPhoneNumber == null) {
        break missingId;
      }

      id = R.id.imageButtonTwitter;
      FloatingActionButton imageButtonTwitter =
          (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (imageButtonTwitter == null) {
        break missingId;
      }

      id = R.id.imageButtonYoutube;
      FloatingActionButton imageButtonYoutube =
          (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (imageButtonYoutube == null) {
        break missingId;
      }

      id = R.id.imageViewSpeakerImage;
      ShapeableImageView imageViewSpeakerImage =
          (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewSpeakerImage == null) {
        break missingId;
      }

      id = R.id.linearSocial;
      FlexboxLayout linearSocial = (FlexboxLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearSocial == null) {
        break missingId;
      }

      // The layout must contain a LinearLayout with this ID for inflate to return; otherwise the
      // exception names linearSpeakerAgenda.
      id = R.id.linearSpeakerAgenda;
      LinearLayout linearSpeakerAgenda = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearSpeakerAgenda == null) {
        break missingId;
      }

      id = R.id.linearSpeakerTop;
      LinearLayout linearSpeakerTop = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearSpeakerTop == null) {
        break missingId;
      }

      id = R.id.textViewProfileCard;
      TextView textViewProfileCard = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewProfileCard == null) {
        break missingId;
      }

      id = R.id.textViewProfileChat;
      TextView textViewProfileChat = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewProfileChat == null) {
        break missingId;
      }

      id = R.id.textViewProfileMeeting;
      TextView textViewProfileMeeting = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewProfileMeeting == null) {
        break missingId;
      }

      id = R.id.textViewSpeakerBio;
      TextView textViewSpeakerBio = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewSpeakerBio == null) {
        break missingId;
      }

      id = R.id.textViewSpeakerDetail;
      TextView textViewSpeakerDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewSpeakerDetail == null) {
        break missingId;
      }

      id = R.id.textViewSpeakerName;
      TextView textViewSpeakerName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewSpeakerName == null) {
        break missingId;
      }

      id = R.id.toolbarSpeaker;
      MaterialToolbar toolbarSpeaker = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbarSpeaker == null) {
        break missingId;
      }

      id = R.id.viewUserActions;
      ConstraintLayout viewUserActions =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewUserActions == null) {
        break missingId;
      }

      // Runs only after every check has passed. The constructor then performs its own two
      // findViewById calls on root, which can leave those fields null without failing here.
      return new ActivitySpeakerBinding(root, buttonShowMore,
          cardViewSpeakerInfo, fabNewCard, fabNewChat, fabNewMeeting, imageButtonEmail,
          imageButtonFacebook, imageButtonInstagram, imageButtonLink, imageButtonLinkedIn,
          imageButtonPhoneNumber, imageButtonTwitter, imageButtonYoutube, imageViewSpeakerImage,
          linearSocial, linearSpeakerTop, textViewProfileCard, textViewProfileChat,
          textViewProfileMeeting, textViewSpeakerBio, textViewSpeakerDetail, textViewSpeakerName,
          toolbarSpeaker, viewUserActions);
    }
    // Resolves the ID of the lookup that failed into its package:type/entry resource name. Labels
    // and locals live in separate namespaces, so this name does not clash with the block label.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see one exception type for every missing required view; the message is the fixed
    // prefix plus the resolved name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Hands back the RelativeLayout stored as rootView.
   */
  @NonNull
  public final RelativeLayout getRoot() {
    return rootView;
  }
}
