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

import u9.ViewFinder;

public final class ActivitySpeakerBinding {
  @NonNull
  public final RelativeLayout rootView;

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

  @NonNull
  public static ActivitySpeakerBinding inflate(@NonNull LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.activity_speaker, null, false);
    RelativeLayout root = (RelativeLayout) rootView;
    // Each ID is recorded before its lookup so the error below names the missing view.
    int id;
    missingId: {
      id = R.id.buttonShowMore;
      MaterialButton buttonShowMore = (MaterialButton) ViewFinder.findChildView(rootView, id);
      if (buttonShowMore == null) {
        break missingId;
      }

      id = R.id.cardViewSpeakerInfo;
      MaterialCardView cardViewSpeakerInfo =
          (MaterialCardView) ViewFinder.findChildView(rootView, id);
      if (cardViewSpeakerInfo == null) {
        break missingId;
      }

      id = R.id.fabNewCard;
      FloatingActionButton fabNewCard =
          (FloatingActionButton) ViewFinder.findChildView(rootView, id);
      if (fabNewCard == null) {
        break missingId;
      }

      id = R.id.fabNewChat;
      FloatingActionButton fabNewChat =
          (FloatingActionButton) ViewFinder.findChildView(rootView, id);
      if (fabNewChat == null) {
        break missingId;
      }

      id = R.id.fabNewMeeting;
      FloatingActionButton fabNewMeeting =
          (FloatingActionButton) ViewFinder.findChildView(rootView, id);
      if (fabNewMeeting == null) {
        break missingId;
      }

      id = R.id.imageButtonEmail;
      AppCompatButton imageButtonEmail = (AppCompatButton) ViewFinder.findChildView(rootView, id);
      if (imageButtonEmail == null) {
        break missingId;
      }

      id = R.id.imageButtonFacebook;
      FloatingActionButton imageButtonFacebook =
          (FloatingActionButton) ViewFinder.findChildView(rootView, id);
      if (imageButtonFacebook == null) {
        break missingId;
      }

      id = R.id.imageButtonInstagram;
      FloatingActionButton imageButtonInstagram =
          (FloatingActionButton) ViewFinder.findChildView(rootView, id);
      if (imageButtonInstagram == null) {
        break missingId;
      }

      id = R.id.imageButtonLink;
      FloatingActionButton imageButtonLink =
          (FloatingActionButton) ViewFinder.findChildView(rootView, id);
      if (imageButtonLink == null) {
        break missingId;
      }

      id = R.id.imageButtonLinkedIn;
      FloatingActionButton imageButtonLinkedIn =
          (FloatingActionButton) ViewFinder.findChildView(rootView, id);
      if (imageButtonLinkedIn == null) {
        break missingId;
      }

      id = R.id.imageButtonPhoneNumber;
      AppCompatButton imageButtonPhoneNumber =
          (AppCompatButton) ViewFinder.findChildView(rootView, id);
      if (imageButtonPhoneNumber == null) {
        break missingId;
      }

      id = R.id.imageButtonTwitter;
      FloatingActionButton imageButtonTwitter =
          (FloatingActionButton) ViewFinder.findChildView(rootView, id);
      if (imageButtonTwitter == null) {
        break missingId;
      }

      id = R.id.imageButtonYoutube;
      FloatingActionButton imageButtonYoutube =
          (FloatingActionButton) ViewFinder.findChildView(rootView, id);
      if (imageButtonYoutube == null) {
        break missingId;
      }

      id = R.id.imageViewSpeakerImage;
      ShapeableImageView imageViewSpeakerImage =
          (ShapeableImageView) ViewFinder.findChildView(rootView, id);
      if (imageViewSpeakerImage == null) {
        break missingId;
      }

      id = R.id.linearSocial;
      FlexboxLayout linearSocial = (FlexboxLayout) ViewFinder.findChildView(rootView, id);
      if (linearSocial == null) {
        break missingId;
      }

      id = R.id.linearSpeakerAgenda;
      LinearLayout linearSpeakerAgenda = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (linearSpeakerAgenda == null) {
        break missingId;
      }

      id = R.id.linearSpeakerTop;
      LinearLayout linearSpeakerTop = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (linearSpeakerTop == null) {
        break missingId;
      }

      id = R.id.textViewProfileCard;
      TextView textViewProfileCard = (TextView) ViewFinder.findChildView(rootView, id);
      if (textViewProfileCard == null) {
        break missingId;
      }

      id = R.id.textViewProfileChat;
      TextView textViewProfileChat = (TextView) ViewFinder.findChildView(rootView, id);
      if (textViewProfileChat == null) {
        break missingId;
      }

      id = R.id.textViewProfileMeeting;
      TextView textViewProfileMeeting = (TextView) ViewFinder.findChildView(rootView, id);
      if (textViewProfileMeeting == null) {
        break missingId;
      }

      id = R.id.textViewSpeakerBio;
      TextView textViewSpeakerBio = (TextView) ViewFinder.findChildView(rootView, id);
      if (textViewSpeakerBio == null) {
        break missingId;
      }

      id = R.id.textViewSpeakerDetail;
      TextView textViewSpeakerDetail = (TextView) ViewFinder.findChildView(rootView, id);
      if (textViewSpeakerDetail == null) {
        break missingId;
      }

      id = R.id.textViewSpeakerName;
      TextView textViewSpeakerName = (TextView) ViewFinder.findChildView(rootView, id);
      if (textViewSpeakerName == null) {
        break missingId;
      }

      id = R.id.toolbarSpeaker;
      MaterialToolbar toolbarSpeaker = (MaterialToolbar) ViewFinder.findChildView(rootView, id);
      if (toolbarSpeaker == null) {
        break missingId;
      }

      id = R.id.viewUserActions;
      ConstraintLayout viewUserActions =
          (ConstraintLayout) ViewFinder.findChildView(rootView, id);
      if (viewUserActions == null) {
        break missingId;
      }

      return new ActivitySpeakerBinding(root, buttonShowMore,
          cardViewSpeakerInfo, fabNewCard, fabNewChat, fabNewMeeting, imageButtonEmail,
          imageButtonFacebook, imageButtonInstagram, imageButtonLink, imageButtonLinkedIn,
          imageButtonPhoneNumber, imageButtonTwitter, imageButtonYoutube, imageViewSpeakerImage,
          linearSocial, linearSpeakerTop, textViewProfileCard, textViewProfileChat,
          textViewProfileMeeting, textViewSpeakerBio, textViewSpeakerDetail, textViewSpeakerName,
          toolbarSpeaker, viewUserActions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public final RelativeLayout getRoot() {
    return rootView;
  }
}
