/*
 * Supplies the insert SQL for ActivityItem and binds one item's fields to its fourteen
 * placeholders in the column order the SQL lists. ActivityDao.insert passes its items here.
 */
package app.model2;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;


public final class ActivityInsertionAdapter extends EntityInsertionAdapter<ActivityItem> {
    public ActivityInsertionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        // With OR REPLACE, SQLite deletes an existing row that conflicts on a unique or primary
        // key and then inserts, so saving an item with an existing id overwrites that row.
        return "INSERT OR REPLACE INTO `Activity` (`id`,`categoryId`,`name`,`description`,`position`,`photo`,`video`,`start`,`end`,`canRegister`,`amountLimit`,`usedCounter`,`registered`,`hideDates`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, ActivityItem entity) {
        ActivityItem item = (ActivityItem) entity;
        statement.bindLong(1, item.id);
        statement.bindLong(2, item.categoryId);
        if (item.name == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, item.name);
        }
        if (item.description == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, item.description);
        }
        statement.bindLong(5, item.position);
        if (item.photo == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, item.photo);
        }
        if (item.video == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, item.video);
        }
        statement.bindLong(8, item.start);
        statement.bindLong(9, item.end);
        // Booleans are written as 1 or 0, which ActivityDao reads back with its nonzero test.
        statement.bindLong(10, (long) (item.canRegister ? 1 : 0));
        statement.bindLong(11, item.amountLimit);
        statement.bindLong(12, item.usedCounter);
        statement.bindLong(13, item.registered);
        statement.bindLong(14, (long) (item.hideDates ? 1 : 0));
    }
}
