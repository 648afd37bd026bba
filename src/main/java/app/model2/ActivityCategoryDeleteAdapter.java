/*
 * Supplies the delete statement and binding used by ActivityCategoryDaoImpl.delete.
 */
package app.model2;

public final class ActivityCategoryDeleteAdapter extends f3.e_2 {
    public ActivityCategoryDeleteAdapter(f3.l_2 database) {
        super(database);
    }

    // SQL run for each entity
    @Override
    public final String b() {
        // Matches on id only, so the other field values of the passed category are ignored.
        return "DELETE FROM `ActivityCategory` WHERE `id` = ?";
    }

    // binds the entity's key column to the statement
    @Override
    public final void c(j3.f_2 statement, Object o) {
        statement.v(1, ((ActivityCategory) o).id);
    }
}
