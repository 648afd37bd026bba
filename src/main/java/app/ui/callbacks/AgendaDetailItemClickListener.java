/*
 * Handles two clicks on the agenda detail screen, picked by type. Type 0 builds one Address for
 * the agenda item and opens MapsActivity with it under the "addresses" extra. Any other type reads
 * a Speaker from the clicked view's tag and logs an event with its id. It then opens
 * SpeakerActivity with an options bundle that b0.d.a builds from the view's imageViewSpeaker
 * child.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.model2.Address;
import app.model2.AgendaItem;
import app.model2.Room;
import app.model2.Speaker;
import app.util.CollectionUtils;
import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity;
import pl.elnobex.mkonferencja.activities.MapsActivity;
import pl.elnobex.mkonferencja.activities.SpeakerActivity;
import androidx.core.app.ActivityOptionsCompat;

public final class AgendaDetailItemClickListener implements View.OnClickListener {
    public final int type;
    public final AgendaDetailActivity activity;

    public AgendaDetailItemClickListener(AgendaDetailActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        Speaker speaker = null;
        AgendaDetailActivity activity = this.activity;
        switch (type) {
            case 0:
                {
                    Address address = new Address();
                    AgendaItem agendaItem = activity.getAgendaItem();
                    // address.phone carries the text for the address. It starts as the item title,
                    // and when an organizer exists it gets "<br/>" (joined through
                    // androidx.activity.e_2.c) and then the organizer name.
                    address.phone = agendaItem != null ? agendaItem.title : null;
                    if (agendaItem != null) {
                        Room organizer = agendaItem.organizer;
                        if (organizer != null) {
                            address.phone = address.phone + "<br/>";
                            address.phone = address.phone + organizer.name;
                        }
                    }
                    AgendaItem currentItem = activity.getAgendaItem();
                    // The coordinates are taken from the item's price and discount fields, and
                    // with no agenda item both are 0.0.
                    address.latitude = currentItem != null ? currentItem.price : 0.0;
                    address.longitude = currentItem != null ? currentItem.discount : 0.0;

                    Intent intent = new Intent(activity, MapsActivity.class);
                    // MapsActivity always receives a list with exactly one Address.
                    intent.putExtra("addresses", CollectionUtils.toArrayList(new Address[]{address}));
                    activity.startActivity(intent, null);
                    // The transition is overridden right after startActivity: slide_in_bottom for
                    // the new screen, empty for this one.
                    activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.empty);
                    return;
                }
            default:
                {
                    // A view whose tag is not a Speaker, including a null tag, leaves speaker
                    // null, so the click does nothing.
                    Object tag = view.getTag();
                    if (tag instanceof Speaker) {
                        speaker = (Speaker) tag;
                    }
                    if (speaker != null) {
                        MKApp app = MKApp.instance;
                        // The event is logged before navigation, with the speaker id as its last
                        // argument.
                        app.getLogManager().logEvent(6, 3, 2, speaker.id);

                        Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view.findViewById(R.id.imageViewSpeaker), "transition").toBundle();
                        if (activity != null) {
                            Intent intent = new Intent(activity, SpeakerActivity.class);
                            // The Speaker object itself goes into the Intent under "tag_speaker",
                            // so Speaker must be a type putExtra accepts.
                            intent.putExtra("tag_speaker", speaker);
                            activity.startActivity(intent, bundle);
                            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
                        }
                    }
                    return;
                }
        }
    }
}
