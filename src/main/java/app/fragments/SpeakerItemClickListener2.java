/*
 * Opens the profile screen for the participant tapped in the participants list. The speaker photo
 * is animated as a shared element, and the screens slide horizontally. The participant is looked
 * up by list position in the fragment's adapter, so the click position must index that adapter's
 * speakers list.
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
import androidx.core.app.ActivityOptionsCompat;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.activities.ProfileActivity;

public final class SpeakerItemClickListener2 implements AdapterView.OnItemClickListener {
    public final ParticipantsFragment fragment;

    public SpeakerItemClickListener2(ParticipantsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view1, int position, long id) {
        Participant participant = null;
        ParticipantsFragment.Companion participantsCompanion = ParticipantsFragment.Companion;
        ParticipantsFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(view1, "view1");
        GroupAdapter groupAdapter = fragment.adapter;
        if (groupAdapter != null) {
            // With no adapter, participant stays null and the click does nothing.
            participant = groupAdapter.speakers.get(position);
        }
        if (participant != null) {
            // Shared element transition on the speaker photo
            Bundle options = ActivityOptionsCompat.makeSceneTransitionAnimation(fragment.requireActivity(), view1.findViewById(R.id.imageViewSpeaker), "transition").toBundle();
            if (fragment.getActivity() != null) {
                FragmentActivity activity = fragment.getActivity();
                Intrinsics.checkNotNull(activity);
                Intent intent = new Intent(activity, ProfileActivity.class);
                // The participant travels as an extra under the key "object", so Participant must
                // be a type putExtra accepts, such as Parcelable or Serializable.
                intent.putExtra("object", participant);
                Unit unit = Unit.INSTANCE;
                fragment.startActivity(intent, options);
                Activity activity2 = fragment.getActivity();
                if (activity2 != null) {
                    // Called right after startActivity, because that is when
                    // overridePendingTransition replaces the default activity animation.
                    activity2.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
                }
            }
        }
    }
}
