/*
 * Supplies the insert statement and per-comment binding that WallMessageCommentDaoImpl.insert
 * uses.
 */
package app.model2;

public final class WallMessageCommentInsertAdapter extends f3.e_2 {
    public WallMessageCommentInsertAdapter(f3.l_2 database) {
        super(database);
    }

    // SQL run for each entity
    @Override
    public final String b() {
        // OR REPLACE makes an insert with a conflicting key overwrite the stored row instead of
        // failing.
        return "INSERT OR REPLACE INTO `WallMessageComment` (`id`,`wallId`,`text`,`createdBy`,`updatedAt`) VALUES (?,?,?,?,?)";
    }

    // binds the entity's columns to the statement
    @Override
    public final void c(j3.f_2 statement, Object o) {
        WallMessageComment entity = (WallMessageComment) o;
        // Indexes 1 to 5 follow the column order in b; author and details are never bound.
        statement.v(1, entity.id);
        statement.v(2, entity.wallId);
        if (entity.text == null) {
            statement.W(3);
        } else {
            statement.C(entity.text, 3);
        }
        statement.v(4, entity.createdBy);
        statement.v(5, entity.updatedAt);
    }
}
