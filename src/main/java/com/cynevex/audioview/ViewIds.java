package com.cynevex.audioview;

/**
 * Resource ids of views.
 */
public final class ViewIds {
    /**
     * Each value must equal the id the resource build assigns to the view of the same name, or
     * findViewById with it returns null or a different view. The values here are initialised
     * inline, so they are compile-time constants: the compiler copies them into every class that
     * reads them. After one changes, every such class has to be recompiled too, or it keeps using
     * the old number.
     */
    public static final int action_bar = 2131230773;
    public static final int action_bar_activity_content = 2131230774;
    public static final int action_bar_container = 2131230775;
    public static final int action_bar_root = 2131230776;
    public static final int action_bar_spinner = 2131230777;
    public static final int action_bar_subtitle = 2131230778;
    public static final int action_bar_title = 2131230779;
    public static final int action_container = 2131230780;
    public static final int action_context_bar = 2131230781;
    public static final int action_divider = 2131230783;
    public static final int action_image = 2131230784;
    public static final int action_menu_divider = 2131230785;
    public static final int action_menu_presenter = 2131230786;
    public static final int action_mode_bar = 2131230787;
    public static final int action_mode_bar_stub = 2131230788;
    public static final int action_mode_close_button = 2131230789;
    public static final int action_text = 2131230797;
    public static final int actions = 2131230798;
    public static final int activity_chooser_view_content = 2131230799;
    public static final int add = 2131230811;
    public static final int alertTitle = 2131230812;
    public static final int async = 2131230823;
    public static final int auto = 2131230825;
    public static final int blocking = 2131230839;
    public static final int bottom = 2131230840;
    public static final int buttonPanel = 2131230847;
    public static final int center = 2131230851;
    public static final int checkbox = 2131230856;
    public static final int chronometer = 2131230864;
    /**
     * This field is declared without a value and is assigned in the static block below. A blank
     * final like this is not a compile-time constant. Readers load it at run time, so it cannot be
     * used as a case label in a switch statement. Giving it an inline value would make it a
     * constant again and change both of those behaviours.
     */
    public static final int close;
    public static final int container = 2131230875;
    public static final int content = 2131230876;
    public static final int contentPanel = 2131230877;
    public static final int coordinator = 2131230880;
    public static final int custom = 2131230888;
    public static final int customPanel = 2131230889;
    public static final int decor_content_parent = 2131230895;
    public static final int default_activity_button = 2131230898;
    public static final int design_bottom_sheet = 2131230901;
    public static final int design_menu_item_action_area = 2131230902;
    public static final int design_menu_item_action_area_stub = 2131230903;
    public static final int design_menu_item_text = 2131230904;
    public static final int design_navigation_view = 2131230905;
    public static final int edit_query = 2131230930;
    public static final int end = 2131230934;
    public static final int expand_activities_button = 2131230940;
    public static final int expanded_menu = 2131230941;
    public static final int fill = 2131230950;
    public static final int filled = 2131230953;
    public static final int fixed = 2131230955;
    public static final int forever = 2131230958;
    /**
     * Assigned in the static block, not here, so it is read at run time rather than copied into
     * callers. It cannot be used as a switch case label.
     */
    public static final int forward;
    public static final int ghost_view = 2131230962;
    public static final int group_divider = 2131230969;
    public static final int home = 2131230980;
    public static final int icon = 2131230983;
    public static final int icon_group = 2131230984;
    public static final int image = 2131230988;
    /**
     * Assigned in the static block. Like the other blank finals, it is not a compile-time
     * constant.
     */
    public static final int indeterminate;
    public static final int info = 2131230995;
    public static final int italic = 2131231000;
    public static final int item_touch_helper_previous_elevation = 2131231003;
    public static final int labeled = 2131231008;
    public static final int largeLabel = 2131231009;
    public static final int left = 2131231013;
    public static final int line1 = 2131231015;
    public static final int line3 = 2131231016;
    public static final int listMode = 2131231018;
    public static final int list_item = 2131231019;
    public static final int masked = 2131231023;
    public static final int message = 2131231053;
    public static final int mini = 2131231056;
    public static final int mtrl_child_content_container = 2131231079;
    public static final int mtrl_internal_children_alpha_tag = 2131231080;
    public static final int multiply = 2131231092;
    public static final int navigation_header_container = 2131231094;
    public static final int none = 2131231102;
    public static final int normal = 2131231103;
    public static final int notification_background = 2131231106;
    public static final int notification_main_column = 2131231107;
    public static final int notification_main_column_container = 2131231108;
    public static final int outline = 2131231115;
    public static final int parallax = 2131231118;
    public static final int parentPanel = 2131231121;
    public static final int parent_matrix = 2131231123;
    public static final int pin = 2131231130;
    /**
     * Assigned in the static block, so code that reads it picks up whatever value this class holds
     * when it is loaded.
     */
    public static final int play;
    /**
     * Assigned in the static block. This field is distinct from progress_circular and
     * progress_horizontal, which carry their own ids.
     */
    public static final int progress;
    public static final int progress_circular = 2131231135;
    public static final int progress_horizontal = 2131231136;
    public static final int radio = 2131231138;
    public static final int rewind;
    public static final int right = 2131231148;
    public static final int right_icon = 2131231150;
    public static final int right_side = 2131231151;
    public static final int save_non_transition_alpha = 2131231156;
    public static final int screen = 2131231167;
    public static final int scrollIndicatorDown = 2131231169;
    public static final int scrollIndicatorUp = 2131231170;
    public static final int scrollView = 2131231171;
    public static final int scrollable = 2131231172;
    public static final int search_badge = 2131231173;
    public static final int search_bar = 2131231174;
    public static final int search_button = 2131231175;
    public static final int search_close_btn = 2131231176;
    public static final int search_edit_frame = 2131231177;
    public static final int search_go_btn = 2131231178;
    public static final int search_mag_icon = 2131231179;
    public static final int search_plate = 2131231180;
    public static final int search_src_text = 2131231181;
    public static final int search_voice_btn = 2131231182;
    public static final int select_dialog_listview = 2131231185;
    public static final int selected = 2131231186;
    public static final int shortcut = 2131231193;
    public static final int smallLabel = 2131231207;
    public static final int snackbar_action = 2131231208;
    public static final int snackbar_text = 2131231209;
    public static final int spacer = 2131231212;
    public static final int split_action_bar = 2131231214;
    public static final int src_atop = 2131231218;
    public static final int src_in = 2131231219;
    public static final int src_over = 2131231220;
    public static final int start = 2131231225;
    public static final int stretch = 2131231235;
    public static final int submenuarrow = 2131231236;
    public static final int submit_area = 2131231237;
    public static final int tabMode = 2131231238;
    public static final int tag_transition_group = 2131231245;
    public static final int tag_unhandled_key_event_manager = 2131231246;
    public static final int tag_unhandled_key_listeners = 2131231247;
    public static final int text = 2131231252;
    public static final int text2 = 2131231253;
    public static final int textSpacerNoButtons = 2131231257;
    public static final int textSpacerNoTitle = 2131231258;
    public static final int textinput_counter = 2131231264;
    public static final int textinput_error = 2131231265;
    public static final int textinput_helper_text = 2131231266;
    /**
     * Assigned in the static block. This field and total_time are separate ids and must not be
     * given the same value.
     */
    public static final int time;
    /**
     * Assigned in the static block. Its value sits next to titleDividerNoCustom and title_template
     * but must stay distinct from both.
     */
    public static final int title;
    public static final int titleDividerNoCustom = 2131231272;
    public static final int title_template = 2131231273;
    public static final int top = 2131231277;
    public static final int topPanel = 2131231278;
    /**
     * Assigned in the static block. This field is separate from time.
     */
    public static final int total_time;
    public static final int touch_outside = 2131231280;
    public static final int transition_current_scene = 2131231283;
    public static final int transition_layout_save = 2131231284;
    public static final int transition_position = 2131231285;
    public static final int transition_scene_layoutid_cache = 2131231286;
    public static final int transition_transform = 2131231287;
    public static final int uniform = 2131231290;
    public static final int unlabeled = 2131231291;
    public static final int up = 2131231292;
    public static final int view_offset_helper = 2131231304;
    public static final int visible = 2131231306;
    public static final int wrap_content = 2131231316;

    static {
        // The static block runs once, when the class is initialised. A blank final must be
        // assigned exactly once before the block ends, or the class does not compile. Every field
        // declared above without a value needs its own line here, and no field can be assigned
        // twice.
        close = 2131230871;
        forward = 2131230959;
        indeterminate = 2131230994;
        play = 2131231131;
        progress = 2131231134;
        rewind = 2131231147;
        time = 2131231270;
        title = 2131231271;
        total_time = 2131231279;
    }
}
