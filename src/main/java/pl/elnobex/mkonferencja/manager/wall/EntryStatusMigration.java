/*
 * Room migration from schema 3 to 4 that adds the entryStatus column to WallMessage.
 */
package pl.elnobex.mkonferencja.manager.wall;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class EntryStatusMigration extends Migration {
    public EntryStatusMigration() {
        super(3, 4);
    }

    @Override // g3.b_2
    public final void migrate(SupportSQLiteDatabase db) {
        // SQLite needs a non-null default to add a NOT NULL column, so every existing row gets
        // entryStatus 1.
        db.execSQL("ALTER TABLE WallMessage ADD COLUMN entryStatus INTEGER NOT NULL DEFAULT 1");
    }
}
