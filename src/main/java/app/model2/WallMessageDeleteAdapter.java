/*
 * Supplies the delete statement and binding used by WallMessageDaoImpl.delete.
 */
package app.model2;

public final class WallMessageDeleteAdapter extends f3.e_2 {
    public WallMessageDeleteAdapter(f3.l_2 database) {
        super(database);
    }

    // SQL run for each entity
    @Override
    public final String b() {
        // Matches on id alone; no other column is compared.
        return "DELETE FROM `WallMessage` WHERE `id` = ?";
    }

    // binds the entity's key column to the statement
    @Override
    public final void c(j3.f_2 statement, Object o) {
        statement.v(1, ((WallMessage) o).id);
    }
}
