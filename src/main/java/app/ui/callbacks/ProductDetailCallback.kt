/*
 * After a product request succeeds, reloads the product by id from the activity's product manager,
 * redraws the view, and shows the current price with its currency. An error only hides the
 * progress indicator.
 */
package app.ui.callbacks

import app.network.ResultCallback
import app.util.showMessage
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.ProductDetailActivity
import pl.elnobex.mkonferencja.manager.ApiManager

class ProductDetailCallback(private val activity: ProductDetailActivity) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject) {
        activity.let {
            // The id is read from the product held before the reload, and the lookup result then
            // replaces that product.
            it.product = it.productManager?.getProduct(it.product!!.id)
            it.refreshView(true)
            it.showMessage(it.getString(R.string.actual_price, it.product!!.currentPrice, it.product!!.currency))
            it.hideProgress()
        }
    }

    override fun onError(error: ApiManager.ApiResponse) {
        activity.hideProgress()
    }
}
