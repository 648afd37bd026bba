/*
 * Callback interface that receives an agenda item when an entry is added or updated.
 */
package pl.elnobex.mkonferencja.manager;

import app.model2.AgendaItem;

public interface EntryListener {
	void onEntryAdded(AgendaItem item);

	void onEntryUpdated(AgendaItem item, boolean flag);
}
