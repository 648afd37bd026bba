/*
 * Supplies the delete statement and binding used by WallMessageDaoImpl.delete.
 */
package app.model2;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class WallMessageDeleteAdapter extends EntityDeletionOrUpdateAdapter<WallMessage> {
    public WallMessageDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    // SQL run for each entity
    @Override
    public final String createQuery() {
        // Matches on id alone; no other column is compared.
        return "DELETE FROM `WallMessage` WHERE `id` = ?";
    }

    // binds the entity's key column to the statement
    @Override
    public final void bind(SupportSQLiteStatement statement, WallMessage o) {
        statement.bindLong(1, ((WallMessage) o).id);
    }
}
