/*
 * A four-argument callable that takes street, postcode, city and phone, saves them to secure
 * preferences and then either asks for the missing data or submits the order with the address.
 */
package pl.elnobex.mkonferencja.activities

import app.ui.callbacks.ProductRegisterCallback

import kotlin.jvm.internal.Lambda

import pl.elnobex.mkonferencja.manager.SecurePreferences
import pl.elnobex.mkonferencja.manager.product.Product

import pl.mkonferencja.digitaluniversity.R

import app.util.StringUtils

internal class SendProductWithAddressAction(private val prefs: SecurePreferences, private val activity: ProductDetailActivity, private val product: Product, private val slug: String?) : Lambda<Unit>(4), Function4<Any?, Any?, Any?, Any?, Unit> {
    override fun invoke(result: Any?, p2: Any?, p3: Any?, p4: Any?) {
        // Each argument must be a String, or the cast throws ClassCastException.
        val street = result as String
        val postcode = p2 as String
        val city = p3 as String
        val phone = p4 as String
        // The values are saved before validation, so whatever was typed is kept even when the
        // order is not sent.
        prefs.putString2("street", street)
        prefs.putString2("postcode", postcode)
        prefs.putString2("city", city)
        prefs.putString2("phone", phone)

        // If any field is empty, no order is sent. A dialog asks to fill in all data, and its OK
        // action runs ProductDetailLambda for the same slug and product.
        if (StringUtils.isEmptyText(street) || StringUtils.isEmptyText(postcode) || StringUtils.isEmptyText(city) || StringUtils.isEmptyText(phone)) StringUtils.showDialog(
            activity,
            null,
            activity.getString(R.string.fill_all_data),
            null,
            activity.getString(R.string.ok),
            ProductDetailLambda(slug, activity, product),
            null,
            null) else {
            activity.showProgress(R.string.sending)
            activity.productManager?.registerProduct(product.id, slug, street, postcode, city, phone, ProductRegisterCallback(slug, activity, product))
        }
    }
}
