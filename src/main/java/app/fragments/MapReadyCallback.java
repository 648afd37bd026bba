/*
 * When the map is ready, stores it on the hotel fragment and, if the fragment is attached, places
 * a marker at the hotel venue and centres the camera there. The marker image starts as a base pin
 * bitmap tinted with the conference accent colour. A circle bitmap is drawn over it, and when an
 * icon drawable id resolves, the icon is also drawn in black. A missing hotel or venue puts the
 * marker at latitude 0, longitude 0 with a null state. Finally, a ScrollTouchListener is set on
 * the map container from the fragment's binding.
 */
package app.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import androidx.fragment.app.FragmentActivity;

import app.binding.HotelBinding;
import app.util.LinkOpener;
import app.media.ImageUtils;
import app.util.StringUtils;
import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.manager.ConferenceConfig;
import androidx.core.content.ContextCompat;

/** Map-ready callback: adds the hotel marker and moves the camera to the hotel. */
public final class MapReadyCallback implements OnMapReadyCallback {
    public final HotelFragment fragment;

    public MapReadyCallback(HotelFragment outer) {
        this.fragment = outer;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        Object companion = HotelFragment.Companion;
        HotelFragment fragment = this.fragment;
        // The map is stored before the attach check, so the fragment holds it even when this call
        // returns early.
        fragment.analytics = googleMap;

        if (fragment.getActivity() == null) {
            return;
        }
        GoogleMap map = fragment.analytics;
        if (map == null) {
            return;
        }

        try {
            map.clear();
        } catch (RuntimeRemoteException e) {
            // A RemoteException from the map call is rethrown unchecked rather than ignored.
            throw e;
        }

        // Without a hotel or a venue, both coordinates default to 0.0.
        double lat = fragment.hotel != null && fragment.hotel.address != null ? fragment.hotel.address.latitude : 0.0;
        double lng = fragment.hotel != null && fragment.hotel.address != null ? fragment.hotel.address.longitude : 0.0;
        LatLng pos = new LatLng(lat, lng);

        if (fragment.analytics != null) {
            GoogleMap hotelMap = fragment.analytics;

            MarkerOptions options = new MarkerOptions();
            options.position(pos);

            int resId;
            if (StringUtils.isNotEmpty(null)) {
                Resources resources = fragment.getResources();
                Context activity = fragment.getActivity();
                resId = resources.getIdentifier(null, "drawable",
                        activity != null ? activity.getPackageName() : null);
            } else {
                resId = 0;
            }

            Bitmap bg = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.map_pin_base);
            Bitmap pin = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.map_pin_circle);
            // The overlay takes the base pin's size and config, and the circle is later drawn
            // unscaled at its top-left corner.
            Bitmap overlay = Bitmap.createBitmap(bg.getWidth(), bg.getHeight(), bg.getConfig());
            Canvas canvas = new Canvas(overlay);
            Paint paint = new Paint();

            ConferenceConfig config = MKApp.instance.getConferenceConfig();
            int accent;
            // The conference config's accent colour wins; without a config, the app's accent2
            // resource colour is used.
            if (config != null) {
                accent = config.getAccentColor();
            } else {
                Context ctx = MKApp.instance;
                accent = ContextCompat.getColor(ctx, R.color.accent2);
            }

            // SRC_IN keeps the base pin's alpha shape and fills it with the accent colour; the
            // circle is drawn with no paint and keeps its own colours.
            paint.setColorFilter(new PorterDuffColorFilter(accent, PorterDuff.Mode.SRC_IN));
            if (StringUtils.isNotEmpty(null)) {
                int customColor = Color.parseColor(null);
                paint.setColorFilter(new PorterDuffColorFilter(customColor, PorterDuff.Mode.SRC_IN));
            }

            Matrix matrix = new Matrix();
            canvas.drawBitmap(bg, matrix, paint);
            if (pin != null) {
                canvas.drawBitmap(pin, 0.0f, 0.0f, null);
            }

            Bitmap finalBitmap = overlay;
            // Only a positive resource id adds an icon, since getIdentifier returns 0 when nothing
            // matches.
            if (resId > 0) {
                Drawable res = null;

                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    res = ContextCompat.getDrawable(activity, resId);
                }

                Bitmap iconBit = ImageUtils.drawableToBitmap(res);
                Bitmap mergedBitmap = Bitmap.createBitmap(
                        overlay.getWidth(), overlay.getHeight(), overlay.getConfig());
                Canvas mergedCanvas = new Canvas(mergedBitmap);

                // The pin artwork is laid out on a 108-unit grid
                float density = (float) overlay.getWidth() / 108.0f;
                Paint tintPaint = new Paint();
                // -16777216 is the ARGB int for opaque black, so with SRC_IN the icon keeps its
                // shape but is drawn black.
                tintPaint.setColorFilter(new PorterDuffColorFilter(-16777216, PorterDuff.Mode.SRC_IN));

                mergedCanvas.drawBitmap(overlay, new Matrix(), null);

                Rect srcRect = new Rect(0, 0, iconBit.getWidth(), iconBit.getHeight());
                // The icon is scaled into the square spanning 30 to 80 units across and 33 to 83
                // down; a 216-pixel-wide pin gives density 2 and a target of 60,66 to 160,166.
                Rect dstRect = new Rect(
                        (int) (density * 30.0f),
                        (int) (density * 33.0f),
                        (int) (density * 80.0f),
                        (int) (density * 83.0f));
                mergedCanvas.drawBitmap(iconBit, srcRect, dstRect, tintPaint);
                finalBitmap = mergedBitmap;
            }

            Bitmap descriptor = finalBitmap;
            options.icon(BitmapDescriptorFactory.fromBitmap(descriptor));
            options.title(fragment.hotel != null && fragment.hotel.address != null ? fragment.hotel.address.state : null);

            hotelMap.addMarker(options);
        }

        GoogleMap cameraMap = fragment.analytics;
        if (cameraMap != null) {
            // The camera moves to the same LatLng that was given to the marker options.
            cameraMap.moveCamera(CameraUpdateFactory.newLatLng(pos));
        }

        HotelBinding bind = fragment.binding;
        if (bind != null) {
            View mapContainer = bind.mapContainer;
            if (mapContainer != null) {
                // Without a binding or map container, no touch listener is set.
                mapContainer.setOnTouchListener(new ScrollTouchListener(fragment));
            }
        }
    }
}
