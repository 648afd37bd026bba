/*
 * Supplies the insert statement and per-message binding that WallMessageDaoImpl.insert uses,
 * writing all twelve columns the DAO reads back.
 */
package app.model2;

public final class WallMessageInsertAdapter extends f3.e_2 {
    public WallMessageInsertAdapter(f3.l_2 database) {
        super(database);
    }

    // SQL run for each entity
    @Override
    public final String b() {
        // OR REPLACE replaces any stored row with a conflicting key, so writing a message again
        // overwrites every column rather than merging counts.
        return "INSERT OR REPLACE INTO `WallMessage` (`id`,`text`,`photo`,`video`,`createdBy`,`createdAt`,`likesCount`,`commentsCount`,`liked`,`updatedAt`,`usersLiked`,`entryStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    // binds the entity's columns to the statement
    @Override
    public final void c(j3.f_2 statement, Object o) {
        WallMessage entity = (WallMessage) o;
        // Placeholder indexes 1 to 12 follow the column order in b; reordering either one alone
        // writes values into the wrong columns.
        statement.v(1, entity.id);
        if (entity.text == null) {
            statement.W(2);
        } else {
            statement.C(entity.text, 2);
        }
        if (entity.photo == null) {
            statement.W(3);
        } else {
            statement.C(entity.photo, 3);
        }
        if (entity.video == null) {
            statement.W(4);
        } else {
            statement.C(entity.video, 4);
        }
        statement.v(5, entity.createdBy);
        statement.v(6, entity.createdAt);
        statement.v(7, entity.likesCount);
        statement.v(8, entity.commentsCount);
        // liked is written as 1 or 0, which the DAO reads back as true or false.
        final int _tmp = entity.liked ? 1 : 0;
        statement.v(9, _tmp);
        statement.v(10, entity.updatedAt);
        if (entity.usersLiked == null) {
            statement.W(11);
        } else {
            statement.C(entity.usersLiked, 11);
        }
        statement.v(12, entity.entryStatus);
    }
}
