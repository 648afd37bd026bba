/*
 * Supplies the insert statement and per-comment binding that WallMessageCommentDaoImpl.insert
 * uses.
 */
package app.model2;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class WallMessageCommentInsertAdapter extends EntityInsertionAdapter<WallMessageComment> {
    public WallMessageCommentInsertAdapter(RoomDatabase database) {
        super(database);
    }

    // SQL run for each entity
    @Override
    public final String createQuery() {
        // OR REPLACE makes an insert with a conflicting key overwrite the stored row instead of
        // failing.
        return "INSERT OR REPLACE INTO `WallMessageComment` (`id`,`wallId`,`text`,`createdBy`,`updatedAt`) VALUES (?,?,?,?,?)";
    }

    // binds the entity's columns to the statement
    @Override
    public final void bind(SupportSQLiteStatement statement, WallMessageComment o) {
        WallMessageComment entity = (WallMessageComment) o;
        // Indexes 1 to 5 follow the column order in b; author and details are never bound.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.wallId);
        if (entity.text == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.text);
        }
        statement.bindLong(4, entity.createdBy);
        statement.bindLong(5, entity.updatedAt);
    }
}
