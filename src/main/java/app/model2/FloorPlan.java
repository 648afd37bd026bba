/*
 * Adds nothing to MediaItem and only gives the same fields a type separate from Photo.
 */
package app.model2;

public final class FloorPlan extends MediaItem {}
