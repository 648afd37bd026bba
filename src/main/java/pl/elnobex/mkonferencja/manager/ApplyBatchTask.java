package pl.elnobex.mkonferencja.manager;

import org.json.JSONArray;

public final class ApplyBatchTask implements Runnable {
	public final SyncManager.SyncBatch owner;
	public final int position;
	public final JSONArray entries;
	public final JSONArray details;
	public final JSONArray extras;
	public final jh.h_2 callback;

	public ApplyBatchTask(SyncManager.SyncBatch owner, int position, JSONArray entries, JSONArray details, JSONArray extras, jh.h_2 callback) {
		this.owner = owner;
		this.position = position;
		this.entries = entries;
		this.details = details;
		this.extras = extras;
		this.callback = callback;
	}

	@Override
	public final void run() {
		owner.syncManager.applyBatch(position, entries, details, extras, callback);
	}
}
