/*
 * Forwards a row tap in the participants list to the activity, passing only the row position. The
 * view and row id are ignored.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.AdapterView;

import kotlin.jvm.internal.Intrinsics;
import pl.elnobex.mkonferencja.activities.ParticipantsActivity;

public final class ParticipantItemClickListener implements AdapterView.OnItemClickListener {
    public final ParticipantsActivity activity;

    public ParticipantItemClickListener(ParticipantsActivity participantsActivity) {
        this.activity = participantsActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        ParticipantsActivity participantsActivity = this.activity;
        // Throws NullPointerException on click if the listener was built with a null activity.
        Intrinsics.checkNotNullParameter(participantsActivity, "this$0");
        participantsActivity.onParticipantClicked(position);
    }
}
