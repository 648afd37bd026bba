/*
 * The outcome of a piece of work, carrying a T, that Callbacks.Callback.deliver is handed. Nothing in
 * the app creates or reads one yet, so it declares no members.
 */
package app.callbacks;

public interface Result<T> {
}
