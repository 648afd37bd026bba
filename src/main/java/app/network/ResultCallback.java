/*
 * Two-way outcome listener: an ApiResponse on error, a typed value on success.
 */
package app.network;

import pl.elnobex.mkonferencja.manager.ApiManager;

public interface ResultCallback<T> {
    void onError(ApiManager.ApiResponse apiError);

    void onSuccess(T obj);
}
