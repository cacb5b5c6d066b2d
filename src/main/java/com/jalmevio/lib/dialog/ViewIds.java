/*
 * Holds named int constants whose values rise strictly from top to bottom, sometimes one apart and
 * sometimes with gaps; the class has no behaviour beyond that. Each field is static final with a
 * constant initializer, so javac copies the number into every class that reads it, and a changed
 * value only takes effect in classes recompiled against the new one.
 */
package com.jalmevio.lib.dialog;

public final class ViewIds {
    /**
     * action0 through activity_chooser_view_content take twenty consecutive values, 2131230726 to
     * 2131230745.
     */
    public static final int action0 = 2131230726;
    public static final int action_bar = 2131230727;
    public static final int action_bar_activity_content = 2131230728;
    public static final int action_bar_container = 2131230729;
    public static final int action_bar_root = 2131230730;
    public static final int action_bar_spinner = 2131230731;
    public static final int action_bar_subtitle = 2131230732;
    public static final int action_bar_title = 2131230733;
    public static final int action_container = 2131230734;
    public static final int action_context_bar = 2131230735;
    public static final int action_divider = 2131230736;
    public static final int action_image = 2131230737;
    public static final int action_menu_divider = 2131230738;
    public static final int action_menu_presenter = 2131230739;
    public static final int action_mode_bar = 2131230740;
    public static final int action_mode_bar_stub = 2131230741;
    public static final int action_mode_close_button = 2131230742;
    public static final int action_text = 2131230743;
    public static final int actions = 2131230744;
    public static final int activity_chooser_view_content = 2131230745;
    /**
     * From here the values leave gaps: add is 2131230750 while the previous field is 2131230745,
     * so a value cannot be worked out from its position in the list.
     */
    public static final int add = 2131230750;
    public static final int alertTitle = 2131230753;
    public static final int async = 2131230759;
    public static final int blocking = 2131230765;
    /**
     * btn01, btn02 and btn03 sit one apart (2131230769 to 2131230771), so adding 1 moves from one
     * to the next only within these three; btnDialogClose, at 2131230789, does not continue the
     * run.
     */
    public static final int btn01 = 2131230769;
    public static final int btn02 = 2131230770;
    public static final int btn03 = 2131230771;
    public static final int btnDialogClose = 2131230789;
    public static final int buttonPanel = 2131230801;
    public static final int cancel_action = 2131230811;
    public static final int checkbox = 2131230827;
    public static final int chronometer = 2131230828;
    public static final int contentPanel = 2131230834;
    public static final int custom = 2131230838;
    public static final int customPanel = 2131230839;
    public static final int decor_content_parent = 2131230842;
    public static final int default_activity_button = 2131230843;
    public static final int editInput = 2131230849;
    public static final int edit_query = 2131230850;
    public static final int end_padder = 2131230853;
    public static final int expand_activities_button = 2131230855;
    public static final int expanded_menu = 2131230857;
    public static final int forever = 2131230858;
    public static final int home = 2131230866;
    public static final int icon = 2131230871;
    public static final int icon_group = 2131230872;
    public static final int image = 2131230877;
    public static final int imageLogo = 2131230878;
    public static final int info = 2131230897;
    public static final int italic = 2131230904;
    /**
     * layerBtnPlan (2131230906) and layerMain (2131230911) are five apart, not adjacent, despite
     * the shared prefix.
     */
    public static final int layerBtnPlan = 2131230906;
    public static final int layerMain = 2131230911;
    public static final int line1 = 2131230915;
    public static final int line3 = 2131230916;
    public static final int listMode = 2131230921;
    public static final int list_item = 2131230922;
    public static final int media_actions = 2131230930;
    public static final int message = 2131230931;
    public static final int multiply = 2131230959;
    /**
     * none through notification_main_column_container form a run of five consecutive values,
     * 2131230961 to 2131230965.
     */
    public static final int none = 2131230961;
    public static final int normal = 2131230962;
    public static final int notification_background = 2131230963;
    public static final int notification_main_column = 2131230964;
    public static final int notification_main_column_container = 2131230965;
    public static final int parentPanel = 2131230968;
    public static final int processWait = 2131230979;
    public static final int progress_circular = 2131230982;
    public static final int progress_horizontal = 2131230983;
    public static final int radio = 2131230984;
    public static final int right_icon = 2131230986;
    public static final int right_side = 2131230987;
    /**
     * screen, scrollIndicatorDown and scrollIndicatorUp are consecutive (2131230990 to
     * 2131230992), while scrollView and scrollViewMain each skip one value.
     */
    public static final int screen = 2131230990;
    public static final int scrollIndicatorDown = 2131230991;
    public static final int scrollIndicatorUp = 2131230992;
    public static final int scrollView = 2131230994;
    public static final int scrollViewMain = 2131230996;
    /**
     * The ten search_ constants are consecutive, 2131230997 to 2131231006, so each equals
     * 2131230997 plus its place in the run; search_go_btn is 2131230997 + 5 = 2131231002.
     */
    public static final int search_badge = 2131230997;
    public static final int search_bar = 2131230998;
    public static final int search_button = 2131230999;
    public static final int search_close_btn = 2131231000;
    public static final int search_edit_frame = 2131231001;
    public static final int search_go_btn = 2131231002;
    public static final int search_mag_icon = 2131231003;
    public static final int search_plate = 2131231004;
    public static final int search_src_text = 2131231005;
    public static final int search_voice_btn = 2131231006;
    public static final int select_dialog_listview = 2131231009;
    public static final int selfSimpleLineChartView = 2131231018;
    public static final int shortcut = 2131231022;
    /**
     * spacer through src_over are five consecutive values, 2131231027 to 2131231031.
     */
    public static final int spacer = 2131231027;
    public static final int split_action_bar = 2131231028;
    public static final int src_atop = 2131231029;
    public static final int src_in = 2131231030;
    public static final int src_over = 2131231031;
    public static final int status_bar_latest_event_content = 2131231034;
    public static final int submenuarrow = 2131231037;
    public static final int submit_area = 2131231038;
    public static final int tabMode = 2131231047;
    public static final int text = 2131231051;
    public static final int text2 = 2131231053;
    public static final int textCopyRight = 2131231085;
    /**
     * textDialogMsg and textDialogTitle are adjacent (2131231113, 2131231114), as are
     * textVoltageMax and textVoltageMin further down (2131231199, 2131231200); the other text
     * fields are spread out with wide gaps.
     */
    public static final int textDialogMsg = 2131231113;
    public static final int textDialogTitle = 2131231114;
    public static final int textInfo = 2131231143;
    public static final int textSpacerNoButtons = 2131231164;
    public static final int textSpacerNoTitle = 2131231165;
    public static final int textVoltageMax = 2131231199;
    public static final int textVoltageMin = 2131231200;
    /**
     * time through title_template run one apart, 2131231211 to 2131231214; topPanel, uniform and
     * up then form a second run from 2131231218 to 2131231220.
     */
    public static final int time = 2131231211;
    public static final int title = 2131231212;
    public static final int titleDividerNoCustom = 2131231213;
    public static final int title_template = 2131231214;
    public static final int topPanel = 2131231218;
    public static final int uniform = 2131231219;
    public static final int up = 2131231220;
    /**
     * wrap_content holds the largest value here, 2131231226, still below Integer.MAX_VALUE of
     * 2147483647, so every field fits in an int.
     */
    public static final int wrap_content = 2131231226;

    /**
     * Sets no state, since every field is static; an instance carries nothing, and the constants
     * are read through the class name.
     */
    public ViewIds() {
    }
}
