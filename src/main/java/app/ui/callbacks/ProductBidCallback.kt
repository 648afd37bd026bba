/*
 * Handles the server reply to a bid on a product. On success, the bid price is written into the
 * displayed product and the view is redrawn. On failure, known error codes in the response body
 * are mapped to auction messages. Both paths hide the progress indicator.
 */
package app.ui.callbacks

import app.network.ResultCallback
import app.util.showAlert
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.ProductDetailActivity
import pl.elnobex.mkonferencja.manager.ApiManager

class ProductBidCallback(private val activity: ProductDetailActivity, private val price: Double) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject) {
        activity.let {
            // The product is updated locally, without a refetch. Each !! throws if the activity's
            // product is null when the reply arrives.
            it.product!!.currentPrice = price
            it.product!!.bidStatus = 1
            it.product!!.userBid = price
            it.refreshView(true)
            it.hideProgress()
        }
    }

    override fun onError(error: ApiManager.ApiResponse) {
        activity.let {
            it.showAlert(when {
                error.json == null -> it.getString(R.string.error_connection)
                // Codes are found by substring search over the whole JSON text, so branch order
                // decides when several match. For example, text containing both 1050 and 1049
                // shows the auction-finished message.
                error.json.toString().contains("1050") || error.json.toString().contains("1051") -> it.getString(R.string.error_auction_finished)
                error.json.toString().contains("1052") || error.json.toString().contains("1053") || error.json.toString().contains("1054") -> it.getString(R.string.error_auction_wrong_price)
                error.json.toString().contains("1049") -> it.getString(R.string.error_auction_not_started_yet)
                else -> it.getString(R.string.error)
            })
            it.hideProgress()
        }
    }
}
