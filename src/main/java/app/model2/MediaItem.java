/*
 * Base class for Photo and FloorPlan. Each field carries a b_2 annotation whose key string equals
 * the field's own name, and toString returns title.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The class is not final, so subclasses inherit every field and its annotated key unchanged.
 * toString is final, so they cannot override it.
 */
public class MediaItem implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("limitPerUser")
    public int limitPerUser;
    @SerializedName("status")
    public String status;
    @SerializedName("title")
    public String title;
    @SerializedName("type")
    public int type;
    @SerializedName("photo")
    public String photo;
    @SerializedName("photoOriginal")
    public String photoOriginal;
    @SerializedName("video")
    public String video;
    @SerializedName("photoAlbum")
    public int photoAlbum;
    @SerializedName("position")
    public int position;
    @SerializedName("version")
    public int version;
    @SerializedName("dateFrom")
    public int dateFrom;
    @SerializedName("dateTo")
    public int dateTo;

    @Override
    public final String toString() {
        return this.title;
    }

    /** The item's image address, as the viewers set and read it. */
    public String getUrl() { return photo; }
    public void setUrl(String url) { photo = url; }
}
