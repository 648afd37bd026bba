/*
 * Supplies the insert statement and binding used by ActivityCategoryDaoImpl.insert.
 */
package app.model2;

public final class ActivityCategoryInsertAdapter extends f3.e_2 {
    public ActivityCategoryInsertAdapter(f3.l_2 database) {
        super(database);
    }

    // SQL run for each entity
    @Override
    public final String b() {
        // OR REPLACE overwrites an existing row on a key conflict, so writing a category again
        // updates it rather than failing.
        return "INSERT OR REPLACE INTO `ActivityCategory` (`id`,`name`,`position`,`photo`) VALUES (?,?,?,?)";
    }

    // binds the entity's columns to the statement
    @Override
    public final void c(j3.f_2 statement, Object o) {
        ActivityCategory entity = (ActivityCategory) o;
        statement.v(1, entity.id);
        // name and photo take the W branch when null and go through C otherwise; description is
        // never bound.
        if (entity.name == null) {
            statement.W(2);
        } else {
            statement.C(entity.name, 2);
        }
        statement.v(3, entity.position);
        if (entity.photo == null) {
            statement.W(4);
        } else {
            statement.C(entity.photo, 4);
        }
    }
}
