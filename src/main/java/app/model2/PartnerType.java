package app.model2;

import java.io.Serializable;

/**
 * Plain serializable record of a partner type's id, parent id, name, icon, color and position.
 */
public final class PartnerType implements Serializable {
    public String icon;
    public String name;
    public int color;
    public int parentId;
    public int position;
    public int id;

    public int grid;
    public int priority;
    public String status;
}
