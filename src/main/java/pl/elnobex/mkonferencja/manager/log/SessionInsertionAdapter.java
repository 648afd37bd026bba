/*
 * Writes one Session row per entity with all eleven columns. bind must fill the placeholders in
 * the same order as the column list in the query.
 */
package pl.elnobex.mkonferencja.manager.log;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

// INSERT

public final class SessionInsertionAdapter extends EntityInsertionAdapter<SessionEntity> {
  public SessionInsertionAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // nullif turns an id of 0 into NULL, so an entity left at id 0 is inserted without an explicit
    // key. OR ABORT makes a constraint conflict throw and undo the current statement.
    return "INSERT OR ABORT INTO `Session` (`id`,`start`,`end`,`conferenceGroup`,`conference`,`deviceCode`,`systemVersion`,`appVersion`,`deviceType`,`ended`,`sent`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement statement, SessionEntity item) {
    SessionEntity entity = (SessionEntity) item;
    statement.bindLong(1, entity.id);
    statement.bindLong(2, entity.start);
    statement.bindLong(3, entity.end);
    if (entity.conferenceGroup == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.conferenceGroup);
    }
    if (entity.conference == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.conference);
    }
    if (entity.deviceCode == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.deviceCode);
    }
    if (entity.systemVersion == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.systemVersion);
    }
    if (entity.appVersion == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.appVersion);
    }
    statement.bindLong(9, entity.deviceType);
    // Booleans are stored as 1 or 0, which matches the non-zero checks the reads use to turn them
    // back into booleans.
    statement.bindLong(10, entity.ended ? 1L : 0L);
    statement.bindLong(11, entity.sent ? 1L : 0L);
  }
}
