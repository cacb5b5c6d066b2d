/*
 * Holds named int constants listed in strictly rising order of value, in runs that are one apart
 * with gaps between the runs. Each field is static final with a constant initializer, so javac
 * copies the number into any class that reads it, and a changed value only reaches classes
 * recompiled against the new one. The class is final and declares no constructor, so Java supplies
 * a public no-argument one, and an instance holds no state.
 */
package com.jalmevio.lib.dialog;

public final class LayoutIds {
    /**
     * abc_action_bar_title_item through abc_select_dialog_material run one apart with no gap,
     * twenty-seven values from 2131427328 to 2131427354.
     */
    public static final int abc_action_bar_title_item = 2131427328;
    public static final int abc_action_bar_up_container = 2131427329;
    public static final int abc_action_bar_view_list_nav_layout = 2131427330;
    public static final int abc_action_menu_item_layout = 2131427331;
    public static final int abc_action_menu_layout = 2131427332;
    public static final int abc_action_mode_bar = 2131427333;
    public static final int abc_action_mode_close_item_material = 2131427334;
    public static final int abc_activity_chooser_view = 2131427335;
    public static final int abc_activity_chooser_view_list_item = 2131427336;
    public static final int abc_alert_dialog_button_bar_material = 2131427337;
    public static final int abc_alert_dialog_material = 2131427338;
    public static final int abc_alert_dialog_title_material = 2131427339;
    public static final int abc_dialog_title_material = 2131427340;
    public static final int abc_expanded_menu_layout = 2131427341;
    public static final int abc_list_menu_item_checkbox = 2131427342;
    public static final int abc_list_menu_item_icon = 2131427343;
    public static final int abc_list_menu_item_layout = 2131427344;
    public static final int abc_list_menu_item_radio = 2131427345;
    public static final int abc_popup_menu_header_item_layout = 2131427346;
    public static final int abc_popup_menu_item_layout = 2131427347;
    public static final int abc_screen_content_include = 2131427348;
    public static final int abc_screen_simple = 2131427349;
    public static final int abc_screen_simple_overlay_action_mode = 2131427350;
    public static final int abc_screen_toolbar = 2131427351;
    public static final int abc_search_dropdown_item_icons_2line = 2131427352;
    public static final int abc_search_view = 2131427353;
    public static final int abc_select_dialog_material = 2131427354;
    /**
     * The value jumps here from 2131427354 to 2131427387; notification_action through
     * notification_template_part_time then run one apart up to 2131427401, fifteen values in all.
     */
    public static final int notification_action = 2131427387;
    public static final int notification_action_tombstone = 2131427388;
    public static final int notification_media_action = 2131427389;
    public static final int notification_media_cancel_action = 2131427390;
    public static final int notification_template_big_media = 2131427391;
    public static final int notification_template_big_media_custom = 2131427392;
    public static final int notification_template_big_media_narrow = 2131427393;
    public static final int notification_template_big_media_narrow_custom = 2131427394;
    public static final int notification_template_custom_big = 2131427395;
    public static final int notification_template_icon_group = 2131427396;
    public static final int notification_template_lines_media = 2131427397;
    public static final int notification_template_media = 2131427398;
    public static final int notification_template_media_custom = 2131427399;
    public static final int notification_template_part_chronometer = 2131427400;
    public static final int notification_template_part_time = 2131427401;
    /**
     * The three select_dialog_ constants are consecutive, 2131427406 to 2131427408, five above the
     * previous field.
     */
    public static final int select_dialog_item_material = 2131427406;
    public static final int select_dialog_multichoice_material = 2131427407;
    public static final int select_dialog_singlechoice_material = 2131427408;
    /**
     * The eight spt_ constants are consecutive, so each equals 2131427417 plus its place in the
     * run; for example spt_dialog_select is 2131427417 + 5 = 2131427422.
     */
    public static final int spt_dialog_aboutus = 2131427417;
    public static final int spt_dialog_format_number_select = 2131427418;
    public static final int spt_dialog_input = 2131427419;
    public static final int spt_dialog_menu_view = 2131427420;
    public static final int spt_dialog_message = 2131427421;
    public static final int spt_dialog_select = 2131427422;
    public static final int spt_dialog_simple_line_chart = 2131427423;
    public static final int spt_num_list_view_item_cell = 2131427424;
    /**
     * The last two fields leave a gap between them: 2131427432 here, then 2131427434 for tooltip,
     * with 2131427433 unused in this class.
     */
    public static final int support_simple_spinner_dropdown_item = 2131427432;
    /**
     * tooltip holds the largest value in the class, still well below Integer.MAX_VALUE of
     * 2147483647, so every constant fits in an int.
     */
    public static final int tooltip = 2131427434;
}
