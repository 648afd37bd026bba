/*
 * Receives the map once it is ready and stores it on the conference info fragment. It then
 * initializes the map's delegate and lets the fragment draw its content through updateMap.
 */
package app.fragments;

import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectionCallback implements OnMapReadyCallback {
    public final ConferenceInfoFragment host;

    public ConnectionCallback(ConferenceInfoFragment host) {
        this.host = host;
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        ConferenceInfoFragment.Companion companion = ConferenceInfoFragment.Companion;
        ConferenceInfoFragment fragment = this.host;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.googleMap = map;
        try {
            map.clear();
        } catch (RuntimeRemoteException e) {
            // A RemoteException from the delegate is rethrown unchecked inside
            // RuntimeWrapperException, so updateMap is skipped and the error reaches the caller of
            // onMapReady.
            throw e;
        }
        fragment.updateMap();
    }
}
