/*
 * Contract for ActivityItem storage: insert, delete, all items, sorted items, lookup by id, filter
 * by category.
 */
package app.model2;

import java.util.ArrayList;

public interface AgendaDao {
	void insert(ActivityItem... activities);
	
	ArrayList<ActivityItem> getAll();
	
	ActivityItem getById(int id);
	
	ArrayList<ActivityItem> getAllSorted();
	
	void delete(ActivityItem... activities);
	
	ArrayList<ActivityItem> getByCategory(int categoryId);
}
