/*
 * Defers a UserApi.changePassword call, replaying the stored token, email, device string and
 * callback when run.
 */
package app.network;

public final class LogoutRunnable implements Runnable {

    public final String device;
    public final UserApi owner;
    public final String email;
    public final String token;
    public final ResultCallback callback;

    /**
     * Nothing is checked here; null strings reach changePassword unchanged.
     */
    public LogoutRunnable(UserApi owner, String token, String email, String device, ResultCallback callback) {
        this.owner = owner;
        this.token = token;
        this.email = email;
        this.device = device;
        this.callback = callback;
    }

    @Override
    public final void run() {
        owner.changePassword(token, email, device, callback);
    }


}
