/*
 * Abstract database type whose subclasses must supply an AgendaDao and an ActivityCategoryDao.
 */
package pl.elnobex.mkonferencja.manager;

import androidx.room.RoomDatabase;

import app.model2.ActivityCategoryDao;
import app.model2.AgendaDao;

public abstract class ActivityDatabase extends RoomDatabase {
    public ActivityDatabase() {}

    public abstract AgendaDao activityDao();
    public abstract ActivityCategoryDao activityCategoryDao();
}
