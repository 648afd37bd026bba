/*
 * Supplies the insert statement and per-message binding that WallMessageDaoImpl.insert uses,
 * writing all twelve columns the DAO reads back.
 */
package app.model2;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class WallMessageInsertAdapter extends EntityInsertionAdapter<WallMessage> {
    public WallMessageInsertAdapter(RoomDatabase database) {
        super(database);
    }

    // SQL run for each entity
    @Override
    public final String createQuery() {
        // OR REPLACE replaces any stored row with a conflicting key, so writing a message again
        // overwrites every column rather than merging counts.
        return "INSERT OR REPLACE INTO `WallMessage` (`id`,`text`,`photo`,`video`,`createdBy`,`createdAt`,`likesCount`,`commentsCount`,`liked`,`updatedAt`,`usersLiked`,`entryStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    // binds the entity's columns to the statement
    @Override
    public final void bind(SupportSQLiteStatement statement, WallMessage o) {
        WallMessage entity = (WallMessage) o;
        // Placeholder indexes 1 to 12 follow the column order in b; reordering either one alone
        // writes values into the wrong columns.
        statement.bindLong(1, entity.id);
        if (entity.text == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.text);
        }
        if (entity.photo == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.photo);
        }
        if (entity.video == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.video);
        }
        statement.bindLong(5, entity.createdBy);
        statement.bindLong(6, entity.createdAt);
        statement.bindLong(7, entity.likesCount);
        statement.bindLong(8, entity.commentsCount);
        // liked is written as 1 or 0, which the DAO reads back as true or false.
        final int _tmp = entity.liked ? 1 : 0;
        statement.bindLong(9, _tmp);
        statement.bindLong(10, entity.updatedAt);
        if (entity.usersLiked == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, entity.usersLiked);
        }
        statement.bindLong(12, entity.entryStatus);
    }
}
