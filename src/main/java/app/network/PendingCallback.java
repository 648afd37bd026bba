package app.network;

// A request waiting for the token refresh (CallbackDispatch)
public interface PendingCallback {
}
