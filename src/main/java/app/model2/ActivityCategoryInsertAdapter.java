/*
 * Supplies the insert statement and binding used by ActivityCategoryDaoImpl.insert.
 */
package app.model2;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ActivityCategoryInsertAdapter extends EntityInsertionAdapter<ActivityCategory> {
    public ActivityCategoryInsertAdapter(RoomDatabase database) {
        super(database);
    }

    // SQL run for each entity
    @Override
    public final String createQuery() {
        // OR REPLACE overwrites an existing row on a key conflict, so writing a category again
        // updates it rather than failing.
        return "INSERT OR REPLACE INTO `ActivityCategory` (`id`,`name`,`position`,`photo`) VALUES (?,?,?,?)";
    }

    // binds the entity's columns to the statement
    @Override
    public final void bind(SupportSQLiteStatement statement, ActivityCategory o) {
        ActivityCategory entity = (ActivityCategory) o;
        statement.bindLong(1, entity.id);
        // name and photo take the W branch when null and go through C otherwise; description is
        // never bound.
        if (entity.name == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.name);
        }
        statement.bindLong(3, entity.position);
        if (entity.photo == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.photo);
        }
    }
}
