/*
 * Holds one chat room as parsed from the server or read from the ChatRoom table; saveChatRoom does
 * not store avatar, status or unread.
 */
package chat;

import java.io.Serializable;

public final class ChatRoom implements Serializable {
    public String avatar;
    public String chatRoomTopic;
    public int createdBy;
    public int flags = 1;
    public int id;
    public int interlocutor;
    public int messageCount;
    public String name;
    public int position;
    public String status;
    public int timestamp;
    public String token;
    public int type;
    public boolean unread;
}
