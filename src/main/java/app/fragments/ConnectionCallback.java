/*
 * Receives the map once it is ready and stores it on the conference info fragment. It then
 * initializes the map's delegate and lets the fragment draw its content through updateMap.
 */
package app.fragments;

import android.os.RemoteException;

import app.maps.MapHolder;
import app.maps.MapReadyCallback;
import app.remote.RuntimeWrapperException;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectionCallback implements MapReadyCallback {
    public final ConferenceInfoFragment host;

    public ConnectionCallback(ConferenceInfoFragment host) {
        this.host = host;
    }

    @Override
    public final void onMapReady(MapHolder map) {
        ConferenceInfoFragment.Companion companion = ConferenceInfoFragment.Companion;
        ConferenceInfoFragment fragment = this.host;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.googleMap = map;
        try {
            map.delegate.initialize();
        } catch (RemoteException e) {
            // A RemoteException from the delegate is rethrown unchecked inside
            // RuntimeWrapperException, so updateMap is skipped and the error reaches the caller of
            // onMapReady.
            throw new RuntimeWrapperException(e);
        }
        fragment.updateMap();
    }
}
