/*
 * Handles taps on the conference info screen's menu items. Click type 0 gathers the conference's
 * own addresses plus one copied address per hotel from the app's conference database, then opens
 * MapsActivity with them. Any other type opens an e-mail to the conference's address, using its
 * name. The map path reads the fragment's conference field and the MKApp singleton, which must
 * already exist, and it launches only while the fragment is still attached to an activity.
 */
package app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Iterator;

import app.model2.Address;
import app.model2.Conference2;
import app.model2.Hotel;
import app.util.LinkOpener;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.activities.MapsActivity;
import pl.elnobex.mkonferencja.manager.DatabaseHelper;

public final class ConferenceMenuClickListener implements View.OnClickListener {
    // 0 opens the map of conference and hotel addresses, any other value e-mails the conference
    public final int clickType;
    public final ConferenceInfoFragment fragment;

    public ConferenceMenuClickListener(ConferenceInfoFragment conferenceInfoFragment, int clickType) {
        this.clickType = clickType;
        this.fragment = conferenceInfoFragment;
    }

    @Override
    public final void onClick(View view) {
        int clickType = this.clickType;
        ConferenceInfoFragment conferenceInfoFragment = this.fragment;
        switch (clickType) {
            case 0:
                ConferenceInfoFragment.Companion companion = ConferenceInfoFragment.Companion;
                Intrinsics.checkNotNullParameter(conferenceInfoFragment, "this$0");
                // One list collects the conference addresses first, then hotel addresses in the
                // order the database returns the hotels.
                ArrayList addresses = new ArrayList();
                Conference2 conference = conferenceInfoFragment.conference;
                // A null conference or null address list just leaves out the conference entries;
                // hotels are still added.
                if (conference != null) {
                    ArrayList<Address> conferenceAddresses = conference.addresses;
                    if (conferenceAddresses != null) {
                        addresses.addAll(conferenceAddresses);
                    }
                }
                MKApp.Companion.getClass();
                MKApp app = MKApp.instance;
                // Throws if the app singleton has not been created yet.
                Intrinsics.checkNotNull(app);
                Iterator<Hotel> it = app.getConferenceDatabase().getHotels().iterator();
                while (it.hasNext()) {
                    Hotel hotel = it.next();
                    // The hotel's own Address object is modified before it is cloned, so the name
                    // and shifted id also stay on the hotel returned by the database.
                    Address address = hotel.address;
                    if (address != null) {
                        address.name = hotel.name;
                    }
                    if (address != null) {
                        // Hotel ids are shifted by one million on the address; for example, hotel
                        // 5 gets address id 1000005.
                        address.id = hotel.id + 1000000;
                    }
                    // Only a non-null clone that is an Address is added. A hotel without an
                    // address is skipped, and a failed clone is printed and skipped without
                    // stopping the loop.
                    try {
                        Object clone = address != null ? address.clone() : null;
                        Address copy = clone instanceof Address ? (Address) clone : null;
                        if (copy != null) {
                            addresses.add(copy);
                        }
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
                // Nothing is launched when the fragment is detached, even though the list has
                // already been built.
                if (conferenceInfoFragment.getActivity() != null) {
                    FragmentActivity activity = conferenceInfoFragment.getActivity();
                    Intrinsics.checkNotNull(activity);
                    Intent intent = new Intent(activity, MapsActivity.class);
                    // The addresses extra is left out when the fragment has no conference, so
                    // MapsActivity then receives no list even if hotels were found.
                    if (conferenceInfoFragment.conference != null) {
                        intent.putExtra("addresses", addresses);
                    }
                    Unit unit = Unit.INSTANCE;
                    conferenceInfoFragment.startActivity(intent, null);
                    Activity currentActivity = conferenceInfoFragment.getActivity();
                    if (currentActivity != null) {
                        // The map slides in from the bottom while the current screen uses the
                        // empty animation.
                        currentActivity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.empty);
                        return;
                    }
                    return;
                }
                return;
            default:
                ConferenceInfoFragment.Companion companion2 = ConferenceInfoFragment.Companion;
                Intrinsics.checkNotNullParameter(conferenceInfoFragment, "this$0");
                // The e-mail branch uses the conference returned by DatabaseHelper rather than the
                // fragment's field; a null result, e-mail or name throws before anything is sent.
                Conference2 staticConference = DatabaseHelper.getConference();
                Intrinsics.checkNotNullExpressionValue(staticConference, "getStaticConferenceInfo()");
                String email = staticConference.socialEmail;
                Intrinsics.checkNotNullExpressionValue(email, "conference1.socialEmail");
                String name = staticConference.name;
                Intrinsics.checkNotNullExpressionValue(name, "conference1.name");
                LinkOpener.sendEmail(conferenceInfoFragment, email, name);
                return;
        }
    }
}
