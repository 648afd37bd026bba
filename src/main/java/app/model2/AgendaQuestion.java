/*
 * Plain record of an item's url, mimeType, width, height and sizeBytes.
 */
package app.model2;

public final class AgendaQuestion {
    public int height;
    public int id;
    public String mimeType;
    public int sizeBytes;
    public String url;
    public int width;
}
