/*
 * Declares the wall database with two DAOs, one for wall messages and one for their comments;
 * WallDatabase_Impl provides the working implementation.
 */
package pl.elnobex.mkonferencja.manager.wall;

import app.model2.WallMessageCommentDao;
import app.model2.WallMessageDao;

public abstract class WallDatabase extends androidx.room.RoomDatabase {
    public WallDatabase() {}

    public abstract WallMessageDao wallMessageDao();

    public abstract WallMessageCommentDao wallCommentDao();
}
