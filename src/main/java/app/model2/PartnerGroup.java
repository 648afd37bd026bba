/*
 * Holds Partner objects in a fixed-length array sized at construction and also in a growable list,
 * together with a title, a count and a selected flag.
 */
package app.model2;

import java.io.Serializable;
import java.util.ArrayList;

public final class PartnerGroup implements Serializable {
    public int count;
    public final Partner[] entries;
    public final ArrayList<Partner> items = new ArrayList<>();
    public final int size;
    public boolean selected;
    public String title;
    /** The partner type's priority, copied to each row of the type. */
    public int priority;

    public PartnerGroup(int size) {
        this.size = size;
        this.entries = new Partner[size];
    }
}
