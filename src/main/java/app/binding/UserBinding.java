/*
 * Bundles references to one layout's views into public final fields so callers can reach them
 * without repeated lookups. Every field is set exactly once by the single constructor, from
 * arguments listed in the same order as the fields are declared. Nothing here inflates a layout or
 * searches a view tree, so the code that builds an instance must already hold each view. Because
 * the fields are final, a binding always refers to the views it was given; a re-inflated layout
 * needs a new instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import pl.mkonferencja.digitaluniversity.R;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;

public final class UserBinding {

    /**
     * The constructor assigns these four Material buttons from the first four parameters after
     * rootView, so the argument order alone decides which field gets which button.
     */
    public final MaterialButton primaryButton;
    public final MaterialButton secondaryButton;
    public final MaterialButton tertiaryButton;
    public final MaterialButton quaternaryButton;
    /**
     * cancelButton is typed as a plain Button, unlike the Material buttons above, so only the base
     * Button API is available through this field.
     */
    public final Button cancelButton;
    public final ImageButton backButton;
    public final ImageButton closeButton;
    public final ImageButton menuButton;
    public final ImageButton shareButton;
    public final ImageButton favoriteButton;
    public final ImageButton deleteButton;
    public final ImageButton moreButton;
    public final MaterialCardView firstCard;
    public final MaterialCardView secondCard;
    public final MaterialCardView thirdCard;
    public final MaterialCardView fourthCard;
    /**
     * Fifteen fields share the type TextInputEditText, so the compiler cannot catch two swapped
     * constructor arguments. A swap compiles and quietly binds, for example, passwordInput to the
     * view meant for emailInput.
     */
    public final TextInputEditText emailInput;
    public final TextInputEditText passwordInput;
    public final TextInputEditText nameInput;
    public final TextInputEditText phoneInput;
    public final TextInputEditText addressInput;
    public final TextInputEditText cityInput;
    public final TextInputEditText postcodeInput;
    public final TextInputEditText countryInput;
    public final TextInputEditText noteInput;
    public final TextInputEditText titleInput;
    public final TextInputEditText subjectInput;
    public final TextInputEditText messageInput;
    public final TextInputEditText extraInputOne;
    public final TextInputEditText extraInputTwo;
    public final TextInputEditText extraInputThree;
    public final ShapeableImageView avatarImage;
    /**
     * root is typed ConstraintLayout and is assigned from the constructor parameter named root,
     * not from rootView.
     */
    public final ConstraintLayout root;
    public final TextView headerText;
    public final TextView subtitleText;
    public final TextView footerText;
    public final MaterialToolbar toolbar;

    /**
     * Stores each argument unchanged, with no null checks. A null argument leaves the matching
     * field null, and the NullPointerException then comes later, where that field is used, rather
     * than here.
     */
    public UserBinding(
            final RelativeLayout rootView,
            final MaterialButton primaryButton,
            final MaterialButton secondaryButton,
            final MaterialButton tertiaryButton,
            final MaterialButton quaternaryButton,
            final Button cancelButton,
            final ImageButton backButton,
            final ImageButton closeButton,
            final ImageButton menuButton,
            final ImageButton shareButton,
            final ImageButton favoriteButton,
            final ImageButton deleteButton,
            final ImageButton moreButton,
            final MaterialCardView firstCard,
            final MaterialCardView secondCard,
            final MaterialCardView thirdCard,
            final MaterialCardView fourthCard,
            final TextInputEditText emailInput,
            final TextInputEditText passwordInput,
            final TextInputEditText nameInput,
            final TextInputEditText phoneInput,
            final TextInputEditText addressInput,
            final TextInputEditText cityInput,
            final TextInputEditText postcodeInput,
            final TextInputEditText countryInput,
            final TextInputEditText noteInput,
            final TextInputEditText titleInput,
            final TextInputEditText subjectInput,
            final TextInputEditText messageInput,
            final TextInputEditText extraInputOne,
            final TextInputEditText extraInputTwo,
            final TextInputEditText extraInputThree,
            final ShapeableImageView avatarImage,
            final ConstraintLayout root,
            final TextView headerText,
            final TextView subtitleText,
            final TextView footerText,
            final MaterialToolbar toolbar
    ) {
        // Assignments follow the field declaration order. To add a view, add a field, a parameter
        // in the matching position and an assignment here; a final field left unassigned stops the
        // class from compiling.
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.quaternaryButton = quaternaryButton;
        this.cancelButton = cancelButton;
        this.backButton = backButton;
        this.closeButton = closeButton;
        this.menuButton = menuButton;
        this.shareButton = shareButton;
        this.favoriteButton = favoriteButton;
        this.deleteButton = deleteButton;
        this.moreButton = moreButton;
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.thirdCard = thirdCard;
        this.fourthCard = fourthCard;
        this.emailInput = emailInput;
        this.passwordInput = passwordInput;
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
        this.addressInput = addressInput;
        this.cityInput = cityInput;
        this.postcodeInput = postcodeInput;
        this.countryInput = countryInput;
        this.noteInput = noteInput;
        this.titleInput = titleInput;
        this.subjectInput = subjectInput;
        this.messageInput = messageInput;
        this.extraInputOne = extraInputOne;
        this.extraInputTwo = extraInputTwo;
        this.extraInputThree = extraInputThree;
        this.avatarImage = avatarImage;
        this.root = root;
        this.headerText = headerText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
        this.toolbar = toolbar;
    }

    public MaterialButton buttonChangeUser;
    public MaterialButton buttonHideProfile;
    public MaterialButton buttonLogout;
    public MaterialButton buttonRodo;
    public MaterialButton buttonSetTags;
    public MaterialButton buttonTestE;
    public MaterialButton buttonTestFb;
    public MaterialButton buttonTestI;
    public MaterialButton buttonTestLi;
    public MaterialButton buttonTestTw;
    public MaterialButton buttonTestX;
    public MaterialButton buttonTestYT;
    public MaterialCardView cardSit;
    public MaterialCardView cardSocial;
    public MaterialCardView cardTable;
    public MaterialCardView cardTags;
    public TextInputEditText editTextUserBio;
    public TextInputEditText editTextUserCompany;
    public TextInputEditText editTextUserEmail;
    public TextInputEditText editTextUserEndomondo;
    public TextInputEditText editTextUserFacebook;
    public TextInputEditText editTextUserInstagram;
    public TextInputEditText editTextUserLinkedin;
    public TextInputEditText editTextUserName;
    public TextInputEditText editTextUserNick;
    public TextInputEditText editTextUserPhoneNumber;
    public TextInputEditText editTextUserSurname;
    public TextInputEditText editTextUserTitle;
    public TextInputEditText editTextUserTwitter;
    public TextInputEditText editTextUserXing;
    public TextInputEditText editTextUserYoutube;
    public ShapeableImageView imageViewUserAvatar;
    public LinearLayout linearSpeakerTop;
    public TextView textViewActiveTags;
    public TextView textViewSit;
    public TextView textViewTable;
    public MaterialToolbar toolbarUser;
    public MaterialButton saveButton;
    public TextInputEditText facebookInput;

    public static UserBinding inflate(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.activity_user, null, false);
        // The constructor takes the layout's views in the order of their ids (buttonChangeUser, buttonHideProfile, ...,
        // editTextUserBio, editTextUserCompany, ..., textViewActiveTags, ...): ChangeClickListener reads them under these names.
        UserBinding b = new UserBinding(null, v.findViewById(R.id.buttonChangeUser), null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                v.findViewById(R.id.editTextUserBio), v.findViewById(R.id.editTextUserCompany), v.findViewById(R.id.editTextUserEmail), v.findViewById(R.id.editTextUserEndomondo),
                v.findViewById(R.id.editTextUserFacebook), v.findViewById(R.id.editTextUserInstagram), v.findViewById(R.id.editTextUserLinkedin), v.findViewById(R.id.editTextUserName),
                v.findViewById(R.id.editTextUserNick), v.findViewById(R.id.editTextUserPhoneNumber), v.findViewById(R.id.editTextUserSurname), v.findViewById(R.id.editTextUserTitle),
                v.findViewById(R.id.editTextUserTwitter), v.findViewById(R.id.editTextUserXing), v.findViewById(R.id.editTextUserYoutube),
                v.findViewById(R.id.imageViewUserAvatar), (ConstraintLayout) v, v.findViewById(R.id.textViewActiveTags), v.findViewById(R.id.textViewSit), v.findViewById(R.id.textViewTable), v.findViewById(R.id.toolbarUser));
        b.buttonChangeUser = v.findViewById(R.id.buttonChangeUser);
        b.buttonHideProfile = v.findViewById(R.id.buttonHideProfile);
        b.buttonLogout = v.findViewById(R.id.buttonLogout);
        b.buttonRodo = v.findViewById(R.id.buttonRodo);
        b.buttonSetTags = v.findViewById(R.id.buttonSetTags);
        b.buttonTestE = v.findViewById(R.id.buttonTestE);
        b.buttonTestFb = v.findViewById(R.id.buttonTestFb);
        b.buttonTestI = v.findViewById(R.id.buttonTestI);
        b.buttonTestLi = v.findViewById(R.id.buttonTestLi);
        b.buttonTestTw = v.findViewById(R.id.buttonTestTw);
        b.buttonTestX = v.findViewById(R.id.buttonTestX);
        b.buttonTestYT = v.findViewById(R.id.buttonTestYT);
        b.cardSit = v.findViewById(R.id.cardSit);
        b.cardSocial = v.findViewById(R.id.cardSocial);
        b.cardTable = v.findViewById(R.id.cardTable);
        b.cardTags = v.findViewById(R.id.cardTags);
        b.editTextUserBio = v.findViewById(R.id.editTextUserBio);
        b.editTextUserCompany = v.findViewById(R.id.editTextUserCompany);
        b.editTextUserEmail = v.findViewById(R.id.editTextUserEmail);
        b.editTextUserEndomondo = v.findViewById(R.id.editTextUserEndomondo);
        b.editTextUserFacebook = v.findViewById(R.id.editTextUserFacebook);
        b.editTextUserInstagram = v.findViewById(R.id.editTextUserInstagram);
        b.editTextUserLinkedin = v.findViewById(R.id.editTextUserLinkedin);
        b.editTextUserName = v.findViewById(R.id.editTextUserName);
        b.editTextUserNick = v.findViewById(R.id.editTextUserNick);
        b.editTextUserPhoneNumber = v.findViewById(R.id.editTextUserPhoneNumber);
        b.editTextUserSurname = v.findViewById(R.id.editTextUserSurname);
        b.editTextUserTitle = v.findViewById(R.id.editTextUserTitle);
        b.editTextUserTwitter = v.findViewById(R.id.editTextUserTwitter);
        b.editTextUserXing = v.findViewById(R.id.editTextUserXing);
        b.editTextUserYoutube = v.findViewById(R.id.editTextUserYoutube);
        b.imageViewUserAvatar = v.findViewById(R.id.imageViewUserAvatar);
        b.linearSpeakerTop = v.findViewById(R.id.linearSpeakerTop);
        b.textViewActiveTags = v.findViewById(R.id.textViewActiveTags);
        b.textViewSit = v.findViewById(R.id.textViewSit);
        b.textViewTable = v.findViewById(R.id.textViewTable);
        b.toolbarUser = v.findViewById(R.id.toolbarUser);
        b.saveButton = b.primaryButton;
        b.facebookInput = b.editTextUserFacebook;
        return b;
    }
}
