/*
 * Holds one immutable drawer row. The package-private constructor limits building rows to this
 * package, as HeaderItemFactory does for headers.
 */
package unnamed;

/**
 * A row of the drawer: a section header, or a section with its icon.
 */
public class NavItem {
    private final int id;
    private final String title;
    /**
     * Drawable resource shown for sections; headers carry 0.
     */
    private final int icon;
    private final boolean sectionItem;

    NavItem(int id, String title, int icon, boolean sectionItem) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.sectionItem = sectionItem;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isSectionItem() {
        return sectionItem;
    }
}
