/*
 * Data-access contract for Event log rows: insert, delete and read all.
 */
package pl.elnobex.mkonferencja.manager.log;

import java.util.ArrayList;

public interface EventDao {
	void insert(Event... events);
	void delete(Event... events);
	ArrayList<Event> getAll();
}
