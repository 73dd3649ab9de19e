/*
 * Maps named dimension, padding, text-size and alpha entries to fixed int identifiers, which the
 * rest of the program passes around instead of the values themselves. There are no methods, so
 * callers read the public static final fields directly. Most fields get their number in the
 * declaration. The rest are blank finals that the static block at the end fills in, and the two
 * kinds differ in when and how callers see their values.
 */
package app.resources;

/**
 * Application dimensions (used for views, texts, etc.)
 */
public final class Dimens {
    /**
     * Each field with an initializer is a constant variable. Its int is copied into every class
     * that reads it when that class is compiled, so renumbering one here reaches those classes
     * only after they are rebuilt. These fields can also serve as switch case labels.
     */
    public static final int abc_action_bar_content_inset_material = 2131165944;
    public static final int abc_action_bar_content_inset_with_nav = 2131165945;
    public static final int abc_action_bar_default_height_material = 2131165946;
    public static final int abc_action_bar_default_padding_end_material = 2131165947;
    public static final int abc_action_bar_default_padding_start_material = 2131165948;
    public static final int abc_action_bar_elevation_material = 2131165949;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165950;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165951;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165952;
    /**
     * Blank finals have no initializer here, so each must be assigned exactly once in the static
     * block below, or the class fails to compile. Their numbers fill the gaps in the surrounding
     * sequence: 2131165953 and 2131165954 sit between 2131165952 above and 2131165955 below.
     */
    public static final int abc_action_bar_stacked_max_height;
    public static final int abc_action_bar_stacked_tab_max_width;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165955;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165956;
    public static final int abc_action_button_min_height_material = 2131165957;
    public static final int abc_action_button_min_width_material = 2131165958;
    public static final int abc_action_button_min_width_overflow_material = 2131165959;
    public static final int abc_alert_dialog_button_bar_height = 2131165960;
    public static final int abc_alert_dialog_button_dimen = 2131165961;
    public static final int abc_button_inset_horizontal_material = 2131165962;
    public static final int abc_button_inset_vertical_material = 2131165963;
    public static final int abc_button_padding_horizontal_material = 2131165964;
    public static final int abc_button_padding_vertical_material = 2131165965;
    /**
     * These are also set in the static block and are not constant expressions. They cannot appear
     * as case labels, and reading one from another class first loads and initializes Dimens.
     */
    public static final int abc_cascading_menus_min_smallest_width;
    public static final int abc_config_prefDialogWidth;
    public static final int abc_control_corner_material = 2131165968;
    public static final int abc_control_inset_material = 2131165969;
    public static final int abc_control_padding_material = 2131165970;
    public static final int abc_dialog_corner_radius_material = 2131165971;
    public static final int abc_dialog_fixed_height_major = 2131165972;
    public static final int abc_dialog_fixed_height_minor = 2131165973;
    public static final int abc_dialog_fixed_width_major = 2131165974;
    public static final int abc_dialog_fixed_width_minor = 2131165975;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165976;
    public static final int abc_dialog_list_padding_top_no_title = 2131165977;
    public static final int abc_dialog_min_width_major = 2131165978;
    public static final int abc_dialog_min_width_minor = 2131165979;
    public static final int abc_dialog_padding_material = 2131165980;
    public static final int abc_dialog_padding_top_material = 2131165981;
    public static final int abc_dialog_title_divider_material = 2131165982;
    /**
     * The alpha names notwithstanding, these hold identifiers like every other field. They are
     * plain ints and carry no fractional amount themselves.
     */
    public static final int abc_disabled_alpha_material_dark = 2131165983;
    public static final int abc_disabled_alpha_material_light = 2131165984;
    /**
     * This pair of blank finals takes 2131165985 and 2131165986, between 2131165984 above and
     * 2131165987 below.
     */
    public static final int abc_dropdownitem_icon_width;
    public static final int abc_dropdownitem_text_padding_left;
    public static final int abc_dropdownitem_text_padding_right = 2131165987;
    public static final int abc_edit_text_inset_bottom_material = 2131165988;
    public static final int abc_edit_text_inset_horizontal_material = 2131165989;
    public static final int abc_edit_text_inset_top_material = 2131165990;
    public static final int abc_floating_window_z = 2131165991;
    public static final int abc_list_item_height_large_material = 2131165992;
    public static final int abc_list_item_height_material = 2131165993;
    public static final int abc_list_item_height_small_material = 2131165994;
    public static final int abc_list_item_padding_horizontal_material = 2131165995;
    public static final int abc_panel_menu_list_width = 2131165996;
    public static final int abc_progress_bar_height_material = 2131165997;
    /**
     * This blank-final pair takes 2131165998 and 2131165999, the last numbers before the count
     * crosses to 2131166000 on the next line.
     */
    public static final int abc_search_view_preferred_height;
    public static final int abc_search_view_preferred_width;
    /**
     * Numbering keeps stepping by one here, so the abc entries form one unbroken ascending block
     * from 2131165944 through 2131166021, in name order.
     */
    public static final int abc_seekbar_track_background_height_material = 2131166000;
    public static final int abc_seekbar_track_progress_height_material = 2131166001;
    public static final int abc_select_dialog_padding_start_material = 2131166002;
    public static final int abc_switch_padding = 2131166003;
    public static final int abc_text_size_body_1_material = 2131166004;
    public static final int abc_text_size_body_2_material = 2131166005;
    public static final int abc_text_size_button_material = 2131166006;
    public static final int abc_text_size_caption_material = 2131166007;
    public static final int abc_text_size_display_1_material = 2131166008;
    public static final int abc_text_size_display_2_material = 2131166009;
    public static final int abc_text_size_display_3_material = 2131166010;
    public static final int abc_text_size_display_4_material = 2131166011;
    public static final int abc_text_size_headline_material = 2131166012;
    public static final int abc_text_size_large_material = 2131166013;
    public static final int abc_text_size_medium_material = 2131166014;
    public static final int abc_text_size_menu_header_material = 2131166015;
    public static final int abc_text_size_menu_material = 2131166016;
    public static final int abc_text_size_small_material = 2131166017;
    public static final int abc_text_size_subhead_material = 2131166018;
    public static final int abc_text_size_subtitle_material_toolbar = 2131166019;
    public static final int abc_text_size_title_material = 2131166020;
    public static final int abc_text_size_title_material_toolbar = 2131166021;
    /**
     * A new group starts with a jump from 2131166021 to 2131166035. Since numbers skip between
     * groups, nothing here supports deriving one identifier from another by adding an offset.
     */
    public static final int compat_button_inset_horizontal_material = 2131166035;
    public static final int compat_button_inset_vertical_material = 2131166036;
    public static final int compat_button_padding_horizontal_material = 2131166037;
    public static final int compat_button_padding_vertical_material = 2131166038;
    public static final int compat_control_corner_material = 2131166039;
    public static final int compat_notification_large_icon_max_height = 2131166040;
    public static final int compat_notification_large_icon_max_width = 2131166041;
    /**
     * The alpha entries come in two runs, 2131166095 to 2131166096 and then 2131166106 to
     * 2131166112. Each dark entry is numbered one below its light partner.
     */
    public static final int disabled_alpha_material_dark = 2131166095;
    public static final int disabled_alpha_material_light = 2131166096;
    public static final int highlight_alpha_material_colored = 2131166106;
    public static final int highlight_alpha_material_dark = 2131166107;
    public static final int highlight_alpha_material_light = 2131166108;
    public static final int hint_alpha_material_dark = 2131166109;
    public static final int hint_alpha_material_light = 2131166110;
    public static final int hint_pressed_alpha_material_dark = 2131166111;
    public static final int hint_pressed_alpha_material_light = 2131166112;
    /**
     * This block runs consecutively from 2131166334 to 2131166348, with every field set in its
     * declaration.
     */
    public static final int notification_action_icon_size = 2131166334;
    public static final int notification_action_text_size = 2131166335;
    public static final int notification_big_circle_margin = 2131166336;
    public static final int notification_content_margin_start = 2131166337;
    public static final int notification_large_icon_height = 2131166338;
    public static final int notification_large_icon_width = 2131166339;
    public static final int notification_main_column_padding_top = 2131166340;
    public static final int notification_media_narrow_margin = 2131166341;
    public static final int notification_right_icon_size = 2131166342;
    public static final int notification_right_side_padding_top = 2131166343;
    public static final int notification_small_icon_background_padding = 2131166344;
    public static final int notification_small_icon_size_as_large = 2131166345;
    public static final int notification_subtext_size = 2131166346;
    public static final int notification_top_pad = 2131166347;
    public static final int notification_top_pad_large_text = 2131166348;
    /**
     * The tooltip entries mix initialized fields and blank finals, yet together they still count
     * up by one from 2131166371 through 2131166378.
     */
    public static final int tooltip_corner_radius = 2131166371;
    public static final int tooltip_horizontal_padding = 2131166372;
    public static final int tooltip_margin = 2131166373;
    /**
     * These two blank finals take 2131166374 and 2131166375 from the static block and sit between
     * the initialized padding and margin entries.
     */
    public static final int tooltip_precise_anchor_extra_offset;
    public static final int tooltip_precise_anchor_threshold;
    public static final int tooltip_vertical_padding = 2131166376;
    public static final int tooltip_y_offset_non_touch;
    public static final int tooltip_y_offset_touch;
    static {
        // The static block runs once, when Dimens is initialized, and before any outside code can
        // read a blank final. Adding a field above without an initializer needs a matching
        // assignment here.
        abc_action_bar_stacked_max_height = 2131165953;
        abc_action_bar_stacked_tab_max_width = 2131165954;
        abc_cascading_menus_min_smallest_width = 2131165966;
        abc_config_prefDialogWidth = 2131165967;
        abc_dropdownitem_icon_width = 2131165985;
        abc_dropdownitem_text_padding_left = 2131165986;
        abc_search_view_preferred_height = 2131165998;
        abc_search_view_preferred_width = 2131165999;
        // The four tooltip assignments complete that group. Dropping any one of them leaves a
        // blank final unassigned and breaks compilation.
        tooltip_precise_anchor_extra_offset = 2131166374;
        tooltip_precise_anchor_threshold = 2131166375;
        tooltip_y_offset_non_touch = 2131166377;
        tooltip_y_offset_touch = 2131166378;
    }
}
