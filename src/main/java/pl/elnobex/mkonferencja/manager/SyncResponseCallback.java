package pl.elnobex.mkonferencja.manager;

import java.io.IOException;

import org.json.JSONObject;

public final class SyncResponseCallback implements xe.e_2 {
	public final jh.h_2 callback;
	public final SyncManager syncManager;

	public SyncResponseCallback(SyncManager syncManager, jh.h_2 resultCallback) {
		this.syncManager = syncManager;
		callback = resultCallback;
	}

	@Override
	public final void a(bf.g_2 call, IOException e) {
		syncManager.notifyFailure(callback);
	}

	@Override
	public final void b(bf.g_2 call, xe.y response) {
		ApiManager apiManager = syncManager;
		JSONObject json = ApiManager.readJson(response);
		if (response.z) {
			apiManager.notifySuccess(callback, json);
			return;
		}
		ApiManager.handleError(response, json, callback, new b1.b_2(13, this, callback));
	}
}
