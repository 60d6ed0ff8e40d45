/*
 * Builds a navigation entry whose icon is found by drawable name at run time.
 */
package unnamed;

import android.content.Context;

public final class SectionItemFactory {

    /**
     * icon names a drawable of the app; updateActionBarTitle is kept for callers that pass it.
     */
    public static NavItem create(int id, String title, String icon, boolean updateActionBarTitle, Context context) {
        // getIdentifier returns 0 when no drawable has that name, so a misspelt icon name gives an
        // iconId of 0.
        int iconId = context.getResources().getIdentifier(icon, "drawable", context.getPackageName());
        return new NavItem(id, title, iconId, true);
    }
}
