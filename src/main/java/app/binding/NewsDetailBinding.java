package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import pl.mkonferencja.digitaluniversity.R;
import androidx.viewbinding.ViewBindings;

public final class NewsDetailBinding {
    public final CoordinatorLayout root;
    public final MaterialButton voteButton;
    /**
     * buttonVote is the same MaterialButton object as voteButton.
     */
    public final MaterialButton buttonVote;
    public final AppCompatImageButton fullscreenButton;
    public final ImageButton playButton;
    public final ImageView logoSmall;
    public final ImageView timerImage;
    /**
     * Found under the ID relativeLayoutNews, but it must be an AppBarLayout for the cast in
     * inflate to succeed.
     */
    public final AppBarLayout appBar;
    public final RelativeLayout newsInfo;
    public final TextView detailText;
    public final TextView shortText;
    public final TextView subtitleText;
    public final TextView titleText;
    public final TextView voteDatesText;
    public final MaterialToolbar toolbar;

    public NewsDetailBinding(CoordinatorLayout root, MaterialButton voteButton,
                             AppCompatImageButton fullscreenButton, ImageButton playButton,
                             ImageView logoSmall, ImageView timerImage,
                             AppBarLayout appBar, RelativeLayout newsInfo,
                             TextView detailText, TextView shortText,
                             TextView subtitleText, TextView titleText,
                             TextView voteDatesText, MaterialToolbar toolbar) {
        this.root = root;
        this.voteButton = voteButton;
        this.buttonVote = this.voteButton;
        this.fullscreenButton = fullscreenButton;
        this.playButton = playButton;
        this.logoSmall = logoSmall;
        this.timerImage = timerImage;
        this.appBar = appBar;
        this.newsInfo = newsInfo;
        this.detailText = detailText;
        this.shortText = shortText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.voteDatesText = voteDatesText;
        this.toolbar = toolbar;
    }

    public static NewsDetailBinding inflate(LayoutInflater inflater) {
        // With a null parent and attach false, the returned view is the layout's own root, which
        // must later be a CoordinatorLayout.
        View root = inflater.inflate(R.layout.activity_news_detail, null, false);
        // id is reassigned before each lookup, so on failure it holds the ID of the view that was
        // not found.
        int id;
        id = R.id.buttonVote;
        MaterialButton voteButton = (MaterialButton) ViewBindings.findChildViewById(root, id);
        if (voteButton != null) {
            id = R.id.imageButtonNewsFullscreen;
            AppCompatImageButton fullscreenButton = (AppCompatImageButton) ViewBindings.findChildViewById(root, id);
            if (fullscreenButton != null) {
                id = R.id.imageButtonPlay;
                ImageButton playButton = (ImageButton) ViewBindings.findChildViewById(root, id);
                if (playButton != null) {
                    id = R.id.imageViewLogoSmall;
                    ImageView logoSmall = (ImageView) ViewBindings.findChildViewById(root, id);
                    if (logoSmall != null) {
                        id = R.id.imgTimerWhite;
                        ImageView timerImage = (ImageView) ViewBindings.findChildViewById(root, id);
                        if (timerImage != null) {
                            // lvDetails only decides whether inflate succeeds; it is not passed on
                            // or stored, yet its absence makes inflate throw with R.id.lvDetails.
                            id = R.id.lvDetails;
                            LinearLayout lvDetails = (LinearLayout) ViewBindings.findChildViewById(root, id);
                            if (lvDetails != null) {
                                // The root is cast only after the first six lookups succeed. A
                                // missing earlier view is therefore reported by ID before any
                                // ClassCastException from a root of another type.
                                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) root;
                                id = R.id.relativeLayoutNews;
                                // The view with ID relativeLayoutNews must be an AppBarLayout
                                // here, or this cast throws ClassCastException.
                                AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(root, id);
                                if (appBar != null) {
                                    id = R.id.relativeLayoutNewsInfo;
                                    RelativeLayout newsInfo = (RelativeLayout) ViewBindings.findChildViewById(root, id);
                                    if (newsInfo != null) {
                                        id = R.id.textViewDetail;
                                        TextView detailText = (TextView) ViewBindings.findChildViewById(root, id);
                                        if (detailText != null) {
                                            id = R.id.textViewShort;
                                            TextView shortText = (TextView) ViewBindings.findChildViewById(root, id);
                                            if (shortText != null) {
                                                id = R.id.textViewSubtitle;
                                                TextView subtitleText = (TextView) ViewBindings.findChildViewById(root, id);
                                                if (subtitleText != null) {
                                                    id = R.id.textViewTitle;
                                                    TextView titleText = (TextView) ViewBindings.findChildViewById(root, id);
                                                    if (titleText != null) {
                                                        id = R.id.textViewVoteDates;
                                                        TextView voteDates = (TextView) ViewBindings.findChildViewById(root, id);
                                                        if (voteDates != null) {
                                                            id = R.id.toolbarNews;
                                                            MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(root, id);
                                                            if (toolbar != null) {
                                                                // Reached only when all fourteen lookups have found
                                                                // a view. The five TextViews are passed in the same
                                                                // order as the constructor's parameters, so detail,
                                                                // short, subtitle, title and vote dates land in
                                                                // their matching fields.
                                                                return new NewsDetailBinding(coordinatorLayout, voteButton, fullscreenButton, playButton, logoSmall, timerImage, appBar, newsInfo, detailText, shortText, subtitleText, titleText, voteDates, toolbar);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Worked example: if the toolbar is the only missing view, all thirteen earlier lookups
        // passed and id is R.id.toolbarNews. The message is the fixed prefix followed by that ID's
        // resource name.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the CoordinatorLayout that inflate cast from the inflated root.
     */
    public final CoordinatorLayout getRoot() {
        return root;
    }
}
