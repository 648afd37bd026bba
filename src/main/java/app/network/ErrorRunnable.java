/*
 * Holds an error and a callback, so delivering the error can be posted to a handler as a single
 * Runnable.
 */
package app.network;

import pl.elnobex.mkonferencja.manager.ApiManager;

public final class ErrorRunnable implements Runnable {
    public final int kind;
    public final ResultCallback callback;
    public final ApiManager.ApiResponse result;

    public ErrorRunnable(ResultCallback resultCallback, ApiManager.ApiResponse apiError, int i) {
        this.kind = i;
        this.callback = resultCallback;
        this.result = apiError;
    }

    @Override
    public final void run() {
        // Every kind value, 0 or otherwise, ends in the same onError call with the stored result.
        switch (this.kind) {
            case 0:
                this.callback.onError(this.result);
                return;
            default:
                this.callback.onError(this.result);
                return;
        }
    }
}
