package unnamed;

/**
 * The app's menus (R.menu) under the name its code uses.
 */
public final class MenuRes {
    public static final int add_parcel_actions = R.menu.add_parcel_actions;
    public static final int parcel_main_list_actions = R.menu.parcel_main_list_actions;
    public static final int parcel_status_activity_actions = R.menu.parcel_status_activity_actions;
    public static final int popupmain = R.menu.popupmain;
    public static final int popupmain_readed = R.menu.popupmain_readed;
}
