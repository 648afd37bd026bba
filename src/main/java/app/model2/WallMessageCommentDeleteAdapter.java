/*
 * Supplies the delete statement and key binding used by WallMessageCommentDaoImpl.delete.
 */
package app.model2;

public final class WallMessageCommentDeleteAdapter extends f3.e_2 {
    public WallMessageCommentDeleteAdapter(f3.l_2 database) {
        super(database);
    }

    // SQL run for each entity
    @Override
    public final String b() {
        // Both id and wallId must match, so a comment passed with the right id but another wallId
        // removes nothing.
        return "DELETE FROM `WallMessageComment` WHERE `id` = ? AND `wallId` = ?";
    }

    // binds the entity's key columns to the statement
    @Override
    public final void c(j3.f_2 statement, Object o) {
        WallMessageComment entity = (WallMessageComment) o;
        statement.v(1, entity.id);
        statement.v(2, entity.wallId);
    }
}
