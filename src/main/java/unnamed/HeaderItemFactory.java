/*
 * Builds drawer header rows with icon 0 and not a section, so NavDrawerAdapter draws them from the
 * header layout and disables them.
 */
package unnamed;

public final class HeaderItemFactory {

    public static NavItem create(int id, String title) {
        return new NavItem(id, title, 0, false);
    }
}
