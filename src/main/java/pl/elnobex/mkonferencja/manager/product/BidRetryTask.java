/*
 * Holds a failed bid for a retry: it keeps the manager, product id, amount and callback, and when
 * run it calls placeBid with exactly those values, so the retry goes through the same request and
 * response handling.
 */
package pl.elnobex.mkonferencja.manager.product;

import app.network.ResultCallback;

public final class BidRetryTask implements Runnable {
    public final ProductManager owner;
    public final int productId;
    public final double bid;
    public final ResultCallback callback;

    public BidRetryTask(ProductManager owner, int productId, double bid, ResultCallback callback) {
        this.owner = owner;
        this.productId = productId;
        this.bid = bid;
        this.callback = callback;
    }

    @Override
    public void run() {
        owner.placeBid(productId, bid, callback);
    }
}
