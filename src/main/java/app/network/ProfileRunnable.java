/*
 * Defers a UserApi.registerPushToken call, keeping five strings and a callback so it can be posted
 * and run later with the same values.
 */
package app.network;

public final class ProfileRunnable implements Runnable {
    public final String email;
    public final String name;
    public final UserApi owner;
    public final String avatar;
    public final ResultCallback callback;
    public final String phone;
    public final String token;

    /**
     * The positional strings fill email, name, phone, avatar and token in that order, and run
     * passes them in the same order, so misordered constructor arguments shift every later field.
     */
    public ProfileRunnable(UserApi userApi, String str, String str2, String str3, String str4, String str5, ResultCallback resultCallback) {
        this.owner = userApi;
        this.email = str;
        this.name = str2;
        this.phone = str3;
        this.avatar = str4;
        this.token = str5;
        this.callback = resultCallback;
    }

    @Override
    public final void run() {
        String str = this.email;
        String str2 = this.name;
        String str3 = this.phone;
        String str4 = this.avatar;
        String str5 = this.token;
        ResultCallback resultCallback = this.callback;
        UserApi userApi = this.owner;
        userApi.registerPushToken(str, str2, str3, str4, str5, resultCallback);
    }
}
