/*
 * Runnable that captures a position, three JSON arrays and a result callback, and when run hands
 * them unchanged to the owner's register method, so that call happens on whatever thread executes
 * this task and at the moment it does.
 */
package pl.elnobex.mkonferencja.manager;

import org.json.JSONArray;

import app.network.ResultCallback;

public final class ApplyBatchTask implements Runnable {
	public final SyncManager owner;
	public final int position;
	public final JSONArray entries;
	public final JSONArray details;
	public final JSONArray extras;
	public final ResultCallback callback;

	public ApplyBatchTask(SyncManager owner, int position, JSONArray entries, JSONArray details, JSONArray extras, ResultCallback callback) {
		this.owner = owner;
		this.position = position;
		this.entries = entries;
		this.details = details;
		this.extras = extras;
		this.callback = callback;
	}

	@Override
	public final void run() {
		owner.register(position, entries, details, extras, callback);
	}
}
