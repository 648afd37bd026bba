/*
 * Pairs a request that can be run again with the callback that receives its errors; OkCallback and
 * ResponseRunnable read both fields.
 */
package app.network;

public final class CallbackDispatch implements PendingCallback {
    public final AuthApiClient client;
    public final ResultCallback callback;
    public final Runnable action;

    public CallbackDispatch(AuthApiClient client, Runnable action, ResultCallback callback) {
        this.client = client;
        this.action = action;
        this.callback = callback;
    }
}
