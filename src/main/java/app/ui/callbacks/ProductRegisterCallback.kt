/*
 * Handles the server's answer to ordering a product from ProductDetailActivity. Both paths first
 * hide the request's progress. Success marks the Product and locks the screen's order controls.
 * Failure picks the alert text by whether the error carried a JSON body.
 */
package app.ui.callbacks

import app.network.ResultCallback
import app.util.showAlert
import app.util.showMessage
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.ProductDetailActivity
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.product.Product

/** The answer to a product order (SendProductAction): the product shows as chosen, or the error is shown. */
class ProductRegisterCallback(private val attribute: String?, private val activity: ProductDetailActivity, private val product: Product) :
    ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject?) {
        activity.hideProgress()
        // Sets the flag on the Product object itself, so later reads of product.registered see the
        // order and not only this screen.
        product.registered = 1
        activity.binding.buttonRegisterActivity.text = activity.getString(R.string.choosed)
        activity.binding.buttonRegisterActivity.isEnabled = false
        activity.binding.addActivityButton.hide()
        activity.showMessage(activity.getString(R.string.done))
    }

    override fun onError(error: ApiManager.ApiResponse) {
        activity.hideProgress()
        // A null error.json is taken as no server answer, so the connection error is shown; any
        // JSON body gets the generic error.
        activity.showAlert(activity.getString(if (error.json == null) R.string.error_connection else R.string.error))
    }
}
