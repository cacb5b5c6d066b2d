/*
 * Maps layout names to int identifiers as public static final fields. All values share the upper
 * half 0x7f0b, and they rise in the same order as the names sorted by character code, with gaps
 * between runs. All but one field have compile-time constant initializers, which the Java compiler
 * copies into any class that reads them. firmware_file_list_cell_view is a blank final, set in the
 * static block at the end and read from this class at run time.
 */
package app.resources2;

public final class LayoutIds {
    /**
     * Lower halves run without gaps from 0x0000 here to 0x001a at abc_select_dialog_material. No
     * two fields in this class share a value, and a new entry keeps both the name order and the
     * value order.
     */
    public static final int abc_action_bar_title_item = 0x7f0b0000;
    public static final int abc_action_bar_up_container = 0x7f0b0001;
    public static final int abc_action_bar_view_list_nav_layout = 0x7f0b0002;
    public static final int abc_action_menu_item_layout = 0x7f0b0003;
    public static final int abc_action_menu_layout = 0x7f0b0004;
    public static final int abc_action_mode_bar = 0x7f0b0005;
    public static final int abc_action_mode_close_item_material = 0x7f0b0006;
    public static final int abc_activity_chooser_view = 0x7f0b0007;
    public static final int abc_activity_chooser_view_list_item = 0x7f0b0008;
    public static final int abc_alert_dialog_button_bar_material = 0x7f0b0009;
    public static final int abc_alert_dialog_material = 0x7f0b000a;
    public static final int abc_alert_dialog_title_material = 0x7f0b000b;
    public static final int abc_dialog_title_material = 0x7f0b000c;
    public static final int abc_expanded_menu_layout = 0x7f0b000d;
    public static final int abc_list_menu_item_checkbox = 0x7f0b000e;
    public static final int abc_list_menu_item_icon = 0x7f0b000f;
    public static final int abc_list_menu_item_layout = 0x7f0b0010;
    public static final int abc_list_menu_item_radio = 0x7f0b0011;
    public static final int abc_popup_menu_header_item_layout = 0x7f0b0012;
    public static final int abc_popup_menu_item_layout = 0x7f0b0013;
    public static final int abc_screen_content_include = 0x7f0b0014;
    public static final int abc_screen_simple = 0x7f0b0015;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f0b0016;
    public static final int abc_screen_toolbar = 0x7f0b0017;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f0b0018;
    public static final int abc_search_view = 0x7f0b0019;
    public static final int abc_select_dialog_material = 0x7f0b001a;
    /**
     * Having no initializer, this is not a constant expression: it cannot be a switch case label
     * or an annotation value, and readers load it at run time, which triggers initialization of
     * this class.
     */
    public static final int firmware_file_list_cell_view;
    public static final int notification_action = 0x7f0b003b;
    public static final int notification_action_tombstone = 0x7f0b003c;
    public static final int notification_media_action = 0x7f0b003d;
    public static final int notification_media_cancel_action = 0x7f0b003e;
    public static final int notification_template_big_media = 0x7f0b003f;
    public static final int notification_template_big_media_custom = 0x7f0b0040;
    public static final int notification_template_big_media_narrow = 0x7f0b0041;
    public static final int notification_template_big_media_narrow_custom = 0x7f0b0042;
    public static final int notification_template_custom_big = 0x7f0b0043;
    public static final int notification_template_icon_group = 0x7f0b0044;
    public static final int notification_template_lines_media = 0x7f0b0045;
    public static final int notification_template_media = 0x7f0b0046;
    public static final int notification_template_media_custom = 0x7f0b0047;
    public static final int notification_template_part_chronometer = 0x7f0b0048;
    public static final int notification_template_part_time = 0x7f0b0049;
    /**
     * The notification run from 0x003b to 0x0049 ends above. The select entries start at 0x004e,
     * and the last two fields sit at 0x0068 and 0x006a.
     */
    public static final int select_dialog_item_material = 0x7f0b004e;
    public static final int select_dialog_multichoice_material = 0x7f0b004f;
    public static final int select_dialog_singlechoice_material = 0x7f0b0050;
    public static final int support_simple_spinner_dropdown_item = 0x7f0b0068;
    public static final int tooltip = 0x7f0b006a;

    static {
        // Java demands exactly one assignment to the blank final here. 0x0026 lies between 0x001a
        // and 0x003b, so the value order of the field list still holds.
        firmware_file_list_cell_view = 0x7f0b0026;
    }
}
