/*
 * Opens a speaker's profile from a tapped row. The participant is read from the adapter's speakers
 * list at the tapped position and passed to ProfileActivity. The row's speaker image is used as
 * the shared element of the activity transition.
 */
package app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import app.adapters.GroupAdapter;
import app.model2.Participant;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.activities.ProfileActivity;
import androidx.core.app.ActivityOptionsCompat;

public final class SpeakerItemClickListener implements AdapterView.OnItemClickListener {
    public final PartnerDetailFragment fragment;
    public final GroupAdapter speakers;

    public SpeakerItemClickListener(GroupAdapter groupAdapter, PartnerDetailFragment conferenceTabsFragment) {
        this.speakers = groupAdapter;
        this.fragment = conferenceTabsFragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The position is used unchanged as the index, so an out-of-range position throws before
        // anything else runs.
        Participant participant = this.speakers.speakers.get(position);
        PartnerDetailFragment conferenceTabsFragment = this.fragment;
        // shared-element transition on the speaker image
        Bundle options = ActivityOptionsCompat.makeSceneTransitionAnimation(conferenceTabsFragment.requireActivity(), view.findViewById(R.id.imageViewSpeaker), "transition").toBundle();
        if (conferenceTabsFragment.getActivity() != null) {
            FragmentActivity activity = conferenceTabsFragment.getActivity();
            Intrinsics.checkNotNull(activity);
            Intent   call   = new Intent(activity, ProfileActivity.class);
            // The participant goes into the intent under the "object" key for ProfileActivity to
            // read.
            call.putExtra("object", participant);
            Unit unit = Unit.INSTANCE;
            conferenceTabsFragment.startActivity(  call  , options);
            Activity currentActivity = conferenceTabsFragment.getActivity();
            if (currentActivity != null) {
                // A slide animation is also set after the start call, alongside the
                // scene-transition options.
                currentActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
            }
        }
    }
}
