/*
 * Declares the wall database with two DAOs, one for wall messages and one for their comments;
 * WallDatabase_Impl provides the working implementation.
 */
package pl.elnobex.mkonferencja.manager.wall;

import app.model2.WallMessageCommentDao;
import app.model2.WallMessageDao;

abstract class WallDatabase extends room.RoomDatabase {
    public WallDatabase() {}

    public abstract WallMessageDao getMessageDao();

    public abstract WallMessageCommentDao getCommentDao();
}
