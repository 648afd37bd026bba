/*
 * Supplies the delete SQL for ActivityItem and binds only the item's id, so rows are removed by id
 * alone.
 */
package app.model2;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;


public final class ActivityDeletionAdapter extends EntityDeletionOrUpdateAdapter<ActivityItem> {
    public ActivityDeletionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `Activity` WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, ActivityItem entity) {
        statement.bindLong(1, ((ActivityItem) entity).id);
    }
}
