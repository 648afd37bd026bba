/*
 * Callback with a single method that the choice dialogs pass to their list adapters.
 */
package app.dialogs;

public interface DoneCallback {
    public void onCompleted();
}
