/*
 * Places a bid at the activity's current price on the product shown in ProductDetailActivity,
 * showing progress first and handing the result to ProductBidCallback with the same price.
 */
package app.ui.callbacks

import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.ProductDetailActivity
import pl.elnobex.mkonferencja.manager.product.Product
import pl.elnobex.mkonferencja.manager.product.ProductManager

class ProductOrderAction(private val activity: ProductDetailActivity) : () -> Unit {
    override fun invoke() {
        val price = activity.bidAmount
        activity.showProgress(R.string.sending)
        val manager: ProductManager? = activity.productManager
        if (manager != null) {
            val productDetail: Product? = activity.product
            // Once a manager exists, getProduct must return a product, or the !! throws.
            manager.placeBid(productDetail!!.id, price, ProductBidCallback(activity, price))
        }
    }
}
