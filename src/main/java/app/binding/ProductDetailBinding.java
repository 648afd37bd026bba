package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pl.mkonferencja.digitaluniversity.R;
import androidx.viewbinding.ViewBindings;

public final class ProductDetailBinding {
    public final ScrollView root;
    public final MaterialButton registerButton;
    /**
     * buttonRegisterActivity is the same MaterialButton object as registerButton.
     */
    public final MaterialButton buttonRegisterActivity;
    public final FloatingActionButton addActivityButton;
    public final AppCompatImageButton fullscreenButton;
    public final ImageView productImage;
    public final RadioGroup attrGroup;
    public final TextView availableText;
    public final TextView descriptionText;
    /**
     * textViewActivityDetailDescription and descriptionText refer to one TextView, so text set
     * through either name shows in the same view.
     */
    public final TextView textViewActivityDetailDescription;
    public final TextView nameText;

    /**
     * The constructor only assigns fields, including the two aliases; it performs no lookup and no
     * null check.
     */
    public ProductDetailBinding(ScrollView root, MaterialButton registerButton,
                                FloatingActionButton addActivityButton,
                                AppCompatImageButton fullscreenButton, ImageView productImage,
                                RadioGroup attrGroup, TextView availableText,
                                TextView descriptionText, TextView nameText) {
        this.root = root;
        this.registerButton = registerButton;
        this.buttonRegisterActivity = this.registerButton;
        this.addActivityButton = addActivityButton;
        this.fullscreenButton = fullscreenButton;
        this.productImage = productImage;
        this.attrGroup = attrGroup;
        this.availableText = availableText;
        this.descriptionText = descriptionText;
        this.textViewActivityDetailDescription = this.descriptionText;
        this.nameText = nameText;
    }

    public static ProductDetailBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_product_detail, null, false);
        int id;
        // The cast happens before any lookup, so a root that is not a ScrollView throws
        // ClassCastException before any missing ID is reported.
        ScrollView scrollView = (ScrollView) root;
        // id is set before each lookup so that, when one returns null, the error below can name
        // exactly that ID.
        id = R.id.buttonRegisterActivity;
        MaterialButton registerButton = (MaterialButton) ViewBindings.findChildViewById(root, id);
        if (registerButton != null) {
            id = R.id.fabAddActivity;
            FloatingActionButton fab = (FloatingActionButton) ViewBindings.findChildViewById(root, id);
            if (fab != null) {
                id = R.id.imageButtonFullscreen;
                AppCompatImageButton fullscreen = (AppCompatImageButton) ViewBindings.findChildViewById(root, id);
                if (fullscreen != null) {
                    id = R.id.imageViewProductDetail;
                    ImageView productImage = (ImageView) ViewBindings.findChildViewById(root, id);
                    if (productImage != null) {
                        id = R.id.radioGroupProductsAttr;
                        RadioGroup attrGroup = (RadioGroup) ViewBindings.findChildViewById(root, id);
                        if (attrGroup != null) {
                            id = R.id.textViewActivityDetailAvailable;
                            TextView availableText = (TextView) ViewBindings.findChildViewById(root, id);
                            if (availableText != null) {
                                id = R.id.textViewActivityDetailDescription;
                                TextView descriptionText = (TextView) ViewBindings.findChildViewById(root, id);
                                if (descriptionText != null) {
                                    id = R.id.textViewActivityDetailName;
                                    TextView nameText = (TextView) ViewBindings.findChildViewById(root, id);
                                    if (nameText != null) {
                                        // Reached only when all eight lookups have found a view.
                                        // availableText, descriptionText and nameText are all
                                        // TextViews, so their argument order must match the
                                        // constructor's parameters to land in the right fields.
                                        return new ProductDetailBinding(scrollView, registerButton, fab, fullscreen, productImage, attrGroup, availableText, descriptionText, nameText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Worked example: if every view up to the radio group was found but availableText was not,
        // id is R.id.textViewActivityDetailAvailable here. The message is the fixed prefix
        // followed by that ID's resource name.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the ScrollView cast from the inflated layout root.
     */
    public final ScrollView getRoot() {
        return root;
    }
}
