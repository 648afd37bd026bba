package pl.elnobex.mkonferencja.manager.wall;

public final class EntryStatusMigration extends g3.b_2 {
    public EntryStatusMigration() {
        super(3, 4);
    }

    @Override // g3.b_2
    public final void a(k3.a_2 db) {
        db.i("ALTER TABLE WallMessage ADD COLUMN entryStatus INTEGER NOT NULL DEFAULT 1");
    }
}
