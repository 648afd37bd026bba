package pl.elnobex.mkonferencja.manager.log;

import java.util.ArrayList;

public interface SessionDao {
	void insert(Session... sessions);
	void update(Session... sessions);
	ArrayList<Session> findByEnded(int ended);
	Session getLatest();
	void delete(Session... sessions);
	ArrayList<Session> getAll();
}
