/*
 * Maps string names to int identifiers as public static final fields. Each value has the upper
 * half 0x7f0d, so none can equal a value from the layout or view tables, whose upper halves are
 * 0x7f0b and 0x7f08. Values rise in the same order as the names sorted by character code, with
 * gaps. Most fields are compile-time constants inlined into readers when they are compiled; three
 * are blank finals filled in by the static block at the end and read from this class at run time.
 */
package app.resources2;

/**
 * Holds only static fields, so each identifier is read as StringIds.name without creating an
 * instance.
 */
public final class StringIds {
    /**
     * Values run without gaps from 0x0000 here to 0x001e at abc_toolbar_collapse_description. amp
     * then takes 0x0020, so no field in this class uses 0x001f.
     */
    public static final int abc_action_bar_home_description = 0x7f0d0000;
    public static final int abc_action_bar_home_description_format = 0x7f0d0001;
    public static final int abc_action_bar_home_subtitle_description_format = 0x7f0d0002;
    public static final int abc_action_bar_up_description = 0x7f0d0003;
    public static final int abc_action_menu_overflow_description = 0x7f0d0004;
    public static final int abc_action_mode_done = 0x7f0d0005;
    public static final int abc_activity_chooser_view_see_all = 0x7f0d0006;
    public static final int abc_activitychooserview_choose_application = 0x7f0d0007;
    public static final int abc_capital_off = 0x7f0d0008;
    public static final int abc_capital_on = 0x7f0d0009;
    public static final int abc_font_family_body_1_material = 0x7f0d000a;
    public static final int abc_font_family_body_2_material = 0x7f0d000b;
    public static final int abc_font_family_button_material = 0x7f0d000c;
    public static final int abc_font_family_caption_material = 0x7f0d000d;
    public static final int abc_font_family_display_1_material = 0x7f0d000e;
    public static final int abc_font_family_display_2_material = 0x7f0d000f;
    public static final int abc_font_family_display_3_material = 0x7f0d0010;
    public static final int abc_font_family_display_4_material = 0x7f0d0011;
    public static final int abc_font_family_headline_material = 0x7f0d0012;
    public static final int abc_font_family_menu_material = 0x7f0d0013;
    public static final int abc_font_family_subhead_material = 0x7f0d0014;
    public static final int abc_font_family_title_material = 0x7f0d0015;
    public static final int abc_search_hint = 0x7f0d0016;
    public static final int abc_searchview_description_clear = 0x7f0d0017;
    public static final int abc_searchview_description_query = 0x7f0d0018;
    public static final int abc_searchview_description_search = 0x7f0d0019;
    public static final int abc_searchview_description_submit = 0x7f0d001a;
    public static final int abc_searchview_description_voice = 0x7f0d001b;
    public static final int abc_shareactionprovider_share_with = 0x7f0d001c;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0d001d;
    public static final int abc_toolbar_collapse_description = 0x7f0d001e;
    public static final int amp = 0x7f0d0020;
    /**
     * From here the steps widen: app_name at 0x0026 is followed by channel_description at 0x006c.
     */
    public static final int app_name = 0x7f0d0026;
    public static final int channel_description = 0x7f0d006c;
    public static final int channel_name = 0x7f0d006d;
    /**
     * The spelling lcoation differs from the network field below, and every reference must use it
     * exactly as written. With no initializer, this blank final is not a constant expression, so
     * it cannot label a switch case. Readers pick up its value only once this class has been
     * initialized.
     */
    public static final int file_lcoation_local;
    /**
     * Also a blank final; its value 0x00dc directly follows the 0x00db of the field above.
     */
    public static final int file_location_network;
    /**
     * Resumes the initialized run at 0x00de, so no field takes 0x00dd, which lies between the
     * second blank final and this entry.
     */
    public static final int firmware_bin_file_list = 0x7f0d00de;
    public static final int firmware_code_hex = 0x7f0d00df;
    public static final int firmware_decode_bin = 0x7f0d00e0;
    public static final int firmware_decode_file_list = 0x7f0d00e1;
    public static final int firmware_file_date = 0x7f0d00e2;
    public static final int firmware_file_desc = 0x7f0d00e3;
    public static final int firmware_file_size = 0x7f0d00e4;
    public static final int firmware_file_type = 0x7f0d00e5;
    public static final int firmware_file_version = 0x7f0d00e6;
    public static final int firmware_hex_file_list = 0x7f0d00e7;
    public static final int firmware_update_done = 0x7f0d00e8;
    public static final int firmware_update_failed = 0x7f0d00e9;
    public static final int firmware_update_file_delete = 0x7f0d00ea;
    public static final int firmware_update_in_process = 0x7f0d00eb;
    public static final int firmware_update_in_process_perscen = 0x7f0d00ec;
    public static final int firmware_update_reconnect_device = 0x7f0d00ed;
    public static final int firmware_update_sure = 0x7f0d00ee;
    public static final int firmware_update_take_few_minutes = 0x7f0d00ef;
    /**
     * Skips 0x00f0 after firmware_update_take_few_minutes at 0x00ef, then runs consecutively to
     * 0x00f5.
     */
    public static final int firmware_upgrade_available = 0x7f0d00f1;
    public static final int firmware_upgrade_btn = 0x7f0d00f2;
    public static final int firmware_upgrade_cur_device_info = 0x7f0d00f3;
    public static final int firmware_upgrade_start = 0x7f0d00f4;
    public static final int firmware_upgrade_title = 0x7f0d00f5;
    /**
     * max_value sorts before min_value by name, so it takes the lower value: 0x014a against
     * 0x014f.
     */
    public static final int max_value = 0x7f0d014a;
    public static final int min_value = 0x7f0d014f;
    public static final int red_value = 0x7f0d017e;
    public static final int reg_activate = 0x7f0d017f;
    public static final int reg_failed = 0x7f0d0180;
    public static final int reg_info_alert = 0x7f0d0181;
    public static final int reg_info_alert_msg = 0x7f0d0182;
    public static final int reg_may_take_few_minutes = 0x7f0d0183;
    public static final int reg_sucessed = 0x7f0d0184;
    public static final int reset_default = 0x7f0d0188;
    public static final int restore = 0x7f0d018a;
    public static final int search_menu_title = 0x7f0d0197;
    public static final int status_bar_notification_info_overflow = 0x7f0d019a;
    /**
     * The str_ names sort by character code, with digits before letters. That puts str_000 through
     * str_8888 first, at 0x019b to 0x019f, ahead of str_alert.
     */
    public static final int str_000 = 0x7f0d019b;
    public static final int str_0000 = 0x7f0d019c;
    public static final int str_1234 = 0x7f0d019d;
    public static final int str_888 = 0x7f0d019e;
    public static final int str_8888 = 0x7f0d019f;
    public static final int str_alert = 0x7f0d01a0;
    public static final int str_back = 0x7f0d01a4;
    public static final int str_bootloader = 0x7f0d01b8;
    public static final int str_cancel = 0x7f0d01b9;
    public static final int str_date_0000 = 0x7f0d01ba;
    public static final int str_default = 0x7f0d01bb;
    public static final int str_delete = 0x7f0d01bc;
    public static final int str_load = 0x7f0d01bd;
    public static final int str_na = 0x7f0d01bf;
    public static final int str_no = 0x7f0d01c0;
    public static final int str_null = 0x7f0d01c1;
    public static final int str_off = 0x7f0d01c2;
    public static final int str_ok = 0x7f0d01c3;
    public static final int str_on = 0x7f0d01c4;
    public static final int str_quit = 0x7f0d01c5;
    public static final int str_refresh = 0x7f0d01c6;
    public static final int str_reset = 0x7f0d01c7;
    public static final int str_return = 0x7f0d01c8;
    public static final int str_save = 0x7f0d01c9;
    public static final int str_submit = 0x7f0d01ca;
    public static final int str_sure = 0x7f0d01cb;
    public static final int str_text = 0x7f0d01cc;
    public static final int str_time_0000 = 0x7f0d01cd;
    public static final int str_tryit = 0x7f0d01ce;
    public static final int str_unknow = 0x7f0d01cf;
    /**
     * Blank final between str_unknow at 0x01cf and str_version_0000 at 0x01d1. The static block
     * gives it 0x01d0, the one value that keeps this stretch consecutive.
     */
    public static final int str_version;
    public static final int str_version_0000 = 0x7f0d01d1;
    public static final int str_yes = 0x7f0d01d2;
    public static final int unit_a = 0x7f0d01e3;
    public static final int unit_ah = 0x7f0d01e4;
    public static final int unit_distance_km = 0x7f0d01e5;
    public static final int unit_distance_mile = 0x7f0d01e6;
    public static final int unit_for_distance = 0x7f0d01e7;
    public static final int unit_for_speed = 0x7f0d01e8;
    public static final int unit_for_temperature = 0x7f0d01e9;
    public static final int unit_mm = 0x7f0d01ea;
    public static final int unit_percentage = 0x7f0d01eb;
    public static final int unit_speed_km = 0x7f0d01ec;
    public static final int unit_speed_kmh = 0x7f0d01ed;
    public static final int unit_speed_mile = 0x7f0d01ee;
    public static final int unit_speed_mileh = 0x7f0d01ef;
    public static final int unit_t = 0x7f0d01f0;
    public static final int unit_temperature_c = 0x7f0d01f1;
    public static final int unit_temperature_f = 0x7f0d01f2;
    public static final int unit_v = 0x7f0d01f3;
    public static final int unit_w = 0x7f0d01f4;
    public static final int unit_wh = 0x7f0d01f5;
    public static final int voltage = 0x7f0d01f8;
    public static final int watt = 0x7f0d0200;

    static {
        // Each blank final must receive exactly one assignment here, or the class fails to
        // compile. This block follows all field declarations, and no field initializer above reads
        // these three fields before they are set.
        file_lcoation_local = 0x7f0d00db;
        file_location_network = 0x7f0d00dc;
        str_version = 0x7f0d01d0;
    }
}
