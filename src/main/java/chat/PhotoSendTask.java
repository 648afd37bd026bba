/*
 * When run, repeats sendPhotoMessage on its owner with the same photo, text, room, user and
 * callback. sendPhotoMessage hands one to handleError after a failed response, so each rerun
 * builds a new multipart request with a new file name.
 */
package chat;

import app.network.ResultCallback;

import java.io.File;

public final class PhotoSendTask implements Runnable {
    public final ResultCallback callback;
    public final File photo;
    public final int roomId;
    public final String text;
    public final int userId;
    public final ChatRepository owner;

    public PhotoSendTask(ChatRepository owner, File photo, String text, int roomId, int userId, ResultCallback callback) {
        this.owner = owner;
        this.photo = photo;
        this.text = text;
        this.roomId = roomId;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.owner.sendPhotoMessage(this.photo, this.text, this.roomId, this.userId, this.callback);
    }
}
