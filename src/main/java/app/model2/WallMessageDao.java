/*
 * Contract for WallMessage storage: insert, delete, lookup by id, and four text searches that
 * differ only in the column they sort by.
 */
package app.model2;

import java.util.ArrayList;

public interface WallMessageDao {
	void insert(WallMessage... wallMessages);
	
	void delete(WallMessage... wallMessages);
	
	WallMessage getById(int id);

    /**
     * Each search takes the text pattern as given; wildcard handling is left to the caller.
     */
    ArrayList<WallMessage> searchByTextOrderByCommentsCount(String text);

    ArrayList<WallMessage> searchByTextOrderByLikesCount(String text);

    ArrayList<WallMessage> searchByTextOrderByCreatedAt(String text);

    ArrayList<WallMessage> searchByTextOrderByUpdatedAt(String fexto);
}
