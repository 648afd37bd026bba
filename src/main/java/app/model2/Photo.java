/*
 * Adds nothing to MediaItem and only gives those same fields a distinct type.
 */
package app.model2;

public final class Photo extends MediaItem {}
