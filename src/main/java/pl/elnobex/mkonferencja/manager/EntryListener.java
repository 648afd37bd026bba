package pl.elnobex.mkonferencja.manager;

public interface EntryListener {
	void onEntryAdded(ph.j_2 item);

	void onEntryUpdated(ph.j_2 item, boolean flag);
}
