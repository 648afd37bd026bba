/*
 * Declares a nested single-method callback that is handed a Result of type T when work completes.
 */
package app.callbacks;

public interface Callbacks<T> {

    interface Callback<T> {
        void deliver(Result<T> result);
    }
}
