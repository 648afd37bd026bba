/*
 * One wall entry of the WallMessage table; status ("d" = deleted) and author are not stored.
 */
package app.model2;

import java.io.Serializable;

public final class WallMessage implements Serializable {
    public int id;
    public String text;
    public String photo;
    public String video;
    public int createdBy;
    public int createdAt;
    public int likesCount;
    public int commentsCount;
    public boolean liked;
    public int updatedAt;
    public String usersLiked;
    public int entryStatus;
    public String status;
    public Participant author;
}
