/*
 * Holds no state, and both deprecated constructors ignore their arguments.
 */
package app.media.bundle;

public final class Placeholder {
    @Deprecated
    public Placeholder() {
    }

    @Deprecated
    public Placeholder(final int value) {
    }
}
