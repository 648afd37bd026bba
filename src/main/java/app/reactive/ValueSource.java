/*
 * A source of values of type T, as app.api.DataSource exposes its items. Nothing in the app reads
 * one yet, so it declares no members.
 */
package app.reactive;

public interface ValueSource<T> {
}
