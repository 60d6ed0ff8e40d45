package unnamed;

/**
 * The view and menu item ids (R.id) under the name the app's code uses. home is the platform's Up
 * button; search_src_text and view_tree_saved_state_registry_owner belong to the libraries.
 */
public final class IdRes {
    public static final int home = android.R.id.home;
    public static final int search_src_text = R.id.search_src_text;
    public static final int view_tree_saved_state_registry_owner = R.id.view_tree_saved_state_registry_owner;
    public static final int actionSortItems = R.id.actionSortItems;
    public static final int action_new_parcel = R.id.action_new_parcel;
    public static final int action_scan_code = R.id.action_scan_code;
    public static final int action_settings = R.id.action_settings;
    public static final int adView = R.id.adView;
    public static final int all_menu = R.id.all_menu;
    public static final int card_statuses_inner_day_name = R.id.card_statuses_inner_day_name;
    public static final int card_statuses_inner_day_of_month = R.id.card_statuses_inner_day_of_month;
    public static final int card_statuses_inner_event = R.id.card_statuses_inner_event;
    public static final int card_statuses_inner_month_name = R.id.card_statuses_inner_month_name;
    public static final int card_statuses_inner_place = R.id.card_statuses_inner_place;
    public static final int card_statuses_inner_time = R.id.card_statuses_inner_time;
    public static final int choose_type_start_date = R.id.choose_type_start_date;
    public static final int contactUs = R.id.contactUs;
    public static final int copyTrackingNumber = R.id.copyTrackingNumber;
    public static final int daysAfterAccept = R.id.daysAfterAccept;
    public static final int daysCircle = R.id.daysCircle;
    public static final int drawer_layout = R.id.drawer_layout;
    public static final int eventDate = R.id.eventDate;
    public static final int eventStatusPlusPlace = R.id.eventStatusPlusPlace;
    public static final int exportInfo = R.id.exportInfo;
    public static final int fab = R.id.fab;
    public static final int faveButtonMenu = R.id.faveButtonMenu;
    public static final int importInfo = R.id.importInfo;
    public static final int innerClickableItem = R.id.innerClickableItem;
    public static final int left_drawer = R.id.left_drawer;
    public static final int main_item_marked = R.id.main_item_marked;
    public static final int main_item_overflow_button = R.id.main_item_overflow_button;
    public static final int main_ok = R.id.main_ok;
    public static final int makeDelivered = R.id.makeDelivered;
    public static final int makeUnDelivered = R.id.makeUnDelivered;
    public static final int manual_date_layout = R.id.manual_date_layout;
    public static final int markAllReadMenu = R.id.markAllReadMenu;
    public static final int materialInnerClickableItem = R.id.materialInnerClickableItem;
    public static final int myfragment = R.id.myfragment;
    public static final int namePlusNumber = R.id.namePlusNumber;
    public static final int name_tracking_parcel = R.id.name_tracking_parcel;
    public static final int navmenuitem_icon = R.id.navmenuitem_icon;
    public static final int navmenuitem_label = R.id.navmenuitem_label;
    public static final int nothingfoundtextview = R.id.nothingfoundtextview;
    public static final int openConfig = R.id.openConfig;
    public static final int rateApplication = R.id.rateApplication;
    public static final int recycle_view_list_parcels = R.id.recycle_view_list_parcels;
    public static final int refresh = R.id.refresh;
    public static final int refreshAll = R.id.refreshAll;
    public static final int refreshNothing = R.id.refreshNothing;
    public static final int removeParcelMenu = R.id.removeParcelMenu;
    public static final int search = R.id.search;
    public static final int startTrackingTime = R.id.startTrackingTime;
    public static final int statuses_list_view = R.id.statuses_list_view;
    public static final int toolbar = R.id.toolbar;
    public static final int tracking_code = R.id.tracking_code;
    public static final int unfaveButtonMenu = R.id.unfaveButtonMenu;
    public static final int updatePeriodSpinner = R.id.updatePeriodSpinner;
    public static final int widget_date = R.id.widget_date;
    public static final int widget_name = R.id.widget_name;
    public static final int widget_place = R.id.widget_place;
    public static final int widget_root = R.id.widget_root;
    public static final int widget_status = R.id.widget_status;
    public static final int widget_update = R.id.widget_update;
}
