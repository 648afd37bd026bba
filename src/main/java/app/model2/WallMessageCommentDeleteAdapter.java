/*
 * Supplies the delete statement and key binding used by WallMessageCommentDaoImpl.delete.
 */
package app.model2;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class WallMessageCommentDeleteAdapter extends EntityDeletionOrUpdateAdapter<WallMessageComment> {
    public WallMessageCommentDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    // SQL run for each entity
    @Override
    public final String createQuery() {
        // Both id and wallId must match, so a comment passed with the right id but another wallId
        // removes nothing.
        return "DELETE FROM `WallMessageComment` WHERE `id` = ? AND `wallId` = ?";
    }

    // binds the entity's key columns to the statement
    @Override
    public final void bind(SupportSQLiteStatement statement, WallMessageComment o) {
        WallMessageComment entity = (WallMessageComment) o;
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.wallId);
    }
}
