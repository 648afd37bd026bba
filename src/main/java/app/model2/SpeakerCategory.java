/*
 * A speaker category; colorValue and textColorValue are the parsed colours.
 */
package app.model2;

import java.io.Serializable;

public final class SpeakerCategory implements Serializable {
    public int id;
    public String name;
    public int position;
    public String status;
    public String color;
    public String textColor;
    public int colorValue;
    public int textColorValue;

    public int getId() { return id; }
    public String getStatus() { return status; }
}
