/*
 * Holds integer identifiers for string resources as static constants, so other code can refer to a
 * text entry by a fixed number rather than by its content. Every field is an int, and no two
 * fields share a value. Most values are compile-time constants. The two channel entries are
 * instead set once in the static initializer. The class has no instance state and no methods, so
 * nothing has to be called in any order before a field is read.
 */
package app.resources;

/**
 *  String resource ids.
 */
public final class AppResources {

    /**
     * A constant with an initializer like this one is a compile-time constant, so javac copies the
     * number into every class that reads it. Changing a value here takes effect in those classes
     * only after they are recompiled too.
     */
    public static final int abc_action_bar_home_description = 2131558400;
    public static final int abc_action_bar_home_description_format = 2131558401;
    public static final int abc_action_bar_home_subtitle_description_format = 2131558402;
    public static final int abc_action_bar_up_description = 2131558403;
    public static final int abc_action_menu_overflow_description = 2131558404;
    public static final int abc_action_mode_done = 2131558405;
    public static final int abc_activity_chooser_view_see_all = 2131558406;
    public static final int abc_activitychooserview_choose_application = 2131558407;
    public static final int abc_capital_off = 2131558408;
    public static final int abc_capital_on = 2131558409;
    public static final int abc_font_family_body_1_material = 2131558410;
    public static final int abc_font_family_body_2_material = 2131558411;
    public static final int abc_font_family_button_material = 2131558412;
    public static final int abc_font_family_caption_material = 2131558413;
    public static final int abc_font_family_display_1_material = 2131558414;
    public static final int abc_font_family_display_2_material = 2131558415;
    public static final int abc_font_family_display_3_material = 2131558416;
    public static final int abc_font_family_display_4_material = 2131558417;
    public static final int abc_font_family_headline_material = 2131558418;
    public static final int abc_font_family_menu_material = 2131558419;
    public static final int abc_font_family_subhead_material = 2131558420;
    public static final int abc_font_family_title_material = 2131558421;
    public static final int abc_search_hint = 2131558422;
    public static final int abc_searchview_description_clear = 2131558423;
    public static final int abc_searchview_description_query = 2131558424;
    public static final int abc_searchview_description_search = 2131558425;
    public static final int abc_searchview_description_submit = 2131558426;
    public static final int abc_searchview_description_voice = 2131558427;
    public static final int abc_shareactionprovider_share_with = 2131558428;
    public static final int abc_shareactionprovider_share_with_application = 2131558429;
    public static final int abc_toolbar_collapse_description = 2131558430;
    /**
     * The ids here do not run in unbroken steps of one, so one id cannot be derived from a
     * neighbour's by adding or subtracting. Each name must be read directly.
     */
    public static final int amp = 2131558432;
    public static final int app_name = 2131558438;

    /**
     * These two are declared without an initializer, which makes them blank finals: Java requires
     * each to be assigned exactly once in the static block below. Because they are not
     * compile-time constants, they are read at run time rather than inlined, and they cannot
     * appear as case labels in a switch.
     */
    public static final int channel_description;
    public static final int channel_name;

    /**
     * Ids are plain ints with no type that sets them apart from other ints, so passing one where a
     * different kind of id or an ordinary number is expected compiles without complaint.
     */
    public static final int max_value = 2131558730;
    public static final int min_value = 2131558735;
    public static final int red_value = 2131558782;
    public static final int reg_activate = 2131558783;
    public static final int reg_failed = 2131558784;
    public static final int reg_info_alert = 2131558785;
    public static final int reg_info_alert_msg = 2131558786;
    public static final int reg_may_take_few_minutes = 2131558787;
    public static final int reg_sucessed = 2131558788;
    public static final int reset_default = 2131558792;
    public static final int restore = 2131558794;
    public static final int search_menu_title = 2131558807;
    public static final int status_bar_notification_info_overflow = 2131558810;
    /**
     * These names are taken as they stand. Nothing in this class holds any text itself; each field
     * stores only the id number.
     */
    public static final int str_000 = 2131558811;
    public static final int str_0000 = 2131558812;
    public static final int str_1234 = 2131558813;
    public static final int str_888 = 2131558814;
    public static final int str_8888 = 2131558815;
    public static final int str_alert = 2131558816;
    public static final int str_back = 2131558820;
    public static final int str_bootloader = 2131558840;
    public static final int str_cancel = 2131558841;
    public static final int str_date_0000 = 2131558842;
    public static final int str_default = 2131558843;
    public static final int str_delete = 2131558844;
    public static final int str_load = 2131558845;
    public static final int str_na = 2131558847;
    public static final int str_no = 2131558848;
    public static final int str_null = 2131558849;
    public static final int str_off = 2131558850;
    public static final int str_ok = 2131558851;
    public static final int str_on = 2131558852;
    public static final int str_quit = 2131558853;
    public static final int str_refresh = 2131558854;
    public static final int str_reset = 2131558855;
    public static final int str_return = 2131558856;
    public static final int str_save = 2131558857;
    public static final int str_submit = 2131558858;
    public static final int str_sure = 2131558859;
    public static final int str_text = 2131558860;
    public static final int str_time_0000 = 2131558861;
    public static final int str_tryit = 2131558862;
    public static final int str_unknow = 2131558863;
    public static final int str_version = 2131558864;
    public static final int str_version_0000 = 2131558865;
    public static final int str_yes = 2131558866;

    /**
     * The unit ids follow the same rule as the rest: reading a field yields only its number, so
     * any text for a unit must be fetched by passing that number to whatever resolves ids.
     */
    public static final int unit_a = 2131558883;
    public static final int unit_ah = 2131558884;
    public static final int unit_distance_km = 2131558885;
    public static final int unit_distance_mile = 2131558886;
    public static final int unit_for_distance = 2131558887;
    public static final int unit_for_speed = 2131558888;
    public static final int unit_for_temperature = 2131558889;
    public static final int unit_mm = 2131558890;
    public static final int unit_percentage = 2131558891;
    public static final int unit_speed_km = 2131558892;
    public static final int unit_speed_kmh = 2131558893;
    public static final int unit_speed_mile = 2131558894;
    public static final int unit_speed_mileh = 2131558895;
    public static final int unit_t = 2131558896;
    public static final int unit_temperature_c = 2131558897;
    public static final int unit_temperature_f = 2131558898;
    public static final int unit_v = 2131558899;
    public static final int unit_w = 2131558900;
    public static final int unit_wh = 2131558901;
    public static final int voltage = 2131558904;
    public static final int watt = 2131558912;

    static {
        // The static initializer runs once, when the class is first initialized and before any
        // code can read these two fields. Removing either assignment makes the class fail to
        // compile, since a blank static final must be definitely assigned.
        channel_description = 2131558508;
        channel_name = 2131558509;
    }

}
