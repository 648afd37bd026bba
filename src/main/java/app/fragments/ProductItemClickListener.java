/*
 * Handles taps in the product list, which shows either product categories or the products of one
 * category, depending on the fragment's selectedCategoryId. A negative id means the category list
 * is showing, and a tap opens ActivitiesActivity for that category. Otherwise the tapped product
 * is logged and ProductDetailActivity is opened. An optional header row at position 0 is skipped
 * and shifts every other position down by one.
 */
package app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import pl.elnobex.mkonferencja.manager.product.Product;
import pl.elnobex.mkonferencja.manager.product.ProductCategory;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.activities.ActivitiesActivity;
import pl.elnobex.mkonferencja.activities.ProductDetailActivity;

public final class ProductItemClickListener implements AdapterView.OnItemClickListener {
    public final ProductListFragment fragment;
    /**
     * True when the list view has a header row at position 0.
     */
    public final boolean hasHeader;

    public ProductItemClickListener(ProductListFragment productListFragment, boolean hasHeader) {
        this.hasHeader = hasHeader;
        this.fragment = productListFragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        ProductListFragment.Companion companion = ProductListFragment.Companion;
        Intrinsics.checkNotNullParameter(this.fragment, "this$0");
        // Throws if the tapped view is null.
        Intrinsics.checkNotNullParameter(view, "<anonymous parameter 1>");
        int headerOffset = this.hasHeader ? 1 : 0;
        // With a header, a tap on position 0 does nothing; without one, every position is handled.
        if (headerOffset == 0 || position != 0) {
            ProductListFragment productListFragment = this.fragment;
            int selectedCategoryId = productListFragment.selectedCategoryId;
            // A selectedCategoryId below zero selects the category branch; zero and above are
            // treated as the product branch.
            if (selectedCategoryId < 0) {
                ArrayList<ProductCategory> categories = productListFragment.getProductCategories();
                Intrinsics.checkNotNull(categories);
                // Header offset example: with a header, position 3 maps to category index 2;
                // without one, it maps to index 3.
                Object item = categories.get(position - headerOffset);
                Intrinsics.checkNotNullExpressionValue(item, "productCategories!![i - \u2026inalHasHeader) 1 else 0)]");
                ProductCategory productCategory = (ProductCategory) item;
                if (this.fragment.getActivity() != null) {
                    FragmentActivity activity = this.fragment.getActivity();
                    Intrinsics.checkNotNull(activity);
                    Intent intent = new Intent(activity, ActivitiesActivity.class);
                    intent.putExtra("title", productCategory.name);
                    intent.putExtra("categoryId", productCategory.id);
                    // Type 1 is passed along with the category title and id for ActivitiesActivity
                    // to read.
                    intent.putExtra("type", 1);
                    Unit unit = Unit.INSTANCE;
                    this.fragment.startActivity(intent, null);
                    Activity currentActivity = this.fragment.getActivity();
                    if (currentActivity != null) {
                        currentActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
                        return;
                    }
                    return;
                }
                return;
            }
            // The product branch reads the fragment's products list directly and throws if it is
            // null.
            ArrayList<Product> products = productListFragment.products;
            Intrinsics.checkNotNull(products);
            Object productItem = products.get(position - headerOffset);
            Intrinsics.checkNotNullExpressionValue(productItem, "products!![i - (if (finalHasHeader) 1 else 0)]");
            Product product = (Product) productItem;
            MKApp.Companion.getClass();
            MKApp app = MKApp.instance;
            Intrinsics.checkNotNull(app);
            // Only product taps are logged, and the log happens before the check that the fragment
            // is still attached.
            app.getLogManager().log(22, 3, 2, product.id);
            if (this.fragment.getActivity() != null) {
                FragmentActivity productActivity = this.fragment.getActivity();
                Intrinsics.checkNotNull(productActivity);
                Intent productIntent = new Intent(productActivity, ProductDetailActivity.class);
                // The tapped product object itself travels in the intent under the "product" key.
                productIntent.putExtra("product", product);
                Unit productUnit = Unit.INSTANCE;
                this.fragment.startActivity(productIntent, null);
                Activity currentProductActivity = this.fragment.getActivity();
                if (currentProductActivity != null) {
                    currentProductActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
                }
            }
        }
    }
}
