/*
 * Supplies the delete statement and binding used by ActivityCategoryDaoImpl.delete.
 */
package app.model2;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ActivityCategoryDeleteAdapter extends EntityDeletionOrUpdateAdapter<ActivityCategory> {
    public ActivityCategoryDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    // SQL run for each entity
    @Override
    public final String createQuery() {
        // Matches on id only, so the other field values of the passed category are ignored.
        return "DELETE FROM `ActivityCategory` WHERE `id` = ?";
    }

    // binds the entity's key column to the statement
    @Override
    public final void bind(SupportSQLiteStatement statement, ActivityCategory o) {
        statement.bindLong(1, ((ActivityCategory) o).id);
    }
}
