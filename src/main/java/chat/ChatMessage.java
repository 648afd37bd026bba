package chat;

import java.io.Serializable;

/** One message of a chat room, as ChatRepository parses it and the ChatMessage table stores it. */
public final class ChatMessage implements Serializable {
    public int id;
    public int roomId;
    public int createdBy;
    public int timestamp;
    public String message;
    public String photo;
    public String status;
    public String chatRoomTopic;
    public String token;

    /** The author's user id, as the chat screens read it. */
    public int getUserId() {
        return createdBy;
    }
}
