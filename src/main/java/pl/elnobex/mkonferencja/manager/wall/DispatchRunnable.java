/*
 * Runnable that repeats a wall request for one of two OkHttp callbacks, and kind selects which.
 * Kind 0 expects a GetIntegratedCallback with a WeakReference payload and fetches the same entry
 * again. Any other kind expects a DeleteCommentCallback whose payload is the listener, and deletes
 * the same comment again.
 */
package pl.elnobex.mkonferencja.manager.wall;

import okhttp3.Callback;

import java.lang.ref.WeakReference;

import app.network.ResultCallback;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Callback owner;
    public final int entryId;
    public final Object payload;

    public DispatchRunnable(Callback httpCallback, int entryId, Object payload, int kind) {
        this.kind = kind;
        this.owner = httpCallback;
        this.entryId = entryId;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int entryId = this.entryId;
        Object payload = this.payload;
        Callback httpCallback = this.owner;
        switch (kind) {
            case 0:
                GetIntegratedCallback getIntegratedCallback = (GetIntegratedCallback) httpCallback;
                WeakReference weakReference = (WeakReference) payload;
                getIntegratedCallback.getClass();
                // The referent may already have been garbage collected, in which case null is
                // passed on as the listener; getWallEntry then wraps it in a fresh WeakReference.
                ResultCallback resultCallback = (ResultCallback) weakReference.get();
                getIntegratedCallback.wallManager.getWallEntry(entryId, resultCallback);
                return;
            default:
                DeleteCommentCallback deleteCommentCallback = (DeleteCommentCallback) httpCallback;
                ResultCallback resultCallback2 = (ResultCallback) payload;
                deleteCommentCallback.wallManager.deleteComment(entryId, resultCallback2);
                return;
        }
    }
}
