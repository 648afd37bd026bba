/*
 * Runnable holding an id, a key and a callback; when run it forwards them to sendRequest on the
 * given ConferenceTask's outer instance, so the request goes out only when the task executes.
 */
package pl.elnobex.mkonferencja.manager;

public final class DeferredRequestTask implements Runnable {
	public final ConferenceManager.ConferenceTask owner;
	public final int id;
	public final String key;
	public final jh.h_2 callback;

	public DeferredRequestTask(ConferenceManager.ConferenceTask owner, int id, String key, jh.h_2 callback) {
		this.owner = owner;
		this.id = id;
		this.key = key;
		this.callback = callback;
	}

	@Override
	public final void run() {
		owner.outer.sendRequest(id, key, callback);
	}
}
