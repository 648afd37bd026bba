package app.network;

// Told when refreshUserIfStale's refresh ends (ActivityCallback): owner is the screen that waits for it
public class RefreshListener {
    public final Object owner;

    public RefreshListener(Object owner) {
        this.owner = owner;
    }
}
