/*
 * Contract for storing, removing and listing all ActivityCategory rows; insert and delete take
 * varargs.
 */
package app.model2;

import java.util.ArrayList;

public interface ActivityCategoryDao {
    void insert(ActivityCategory... wallMessages);
    
    void delete(ActivityCategory... wallMessages);
    
    ArrayList<ActivityCategory> getAll();
}
