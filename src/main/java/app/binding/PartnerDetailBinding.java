/*
 * Binds the partner detail layout R.layout.fragment_partner_detail, whose root is a ScrollView, to
 * typed fields. inflate builds the view tree and passes its root to bind. bind resolves twenty-one
 * required children by id, in the same order as the fields are declared. It returns an instance
 * only when all are found; otherwise it throws with the resource name of the first missing id. The
 * constructor then fills five alias fields from the same views, so some views can be reached under
 * two names.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import pl.elnobex.mkonferencja.view.CustomListView;
import pl.mkonferencja.digitaluniversity.R;

public final class PartnerDetailBinding {
    public final ScrollView rootView;
    /**
     * buttonConfLink is typed as a TextView, so only TextView members are reachable through it.
     */
    public final TextView buttonConfLink;
    /**
     * Each of the eight FloatingActionButton fields comes from its own id, and all are required. A
     * layout without, for example, imageButtonYoutube cannot be bound.
     */
    public final FloatingActionButton imageButtonEmail;
    public final FloatingActionButton imageButtonFacebook;
    public final FloatingActionButton imageButtonInstagram;
    public final FloatingActionButton imageButtonLink;
    public final FloatingActionButton imageButtonLinkedIn;
    public final FloatingActionButton imageButtonPhone;
    public final FloatingActionButton imageButtonTwitter;
    public final FloatingActionButton imageButtonYoutube;
    public final ImageView imageViewLogoSmall;
    public final LinearLayout linearBooth;
    public final LinearLayout linearLink;
    /**
     * linearSocial is typed as FlexboxLayout, unlike linearBooth and linearLink, which are
     * LinearLayouts. The lookup in bind must use the same class as the layout.
     */
    public final FlexboxLayout linearSocial;
    /**
     * The three list fields are typed as CustomListView. If the view under one of these ids is of
     * another class, the assignment in bind throws ClassCastException.
     */
    public final CustomListView listViewPartnerContacts;
    public final CustomListView listViewPartnerParticipants;
    public final CustomListView listViewPartnerRelated;
    public final TextView textViewBooth;
    public final TextView textViewContactUsers;
    public final TextView textViewRelatedUsers;
    public final TextView txtPartnerDetailsDescription;
    public final TextView txtPartnerDetailsTitle;
    /**
     * Alias fields: listView is listViewPartnerRelated, otherList is listViewPartnerParticipants
     * and otherTitle is textViewRelatedUsers. speakersList is listViewPartnerContacts and
     * speakersTitle is textViewContactUsers. Each pair refers to one view object.
     */
    public final CustomListView listView;
    public final CustomListView otherList;
    public final TextView otherTitle;
    public final CustomListView speakersList;
    public final TextView speakersTitle;

    /**
     * Takes the root plus the twenty-one views that bind found. The five aliases are not
     * parameters; they are derived from these arguments at the end of the body.
     */
    public PartnerDetailBinding(@NonNull ScrollView rootView, @NonNull TextView buttonConfLink, @NonNull FloatingActionButton imageButtonEmail, @NonNull FloatingActionButton imageButtonFacebook, @NonNull FloatingActionButton imageButtonInstagram, @NonNull FloatingActionButton imageButtonLink, @NonNull FloatingActionButton imageButtonLinkedIn, @NonNull FloatingActionButton imageButtonPhone, @NonNull FloatingActionButton imageButtonTwitter, @NonNull FloatingActionButton imageButtonYoutube, @NonNull ImageView imageViewLogoSmall, @NonNull LinearLayout linearBooth, @NonNull LinearLayout linearLink, @NonNull FlexboxLayout linearSocial, @NonNull CustomListView listViewPartnerContacts, @NonNull CustomListView listViewPartnerParticipants, @NonNull CustomListView listViewPartnerRelated, @NonNull TextView textViewBooth, @NonNull TextView textViewContactUsers, @NonNull TextView textViewRelatedUsers, @NonNull TextView txtPartnerDetailsDescription, @NonNull TextView txtPartnerDetailsTitle) {
        this.rootView = rootView;
        this.buttonConfLink = buttonConfLink;
        this.imageButtonEmail = imageButtonEmail;
        this.imageButtonFacebook = imageButtonFacebook;
        this.imageButtonInstagram = imageButtonInstagram;
        this.imageButtonLink = imageButtonLink;
        this.imageButtonLinkedIn = imageButtonLinkedIn;
        this.imageButtonPhone = imageButtonPhone;
        this.imageButtonTwitter = imageButtonTwitter;
        this.imageButtonYoutube = imageButtonYoutube;
        this.imageViewLogoSmall = imageViewLogoSmall;
        this.linearBooth = linearBooth;
        this.linearLink = linearLink;
        this.linearSocial = linearSocial;
        this.listViewPartnerContacts = listViewPartnerContacts;
        this.listViewPartnerParticipants = listViewPartnerParticipants;
        this.listViewPartnerRelated = listViewPartnerRelated;
        this.textViewBooth = textViewBooth;
        this.textViewContactUsers = textViewContactUsers;
        this.textViewRelatedUsers = textViewRelatedUsers;
        this.txtPartnerDetailsDescription = txtPartnerDetailsDescription;
        this.txtPartnerDetailsTitle = txtPartnerDetailsTitle;
        // The aliases read the same parameters as the original fields, so, for example, listView
        // == listViewPartnerRelated holds for every instance built here.
        this.listView = listViewPartnerRelated;
        this.otherList = listViewPartnerParticipants;
        this.otherTitle = textViewRelatedUsers;
        this.speakersList = listViewPartnerContacts;
        this.speakersTitle = textViewContactUsers;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static PartnerDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PartnerDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that the return value is the ScrollView root that bind
        // casts. If it were the parent, the cast and the lookups would not apply to the layout
        // root.
        View root = inflater.inflate(R.layout.fragment_partner_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PartnerDetailBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before searching, and a null result breaks out with id still naming
        // that view. For example, if imageButtonTwitter is absent, the seven lookups before it
        // succeeded, the thirteen after it are skipped, and the message names
        // id/imageButtonTwitter.
        missingId: {
            id = R.id.buttonConfLink;
            TextView buttonConfLink = ViewBindings.findChildViewById(rootView, id);
            if (buttonConfLink == null) {
                break missingId;
            }
            id = R.id.imageButtonEmail;
            FloatingActionButton imageButtonEmail = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonEmail == null) {
                break missingId;
            }
            id = R.id.imageButtonFacebook;
            FloatingActionButton imageButtonFacebook = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonFacebook == null) {
                break missingId;
            }
            id = R.id.imageButtonInstagram;
            FloatingActionButton imageButtonInstagram = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonInstagram == null) {
                break missingId;
            }
            id = R.id.imageButtonLink;
            FloatingActionButton imageButtonLink = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonLink == null) {
                break missingId;
            }
            id = R.id.imageButtonLinkedIn;
            FloatingActionButton imageButtonLinkedIn = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonLinkedIn == null) {
                break missingId;
            }
            id = R.id.imageButtonPhone;
            FloatingActionButton imageButtonPhone = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonPhone == null) {
                break missingId;
            }
            id = R.id.imageButtonTwitter;
            FloatingActionButton imageButtonTwitter = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonTwitter == null) {
                break missingId;
            }
            id = R.id.imageButtonYoutube;
            FloatingActionButton imageButtonYoutube = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonYoutube == null) {
                break missingId;
            }
            id = R.id.imageViewLogoSmall;
            ImageView imageViewLogoSmall = ViewBindings.findChildViewById(rootView, id);
            if (imageViewLogoSmall == null) {
                break missingId;
            }
            id = R.id.linearBooth;
            LinearLayout linearBooth = ViewBindings.findChildViewById(rootView, id);
            if (linearBooth == null) {
                break missingId;
            }
            id = R.id.linearLink;
            LinearLayout linearLink = ViewBindings.findChildViewById(rootView, id);
            if (linearLink == null) {
                break missingId;
            }
            id = R.id.linearSocial;
            FlexboxLayout linearSocial = ViewBindings.findChildViewById(rootView, id);
            if (linearSocial == null) {
                break missingId;
            }
            id = R.id.listViewPartnerContacts;
            CustomListView listViewPartnerContacts = ViewBindings.findChildViewById(rootView, id);
            if (listViewPartnerContacts == null) {
                break missingId;
            }
            id = R.id.listViewPartnerParticipants;
            CustomListView listViewPartnerParticipants = ViewBindings.findChildViewById(rootView, id);
            if (listViewPartnerParticipants == null) {
                break missingId;
            }
            id = R.id.listViewPartnerRelated;
            CustomListView listViewPartnerRelated = ViewBindings.findChildViewById(rootView, id);
            if (listViewPartnerRelated == null) {
                break missingId;
            }
            id = R.id.textViewBooth;
            TextView textViewBooth = ViewBindings.findChildViewById(rootView, id);
            if (textViewBooth == null) {
                break missingId;
            }
            id = R.id.textViewContactUsers;
            TextView textViewContactUsers = ViewBindings.findChildViewById(rootView, id);
            if (textViewContactUsers == null) {
                break missingId;
            }
            id = R.id.textViewRelatedUsers;
            TextView textViewRelatedUsers = ViewBindings.findChildViewById(rootView, id);
            if (textViewRelatedUsers == null) {
                break missingId;
            }
            id = R.id.txtPartnerDetailsDescription;
            TextView txtPartnerDetailsDescription = ViewBindings.findChildViewById(rootView, id);
            if (txtPartnerDetailsDescription == null) {
                break missingId;
            }
            id = R.id.txtPartnerDetailsTitle;
            TextView txtPartnerDetailsTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtPartnerDetailsTitle == null) {
                break missingId;
            }
            // The root must be a ScrollView for this cast to succeed. The arguments follow the
            // constructor's parameter order, which matches the lookup order above.
            return new PartnerDetailBinding((ScrollView) rootView, buttonConfLink, imageButtonEmail, imageButtonFacebook, imageButtonInstagram, imageButtonLink, imageButtonLinkedIn, imageButtonPhone, imageButtonTwitter, imageButtonYoutube, imageViewLogoSmall, linearBooth, linearLink, linearSocial, listViewPartnerContacts, listViewPartnerParticipants, listViewPartnerRelated, textViewBooth, textViewContactUsers, textViewRelatedUsers, txtPartnerDetailsDescription, txtPartnerDetailsTitle);
        }
        // getResourceName turns the numeric id into its package:id/entry form, which is appended
        // to the fixed message. The thrown type is NullPointerException.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
