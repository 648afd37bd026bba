/*
 * Deletes one Session row per entity, matching on id alone. bind fills the only placeholder, so
 * every other field of the entity is ignored.
 */
package pl.elnobex.mkonferencja.manager.log;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class SessionDeletionAdapter extends EntityDeletionOrUpdateAdapter<SessionEntity> {
  public SessionDeletionAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `Session` WHERE `id` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement statement, SessionEntity item) {
    statement.bindLong(1, ((SessionEntity) item).id);
  }
}
