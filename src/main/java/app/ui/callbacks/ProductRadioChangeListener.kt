/*
 * When the checked radio button changes, its tag becomes the selected value. Registration is
 * enabled only when the product's registered flag is not 1.
 */
package app.ui.callbacks

import android.view.View
import android.widget.RadioGroup
import pl.elnobex.mkonferencja.activities.ProductDetailActivity
import pl.elnobex.mkonferencja.manager.product.Product

class ProductRadioChangeListener(
    private val activity: ProductDetailActivity,
    private val product: Product?,
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Every button in the group needs a String tag, or this cast throws.
        activity.selectedValue = group.findViewById<View>(group.checkedRadioButtonId).tag as String
        val binding = activity.binding
        // product must be non-null here, or the !! throws.
        binding.registerButton.isEnabled = product!!.registered != 1
    }
}
