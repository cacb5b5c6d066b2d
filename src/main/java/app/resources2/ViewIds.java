/*
 * Maps view names to int identifiers as public static final fields. Each value has the upper half
 * 0x7f08, so none collides with the layout or string tables. Values rise with the names sorted by
 * character code, where digits and uppercase letters sort before the underscore. Most fields are
 * compile-time constants inlined into readers; the four textFile fields are blank finals, assigned
 * in the static block at the end and read at run time.
 */
package app.resources2;

public final class ViewIds {
    /**
     * The lowest value here is 0x0006. action0 comes before action_bar because the digit 0 sorts
     * below the underscore.
     */
    public static final int action0 = 0x7f080006;
    public static final int action_bar = 0x7f080007;
    public static final int action_bar_activity_content = 0x7f080008;
    public static final int action_bar_container = 0x7f080009;
    public static final int action_bar_root = 0x7f08000a;
    public static final int action_bar_spinner = 0x7f08000b;
    public static final int action_bar_subtitle = 0x7f08000c;
    public static final int action_bar_title = 0x7f08000d;
    public static final int action_container = 0x7f08000e;
    public static final int action_context_bar = 0x7f08000f;
    public static final int action_divider = 0x7f080010;
    public static final int action_image = 0x7f080011;
    public static final int action_menu_divider = 0x7f080012;
    public static final int action_menu_presenter = 0x7f080013;
    public static final int action_mode_bar = 0x7f080014;
    public static final int action_mode_bar_stub = 0x7f080015;
    public static final int action_mode_close_button = 0x7f080016;
    public static final int action_text = 0x7f080017;
    /**
     * actions follows action_text because the underscore sorts below the letter s; the value steps
     * from 0x0017 to 0x0018.
     */
    public static final int actions = 0x7f080018;
    public static final int activity_chooser_view_content = 0x7f080019;
    public static final int add = 0x7f08001e;
    public static final int alertTitle = 0x7f080021;
    public static final int async = 0x7f080027;
    public static final int blocking = 0x7f08002d;
    public static final int buttonPanel = 0x7f080051;
    public static final int cancel_action = 0x7f08005b;
    public static final int checkbox = 0x7f08006b;
    public static final int chronometer = 0x7f08006c;
    public static final int contentPanel = 0x7f080072;
    public static final int custom = 0x7f080076;
    public static final int customPanel = 0x7f080077;
    public static final int decor_content_parent = 0x7f08007a;
    public static final int default_activity_button = 0x7f08007b;
    public static final int edit_query = 0x7f080082;
    public static final int end_padder = 0x7f080085;
    public static final int expand_activities_button = 0x7f080087;
    public static final int expanded_menu = 0x7f080089;
    public static final int forever = 0x7f08008a;
    public static final int home = 0x7f080092;
    public static final int icon = 0x7f080097;
    public static final int icon_group = 0x7f080098;
    public static final int image = 0x7f08009d;
    public static final int info = 0x7f0800b1;
    public static final int italic = 0x7f0800b8;
    public static final int line1 = 0x7f0800c3;
    public static final int line3 = 0x7f0800c4;
    /**
     * listMode precedes list_item because uppercase M sorts below the underscore, matching 0x00c9
     * before 0x00ca.
     */
    public static final int listMode = 0x7f0800c9;
    public static final int list_item = 0x7f0800ca;
    public static final int media_actions = 0x7f0800d2;
    public static final int message = 0x7f0800d3;
    public static final int multiply = 0x7f0800ef;
    public static final int none = 0x7f0800f1;
    public static final int normal = 0x7f0800f2;
    public static final int notification_background = 0x7f0800f3;
    public static final int notification_main_column = 0x7f0800f4;
    public static final int notification_main_column_container = 0x7f0800f5;
    public static final int parentPanel = 0x7f0800f8;
    public static final int progress_circular = 0x7f080106;
    public static final int progress_horizontal = 0x7f080107;
    public static final int radio = 0x7f080108;
    public static final int right_icon = 0x7f08010a;
    public static final int right_side = 0x7f08010b;
    public static final int screen = 0x7f08010e;
    public static final int scrollIndicatorDown = 0x7f08010f;
    public static final int scrollIndicatorUp = 0x7f080110;
    public static final int scrollView = 0x7f080112;
    public static final int search_badge = 0x7f080115;
    public static final int search_bar = 0x7f080116;
    public static final int search_button = 0x7f080117;
    public static final int search_close_btn = 0x7f080118;
    public static final int search_edit_frame = 0x7f080119;
    public static final int search_go_btn = 0x7f08011a;
    public static final int search_mag_icon = 0x7f08011b;
    public static final int search_plate = 0x7f08011c;
    public static final int search_src_text = 0x7f08011d;
    public static final int search_voice_btn = 0x7f08011e;
    public static final int select_dialog_listview = 0x7f080121;
    public static final int shortcut = 0x7f08012e;
    public static final int spacer = 0x7f080133;
    public static final int split_action_bar = 0x7f080134;
    public static final int src_atop = 0x7f080135;
    public static final int src_in = 0x7f080136;
    public static final int src_over = 0x7f080137;
    public static final int status_bar_latest_event_content = 0x7f08013a;
    public static final int submenuarrow = 0x7f08013d;
    public static final int submit_area = 0x7f08013e;
    public static final int tabMode = 0x7f080147;
    public static final int text = 0x7f08014b;
    public static final int text2 = 0x7f08014d;
    /**
     * The four textFile fields lack initializers, so none is a constant expression, and none can
     * be a switch case label. Readers get the values at run time after this class is initialized.
     * A change to them in the static block therefore takes effect without recompiling readers.
     */
    public static final int textFileDate;
    public static final int textFileLocal;
    public static final int textFileName;
    public static final int textFileVersion;
    /**
     * Sits at 0x01bc, above the 0x0194 of textFileVersion, so the static block values keep the
     * ascending order.
     */
    public static final int textSpacerNoButtons = 0x7f0801bc;
    public static final int textSpacerNoTitle = 0x7f0801bd;
    public static final int time = 0x7f0801eb;
    public static final int title = 0x7f0801ec;
    public static final int titleDividerNoCustom = 0x7f0801ed;
    public static final int title_template = 0x7f0801ee;
    public static final int topPanel = 0x7f0801f2;
    public static final int uniform = 0x7f0801f3;
    public static final int up = 0x7f0801f4;
    /**
     * Highest value in the table, 0x01fa.
     */
    public static final int wrap_content = 0x7f0801fa;

    static {
        // Each assignment runs once when the class initializes. 0x018c, 0x0190, 0x0191 and 0x0194
        // fit between text2 at 0x014d and textSpacerNoButtons at 0x01bc, in the same order as the
        // names.
        textFileDate = 0x7f08018c;
        textFileLocal = 0x7f080190;
        textFileName = 0x7f080191;
        textFileVersion = 0x7f080194;
    }
}
