/*
 * Builds the wall's Room database on Robolectric with main-thread queries allowed, so the DAO can
 * be called directly from the test. The test checks that stored entries can be read back by id,
 * searched with a LIKE pattern in two orders, replaced by inserting the same id again and deleted.
 * The plain Application in @Config stands in for the app's own application class.
 */
package pl.elnobex.mkonferencja.manager.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import androidx.room.Room;
import androidx.test.core.app.ApplicationProvider;
import app.model2.WallMessage;
import app.model2.WallMessageDao;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The wall's entries kept in its Room database (WallDatabase_Impl): stored, sorted, replaced and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WallDatabaseTest {
    private static WallMessage entry(int id, String text, int likes, int createdAt) {
        WallMessage m = new WallMessage();
        m.id = id;
        m.text = text;
        m.likesCount = likes;
        m.createdAt = createdAt;
        return m;
    }

    @Test
    public void wallEntriesRoundTrip() {
        WallDatabase db = Room.databaseBuilder(ApplicationProvider.getApplicationContext(), WallDatabase.class, "wall_test")
                .allowMainThreadQueries().build();
        WallMessageDao dao = db.wallMessageDao();
        WallMessage first = entry(1, "Hello wall", 1, 200);
        // Three entries: id 1 (1 like, created 200), id 2 (5 likes, created 100) and id 3 (9
        // likes, created 300). Only ids 1 and 2 contain "Hello".
        dao.insert(first, entry(2, "Hello again", 5, 100), entry(3, "Other", 9, 300));

        assertEquals("Hello wall", dao.getById(1).text);
        // "%Hello%" matches ids 1 and 2. Id 2 comes first with 5 likes against 1, so the likes
        // order runs from most to fewest; id 3's 9 likes do not count because its text does not
        // match.
        List<WallMessage> byLikes = dao.searchByTextOrderByLikesCount("%Hello%");
        assertEquals(2, byLikes.size());
        assertEquals(2, byLikes.get(0).id);
        // Id 1 (created 200) comes before id 2 (created 100), so this order is newest first.
        assertEquals(1, dao.searchByTextOrderByCreatedAt("%Hello%").get(0).id);

        // Inserting id 1 again replaces the stored row instead of adding a second one, as the
        // changed text read back shows.
        dao.insert(entry(1, "Hello edited", 1, 200));
        assertEquals("Hello edited", dao.getById(1).text);
        // first still holds the old text. The row is removed anyway, because Room's delete matches
        // rows by primary key.
        dao.delete(first);
        assertNull(dao.getById(1));
        db.close();
    }
}
