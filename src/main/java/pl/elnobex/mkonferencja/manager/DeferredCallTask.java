/*
 * Runnable that repeats a registerAgendaItem call on its ConferenceApi, passing the two stored
 * ints and the listener in the order they were given.
 */
package pl.elnobex.mkonferencja.manager;

import app.network.ResultCallback;

public final class DeferredCallTask implements Runnable {

	public final ConferenceApi owner;

	public final int first;

	public final int second;

	public final ResultCallback listener;

	public DeferredCallTask(ConferenceApi owner, int i, int i2, ResultCallback mConnectionListener) {
		this.owner = owner;
		this.first = i;
		this.second = i2;
		this.listener = mConnectionListener;
	}

	@Override
	public final void run() {
		this.owner.registerAgendaItem(this.first, this.second, this.listener);
	}
}
