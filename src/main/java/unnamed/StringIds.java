/*
 * Declares named int constants, each a distinct positive value that counts up by one from
 * 2131820544 at the top to 2131820914 at the bottom, with one skip after app_paid_version. Other
 * code reads them by name as static fields, and nothing in the class changes them. Fields with an
 * inline initializer are compile-time constants that the compiler copies into each caller. Blank
 * finals assigned in static blocks are read at run time instead, and the first such read
 * initializes the class, running every static block in textual order.
 */
package unnamed;

/**
 * Being abstract, the class cannot be created with new, but with no private constructor another
 * class could still extend it. All members are static, so an instance would carry nothing; access
 * goes through the class name, as in StringIds.app_name.
 */
public abstract class StringIds {

    /**
     * An inline initializer that is a constant expression makes this a constant variable. The
     * compiler copies 2131820544 into each class that uses it, so reading it does not load
     * StringIds, and a changed value reaches callers only when they are recompiled. It may also be
     * a switch case label or an annotation element value.
     */
    public static final int abc_action_bar_home_description = 2131820544;
    /**
     * Each inline value in this run is one more than the line before (2131820544 + 1 =
     * 2131820545). The run continues without a break to action_sort_items at 2131820572.
     */
    public static final int abc_action_bar_up_description = 2131820545;
    public static final int abc_action_menu_overflow_description = 2131820546;
    public static final int abc_action_mode_done = 2131820547;
    public static final int abc_activity_chooser_view_see_all = 2131820548;
    public static final int abc_activitychooserview_choose_application = 2131820549;
    public static final int abc_capital_off = 2131820550;
    public static final int abc_capital_on = 2131820551;
    public static final int abc_menu_alt_shortcut_label = 2131820552;
    public static final int abc_menu_ctrl_shortcut_label = 2131820553;
    public static final int abc_menu_delete_shortcut_label = 2131820554;
    public static final int abc_menu_enter_shortcut_label = 2131820555;
    public static final int abc_menu_function_shortcut_label = 2131820556;
    public static final int abc_menu_meta_shortcut_label = 2131820557;
    public static final int abc_menu_shift_shortcut_label = 2131820558;
    public static final int abc_menu_space_shortcut_label = 2131820559;
    public static final int abc_menu_sym_shortcut_label = 2131820560;
    public static final int abc_prepend_shortcut_label = 2131820561;
    public static final int abc_search_hint = 2131820562;
    public static final int abc_searchview_description_clear = 2131820563;
    public static final int abc_searchview_description_query = 2131820564;
    public static final int abc_searchview_description_search = 2131820565;
    public static final int abc_searchview_description_submit = 2131820566;
    public static final int abc_searchview_description_voice = 2131820567;
    public static final int abc_shareactionprovider_share_with = 2131820568;
    public static final int abc_shareactionprovider_share_with_application = 2131820569;
    public static final int abc_toolbar_collapse_description = 2131820570;
    public static final int action_new_parcel = 2131820571;
    public static final int action_sort_items = 2131820572;
    /**
     * Declared without an initializer, this is a blank final and not a constant variable, even
     * though the block below gives it a literal. Other classes read it through the field at run
     * time, so the first such read initializes StringIds. A switch statement also rejects it as a
     * case label, so code that branches on it needs if/else or a lookup map.
     */
    public static final int activitySendName;

    static {
        // Java's definite-assignment rules require this block to assign the blank final exactly
        // once: deleting it or adding a second assignment stops compilation. 2131820573 continues
        // the count after action_sort_items (2131820572).
        activitySendName = 2131820573;
    }

    /**
     * Until this block runs, the field holds the default 0. Static blocks run in textual order
     * during class initialization, so readers outside the class see 2131820574 once initialization
     * has completed.
     */
    public static final int addParcelTitle;

    static {
        addParcelTitle = 2131820574;
    }

    /**
     * The inline constant here (2131820575) is followed by a blank final holding the next value,
     * 2131820576. Neighbours in the sequence can differ in kind, so check the declaration before
     * using a field as a case label.
     */
    public static final int admob_publisher_id = 2131820575;
    public static final int admob_publisher_id_full_Screen;

    static {
        admob_publisher_id_full_Screen = 2131820576;
    }

    public static final int androidx_startup = 2131820577;
    public static final int app_name;

    static {
        // Because app_name is not a constant variable, an expression such as "id" +
        // StringIds.app_name is evaluated at run time instead of being folded by the compiler.
        app_name = 2131820578;
    }

    public static final int app_paid_version = 2131820579;
    /**
     * app_version jumps from 2131820579 on the line above to 2131820582, so no field here holds
     * 2131820580 or 2131820581. The span from 2131820544 to 2131820914 covers 371 values, two of
     * which are unassigned, so walking the IDs by adding one would meet two values with no field.
     */
    public static final int app_version = 2131820582;
    public static final int appbar_scrolling_view_behavior = 2131820583;
    public static final int application_error = 2131820584;
    public static final int auto_tracking_combo_label = 2131820585;
    public static final int bottom_sheet_behavior = 2131820586;
    public static final int bottomsheet_action_collapse = 2131820587;
    public static final int bottomsheet_action_expand = 2131820588;
    public static final int bottomsheet_action_expand_halfway = 2131820589;
    public static final int bottomsheet_drag_handle_clicked = 2131820590;
    public static final int bottomsheet_drag_handle_content_description = 2131820591;
    public static final int button_copy_track_number_label = 2131820592;
    public static final int button_save = 2131820593;
    /**
     * button_scan_label (2131820594) sits between the inline constants button_save (2131820593)
     * and buy_button (2131820595). A read of it from another class initializes StringIds; reads of
     * its inline neighbours never do, because their values are already copied in.
     */
    public static final int button_scan_label;

    static {
        button_scan_label = 2131820594;
    }

    public static final int buy_button = 2131820595;
    /**
     * changeParcelStatus is not a compile-time constant, so it cannot be the value of an
     * annotation element; only inline-initialized fields such as buy_button above qualify.
     */
    public static final int changeParcelStatus;

    static {
        changeParcelStatus = 2131820596;
    }

    public static final int character_counter_content_description = 2131820597;
    public static final int character_counter_overflowed_content_description = 2131820598;
    public static final int character_counter_pattern = 2131820599;
    /**
     * chooseUIMessage (2131820600) falls between character_counter_pattern (2131820599) and
     * clear_text_end_icon_content_description (2131820601). This matches the character-code order
     * of the names: 'h' sorts after 'a' and before 'l'.
     */
    public static final int chooseUIMessage;

    static {
        chooseUIMessage = 2131820600;
    }

    public static final int clear_text_end_icon_content_description = 2131820601;
    /**
     * The four clipboad_ fields, 2131820602 to 2131820605, keep their spelling as declared. A
     * lookup by name, such as Class.getField, must use that exact spelling or it throws
     * NoSuchFieldException.
     */
    public static final int clipboad_coppied_label;

    static {
        clipboad_coppied_label = 2131820602;
    }

    public static final int clipboad_export_label;

    static {
        clipboad_export_label = 2131820603;
    }

    public static final int clipboad_import_nodata;

    static {
        clipboad_import_nodata = 2131820604;
    }

    public static final int clipboad_import_wrong;

    static {
        clipboad_import_wrong = 2131820605;
    }

    /**
     * Eighteen inline constants run from 2131820606 here to 2131820623 at
     * common_signin_button_text_long, with no blank finals between them.
     */
    public static final int common_google_play_services_enable_button = 2131820606;
    public static final int common_google_play_services_enable_text = 2131820607;
    public static final int common_google_play_services_enable_title = 2131820608;
    public static final int common_google_play_services_install_button = 2131820609;
    public static final int common_google_play_services_install_text = 2131820610;
    public static final int common_google_play_services_install_title = 2131820611;
    public static final int common_google_play_services_notification_channel_name = 2131820612;
    public static final int common_google_play_services_notification_ticker = 2131820613;
    public static final int common_google_play_services_unknown_issue = 2131820614;
    public static final int common_google_play_services_unsupported_text = 2131820615;
    public static final int common_google_play_services_update_button = 2131820616;
    public static final int common_google_play_services_update_text = 2131820617;
    public static final int common_google_play_services_update_title = 2131820618;
    public static final int common_google_play_services_updating_text = 2131820619;
    public static final int common_google_play_services_wear_update_text = 2131820620;
    public static final int common_open_on_phone = 2131820621;
    public static final int common_signin_button_text = 2131820622;
    public static final int common_signin_button_text_long = 2131820623;
    public static final int configButtonMenu = 2131820624;
    /**
     * configureUINo is 2131820625 and configureUIYes is 2131820626; "No" comes first only because
     * it sorts first. Both are blank finals, so code choosing between them must compare with ==
     * rather than switch.
     */
    public static final int configureUINo;

    static {
        configureUINo = 2131820625;
    }

    public static final int configureUIYes;

    static {
        configureUIYes = 2131820626;
    }

    public static final int contactUs = 2131820627;
    public static final int copy_toast_msg = 2131820628;
    public static final int datepicker_time_label_manual = 2131820629;
    public static final int define_zxingandroidembedded = 2131820630;
    /**
     * Four delete fields, 2131820631 to 2131820634, are all blank finals. An if/else chain over
     * them with == works because each of the four values is distinct.
     */
    public static final int deleteButtonCancel;

    static {
        deleteButtonCancel = 2131820631;
    }

    public static final int deleteButtonYes;

    static {
        deleteButtonYes = 2131820632;
    }

    public static final int deleteParcelMessage;

    static {
        deleteParcelMessage = 2131820633;
    }

    public static final int deleteParcelTitle;

    static {
        deleteParcelTitle = 2131820634;
    }

    /**
     * deliveredStatus is an inline constant at 2131820635, while statusDelivered further down is a
     * blank final at 2131820866. The two names read alike but hold different values, so a
     * comparison against the wrong one never matches.
     */
    public static final int deliveredStatus = 2131820635;
    public static final int designDialogMessage;

    static {
        designDialogMessage = 2131820636;
    }

    public static final int designLightOldButton;

    static {
        designLightOldButton = 2131820637;
    }

    public static final int designNewButton;

    static {
        designNewButton = 2131820638;
    }

    /**
     * drawer_close (2131820639) and drawer_open (2131820640) differ by one, and close comes first
     * only because its name sorts first. Their numeric order carries no meaning.
     */
    public static final int drawer_close;

    static {
        drawer_close = 2131820639;
    }

    public static final int drawer_open;

    static {
        drawer_open = 2131820640;
    }

    public static final int editParcel = 2131820641;
    /**
     * editParcel is an inline constant at 2131820641, and editParcelTitle, one higher, is a blank
     * final; only editParcel may appear as a case label.
     */
    public static final int editParcelTitle;

    static {
        editParcelTitle = 2131820642;
    }

    public static final int emptyString = 2131820643;
    public static final int error_a11y_label = 2131820644;
    public static final int error_icon_content_description = 2131820645;
    public static final int exportButtonMenu = 2131820646;
    public static final int exposed_dropdown_menu_content_description = 2131820647;
    public static final int fab_transformation_scrim_behavior = 2131820648;
    public static final int fab_transformation_sheet_behavior = 2131820649;
    public static final int fallback_menu_item_copy_link = 2131820650;
    public static final int fallback_menu_item_open_in_browser = 2131820651;
    public static final int fallback_menu_item_share_link = 2131820652;
    public static final int faveButtonMenu = 2131820653;
    /**
     * The floating-button trio holds 2131820654, 2131820655 and 2131820656, and formError follows
     * at 2131820657. All four are assigned in static blocks and are read at run time.
     */
    public static final int floatButtonButtonNo;

    static {
        floatButtonButtonNo = 2131820654;
    }

    public static final int floatButtonButtonYes;

    static {
        floatButtonButtonYes = 2131820655;
    }

    public static final int floatingButtonMessage;

    static {
        floatingButtonMessage = 2131820656;
    }

    public static final int formError;

    static {
        formError = 2131820657;
    }

    public static final int hide_bottom_view_on_scroll_behavior = 2131820658;
    public static final int icon_content_description = 2131820659;
    public static final int importButtonMenu = 2131820660;
    /**
     * Four import_ blank finals hold 2131820661 to 2131820664. Between import_ and
     * installPaidVersion, '_' sorts before 's', which keeps the values rising with the names.
     */
    public static final int import_anyway;

    static {
        import_anyway = 2131820661;
    }

    public static final int import_cancel;

    static {
        import_cancel = 2131820662;
    }

    public static final int import_remove_title;

    static {
        import_remove_title = 2131820663;
    }

    public static final int import_warning;

    static {
        import_warning = 2131820664;
    }

    public static final int installPaidVersion = 2131820665;
    public static final int item_view_role_description = 2131820666;
    public static final int library_zxingandroidembedded_author = 2131820667;
    public static final int library_zxingandroidembedded_authorWebsite = 2131820668;
    public static final int library_zxingandroidembedded_isOpenSource = 2131820669;
    public static final int library_zxingandroidembedded_libraryDescription = 2131820670;
    public static final int library_zxingandroidembedded_libraryName = 2131820671;
    public static final int library_zxingandroidembedded_libraryVersion = 2131820672;
    public static final int library_zxingandroidembedded_libraryWebsite = 2131820673;
    public static final int library_zxingandroidembedded_licenseId = 2131820674;
    public static final int library_zxingandroidembedded_repositoryLink = 2131820675;
    /**
     * loadingMessage (2131820676) and statusLoading (2131820867) are separate values despite the
     * similar names, so one cannot stand in for the other in a comparison.
     */
    public static final int loadingMessage;

    static {
        loadingMessage = 2131820676;
    }

    /**
     * Fifteen inline m3_ constants run from 2131820677 to 2131820691, all usable where a constant
     * expression is required.
     */
    public static final int m3_ref_typeface_brand_medium = 2131820677;
    public static final int m3_ref_typeface_brand_regular = 2131820678;
    public static final int m3_ref_typeface_plain_medium = 2131820679;
    public static final int m3_ref_typeface_plain_regular = 2131820680;
    public static final int m3_sys_motion_easing_emphasized = 2131820681;
    public static final int m3_sys_motion_easing_emphasized_accelerate = 2131820682;
    public static final int m3_sys_motion_easing_emphasized_decelerate = 2131820683;
    public static final int m3_sys_motion_easing_emphasized_path_data = 2131820684;
    public static final int m3_sys_motion_easing_legacy = 2131820685;
    public static final int m3_sys_motion_easing_legacy_accelerate = 2131820686;
    public static final int m3_sys_motion_easing_legacy_decelerate = 2131820687;
    public static final int m3_sys_motion_easing_linear = 2131820688;
    public static final int m3_sys_motion_easing_standard = 2131820689;
    public static final int m3_sys_motion_easing_standard_accelerate = 2131820690;
    public static final int m3_sys_motion_easing_standard_decelerate = 2131820691;
    public static final int makeDeliveredMenu = 2131820692;
    public static final int makeUnDeliveredMenu = 2131820693;
    public static final int markAllAsRead = 2131820694;
    public static final int material_clock_display_divider = 2131820695;
    public static final int material_clock_toggle_content_description = 2131820696;
    public static final int material_hour_24h_suffix = 2131820697;
    public static final int material_hour_selection = 2131820698;
    public static final int material_hour_suffix = 2131820699;
    public static final int material_minute_selection = 2131820700;
    public static final int material_minute_suffix = 2131820701;
    public static final int material_motion_easing_accelerated = 2131820702;
    public static final int material_motion_easing_decelerated = 2131820703;
    public static final int material_motion_easing_emphasized = 2131820704;
    public static final int material_motion_easing_linear = 2131820705;
    public static final int material_motion_easing_standard = 2131820706;
    public static final int material_slider_range_end = 2131820707;
    public static final int material_slider_range_start = 2131820708;
    public static final int material_slider_value = 2131820709;
    public static final int material_timepicker_am = 2131820710;
    public static final int material_timepicker_clock_mode_description = 2131820711;
    public static final int material_timepicker_hour = 2131820712;
    public static final int material_timepicker_minute = 2131820713;
    public static final int material_timepicker_pm = 2131820714;
    public static final int material_timepicker_select_time = 2131820715;
    public static final int material_timepicker_text_input_mode_description = 2131820716;
    /**
     * menuSectionParcels (2131820717) comes before menu_action_search (2131820718) because 'S'
     * (code 83) sorts before '_' (code 95). Lowercase-underscore names follow camel-case ones with
     * the same prefix in this class.
     */
    public static final int menuSectionParcels;

    static {
        menuSectionParcels = 2131820717;
    }

    public static final int menu_action_search = 2131820718;
    public static final int menu_search_hint;

    static {
        menu_search_hint = 2131820719;
    }

    /**
     * Sixty-two inline mtrl_ constants run from 2131820720 here to 2131820781 at
     * mtrl_timepicker_confirm (781 − 720 + 1 = 62).
     */
    public static final int mtrl_badge_numberless_content_description = 2131820720;
    public static final int mtrl_checkbox_button_icon_path_checked = 2131820721;
    public static final int mtrl_checkbox_button_icon_path_group_name = 2131820722;
    public static final int mtrl_checkbox_button_icon_path_indeterminate = 2131820723;
    public static final int mtrl_checkbox_button_icon_path_name = 2131820724;
    public static final int mtrl_checkbox_button_path_checked = 2131820725;
    public static final int mtrl_checkbox_button_path_group_name = 2131820726;
    public static final int mtrl_checkbox_button_path_name = 2131820727;
    public static final int mtrl_checkbox_button_path_unchecked = 2131820728;
    public static final int mtrl_checkbox_state_description_checked = 2131820729;
    public static final int mtrl_checkbox_state_description_indeterminate = 2131820730;
    public static final int mtrl_checkbox_state_description_unchecked = 2131820731;
    public static final int mtrl_chip_close_icon_content_description = 2131820732;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131820733;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131820734;
    public static final int mtrl_picker_a11y_next_month = 2131820735;
    public static final int mtrl_picker_a11y_prev_month = 2131820736;
    public static final int mtrl_picker_announce_current_range_selection = 2131820737;
    public static final int mtrl_picker_announce_current_selection = 2131820738;
    public static final int mtrl_picker_announce_current_selection_none = 2131820739;
    public static final int mtrl_picker_cancel = 2131820740;
    public static final int mtrl_picker_confirm = 2131820741;
    public static final int mtrl_picker_date_header_selected = 2131820742;
    public static final int mtrl_picker_date_header_title = 2131820743;
    public static final int mtrl_picker_date_header_unselected = 2131820744;
    public static final int mtrl_picker_day_of_week_column_header = 2131820745;
    public static final int mtrl_picker_end_date_description = 2131820746;
    public static final int mtrl_picker_invalid_format = 2131820747;
    public static final int mtrl_picker_invalid_format_example = 2131820748;
    public static final int mtrl_picker_invalid_format_use = 2131820749;
    public static final int mtrl_picker_invalid_range = 2131820750;
    public static final int mtrl_picker_navigate_to_current_year_description = 2131820751;
    public static final int mtrl_picker_navigate_to_year_description = 2131820752;
    public static final int mtrl_picker_out_of_range = 2131820753;
    public static final int mtrl_picker_range_header_only_end_selected = 2131820754;
    public static final int mtrl_picker_range_header_only_start_selected = 2131820755;
    public static final int mtrl_picker_range_header_selected = 2131820756;
    public static final int mtrl_picker_range_header_title = 2131820757;
    public static final int mtrl_picker_range_header_unselected = 2131820758;
    public static final int mtrl_picker_save = 2131820759;
    public static final int mtrl_picker_start_date_description = 2131820760;
    public static final int mtrl_picker_text_input_date_hint = 2131820761;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131820762;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131820763;
    public static final int mtrl_picker_text_input_day_abbr = 2131820764;
    public static final int mtrl_picker_text_input_month_abbr = 2131820765;
    public static final int mtrl_picker_text_input_year_abbr = 2131820766;
    public static final int mtrl_picker_today_description = 2131820767;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131820768;
    public static final int mtrl_picker_toggle_to_day_selection = 2131820769;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131820770;
    public static final int mtrl_picker_toggle_to_year_selection = 2131820771;
    public static final int mtrl_switch_thumb_group_name = 2131820772;
    public static final int mtrl_switch_thumb_path_checked = 2131820773;
    public static final int mtrl_switch_thumb_path_morphing = 2131820774;
    public static final int mtrl_switch_thumb_path_name = 2131820775;
    public static final int mtrl_switch_thumb_path_pressed = 2131820776;
    public static final int mtrl_switch_thumb_path_unchecked = 2131820777;
    public static final int mtrl_switch_track_decoration_path = 2131820778;
    public static final int mtrl_switch_track_path = 2131820779;
    public static final int mtrl_timepicker_cancel = 2131820780;
    public static final int mtrl_timepicker_confirm = 2131820781;
    public static final int name_tracking_hint = 2131820782;
    public static final int native_body = 2131820783;
    public static final int native_headline = 2131820784;
    public static final int native_media_view = 2131820785;
    public static final int neverButton = 2131820786;
    /**
     * noRateButton (2131820787) is a blank final between two inline constants, neverButton
     * (2131820786) and notNowButton (2131820788). Kinds alternate freely even inside one group of
     * related names.
     */
    public static final int noRateButton;

    static {
        noRateButton = 2131820787;
    }

    public static final int notNowButton = 2131820788;
    /**
     * The five notification_blocked_ fields hold 2131820789 to 2131820793. The third,
     * do_not_show_again (2131820791), is inline, while the other four are blank finals.
     */
    public static final int notification_blocked_button_not_now;

    static {
        notification_blocked_button_not_now = 2131820789;
    }

    public static final int notification_blocked_button_settings;

    static {
        notification_blocked_button_settings = 2131820790;
    }

    public static final int notification_blocked_do_not_show_again = 2131820791;
    public static final int notification_blocked_message;

    static {
        notification_blocked_message = 2131820792;
    }

    public static final int notification_blocked_title;

    static {
        notification_blocked_title = 2131820793;
    }

    public static final int offline_notification_text = 2131820794;
    public static final int offline_notification_title = 2131820795;
    public static final int offline_opt_in_confirm = 2131820796;
    public static final int offline_opt_in_confirmation = 2131820797;
    public static final int offline_opt_in_decline = 2131820798;
    public static final int offline_opt_in_message = 2131820799;
    public static final int offline_opt_in_title = 2131820800;
    /**
     * parcel_service_name (2131820801) comes before parcelsSectionActive because '_' (95) sorts
     * below 's' (115) after the shared prefix "parcel".
     */
    public static final int parcel_service_name;

    static {
        parcel_service_name = 2131820801;
    }

    /**
     * Four section fields each pair with an ActionBar field whose value is one higher: Active
     * 2131820802→2131820803, All 2131820804→2131820805, Delivered 2131820806→2131820807 and Marked
     * 2131820808→2131820809. That plus-one relation holds only while the declarations stay in this
     * order.
     */
    public static final int parcelsSectionActive;

    static {
        parcelsSectionActive = 2131820802;
    }

    public static final int parcelsSectionActiveActionBar;

    static {
        parcelsSectionActiveActionBar = 2131820803;
    }

    public static final int parcelsSectionAll;

    static {
        parcelsSectionAll = 2131820804;
    }

    public static final int parcelsSectionAllActionBar;

    static {
        parcelsSectionAllActionBar = 2131820805;
    }

    public static final int parcelsSectionDelivered;

    static {
        parcelsSectionDelivered = 2131820806;
    }

    public static final int parcelsSectionDeliveredActionBar;

    static {
        parcelsSectionDeliveredActionBar = 2131820807;
    }

    public static final int parcelsSectionMarked;

    static {
        parcelsSectionMarked = 2131820808;
    }

    public static final int parcelsSectionMarkedActionBar;

    static {
        parcelsSectionMarkedActionBar = 2131820809;
    }

    /**
     * parcelsSectionNewStatusActionBar (2131820810) has no section field one below it. 2131820809
     * belongs to parcelsSectionMarkedActionBar, so the plus-one pairing does not extend here.
     */
    public static final int parcelsSectionNewStatusActionBar;

    static {
        parcelsSectionNewStatusActionBar = 2131820810;
    }

    public static final int password_toggle_content_description = 2131820811;
    public static final int path_password_eye = 2131820812;
    public static final int path_password_eye_mask_strike_through = 2131820813;
    public static final int path_password_eye_mask_visible = 2131820814;
    public static final int path_password_strike_through = 2131820815;
    public static final int postOffice = 2131820816;
    public static final int prefsFloatButtons = 2131820817;
    /**
     * prefsTitle (2131820818) precedes prefsTitleAllNotifications (2131820819) because a name that
     * is a prefix of another sorts first.
     */
    public static final int prefsTitle;

    static {
        prefsTitle = 2131820818;
    }

    public static final int prefsTitleAllNotifications = 2131820819;
    public static final int prefsTitleAutomaticThemeConfig = 2131820820;
    public static final int prefsTitleChoosingTheme = 2131820821;
    public static final int prefsTitleLedNotification = 2131820822;
    public static final int prefsTitleLightDesign = 2131820823;
    public static final int prefsTitleSilentHoursEnd = 2131820824;
    public static final int prefsTitleSilentHoursFrom = 2131820825;
    public static final int prefsTitleSilentHoursTitle = 2131820826;
    public static final int prefsTitleSoundNotification = 2131820827;
    public static final int prefsTitleVibroNotification = 2131820828;
    public static final int prefs_use_google_camera = 2131820829;
    public static final int quit_button = 2131820830;
    public static final int rateButtonMenu = 2131820831;
    /**
     * The rate dialog trio holds 2131820832, 2131820833 and 2131820834 in static blocks, while
     * rateButtonMenu just above is inline at 2131820831.
     */
    public static final int rateDialogMessage;

    static {
        rateDialogMessage = 2131820832;
    }

    public static final int rateDialogRateButton;

    static {
        rateDialogRateButton = 2131820833;
    }

    public static final int rateDialogTitle;

    static {
        rateDialogTitle = 2131820834;
    }

    public static final int refreshAllButtonMenu = 2131820835;
    public static final int refreshButtonMenu = 2131820836;
    /**
     * remindLaterButton (2131820837) is a blank final between the inline refreshButtonMenu
     * (2131820836) and removeParcel (2131820838).
     */
    public static final int remindLaterButton;

    static {
        remindLaterButton = 2131820837;
    }

    public static final int removeParcel = 2131820838;
    public static final int s1 = 2131820839;
    public static final int s2 = 2131820840;
    public static final int s3 = 2131820841;
    public static final int s4 = 2131820842;
    public static final int s5 = 2131820843;
    public static final int s6 = 2131820844;
    public static final int s7 = 2131820845;
    public static final int search_menu_title = 2131820846;
    public static final int searchbar_scrolling_view_behavior = 2131820847;
    public static final int searchview_clear_text_content_description = 2131820848;
    public static final int searchview_navigation_content_description = 2131820849;
    public static final int side_sheet_accessibility_pane_title = 2131820850;
    public static final int side_sheet_behavior = 2131820851;
    public static final int sortCheckBox = 2131820852;
    public static final int sortCountDays = 2131820853;
    /**
     * sortDialogTitle (2131820854) is the only blank final among the sort fields, which run from
     * 2131820852 to 2131820857, so only it is excluded from switch labels.
     */
    public static final int sortDialogTitle;

    static {
        sortDialogTitle = 2131820854;
    }

    public static final int sortEventTime = 2131820855;
    public static final int sortNameType = 2131820856;
    public static final int sortTrackingNumber = 2131820857;
    /**
     * Twenty-seven status fields run from 2131820858 here to 2131820884 at statusTryingDelivery,
     * and each is a blank final. Mapping an int to one of them must use if/else or a lookup table,
     * since a switch statement rejects non-constant case labels.
     */
    public static final int statusAccepted;

    static {
        statusAccepted = 2131820858;
    }

    public static final int statusConnectionProblem;

    static {
        statusConnectionProblem = 2131820859;
    }

    public static final int statusCustomsCleared;

    static {
        statusCustomsCleared = 2131820860;
    }

    public static final int statusCustomsEntered;

    static {
        statusCustomsEntered = 2131820861;
    }

    public static final int statusCustomsRecord;

    static {
        statusCustomsRecord = 2131820862;
    }

    public static final int statusCustomsRecordReason;

    static {
        statusCustomsRecordReason = 2131820863;
    }

    public static final int statusCustomsWaitingData;

    static {
        statusCustomsWaitingData = 2131820864;
    }

    public static final int statusCustomsWaitingDataEnd;

    static {
        statusCustomsWaitingDataEnd = 2131820865;
    }

    public static final int statusDelivered;

    static {
        statusDelivered = 2131820866;
    }

    public static final int statusLoading;

    static {
        statusLoading = 2131820867;
    }

    public static final int statusLocalGettingInto;

    static {
        statusLocalGettingInto = 2131820868;
    }

    public static final int statusLocalPassedFrom;

    static {
        statusLocalPassedFrom = 2131820869;
    }

    public static final int statusLocalProcessingArea;

    static {
        statusLocalProcessingArea = 2131820870;
    }

    /**
     * statusMainListNotFound (2131820871), statusNotFound (2131820874) and statusNothingFound
     * (2131820876) have close names but three distinct values; matching on one does not match the
     * others.
     */
    public static final int statusMainListNotFound;

    static {
        statusMainListNotFound = 2131820871;
    }

    public static final int statusMinsk;

    static {
        statusMinsk = 2131820872;
    }

    public static final int statusNonDelivered;

    static {
        statusNonDelivered = 2131820873;
    }

    public static final int statusNotFound;

    static {
        statusNotFound = 2131820874;
    }

    public static final int statusNotSpecified;

    static {
        statusNotSpecified = 2131820875;
    }

    public static final int statusNothingFound;

    static {
        statusNothingFound = 2131820876;
    }

    public static final int statusParcelDeparture;

    static {
        statusParcelDeparture = 2131820877;
    }

    public static final int statusPassedFrom;

    static {
        statusPassedFrom = 2131820878;
    }

    public static final int statusPostOfficeArrived;

    static {
        statusPostOfficeArrived = 2131820879;
    }

    /**
     * statusPostOfficeSended keeps its declared spelling. Any reference or reflective lookup must
     * use it exactly.
     */
    public static final int statusPostOfficeSended;

    static {
        statusPostOfficeSended = 2131820880;
    }

    public static final int statusRefreshParcel;

    static {
        statusRefreshParcel = 2131820881;
    }

    public static final int statusSortFacilityDone;

    static {
        statusSortFacilityDone = 2131820882;
    }

    public static final int statusSortFacilityEntered;

    static {
        statusSortFacilityEntered = 2131820883;
    }

    public static final int statusTryingDelivery;

    static {
        statusTryingDelivery = 2131820884;
    }

    /**
     * status_bar_notification_info_overflow (2131820885) follows statusTryingDelivery (2131820884)
     * because '_' (95) sorts after 'T' (84). It is an inline constant after the run of blank
     * finals.
     */
    public static final int status_bar_notification_info_overflow = 2131820885;
    public static final int subjectEmail;

    static {
        subjectEmail = 2131820886;
    }

    public static final int tapToUpdate;

    static {
        tapToUpdate = 2131820887;
    }

    /**
     * The three theme blank finals hold 2131820888, 2131820889 and 2131820890, and
     * themeManualDialogMessage follows at 2131820891.
     */
    public static final int themeAuto;

    static {
        themeAuto = 2131820888;
    }

    public static final int themeDark;

    static {
        themeDark = 2131820889;
    }

    public static final int themeLight;

    static {
        themeLight = 2131820890;
    }

    public static final int themeManualDialogMessage;

    static {
        themeManualDialogMessage = 2131820891;
    }

    /**
     * Twelve inline constants run from 2131820892 here to 2131820903 at update_time_label;
     * "updateDialog" sorts before "update_" because 'D' precedes '_'.
     */
    public static final int timeUpdate = 2131820892;
    public static final int toast_check_license = 2131820893;
    public static final int tracking_code_hint = 2131820894;
    public static final int try_again_button = 2131820895;
    public static final int unfaveButtonMenu = 2131820896;
    public static final int unlicensed_dialog_body = 2131820897;
    public static final int unlicensed_dialog_title = 2131820898;
    public static final int updateButton = 2131820899;
    public static final int updateDialogMessage = 2131820900;
    public static final int updateDialogTitle = 2131820901;
    public static final int updatePeriodName = 2131820902;
    public static final int update_time_label = 2131820903;
    /**
     * validationAlreadyExistedTrackingNumder keeps its declared spelling. It and the two
     * validation fields after it hold 2131820904 to 2131820906, all as blank finals.
     */
    public static final int validationAlreadyExistedTrackingNumder;

    static {
        validationAlreadyExistedTrackingNumder = 2131820904;
    }

    public static final int validationInvalidNumber;

    static {
        validationInvalidNumber = 2131820905;
    }

    public static final int validationRequired;

    static {
        validationRequired = 2131820906;
    }

    public static final int watermark_label_prefix = 2131820907;
    /**
     * The three widget blank finals hold 2131820908 to 2131820910, one above the inline
     * watermark_label_prefix (2131820907).
     */
    public static final int widgetDialogTitle;

    static {
        widgetDialogTitle = 2131820908;
    }

    public static final int widgetFromExistedNumber;

    static {
        widgetFromExistedNumber = 2131820909;
    }

    public static final int widgetFromNewNumber;

    static {
        widgetFromNewNumber = 2131820910;
    }

    /**
     * The last four inline constants end the sequence at 2131820914, which is 15662733 below
     * Integer.MAX_VALUE (2147483647 − 2131820914). Adding an offset up to that size to any value
     * here stays a positive int without overflow.
     */
    public static final int zxing_app_name = 2131820911;
    public static final int zxing_button_ok = 2131820912;
    public static final int zxing_msg_camera_framework_bug = 2131820913;
    public static final int zxing_msg_default_status = 2131820914;
}
