/*
 * Runnable that sends the same moderation request again. It goes through the WallManager of the
 * ModerateEntryCallback that created it and reuses that callback's entry id, status and listener.
 */
package pl.elnobex.mkonferencja.manager.wall;

import app.network.ResultCallback;

public final class ModerateEntryRunnable implements Runnable {
    public final ModerateEntryCallback owner;
    public final int entryId;
    public final int status;
    public final ResultCallback listener;

    public ModerateEntryRunnable(ModerateEntryCallback moderateEntryCallback, int entryId, int status, ResultCallback resultCallback) {
        this.owner = moderateEntryCallback;
        this.entryId = entryId;
        this.status = status;
        this.listener = resultCallback;
    }

    @Override
    public final void run() {
        this.owner.wallManager.moderateEntry(this.entryId, this.status, this.listener);
    }
}
