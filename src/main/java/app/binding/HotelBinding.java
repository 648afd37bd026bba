/*
 * Holds typed references to the hotel layout's views, whose root is a NestedScrollView. inflate
 * builds the view tree and passes its root to bind. bind resolves eleven required children in a
 * fixed order and throws on the first one that is absent. The root is stored twice, as rootView
 * and scrollView, since findChildViewById searches only below the root and the root itself is the
 * scroll container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import pl.mkonferencja.digitaluniversity.R;

/**
 * Every field is final and set once in the constructor; the binding keeps references only and
 * holds no other state.
 */
public final class HotelBinding {
    public final NestedScrollView rootView;
    public final MaterialButton buttonEmail;
    public final MaterialButton buttonHotelMap;
    public final MaterialButton buttonPhone;
    public final MaterialButton buttonWWW;
    public final ImageView imageViewHotelPhoto;
    public final LinearLayout linearHotel;
    public final FrameLayout mapContainer;
    /**
     * Same object as rootView when the binding is built by bind.
     */
    public final NestedScrollView scrollView;
    public final TextView txtHotelAddress;
    public final TextView txtHotelDescription;
    public final TextView txtHotelName;
    public final TextView txtHotelPromo;

    /**
     * Stores each argument as given; bind passes the root for both rootView and scrollView.
     */
    public HotelBinding(@NonNull NestedScrollView rootView, @NonNull MaterialButton buttonEmail, @NonNull MaterialButton buttonHotelMap, @NonNull MaterialButton buttonPhone, @NonNull MaterialButton buttonWWW, @NonNull ImageView imageViewHotelPhoto, @NonNull LinearLayout linearHotel, @NonNull FrameLayout mapContainer, @NonNull NestedScrollView scrollView, @NonNull TextView txtHotelAddress, @NonNull TextView txtHotelDescription, @NonNull TextView txtHotelName, @NonNull TextView txtHotelPromo) {
        this.rootView = rootView;
        this.buttonEmail = buttonEmail;
        this.buttonHotelMap = buttonHotelMap;
        this.buttonPhone = buttonPhone;
        this.buttonWWW = buttonWWW;
        this.imageViewHotelPhoto = imageViewHotelPhoto;
        this.linearHotel = linearHotel;
        this.mapContainer = mapContainer;
        this.scrollView = scrollView;
        this.txtHotelAddress = txtHotelAddress;
        this.txtHotelDescription = txtHotelDescription;
        this.txtHotelName = txtHotelName;
        this.txtHotelPromo = txtHotelPromo;
    }

    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static HotelBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the returned root is detached and gets its layout params
        // only from the container it is later added to.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HotelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned root is the NestedScrollView. Attachment is done
        // by hand below and then requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_hotel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a NestedScrollView, the root of this layout; otherwise the double cast in
     * the final call throws ClassCastException.
     */
    @NonNull
    public static HotelBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup so that, after a break, it names the missing view;
        // lookups stop at the first null.
        missingId: {
            id = R.id.buttonEmail;
            MaterialButton buttonEmail = ViewBindings.findChildViewById(rootView, id);
            if (buttonEmail == null) {
                break missingId;
            }
            id = R.id.buttonHotelMap;
            MaterialButton buttonHotelMap = ViewBindings.findChildViewById(rootView, id);
            if (buttonHotelMap == null) {
                break missingId;
            }
            id = R.id.buttonPhone;
            MaterialButton buttonPhone = ViewBindings.findChildViewById(rootView, id);
            if (buttonPhone == null) {
                break missingId;
            }
            id = R.id.buttonWWW;
            MaterialButton buttonWWW = ViewBindings.findChildViewById(rootView, id);
            if (buttonWWW == null) {
                break missingId;
            }
            id = R.id.imageViewHotelPhoto;
            ImageView imageViewHotelPhoto = ViewBindings.findChildViewById(rootView, id);
            if (imageViewHotelPhoto == null) {
                break missingId;
            }
            id = R.id.linearHotel;
            LinearLayout linearHotel = ViewBindings.findChildViewById(rootView, id);
            if (linearHotel == null) {
                break missingId;
            }
            id = R.id.mapContainer;
            FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
            if (mapContainer == null) {
                break missingId;
            }
            id = R.id.txtHotelAddress;
            TextView txtHotelAddress = ViewBindings.findChildViewById(rootView, id);
            if (txtHotelAddress == null) {
                break missingId;
            }
            id = R.id.txtHotelDescription;
            TextView txtHotelDescription = ViewBindings.findChildViewById(rootView, id);
            if (txtHotelDescription == null) {
                break missingId;
            }
            id = R.id.txtHotelName;
            TextView txtHotelName = ViewBindings.findChildViewById(rootView, id);
            if (txtHotelName == null) {
                break missingId;
            }
            id = R.id.txtHotelPromo;
            TextView txtHotelPromo = ViewBindings.findChildViewById(rootView, id);
            if (txtHotelPromo == null) {
                break missingId;
            }
            // The root fills the rootView and scrollView slots. mapContainer and linearHotel are
            // ordinary children found above.
            return new HotelBinding((NestedScrollView) rootView, buttonEmail, buttonHotelMap, buttonPhone, buttonWWW, imageViewHotelPhoto, linearHotel, mapContainer, (NestedScrollView) rootView, txtHotelAddress, txtHotelDescription, txtHotelName, txtHotelPromo);
        }
        // Example: if every view through R.id.mapContainer exists but R.id.txtHotelAddress does
        // not, the eighth check breaks with id equal to R.id.txtHotelAddress, and the message ends
        // with its resource name.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
