package unnamed;

/**
 * The app's drawables (R.drawable) under the name its code uses.
 */
public final class DrawableIds {
    public static final int add_48 = R.drawable.add_48;
    public static final int days_light = R.drawable.days_light;
    public static final int delivered_item_small = R.drawable.delivered_item_small;
    public static final int drawer_shadow = R.drawable.drawer_shadow;
    public static final int edit_48 = R.drawable.edit_48;
    public static final int ic_launcher = R.drawable.ic_launcher;
    public static final int star_icon_off_small = R.drawable.star_icon_off_small;
    public static final int star_icon_on_small = R.drawable.star_icon_on_small;
}
