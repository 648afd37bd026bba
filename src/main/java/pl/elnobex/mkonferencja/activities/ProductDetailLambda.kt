/*
 * Callable object that opens the captured product's details in the given ProductDetailActivity,
 * passing the captured slug.
 */
package pl.elnobex.mkonferencja.activities

import pl.elnobex.mkonferencja.manager.product.Product

class ProductDetailLambda(private val slug: String?, private val activity: ProductDetailActivity, private val product: Product) : () -> Unit {
    override fun invoke() {
        activity.registerProduct(product, slug)
    }
}
