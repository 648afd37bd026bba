/*
 * Data-access contract for SessionEntity rows: insert, update, delete, list all, filter by an
 * ended value and fetch the latest one.
 */
package pl.elnobex.mkonferencja.manager.log;

import java.util.ArrayList;

public interface SessionDao {
	void insert(SessionEntity... sessions);
	void update(SessionEntity... sessions);
	ArrayList<SessionEntity> findByEnded(int ended);
	SessionEntity getLatest();
	void delete(SessionEntity... sessions);
	ArrayList<SessionEntity> getAll();
}
