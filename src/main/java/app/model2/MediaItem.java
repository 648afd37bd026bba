/*
 * Base class for Photo and FloorPlan. Each field carries a b_2 annotation whose key string equals
 * the field's own name, and toString returns title.
 */
package app.model2;

import qb.b_2;

import java.io.Serializable;

/**
 * The class is not final, so subclasses inherit every field and its annotated key unchanged.
 * toString is final, so they cannot override it.
 */
public class MediaItem implements Serializable {
    @b_2("id")
    public int id;
    @b_2("limitPerUser")
    public int limitPerUser;
    @b_2("status")
    public String status;
    @b_2("title")
    public String title;
    @b_2("type")
    public int type;
    @b_2("photo")
    public String photo;
    @b_2("photoOriginal")
    public String photoOriginal;
    @b_2("video")
    public String video;
    @b_2("photoAlbum")
    public int photoAlbum;
    @b_2("position")
    public int position;
    @b_2("version")
    public int version;
    @b_2("dateFrom")
    public int dateFrom;
    @b_2("dateTo")
    public int dateTo;

    @Override
    public final String toString() {
        return this.title;
    }
}
