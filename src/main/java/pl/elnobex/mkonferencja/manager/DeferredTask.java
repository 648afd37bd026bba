/*
 * A Runnable that carries one of two jobs, chosen by which constructor built it. The arguments are
 * kept in untyped fields that run() casts back. Kind 0 starts a Glide request for a chat room's
 * avatar and hands it to ChatAvatarTarget with the guid, message, title, service and room. Kind 1
 * calls saveFile on the DownloadCallback's owner with two files, a guid and a listener.
 */
package pl.elnobex.mkonferencja.manager;

import java.io.File;
import java.io.Serializable;

import chat.ChatRoom;
import app.network.ResultCallback;
import pl.elnobex.mkonferencja.manager.wall.WallManager;

/**
 * Zadanie w dwóch wariantach:
 *   0 = pobranie awatara pokoju czatu i pokazanie powiadomienia przez ChatAvatarTarget,
 *   1 = WallMessageTask.saveFile dla dwóch plików, nazwy i listenera.
 */
public final class DeferredTask implements Runnable {
    /**
     * The chat constructor sets 0 and the download constructor sets 1. run() handles every value
     * other than 0 as the download job.
     */
    public final int kind;
    public final Object data;
    /**
     * The field meaning depends on kind. For kind 0: data is the service, payload the room, and
     * message and title are strings. For kind 1: data is the DownloadCallback, payload the file,
     * message the target file and title the listener.
     */
    public final Serializable payload;
    public final String guid;
    public final Object message;
    public final Object title;

    public DeferredTask(String guid, String message, String title, PushMessagingService service, ChatRoom room) {
        this.kind = 0;
        this.data = service;
        this.payload = room;
        this.guid = guid;
        this.message = message;
        this.title = title;
    }

    @Override
    public final void run() {
        Object messageValue = message;
        int k = kind;
        Object titleValue = title;
        Serializable payloadValue = payload;
        Object dataValue = data;
        switch (k) {
            case 0: {
                PushMessagingService service = (PushMessagingService) dataValue;
                ChatRoom room = (ChatRoom) payloadValue;
                String messageText = (String) messageValue;
                String titleText = (String) titleValue;
                // The room's avatar URL must be present in room.avatar, and the result is
                // delivered to ChatAvatarTarget, not to this task.
                ImageRequestBuilder request = (ImageRequestBuilder) GlideApp.with(service).asBitmap().load(room.avatar);
                request.into(new PushIconTarget(titleText, messageText, guid, service, room));
                return;
            }
            default: {
                WallManager downloadCallback = (WallManager) dataValue;
                File file = (File) payloadValue;
                File target = (File) messageValue;
                ResultCallback listener = (ResultCallback) titleValue;
                // The arguments are passed in constructor order, so file and target must not be
                // swapped when building the task.
                downloadCallback.postEntry(file, target, guid, listener);
                return;
            }
        }
    }

    public DeferredTask(WallManager endpoint, File file, File target, String guid, ResultCallback listener) {
        this.kind = 1;
        this.data = endpoint;
        this.payload = file;
        this.message = target;
        this.guid = guid;
        this.title = listener;
    }
}
