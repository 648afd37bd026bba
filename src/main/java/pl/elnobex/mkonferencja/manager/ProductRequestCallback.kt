/*
 * Handles the result of a product request that comes from an auction push message. The local
 * product database is cleared whether the request succeeds or fails, and a notification with the
 * slug, price and count is shown only on success.
 */
package pl.elnobex.mkonferencja.manager

import pl.elnobex.mkonferencja.manager.ApiManager.ApiResponse
import app.network.ResultCallback
import org.json.JSONObject
import pl.elnobex.mkonferencja.manager.product.ProductManager

class ProductRequestCallback(
    private val product: ProductManager,
    private val kind: Int,
    private val service: PushMessagingService,
    private val slug: String?,
    private val price: Double,
    private val count: Int
) : ResultCallback<Any?> {

    override fun onSuccess(data: Any?) {
        data as JSONObject?
        product.closeDatabase()
        // A kind of 0 shows the changed notification, and any other value shows the finished one.
        if (kind == 0)
            service.showAuctionChangedNotification(slug, price, count)
        else
            service.showAuctionFinishedNotification(slug, price, count)
    }

    override fun onError(error: ApiResponse) {
        product.closeDatabase()
    }
}
