/*
 * Supplies the delete SQL for ActivityItem and binds only the item's id, so rows are removed by id
 * alone.
 */
package app.model2;

import f3.e_2;
import f3.l_2;
import j3.f_2;

public final class ActivityDeletionAdapter extends e_2 {
    public ActivityDeletionAdapter(l_2 roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String b() {
        return "DELETE FROM `Activity` WHERE `id` = ?";
    }

    @Override
    public final void c(f_2 statement, Object entity) {
        statement.v(1, ((ActivityItem) entity).id);
    }
}
