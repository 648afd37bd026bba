/*
 * Mutable holder for one menu entry's display and layout values; only code and group are final, so
 * both are fixed at construction.
 */
package app.model2;

import java.util.ArrayList;

public final class MenuItem2 {
    public final
    int
            code,
            group;
    public ArrayList<Integer> tagIds;
    /**
     * rank starts at 0 and enabled at true; the full constructor overwrites rank, but neither
     * constructor touches enabled.
     */
    public int rank = 0;
    public boolean
            enabled = true,
            active;
    public String
            label,
            title,
            description,
            subtitle;
    public boolean pinned;
    public int sortOrder;
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;
    public int columns;
    public int rows;
    public int spacing;
    /**
     * Whether the drawer lists the item: the main constructor sets it from active.
     */
    public boolean visible;

    public MenuItem2(int code, String description, String title, ArrayList<Integer> tagIds, String label, int group, boolean active, int rank, String subtitle, boolean pinned, int sortOrder, int width, int height, int offsetX, int offsetY, int columns, int rows, int spacing) {
        this.code = code;
        this.title = title;
        this.description=description;
        // A null tagIds becomes an empty list, so this constructor never leaves tagIds null.
        this.tagIds= tagIds!=null?tagIds:new ArrayList<>();
        this.label = label;
        this.active = active;
        this.visible = active;
        this.group = group;
        this.rank = rank;
        this.subtitle = subtitle;
        this.pinned = pinned;
        this.sortOrder = sortOrder;
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.columns = columns;
        this.rows = rows;
        this.spacing = spacing;
    }
    /**
     * This code-only constructor leaves tagIds and every String null, so callers must check them
     * before use.
     */
    public MenuItem2(int code) {
        this.code = code;
        this.active=false;
        group=0;
    }

    // The names MainActivity reads: whether it needs a login, the view type (intParam), the data or
    // condition (param), the ids and the order (extra).
    public boolean getRequiresLogin() { return pinned; }
    public int getIntParam() { return rank; }
    public String getParam() { return label; }
    public ArrayList<Integer> getIds() { return tagIds; }
    public String getExtra() { return subtitle; }

    // A drawer module as ConferenceConfig builds it from the menu JSON: code is the module type,
    // description its icon, label its data (a link or condition), group its position and pinned
    // whether it needs a public profile.
    public boolean selected;
    public boolean hidden;
    public int getId() { return code; }
    public int getType() { return code; }
    public String getIcon() { return description; }
    public String getLink() { return label; }
    public int getPosition() { return group; }
    public int getViewType() { return rank; }
    public String getOrder() { return subtitle; }
    public boolean isPublic() { return pinned; }
}
