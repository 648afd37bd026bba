/*
 * A no-argument callable that shows a sending progress message and submits an order for the
 * product under the given slug, with all address fields null. A ProductRegisterCallback handles
 * the result.
 */
package pl.elnobex.mkonferencja.activities

import app.ui.callbacks.ProductRegisterCallback

import kotlin.jvm.internal.Lambda

import pl.elnobex.mkonferencja.manager.product.Product

import pl.mkonferencja.digitaluniversity.R

internal class SendProductAction(private val slug: String?, private val activity: ProductDetailActivity, private val product: Product) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        activity.showProgress(R.string.sending)
        activity.productManager?.registerProduct(product.id, slug, null, null, null, null, ProductRegisterCallback(slug, activity, product))
    }
}
