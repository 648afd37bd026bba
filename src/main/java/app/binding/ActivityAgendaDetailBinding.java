/*
 * Inflates the agenda detail layout and gathers its child views into one object of public final
 * fields, so screen code reads views from fields instead of looking each one up. inflate walks a
 * fixed chain of id lookups under the inflated root. The first lookup that returns null stops the
 * chain, and the method throws, naming that id. When every lookup succeeds, the constructor stores
 * the found views, adds two alias fields pointing at views it already holds, and looks up three
 * more views that may be absent. Once built, every field keeps the same reference.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pl.mkonferencja.digitaluniversity.R;

/**
 * Binding widokow dla `R.layout.activity_agenda_detail`.
 */
public final class ActivityAgendaDetailBinding {
    /**
     * Top view of the inflated layout and the object getRoot returns. inflate casts the inflated
     * view to ConstraintLayout, so the layout's outermost element must be a ConstraintLayout or a
     * subclass; otherwise inflate throws ClassCastException after all lookups have passed.
     */
    public final ConstraintLayout root;
    /**
     * Refers to the very same TextView as textViewZoom, only declared as View. Both fields come
     * from one lookup of R.id.textViewZoom, so anything set through one name is visible through
     * the other.
     */
    public final View buttonZoom;
    /**
     * Not checked by inflate: the constructor fills it with rootView.findViewById, so it is null
     * whenever the layout has no view with this id, and callers must test it before use.
     */
    public final View viewButtonsDivider;
    /**
     * Filled the same unchecked way as viewButtonsDivider, and null under the same condition.
     */
    public final View viewShowQuestionsDivider;

    /**
     * The first view inflate looks up. If it is absent, the error names R.id.buttonAgendaSignUp
     * and none of the later lookups run.
     */
    public final MaterialButton buttonAgendaSignUp;
    /**
     * Declared as FloatingActionButton, so the element under R.id.buttonChat must be one. A
     * different widget makes the cast in inflate throw ClassCastException instead of the
     * missing-view error.
     */
    public final FloatingActionButton buttonChat;
    /**
     * Like every button field here, it is required by inflate, so a binding produced by inflate
     * holds a non-null reference in it.
     */
    public final MaterialButton buttonJoin;
    public final MaterialButton buttonQuestion;
    public final MaterialButton buttonRate;
    public final MaterialButton buttonResults;
    public final MaterialButton buttonShowQuestions;
    /**
     * Required scroll container; scrollView is a second name for this same object.
     */
    public final NestedScrollView detailMainScrollView;
    /**
     * Set from detailMainScrollView in the constructor, so both fields always point at one
     * NestedScrollView.
     */
    public final NestedScrollView scrollView;
    /**
     * Both image views are cast without a type check, so another widget class under either id
     * makes inflate throw ClassCastException.
     */
    public final ImageView imageViewLogo;
    public final ImageView imageViewMapIcon;
    /**
     * The LinearLayout fields from here to linearSpeakersDetails are looked up in this declaration
     * order. When several are absent, the error reports the first of them in this list.
     */
    public final LinearLayout linearDetail;
    public final LinearLayout linearGPSPosition;
    public final LinearLayout linearImageLogo;
    public final LinearLayout linearMaterials;
    public final LinearLayout linearMaterialsDetails;
    /**
     * Example: if linearParticipants is present and linearParticipantsDetails is not, inflate
     * stops at R.id.linearParticipantsDetails and never looks up linearShowMap.
     */
    public final LinearLayout linearParticipants;
    public final LinearLayout linearParticipantsDetails;
    public final LinearLayout linearShowMap;
    public final LinearLayout linearSpeakers;
    public final LinearLayout linearSpeakersDetails;
    /**
     * Unlike the LinearLayout fields around it, this is a ConstraintLayout, and inflate casts it
     * as one.
     */
    public final ConstraintLayout linearStream;
    public final LinearLayout linearSurvey;
    public final LinearLayout linearSurveysDetails;
    /**
     * inflate checks llAgendaDetailRoom before llAgendaDetailTime, so when both are absent the
     * error names the room id.
     */
    public final LinearLayout llAgendaDetailRoom;
    public final LinearLayout llAgendaDetailTime;
    /**
     * The three agenda text views are looked up in the order room, text, time. Each is a required
     * plain TextView.
     */
    public final TextView textViewAgendaDetailRoom;
    public final TextView textViewAgendaDetailText;
    public final TextView textViewAgendaDetailTime;
    public final TextView textViewParticipants;
    /**
     * Narrower than the TextView fields around it: the element under this id must be an
     * AppCompatTextView or a subclass, because inflate casts to that class.
     */
    public final AppCompatTextView textViewParticipantsSeats;
    public final TextView textViewPass;
    /**
     * Also reachable as buttonZoom; both fields hold this one object.
     */
    public final TextView textViewZoom;
    public final TextView txtAgendaCategory;
    public final TextView txtAgendaDetailTitle;
    /**
     * Typed as FrameLayout, so the view under R.id.viewCategoryColor must be that container class
     * or a subclass.
     */
    public final FrameLayout viewCategoryColor;
    public final LinearLayout viewRateAndAsk;
    /**
     * Optional like the two divider fields: an unchecked findViewById in the constructor fills it,
     * and it is null when the layout lacks this id. viewRateAndAsk and viewShowQuestions, by
     * contrast, are required by inflate.
     */
    public final LinearLayout linearRateButtons;
    /**
     * viewShowQuestions is required, while viewShowQuestionsDivider is only looked up in the
     * constructor, so the first can be present while the second is null.
     */
    public final LinearLayout viewShowQuestions;
    /**
     * viewShowRate is the last view inflate checks; finding it means every earlier lookup
     * succeeded.
     */
    public final LinearLayout viewShowRate;

    /**
     * Rzuca NullPointerException, gdy w layoucie brakuje wymaganego widoku.
     */
    public static ActivityAgendaDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the root comes back detached and the caller
        // must place getRoot() into a window or parent itself. With no parent, layout attributes
        // on the root element are not turned into LayoutParams.
        View root = inflater.inflate(R.layout.activity_agenda_detail, null, false);
        // i always holds the id of the lookup in progress. It is set before each
        // findChildViewById, so when a check fails and control drops out of the nesting, i still
        // names the view that was not found.
        int i = R.id.buttonAgendaSignUp;
        // findChildViewById searches the views below root, not root itself, and returns null when
        // no view has the id. The cast runs before the null check: null passes through the cast,
        // but a view of the wrong class throws ClassCastException right here.
        MaterialButton buttonAgendaSignUp = (MaterialButton) ViewBindings.findChildViewById(root, i);
        if (buttonAgendaSignUp != null) {
            i = R.id.buttonChat;
            // Each deeper level runs only after every earlier view was found, so the nesting order
            // alone decides which id is reported when several are absent.
            FloatingActionButton buttonChat = (FloatingActionButton) ViewBindings.findChildViewById(root, i);
            if (buttonChat != null) {
                i = R.id.buttonJoin;
                MaterialButton buttonJoin = (MaterialButton) ViewBindings.findChildViewById(root, i);
                if (buttonJoin != null) {
                    i = R.id.buttonQuestion;
                    MaterialButton buttonQuestion = (MaterialButton) ViewBindings.findChildViewById(root, i);
                    if (buttonQuestion != null) {
                        i = R.id.buttonRate;
                        MaterialButton buttonRate = (MaterialButton) ViewBindings.findChildViewById(root, i);
                        if (buttonRate != null) {
                            i = R.id.buttonResults;
                            MaterialButton buttonResults = (MaterialButton) ViewBindings.findChildViewById(root, i);
                            if (buttonResults != null) {
                                i = R.id.buttonShowQuestions;
                                MaterialButton buttonShowQuestions = (MaterialButton) ViewBindings.findChildViewById(root, i);
                                if (buttonShowQuestions != null) {
                                    i = R.id.buttonShowQuestionsEmpty;
                                    MaterialButton buttonShowQuestionsEmpty = (MaterialButton) ViewBindings.findChildViewById(root, i);
                                    if (buttonShowQuestionsEmpty != null) {
                                        i = R.id.dataLinearLayout;
                                        LinearLayout dataLinearLayout = (LinearLayout) ViewBindings.findChildViewById(root, i);
                                        if (dataLinearLayout != null) {
                                            i = R.id.detailMainScrollView;
                                            // This single lookup fills both detailMainScrollView
                                            // and, through the constructor, scrollView.
                                            NestedScrollView detailMainScrollView = (NestedScrollView) ViewBindings.findChildViewById(root, i);
                                            if (detailMainScrollView != null) {
                                                i = R.id.imageViewLogo;
                                                ImageView imageViewLogo = (ImageView) ViewBindings.findChildViewById(root, i);
                                                if (imageViewLogo != null) {
                                                    i = R.id.imageViewMapIcon;
                                                    ImageView imageViewMapIcon = (ImageView) ViewBindings.findChildViewById(root, i);
                                                    if (imageViewMapIcon != null) {
                                                        i = R.id.include;
                                                        View include = ViewBindings.findChildViewById(root, i);
                                                        if (include != null) {
                                                            FrameLayout viewStreamContainer = (FrameLayout) include;
                                                            i = R.id.linearDetail;
                                                            LinearLayout linearDetail = (LinearLayout) ViewBindings.findChildViewById(root, i);
                                                            if (linearDetail != null) {
                                                                i = R.id.linearGPSPosition;
                                                                LinearLayout linearGPSPosition = (LinearLayout) ViewBindings.findChildViewById(root, i);
                                                                if (linearGPSPosition != null) {
                                                                    i = R.id.linearImageLogo;
                                                                    LinearLayout linearImageLogo = (LinearLayout) ViewBindings.findChildViewById(root, i);
                                                                    if (linearImageLogo != null) {
                                                                        i = R.id.linearMaterials;
                                                                        LinearLayout linearMaterials = (LinearLayout) ViewBindings.findChildViewById(root, i);
                                                                        if (linearMaterials != null) {
                                                                            i = R.id.linearMaterialsDetails;
                                                                            LinearLayout linearMaterialsDetails = (LinearLayout) ViewBindings.findChildViewById(root, i);
                                                                            if (linearMaterialsDetails != null) {
                                                                                i = R.id.linearParticipants;
                                                                                LinearLayout linearParticipants = (LinearLayout) ViewBindings.findChildViewById(root, i);
                                                                                if (linearParticipants != null) {
                                                                                    i = R.id.linearParticipantsDetails;
                                                                                    LinearLayout linearParticipantsDetails = (LinearLayout) ViewBindings.findChildViewById(root, i);
                                                                                    if (linearParticipantsDetails != null) {
                                                                                        i = R.id.linearShowMap;
                                                                                        LinearLayout linearShowMap = (LinearLayout) ViewBindings.findChildViewById(root, i);
                                                                                        if (linearShowMap != null) {
                                                                                            i = R.id.linearSpeakers;
                                                                                            LinearLayout linearSpeakers = (LinearLayout) ViewBindings.findChildViewById(root, i);
                                                                                            if (linearSpeakers != null) {
                                                                                                i = R.id.linearSpeakersDetails;
                                                                                                LinearLayout linearSpeakersDetails = (LinearLayout) ViewBindings.findChildViewById(root, i);
                                                                                                if (linearSpeakersDetails != null) {
                                                                                                    i = R.id.linearStream;
                                                                                                    // Cast to ConstraintLayout, so an element of another
                                                                                                    // type under R.id.linearStream throws
                                                                                                    // ClassCastException here, before the null check is
                                                                                                    // reached.
                                                                                                    ConstraintLayout linearStream = (ConstraintLayout) ViewBindings.findChildViewById(root, i);
                                                                                                    if (linearStream != null) {
                                                                                                        i = R.id.linearSurvey;
                                                                                                        LinearLayout linearSurvey = (LinearLayout) ViewBindings.findChildViewById(root, i);
                                                                                                        if (linearSurvey != null) {
                                                                                                            i = R.id.linearSurveysDetails;
                                                                                                            LinearLayout linearSurveysDetails = (LinearLayout) ViewBindings.findChildViewById(root, i);
                                                                                                            if (linearSurveysDetails != null) {
                                                                                                                i = R.id.llAgendaDetailRoom;
                                                                                                                LinearLayout llAgendaDetailRoom = (LinearLayout) ViewBindings.findChildViewById(root, i);
                                                                                                                if (llAgendaDetailRoom != null) {
                                                                                                                    i = R.id.llAgendaDetailTime;
                                                                                                                    LinearLayout llAgendaDetailTime = (LinearLayout) ViewBindings.findChildViewById(root, i);
                                                                                                                    if (llAgendaDetailTime != null) {
                                                                                                                        i = R.id.textView3;
                                                                                                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(root, i);
                                                                                                                        if (textView3 != null) {
                                                                                                                            i = R.id.textViewAgendaDetailRoom;
                                                                                                                            TextView textViewAgendaDetailRoom = (TextView) ViewBindings.findChildViewById(root, i);
                                                                                                                            if (textViewAgendaDetailRoom != null) {
                                                                                                                                i = R.id.textViewAgendaDetailText;
                                                                                                                                TextView textViewAgendaDetailText = (TextView) ViewBindings.findChildViewById(root, i);
                                                                                                                                if (textViewAgendaDetailText != null) {
                                                                                                                                    i = R.id.textViewAgendaDetailTime;
                                                                                                                                    TextView textViewAgendaDetailTime = (TextView) ViewBindings.findChildViewById(root, i);
                                                                                                                                    if (textViewAgendaDetailTime != null) {
                                                                                                                                        i = R.id.textViewParticipants;
                                                                                                                                        TextView textViewParticipants = (TextView) ViewBindings.findChildViewById(root, i);
                                                                                                                                        if (textViewParticipants != null) {
                                                                                                                                            i = R.id.textViewParticipantsSeats;
                                                                                                                                            // Cast to AppCompatTextView, so an instance of plain
                                                                                                                                            // TextView under this id would fail the cast rather
                                                                                                                                            // than return null.
                                                                                                                                            AppCompatTextView textViewParticipantsSeats = (AppCompatTextView) ViewBindings.findChildViewById(root, i);
                                                                                                                                            if (textViewParticipantsSeats != null) {
                                                                                                                                                i = R.id.textViewPass;
                                                                                                                                                TextView textViewPass = (TextView) ViewBindings.findChildViewById(root, i);
                                                                                                                                                if (textViewPass != null) {
                                                                                                                                                    i = R.id.textViewZoom;
                                                                                                                                                    // The result of this one lookup is stored twice, as
                                                                                                                                                    // textViewZoom and as buttonZoom.
                                                                                                                                                    TextView textViewZoom = (TextView) ViewBindings.findChildViewById(root, i);
                                                                                                                                                    if (textViewZoom != null) {
                                                                                                                                                        i = R.id.txtAgendaCategory;
                                                                                                                                                        TextView txtAgendaCategory = (TextView) ViewBindings.findChildViewById(root, i);
                                                                                                                                                        if (txtAgendaCategory != null) {
                                                                                                                                                            i = R.id.txtAgendaDetailTitle;
                                                                                                                                                            TextView txtAgendaDetailTitle = (TextView) ViewBindings.findChildViewById(root, i);
                                                                                                                                                            if (txtAgendaDetailTitle != null) {
                                                                                                                                                                i = R.id.viewCategoryColor;
                                                                                                                                                                // Cast to FrameLayout; the view under this id must
                                                                                                                                                                // be that class or a subclass.
                                                                                                                                                                FrameLayout viewCategoryColor = (FrameLayout) ViewBindings.findChildViewById(root, i);
                                                                                                                                                                if (viewCategoryColor != null) {
                                                                                                                                                                    i = R.id.viewRateAndAsk;
                                                                                                                                                                    LinearLayout viewRateAndAsk = (LinearLayout) ViewBindings.findChildViewById(root, i);
                                                                                                                                                                    if (viewRateAndAsk != null) {
                                                                                                                                                                        i = R.id.viewShowQuestions;
                                                                                                                                                                        LinearLayout viewShowQuestions = (LinearLayout) ViewBindings.findChildViewById(root, i);
                                                                                                                                                                        if (viewShowQuestions != null) {
                                                                                                                                                                            i = R.id.viewShowRate;
                                                                                                                                                                            // The last required check in the chain.
                                                                                                                                                                            LinearLayout viewShowRate = (LinearLayout) ViewBindings.findChildViewById(root, i);
                                                                                                                                                                            if (viewShowRate != null) {
                                                                                                                                                                                // Reached only after all lookups succeed. The root
                                                                                                                                                                                // is cast to ConstraintLayout only here. The
                                                                                                                                                                                // arguments must stay in the constructor's parameter
                                                                                                                                                                                // order: many share a type, so a swap would still
                                                                                                                                                                                // compile and would bind views to the wrong fields.
                                                                                                                                                                                return new ActivityAgendaDetailBinding((ConstraintLayout) root, buttonAgendaSignUp, buttonChat, buttonJoin, buttonQuestion, buttonRate, buttonResults, buttonShowQuestions, detailMainScrollView, imageViewLogo, imageViewMapIcon, linearDetail, linearGPSPosition, linearImageLogo, linearMaterials, linearMaterialsDetails, linearParticipants, linearParticipantsDetails, linearShowMap, linearSpeakers, linearSpeakersDetails, linearStream, linearSurvey, linearSurveysDetails, llAgendaDetailRoom, llAgendaDetailTime, textViewAgendaDetailRoom, textViewAgendaDetailText, textViewAgendaDetailTime, textViewParticipants, textViewParticipantsSeats, textViewPass, textViewZoom, txtAgendaCategory, txtAgendaDetailTitle, viewCategoryColor, viewRateAndAsk, viewShowQuestions, viewShowRate);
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
        // Every failed check falls through to here with i still set to the id that returned null.
        // Example: if buttonAgendaSignUp and buttonChat are found but buttonJoin is not, i was
        // last set to R.id.buttonJoin, so the message ends with that id's resource name in
        // package:type/entry form.
        String missingId = root.getResources().getResourceName(i);
        // Failure is thrown, not returned as null, so a caller never receives a partly bound
        // object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public ActivityAgendaDetailBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton buttonAgendaSignUp, @NonNull FloatingActionButton buttonChat, @NonNull MaterialButton buttonJoin, @NonNull MaterialButton buttonQuestion, @NonNull MaterialButton buttonRate, @NonNull MaterialButton buttonResults, @NonNull MaterialButton buttonShowQuestions, @NonNull NestedScrollView detailMainScrollView, @NonNull ImageView imageViewLogo, @NonNull ImageView imageViewMapIcon, @NonNull LinearLayout linearDetail, @NonNull LinearLayout linearGPSPosition, @NonNull LinearLayout linearImageLogo, @NonNull LinearLayout linearMaterials, @NonNull LinearLayout linearMaterialsDetails, @NonNull LinearLayout linearParticipants, @NonNull LinearLayout linearParticipantsDetails, @NonNull LinearLayout linearShowMap, @NonNull LinearLayout linearSpeakers, @NonNull LinearLayout linearSpeakersDetails, @NonNull ConstraintLayout linearStream, @NonNull LinearLayout linearSurvey, @NonNull LinearLayout linearSurveysDetails, @NonNull LinearLayout llAgendaDetailRoom, @NonNull LinearLayout llAgendaDetailTime, @NonNull TextView textViewAgendaDetailRoom, @NonNull TextView textViewAgendaDetailText, @NonNull TextView textViewAgendaDetailTime, @NonNull TextView textViewParticipants, @NonNull AppCompatTextView textViewParticipantsSeats, @NonNull TextView textViewPass, @NonNull TextView textViewZoom, @NonNull TextView txtAgendaCategory, @NonNull TextView txtAgendaDetailTitle, @NonNull FrameLayout viewCategoryColor, @NonNull LinearLayout viewRateAndAsk, @NonNull LinearLayout viewShowQuestions, @NonNull LinearLayout viewShowRate) {
        this.root = rootView;
        // buttonZoom receives the textViewZoom argument itself, so the two fields alias one
        // TextView.
        this.buttonZoom = textViewZoom;
        // View.findViewById matches rootView itself or any descendant and returns null when
        // nothing matches. The result is stored without a check.
        this.viewButtonsDivider = rootView.findViewById(R.id.viewButtonsDivider);
        // Same lookup rule as the line above; either divider can be null independently of the
        // other.
        this.viewShowQuestionsDivider = rootView.findViewById(R.id.viewShowQuestionsDivider);
        this.buttonAgendaSignUp = buttonAgendaSignUp;
        this.buttonChat = buttonChat;
        this.buttonJoin = buttonJoin;
        this.buttonQuestion = buttonQuestion;
        this.buttonRate = buttonRate;
        this.buttonResults = buttonResults;
        this.buttonShowQuestions = buttonShowQuestions;
        this.detailMainScrollView = detailMainScrollView;
        // Reads the field assigned just above, so it must stay after that assignment, because Java
        // rejects reading a blank final field before it is definitely assigned.
        this.scrollView = this.detailMainScrollView;
        this.imageViewLogo = imageViewLogo;
        this.imageViewMapIcon = imageViewMapIcon;
        this.linearDetail = linearDetail;
        this.linearGPSPosition = linearGPSPosition;
        this.linearImageLogo = linearImageLogo;
        this.linearMaterials = linearMaterials;
        this.linearMaterialsDetails = linearMaterialsDetails;
        this.linearParticipants = linearParticipants;
        this.linearParticipantsDetails = linearParticipantsDetails;
        this.linearShowMap = linearShowMap;
        this.linearSpeakers = linearSpeakers;
        this.linearSpeakersDetails = linearSpeakersDetails;
        this.linearStream = linearStream;
        this.linearSurvey = linearSurvey;
        this.linearSurveysDetails = linearSurveysDetails;
        this.llAgendaDetailRoom = llAgendaDetailRoom;
        this.llAgendaDetailTime = llAgendaDetailTime;
        this.textViewAgendaDetailRoom = textViewAgendaDetailRoom;
        this.textViewAgendaDetailText = textViewAgendaDetailText;
        this.textViewAgendaDetailTime = textViewAgendaDetailTime;
        this.textViewParticipants = textViewParticipants;
        this.textViewParticipantsSeats = textViewParticipantsSeats;
        this.textViewPass = textViewPass;
        this.textViewZoom = textViewZoom;
        this.txtAgendaCategory = txtAgendaCategory;
        this.txtAgendaDetailTitle = txtAgendaDetailTitle;
        this.viewCategoryColor = viewCategoryColor;
        this.viewRateAndAsk = viewRateAndAsk;
        // The third unchecked lookup; the field is null when the layout has no linearRateButtons
        // id.
        this.linearRateButtons = rootView.findViewById(R.id.linearRateButtons);
        this.viewShowQuestions = viewShowQuestions;
        this.viewShowRate = viewShowRate;
    }

    /**
     * Returns the same object as the public root field.
     */
    @NonNull
    public final ConstraintLayout getRoot() {
        return root;
    }
}
