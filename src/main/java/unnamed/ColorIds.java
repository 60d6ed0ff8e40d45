package unnamed;

/**
 * The app's colours (R.color) under the name its code uses.
 */
public final class ColorIds {
    public static final int color_yelow_dark = R.color.color_yelow_dark;
    public static final int drawer_active_item_background = R.color.drawer_active_item_background;
    public static final int drawer_active_item_text = R.color.drawer_active_item_text;
    public static final int drawer_background = R.color.drawer_background;
    public static final int drawer_in_active_item_text = R.color.drawer_in_active_item_text;
    public static final int drawer_text = R.color.drawer_text;
    public static final int indigo_material = R.color.indigo_material;
    public static final int new_status_color = R.color.new_status_color;
    public static final int orange_material = R.color.orange_material;
    public static final int red_material = R.color.red_material;
    public static final int teal_material = R.color.teal_material;
}
