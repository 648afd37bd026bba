/*
 * Wraps the views of the profile layout in one object of typed, final references, so callers can
 * reach each widget without doing their own lookups. The static inflate builds the view tree with
 * no parent and finds each required child by ID in a fixed order. On the first absent child it
 * throws, naming that ID's resource; only when every lookup succeeds does it call the constructor.
 * The constructor stores what it is given, and getRoot hands back the top RelativeLayout that
 * holds the whole tree. Once built, no field ever changes, so one binding belongs to exactly one
 * inflated tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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

public final class ActivityProfileBinding {
  /**
   * When the binding comes from inflate, every other field was found beneath this view, so all of
   * them belong to the same hierarchy and live as long as it does.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final MaterialButton buttonShowMore;

  @NonNull
  public final MaterialCardView cardViewProfileInfo;

  @NonNull
  public final FloatingActionButton fabNewCard;

  @NonNull
  public final FloatingActionButton fabNewChat;

  @NonNull
  public final FloatingActionButton fabNewMeeting;

  @NonNull
  public final AppCompatButton imageButtonEmail;

  @NonNull
  public final FloatingActionButton imageButtonEndomondo;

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
  public final FloatingActionButton imageButtonXing;

  @NonNull
  public final FloatingActionButton imageButtonYoutube;

  @NonNull
  public final ShapeableImageView imageViewProfileImage;

  @NonNull
  public final LinearLayout linearPoints;

  @NonNull
  public final LinearLayout linearProfileTop;

  @NonNull
  public final FlexboxLayout linearSocial;

  @NonNull
  public final TextView textViewPoints;

  @NonNull
  public final TextView textViewProfileBio;

  @NonNull
  public final TextView textViewProfileCard;

  @NonNull
  public final TextView textViewProfileChat;

  @NonNull
  public final TextView textViewProfileDetail;

  @NonNull
  public final TextView textViewProfileMeeting;

  @NonNull
  public final TextView textViewProfileName;

  @NonNull
  public final MaterialToolbar toolbarProfile;

  @NonNull
  public final ConstraintLayout viewActions;

  public ActivityProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton buttonShowMore, @NonNull MaterialCardView cardViewProfileInfo,
      @NonNull FloatingActionButton fabNewCard, @NonNull FloatingActionButton fabNewChat,
      @NonNull FloatingActionButton fabNewMeeting, @NonNull AppCompatButton imageButtonEmail,
      @NonNull FloatingActionButton imageButtonEndomondo,
      @NonNull FloatingActionButton imageButtonFacebook,
      @NonNull FloatingActionButton imageButtonInstagram,
      @NonNull FloatingActionButton imageButtonLink,
      @NonNull FloatingActionButton imageButtonLinkedIn,
      @NonNull AppCompatButton imageButtonPhoneNumber,
      @NonNull FloatingActionButton imageButtonTwitter,
      @NonNull FloatingActionButton imageButtonXing,
      @NonNull FloatingActionButton imageButtonYoutube,
      @NonNull ShapeableImageView imageViewProfileImage, @NonNull LinearLayout linearPoints,
      @NonNull LinearLayout linearProfileTop, @NonNull FlexboxLayout linearSocial,
      @NonNull TextView textViewPoints, @NonNull TextView textViewProfileBio,
      @NonNull TextView textViewProfileCard, @NonNull TextView textViewProfileChat,
      @NonNull TextView textViewProfileDetail, @NonNull TextView textViewProfileMeeting,
      @NonNull TextView textViewProfileName, @NonNull MaterialToolbar toolbarProfile,
      @NonNull ConstraintLayout viewActions) {
    this.rootView = rootView;
    this.buttonShowMore = buttonShowMore;
    this.cardViewProfileInfo = cardViewProfileInfo;
    this.fabNewCard = fabNewCard;
    this.fabNewChat = fabNewChat;
    this.fabNewMeeting = fabNewMeeting;
    this.imageButtonEmail = imageButtonEmail;
    this.imageButtonEndomondo = imageButtonEndomondo;
    this.imageButtonFacebook = imageButtonFacebook;
    this.imageButtonInstagram = imageButtonInstagram;
    this.imageButtonLink = imageButtonLink;
    this.imageButtonLinkedIn = imageButtonLinkedIn;
    this.imageButtonPhoneNumber = imageButtonPhoneNumber;
    this.imageButtonTwitter = imageButtonTwitter;
    this.imageButtonXing = imageButtonXing;
    this.imageButtonYoutube = imageButtonYoutube;
    this.imageViewProfileImage = imageViewProfileImage;
    this.linearPoints = linearPoints;
    this.linearProfileTop = linearProfileTop;
    this.linearSocial = linearSocial;
    this.textViewPoints = textViewPoints;
    this.textViewProfileBio = textViewProfileBio;
    this.textViewProfileCard = textViewProfileCard;
    this.textViewProfileChat = textViewProfileChat;
    this.textViewProfileDetail = textViewProfileDetail;
    this.textViewProfileMeeting = textViewProfileMeeting;
    this.textViewProfileName = textViewProfileName;
    this.toolbarProfile = toolbarProfile;
    this.viewActions = viewActions;
  }

  /**
   * Inflates activity_profile with a null parent and attachToRoot false, so nothing is attached
   * and the caller decides where the root goes. It then resolves every required child and returns
   * the binding. It never returns null: a missing view ends in a NullPointerException, and a root
   * of another class ends in a ClassCastException.
   */
  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.activity_profile, null, false);
    // The cast assumes the layout's top element is a RelativeLayout; it runs before any lookup, so
    // a different root type fails here first. The untyped rootView is still used below for the
    // lookups and for getResources.
    RelativeLayout root = (RelativeLayout) rootView;
    // Each ID is recorded before its lookup so the error below names the missing view.
    int id;
    // The labeled block is a single exit: each null check breaks out past the return, leaving id
    // at the value of the lookup that failed. For example, if the layout lacks both fabNewChat and
    // toolbarProfile, the break happens at fabNewChat while id still holds R.id.fabNewChat. The
    // error then names only that view, and the later lookups never run.
    missingId: {
      id = R.id.buttonShowMore;
      // Casting a null result is legal, so an absent view reaches the check below. A view that has
      // this ID but is of another widget class throws ClassCastException here instead, and the
      // missing-view message is never built.
      MaterialButton buttonShowMore = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonShowMore == null) {
        break missingId;
      }

      id = R.id.cardViewProfileInfo;
      MaterialCardView cardViewProfileInfo =
          (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardViewProfileInfo == null) {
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

      // The layout must contain a FlexboxLayout with this ID, or inflate throws and names
      // gridTags, just as for the views stored in fields.
      id = R.id.gridTags;
      FlexboxLayout gridTags = (FlexboxLayout) ViewBindings.findChildViewById(rootView, id);
      if (gridTags == null) {
        break missingId;
      }

      // This button and imageButtonPhoneNumber are cast to AppCompatButton rather than
      // FloatingActionButton like the other contact entries, so both must stay that widget type in
      // the layout for the cast to hold.
      id = R.id.imageButtonEmail;
      AppCompatButton imageButtonEmail = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (imageButtonEmail == null) {
        break missingId;
      }

      id = R.id.imageButtonEndomondo;
      FloatingActionButton imageButtonEndomondo =
          (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (imageButtonEndomondo == null) {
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

      id = R.id.imageButtonXing;
      FloatingActionButton imageButtonXing =
          (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (imageButtonXing == null) {
        break missingId;
      }

      id = R.id.imageButtonYoutube;
      FloatingActionButton imageButtonYoutube =
          (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (imageButtonYoutube == null) {
        break missingId;
      }

      // A plain ImageView with this ID must be present for inflate to return; its absence stops
      // the chain here, and the lookups that follow are skipped.
      id = R.id.imageViewCup;
      ImageView imageViewCup = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewCup == null) {
        break missingId;
      }

      id = R.id.imageViewProfileImage;
      ShapeableImageView imageViewProfileImage =
          (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewProfileImage == null) {
        break missingId;
      }

      id = R.id.linearPoints;
      LinearLayout linearPoints = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearPoints == null) {
        break missingId;
      }

      id = R.id.linearProfileTop;
      LinearLayout linearProfileTop = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearProfileTop == null) {
        break missingId;
      }

      id = R.id.linearSocial;
      FlexboxLayout linearSocial = (FlexboxLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearSocial == null) {
        break missingId;
      }

      id = R.id.textViewPoints;
      TextView textViewPoints = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewPoints == null) {
        break missingId;
      }

      id = R.id.textViewProfileBio;
      TextView textViewProfileBio = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewProfileBio == null) {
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

      id = R.id.textViewProfileDetail;
      TextView textViewProfileDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewProfileDetail == null) {
        break missingId;
      }

      id = R.id.textViewProfileMeeting;
      TextView textViewProfileMeeting = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewProfileMeeting == null) {
        break missingId;
      }

      id = R.id.textViewProfileName;
      TextView textViewProfileName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewProfileName == null) {
        break missingId;
      }

      id = R.id.toolbarProfile;
      MaterialToolbar toolbarProfile = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbarProfile == null) {
        break missingId;
      }

      id = R.id.viewActions;
      ConstraintLayout viewActions = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewActions == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view. Arguments go positionally in the
      // constructor's order, with the root first as the RelativeLayout from the earlier cast.
      return new ActivityProfileBinding(root, buttonShowMore,
          cardViewProfileInfo, fabNewCard, fabNewChat, fabNewMeeting, imageButtonEmail,
          imageButtonEndomondo, imageButtonFacebook, imageButtonInstagram, imageButtonLink,
          imageButtonLinkedIn, imageButtonPhoneNumber, imageButtonTwitter, imageButtonXing,
          imageButtonYoutube, imageViewProfileImage, linearPoints, linearProfileTop, linearSocial,
          textViewPoints, textViewProfileBio, textViewProfileCard, textViewProfileChat,
          textViewProfileDetail, textViewProfileMeeting, textViewProfileName, toolbarProfile,
          viewActions);
    }
    // Turns the numeric ID left behind by the break into its full resource name, in
    // package:type/entry form, for the message. This local may share the label's name because Java
    // keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing required view surfaces to callers as this one exception type; its message is
    // the fixed prefix followed by the resolved name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the same object held in rootView, typed as RelativeLayout so callers need no cast.
   */
  @NonNull
  public final RelativeLayout getRoot() {
    return rootView;
  }
}
