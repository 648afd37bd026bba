/*
 * Contract for storing, listing by wallId and removing comments; insert and delete take varargs.
 */
package app.model2;

import java.util.ArrayList;

public interface WallMessageCommentDao {
	void insert(WallMessageComment... wallMessageComments);
	
	ArrayList<WallMessageComment> getByWallId(int wallId);

	void delete(WallMessageComment... wallMessageComments);
}
