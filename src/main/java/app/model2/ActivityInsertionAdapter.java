/*
 * Supplies the insert SQL for ActivityItem and binds one item's fields to its fourteen
 * placeholders in the column order the SQL lists. ActivityDao.insert passes its items here.
 */
package app.model2;

import f3.e_2;
import f3.l_2;
import j3.f_2;

public final class ActivityInsertionAdapter extends e_2 {
    public ActivityInsertionAdapter(l_2 roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String b() {
        // With OR REPLACE, SQLite deletes an existing row that conflicts on a unique or primary
        // key and then inserts, so saving an item with an existing id overwrites that row.
        return "INSERT OR REPLACE INTO `Activity` (`id`,`categoryId`,`name`,`description`,`position`,`photo`,`video`,`start`,`end`,`canRegister`,`amountLimit`,`usedCounter`,`registered`,`hideDates`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void c(f_2 statement, Object entity) {
        ActivityItem item = (ActivityItem) entity;
        statement.v(1, item.id);
        statement.v(2, item.categoryId);
        if (item.name == null) {
            statement.W(3);
        } else {
            statement.C(item.name, 3);
        }
        if (item.description == null) {
            statement.W(4);
        } else {
            statement.C(item.description, 4);
        }
        statement.v(5, item.position);
        if (item.photo == null) {
            statement.W(6);
        } else {
            statement.C(item.photo, 6);
        }
        if (item.video == null) {
            statement.W(7);
        } else {
            statement.C(item.video, 7);
        }
        statement.v(8, item.start);
        statement.v(9, item.end);
        // Booleans are written as 1 or 0, which ActivityDao reads back with its nonzero test.
        statement.v(10, (long) (item.canRegister ? 1 : 0));
        statement.v(11, item.amountLimit);
        statement.v(12, item.usedCounter);
        statement.v(13, item.registered);
        statement.v(14, (long) (item.hideDates ? 1 : 0));
    }
}
