/*
 * Captures the arguments of a UserApi.updateProfile call so the same call can run later as a
 * Runnable.
 */
package app.network;

import java.io.File;

import app.model2.UserProfile;

public final class FileRunnable implements Runnable {

    public final File target;
    public final boolean flagOne;
    public final UserApi owner;
    public final UserProfile file;
    public final ResultCallback callback;
    public final boolean flagTwo;

    public FileRunnable(UserApi owner, ResultCallback callback, UserProfile file, File target, boolean flagOne, boolean flagTwo) {
        this.owner = owner;
        this.callback = callback;
        this.file = file;
        this.target = target;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
    }

    @Override
    public final void run() {
        ResultCallback resultCallback = this.callback;
        UserProfile userProfile = this.file;
        File file = this.target;
        boolean z = this.flagOne;
        boolean z2 = this.flagTwo;
        // Arguments are passed in constructor order after the owner, and the two booleans keep
        // their positions, so swapping flagOne and flagTwo at construction changes the call.
        this.owner.updateProfile(resultCallback, userProfile, file, z, z2);
    }

}
