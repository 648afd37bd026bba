/*
 * OkHttp callback for WallManager.getWallEntry. It holds the listener only through a
 * WeakReference, so each notification uses whatever get() returns at that moment, possibly null.
 * On success it stores the entry and its comments, reads the entry back from the database,
 * attaches its author and reports it. Other responses go to handleError with a kind-0
 * DispatchRunnable that fetches the same entry again.
 */
package pl.elnobex.mkonferencja.manager.wall;

import java.io.IOException;
import java.lang.ref.WeakReference;

import app.network.ResultCallback;

import org.json.JSONObject;

import app.model2.WallMessage;

import pl.elnobex.mkonferencja.manager.ApiManager;
import pl.elnobex.mkonferencja.manager.DatabaseHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class GetIntegratedCallback implements Callback {
    public final int entryId;
    public final WeakReference reference;
    public final WallManager wallManager;

    public GetIntegratedCallback(WallManager wallManager, WeakReference weakReference, int entryId) {
        this.wallManager = wallManager;
        this.reference = weakReference;
        this.entryId = entryId;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        this.wallManager.notifyFailure((ResultCallback) this.reference.get());
    }

    @Override
    public final void onResponse(Call call, Response response) {
        JSONObject readJson = ApiManager.readJson(response);
        boolean successful = response.isSuccessful();
        WeakReference weakReference = this.reference;
        int entryId = this.entryId;
        if (successful) {
            WallManager.applyCommentsResponse(this.wallManager, entryId, readJson);
            // Read back from the database rather than taken from the JSON, so the result is the
            // row as stored, including its liked flag; it may be null.
            WallMessage findEntry = this.wallManager.findEntry(entryId);
            if (findEntry != null) {
                // The author is looked up from createdBy and set only on this returned object; it
                // is not written to the database.
                findEntry.author = DatabaseHelper.getParticipantOrHidden(this.wallManager.context, findEntry.createdBy);
            }
            this.wallManager.notifySuccess((ResultCallback) weakReference.get(), findEntry);
            return;
        }
        ApiManager.handleError(response, readJson, (ResultCallback) weakReference.get(), new DispatchRunnable(this, entryId, weakReference, 0));
    }
}
