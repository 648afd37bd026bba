package app.network;

import pl.elnobex.mkonferencja.manager.ApiClient;

public interface ResultCallback<T> {
    void onError(ApiClient.ApiError apiError);

    void onSuccess(T obj);
}
