/*
 * Binds a list of surveys to RecyclerView rows, each showing a name and then a description, a
 * summary or nothing. The adapter reads the conference config once at construction and hands it,
 * with the listener, to each SurveyViewHolder, which tints the row's icon with the accent colour.
 * A row click goes from the holder through the SurveyListenerHost to its owning
 * SurveyListFragment. That fragment supplies the adapter, the result launcher and the activity
 * used to open SurveyActivity for the clicked survey's id.
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;

import app.fragments.SurveyListFragment;

import java.util.ArrayList;
import java.util.List;

import listeners.SurveyListenerHost;

import app.model2.Survey;

import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.activities.SurveyActivity;
import pl.elnobex.mkonferencja.manager.ConferenceConfig;

public final class SurveyAdapter extends RecyclerView.Adapter {
    public final SurveyListener listener;
    public final ConferenceConfig manager;
    public List<Survey> surveys;

    /**
     * An empty marker type. The holder only checks it for null and then casts it to
     * SurveyListenerHost.
     */
    public interface SurveyListener {
    }

    /**
     * The host is stored as a SurveyListener, so SurveyListenerHost must implement that interface.
     */
    public SurveyAdapter(ArrayList surveys, SurveyListenerHost listener) {
        this.surveys = surveys;
        this.listener = listener;
        this.manager = MKApp.instance.getConferenceConfig();
    }

    @Override
    public final int getItemCount() {
        // A null survey list counts as empty rather than failing.
        List<Survey> list = this.surveys;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_survey, parent, false);
        return new SurveyViewHolder(this.manager, view, this.listener);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SurveyViewHolder surveyViewHolder = (SurveyViewHolder) holder;
        Survey survey = this.surveys.get(position);
        String name = survey.name;
        surveyViewHolder.titleView.setText(name);
        String desc = survey.description;
        // The description takes priority over the summary, and the line is hidden when both are
        // empty. Visibility is set in each branch because recycled holders keep the last row's
        // state.
        if (!TextUtils.isEmpty(desc)) {
            surveyViewHolder.descriptionView.setVisibility(View.VISIBLE);
            String desc2 = survey.description;
            surveyViewHolder.descriptionView.setText(desc2);
            return;
        }
        String summary = survey.summary;
        if (!TextUtils.isEmpty(summary)) {
            surveyViewHolder.descriptionView.setVisibility(View.VISIBLE);
            String summary2 = survey.summary;
            surveyViewHolder.descriptionView.setText(summary2);
        } else {
            surveyViewHolder.descriptionView.setVisibility(View.GONE);
        }
    }

    public static final class SurveyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final SurveyListener listener;
        public final TextView titleView;
        public final TextView descriptionView;

        public SurveyViewHolder(ConferenceConfig manager, View view, SurveyListener listener) {
            super(view);
            this.listener = listener;
            // The whole row is the click target, handled by onClick below.
            view.setOnClickListener(this);
            this.titleView = view.findViewById(R.id.textViewSurveyName);
            this.descriptionView = view.findViewById(R.id.textViewSurveyDescription);
            ImageView  imageViewCount = view.findViewById(R.id.imageView4);
            // SRC_ATOP paints the accent colour over the icon's opaque pixels, so the icon keeps
            // its shape.
            imageViewCount.setColorFilter(manager.getAccentColor(), PorterDuff.Mode.SRC_ATOP);
        }

        @Override
        public final void onClick(View view) {
            SurveyListener listener = this.listener;
            if (listener != null) {
                // NO_POSITION means the holder is not bound to a position right now, so the click
                // is ignored rather than indexing with -1.
                int id = getBindingAdapterPosition();
                if (id == RecyclerView.NO_POSITION) {
                    return;
                }
                // Looks up the survey through the fragment's current adapter, not through a
                // reference held by this holder. This requires the listener to be a
                // SurveyListenerHost whose owner is a SurveyListFragment.
                SurveyListFragment surveyListFragment = (SurveyListFragment) ((SurveyListenerHost) listener).owner;
                SurveyAdapter surveyAdapter = surveyListFragment.surveyAdapter;
                if (surveyAdapter != null) {
                    Survey s = surveyAdapter.surveys.get(id);
                    if (s != null) {
                        Intent intent = new Intent(surveyListFragment.getActivity(), SurveyActivity.class);
                        // The survey reaches SurveyActivity only as its id under the "surveyId"
                        // extra. Launching through the fragment's result launcher routes the
                        // result back to that fragment.
                        intent.putExtra("surveyId", s.id);
                        ActivityResultLauncher<Intent> resultLauncher = surveyListFragment.resultLauncher;
                        if (resultLauncher != null) {
                            resultLauncher.launch(intent, null);
                        }
                        Activity activity = surveyListFragment.getActivity();
                        if (activity != null) {
                            // The slide animation is set on the activity right after the launch
                            // request.
                            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
                        }
                    }
                }
            }
        }
    }
}
