/*
 * Defers a UserApi.resetPassword call, holding its numeric id, name and callback until run.
 */
package app.network;

public final class RetryRunnable implements Runnable {

    public final String name;
    public final UserApi owner;
    /**
     * Passed unchanged as the first argument of resetPassword.
     */
    public final int id;
    public final ResultCallback callback;

    public RetryRunnable(UserApi owner, int id, String name, ResultCallback callback) {
        this.owner = owner;
        this.id = id;
        this.name = name;
        this.callback = callback;
    }

    @Override
    public final void run() {
        owner.resetPassword(id, name, callback);
    }

}
