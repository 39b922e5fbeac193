/*
 * Holds a flat table of named int constants, each sharing the high half 0x7f0a and differing only
 * in the low 16 bits. The names run in ASCII order and the values rise strictly with them, with
 * gaps where no name in this class takes a value. Most fields get their value in the declaration,
 * so they are compile-time constants that javac copies into every class that uses them. Six are
 * blank finals set by the static initializer at the end, so they are read at run time, and reading
 * one first makes the JVM initialize this class. There are no methods and no mutable state; the
 * class is only read.
 */
package app.ids;

/**
 * The class is final, so it has no subclasses, and every member is static. Callers read the fields
 * through the class name: for example, ResourceIds.title yields 0x7f0a0338. The invariant to keep
 * when editing is that the values ascend in the same order as the names. Each value in the listing
 * below is larger than the one above it, so a name's position shows whether its number is above or
 * below a neighbour's.
 */
public final class ResourceIds {
    /**
     * Values are written in hex. 0x7f0a000b is 2131361803 in decimal, because 0x7f0a0000 is
     * 2130706432 and the low half adds 11. The top byte 0x7f is below 0x80, so every value here is
     * positive as a signed Java int, and ordering comparisons need no unsigned handling. The
     * initializer is a constant expression, so this is a constant variable. javac inlines
     * 2131361803 into each referencing class, so editing the number here without recompiling those
     * classes leaves them holding the old value.
     */
    public static final int accessibility_action_clickable_span = 0x7f0a000b;
    /**
     * The numbered suffixes sort as strings, not as numbers. The order is _0, _1, _10 through _19,
     * _2, _20 and so on. That is why _10 takes 0x7f0a000e directly after _1 at 0x7f0a000d, and
     * does not come after _9.
     */
    public static final int accessibility_custom_action_0 = 0x7f0a000c;
    public static final int accessibility_custom_action_1 = 0x7f0a000d;
    public static final int accessibility_custom_action_10 = 0x7f0a000e;
    public static final int accessibility_custom_action_11 = 0x7f0a000f;
    public static final int accessibility_custom_action_12 = 0x7f0a0010;
    public static final int accessibility_custom_action_13 = 0x7f0a0011;
    public static final int accessibility_custom_action_14 = 0x7f0a0012;
    public static final int accessibility_custom_action_15 = 0x7f0a0013;
    public static final int accessibility_custom_action_16 = 0x7f0a0014;
    public static final int accessibility_custom_action_17 = 0x7f0a0015;
    public static final int accessibility_custom_action_18 = 0x7f0a0016;
    public static final int accessibility_custom_action_19 = 0x7f0a0017;
    /**
     * _2 lands at 0x7f0a0018, which is eleven past _1 at 0x7f0a000d. The gap exists because the
     * ten names _10 through _19 sort between _1 and _2 and fill 0x000e to 0x0017.
     */
    public static final int accessibility_custom_action_2 = 0x7f0a0018;
    public static final int accessibility_custom_action_20 = 0x7f0a0019;
    public static final int accessibility_custom_action_21 = 0x7f0a001a;
    public static final int accessibility_custom_action_22 = 0x7f0a001b;
    public static final int accessibility_custom_action_23 = 0x7f0a001c;
    public static final int accessibility_custom_action_24 = 0x7f0a001d;
    public static final int accessibility_custom_action_25 = 0x7f0a001e;
    public static final int accessibility_custom_action_26 = 0x7f0a001f;
    public static final int accessibility_custom_action_27 = 0x7f0a0020;
    public static final int accessibility_custom_action_28 = 0x7f0a0021;
    public static final int accessibility_custom_action_29 = 0x7f0a0022;
    /**
     * _3 follows _29 (0x0022) at 0x0023 for the same string-order reason. Likewise, _4 through _9
     * come only after _30 and _31.
     */
    public static final int accessibility_custom_action_3 = 0x7f0a0023;
    public static final int accessibility_custom_action_30 = 0x7f0a0024;
    public static final int accessibility_custom_action_31 = 0x7f0a0025;
    public static final int accessibility_custom_action_4 = 0x7f0a0026;
    public static final int accessibility_custom_action_5 = 0x7f0a0027;
    public static final int accessibility_custom_action_6 = 0x7f0a0028;
    public static final int accessibility_custom_action_7 = 0x7f0a0029;
    public static final int accessibility_custom_action_8 = 0x7f0a002a;
    /**
     * This ends a run with no gaps: 32 names, _0 through _31, fill 0x000c to 0x002b inclusive
     * (0x2b − 0x0c + 1 = 32). No other value falls inside that span.
     */
    public static final int accessibility_custom_action_9 = 0x7f0a002b;
    /**
     * action0, actionIcon and action_bar appear in this order because '0' (0x30) sorts before 'I'
     * (0x49), which sorts before '_' (0x5f). Their values follow the same order: 0x2c, 0x2d, 0x2e.
     * Mixed-case names therefore sit ahead of underscore names that share a prefix, as alertTitle
     * does later.
     */
    public static final int action0 = 0x7f0a002c;
    public static final int actionIcon = 0x7f0a002d;
    public static final int action_bar = 0x7f0a002e;
    public static final int action_bar_activity_content = 0x7f0a002f;
    public static final int action_bar_container = 0x7f0a0030;
    public static final int action_bar_root = 0x7f0a0031;
    public static final int action_bar_spinner = 0x7f0a0032;
    public static final int action_bar_subtitle = 0x7f0a0033;
    public static final int action_bar_title = 0x7f0a0034;
    public static final int action_container = 0x7f0a0035;
    public static final int action_context_bar = 0x7f0a0036;
    public static final int action_divider = 0x7f0a0037;
    public static final int action_fragment = 0x7f0a0038;
    public static final int action_fragment_background = 0x7f0a0039;
    public static final int action_fragment_root = 0x7f0a003a;
    public static final int action_image = 0x7f0a003b;
    public static final int action_menu_divider = 0x7f0a003c;
    public static final int action_menu_presenter = 0x7f0a003d;
    public static final int action_mode_bar = 0x7f0a003e;
    public static final int action_mode_bar_stub = 0x7f0a003f;
    public static final int action_mode_close_button = 0x7f0a0040;
    public static final int action_text = 0x7f0a0041;
    /**
     * No name in this class uses 0x7f0a0042, between action_text (0x0041) and actions (0x0043).
     * Further gaps follow: 0x0045 to 0x0049 before activity_chooser_view_content, and 0x004b to
     * 0x004d after it. Because the low halves are not dense, neither the number of fields nor a
     * field's position can be computed from a value. Only the relative order holds.
     */
    public static final int actions = 0x7f0a0043;
    public static final int activated = 0x7f0a0044;
    public static final int activity_chooser_view_content = 0x7f0a004a;
    public static final int ad_focus_effect = 0x7f0a004e;
    public static final int add = 0x7f0a0056;
    public static final int alertTitle = 0x7f0a005a;
    public static final int alignBounds = 0x7f0a005b;
    public static final int alignMargins = 0x7f0a005c;
    public static final int always = 0x7f0a005e;
    public static final int async = 0x7f0a006a;
    public static final int auto = 0x7f0a006d;
    public static final int background = 0x7f0a0071;
    public static final int background_container = 0x7f0a0072;
    public static final int background_imagein = 0x7f0a0073;
    public static final int background_imageout = 0x7f0a0074;
    public static final int background_theme = 0x7f0a0075;
    public static final int bar1 = 0x7f0a0076;
    public static final int bar2 = 0x7f0a0077;
    public static final int bar3 = 0x7f0a0078;
    public static final int block_content = 0x7f0a007a;
    public static final int blocking = 0x7f0a007b;
    public static final int bottom = 0x7f0a007c;
    public static final int bottom_spacer = 0x7f0a007d;
    public static final int break_img_align = 0x7f0a007f;
    public static final int browse_container_dock = 0x7f0a0081;
    public static final int browse_dummy = 0x7f0a0082;
    public static final int browse_frame = 0x7f0a0086;
    public static final int browse_grid = 0x7f0a0087;
    public static final int browse_grid_dock = 0x7f0a0088;
    public static final int browse_headers = 0x7f0a0089;
    public static final int browse_headers_dock = 0x7f0a008a;
    public static final int browse_headers_root = 0x7f0a008b;
    public static final int browse_title_group = 0x7f0a008e;
    public static final int button = 0x7f0a0092;
    public static final int buttonPanel = 0x7f0a0093;
    public static final int button_background = 0x7f0a0094;
    public static final int button_icon = 0x7f0a0095;
    public static final int button_start = 0x7f0a0096;
    public static final int cancel_action = 0x7f0a009c;
    public static final int center = 0x7f0a009e;
    public static final int checkbox = 0x7f0a00aa;
    public static final int checked = 0x7f0a00ab;
    public static final int chronometer = 0x7f0a00ac;
    /**
     * This field has no value here; the static block at the end assigns 0x7f0a00ad. That value
     * still fits the ascending order, between chronometer (0x00ac) and column (0x00ba). With no
     * initializer it is not a constant variable. So it cannot serve as a switch case label or an
     * annotation element value, and other classes fetch it at run time instead of inlining it.
     */
    public static final int class_name;
    /**
     * column at 0x00ba follows class_name at 0x00ad. Twelve values, 0x00ae to 0x00b9, belong to no
     * name here.
     */
    public static final int column = 0x7f0a00ba;
    public static final int connections = 0x7f0a00bb;
    public static final int container = 0x7f0a00bc;
    public static final int container_list = 0x7f0a00bd;
    public static final int content = 0x7f0a00bf;
    public static final int contentPanel = 0x7f0a00c0;
    public static final int content_container = 0x7f0a00c1;
    public static final int content_fragment = 0x7f0a00c2;
    public static final int content_frame = 0x7f0a00c3;
    public static final int content_text = 0x7f0a00c4;
    public static final int control_bar = 0x7f0a00c8;
    public static final int controls_card = 0x7f0a00c9;
    public static final int controls_card_right_panel = 0x7f0a00ca;
    public static final int controls_container = 0x7f0a00cb;
    public static final int controls_dock = 0x7f0a00cc;
    public static final int coordinator = 0x7f0a00cd;
    public static final int corner_view = 0x7f0a00ce;
    public static final int current_time = 0x7f0a00d3;
    public static final int custom = 0x7f0a00d4;
    public static final int customPanel = 0x7f0a00d5;
    public static final int decor_content_parent = 0x7f0a00d8;
    public static final int default_activity_button = 0x7f0a00db;
    public static final int description = 0x7f0a00de;
    public static final int description_dock = 0x7f0a00df;
    public static final int design_bottom_sheet = 0x7f0a00e0;
    public static final int design_menu_item_action_area = 0x7f0a00e1;
    public static final int design_menu_item_action_area_stub = 0x7f0a00e2;
    public static final int design_menu_item_text = 0x7f0a00e3;
    public static final int design_navigation_view = 0x7f0a00e4;
    public static final int detail_inner_player = 0x7f0a00e5;
    public static final int details_background_view = 0x7f0a00e6;
    public static final int details_fragment_root = 0x7f0a00e7;
    public static final int details_frame = 0x7f0a00e8;
    public static final int details_overview = 0x7f0a00e9;
    public static final int details_overview_actions = 0x7f0a00ea;
    public static final int details_overview_actions_background = 0x7f0a00eb;
    public static final int details_overview_description = 0x7f0a00ec;
    public static final int details_overview_image = 0x7f0a00ed;
    public static final int details_overview_right_panel = 0x7f0a00ee;
    public static final int details_root = 0x7f0a00ef;
    public static final int details_rows_dock = 0x7f0a00f0;
    /**
     * The di_ names take 0x00f3 to 0x010f. The run skips 0x00fb, 0x00fe and 0x0104 to 0x0108, so
     * consecutive di_ names are not always one apart. For example, di_img (0x0103) to di_subtitle
     * (0x0109) is a step of six.
     */
    public static final int di_avatar = 0x7f0a00f3;
    public static final int di_base = 0x7f0a00f4;
    public static final int di_bottom_rl = 0x7f0a00f5;
    public static final int di_bottom_title = 0x7f0a00f6;
    public static final int di_break_img = 0x7f0a00f7;
    public static final int di_cp_img = 0x7f0a00f8;
    public static final int di_data_calculator = 0x7f0a00f9;
    public static final int di_data_observable = 0x7f0a00fa;
    public static final int di_des = 0x7f0a00fc;
    public static final int di_focus_effect = 0x7f0a00fd;
    public static final int di_free_hint = 0x7f0a00ff;
    public static final int di_hint = 0x7f0a0100;
    public static final int di_icon = 0x7f0a0101;
    public static final int di_image_scale_type = 0x7f0a0102;
    public static final int di_img = 0x7f0a0103;
    public static final int di_subtitle = 0x7f0a0109;
    public static final int di_text = 0x7f0a010a;
    public static final int di_title = 0x7f0a010b;
    public static final int di_top_title = 0x7f0a010c;
    public static final int di_ui_type_id = 0x7f0a010d;
    public static final int di_use_item_ui_type = 0x7f0a010e;
    public static final int di_view_visibility = 0x7f0a010f;
    /**
     * dummy at 0x0120 comes sixteen values after di_view_visibility (0x010f). That leaves 0x0110
     * to 0x011f, which no name in this class takes.
     */
    public static final int dummy = 0x7f0a0120;
    public static final int edit_query = 0x7f0a0121;
    public static final int end = 0x7f0a0124;
    public static final int end_padder = 0x7f0a0125;
    public static final int error_frame = 0x7f0a012a;
    public static final int expand_activities_button = 0x7f0a0145;
    public static final int expanded_menu = 0x7f0a0146;
    public static final int extra = 0x7f0a0148;
    public static final int extra_badge = 0x7f0a0149;
    public static final int fade_out_edge = 0x7f0a014a;
    public static final int fill = 0x7f0a014e;
    public static final int filled = 0x7f0a0151;
    public static final int fixed = 0x7f0a015b;
    public static final int focus_change_direction = 0x7f0a015f;
    public static final int focus_rect = 0x7f0a0161;
    public static final int focus_res = 0x7f0a0162;
    public static final int focus_scale = 0x7f0a0163;
    public static final int foreground_container = 0x7f0a0164;
    public static final int forever = 0x7f0a0165;
    /**
     * From here to guidedstep_root the values run with no gaps, from 0x016d to 0x0189: 29 names
     * for 29 consecutive values. This includes the guidance_ and guidedactions_ entries, whose
     * suffixes such as content2 and list2 sort directly after content and list.
     */
    public static final int ghost_view = 0x7f0a016d;
    public static final int glide_custom_view_target_tag = 0x7f0a016e;
    public static final int grid_frame = 0x7f0a016f;
    public static final int group_divider = 0x7f0a0170;
    public static final int guidance_breadcrumb = 0x7f0a0171;
    public static final int guidance_container = 0x7f0a0172;
    public static final int guidance_description = 0x7f0a0173;
    public static final int guidance_icon = 0x7f0a0174;
    public static final int guidance_title = 0x7f0a0175;
    public static final int guidedactions_activator_item = 0x7f0a0176;
    public static final int guidedactions_content = 0x7f0a0177;
    public static final int guidedactions_content2 = 0x7f0a0178;
    public static final int guidedactions_item_checkmark = 0x7f0a0179;
    public static final int guidedactions_item_chevron = 0x7f0a017a;
    public static final int guidedactions_item_content = 0x7f0a017b;
    public static final int guidedactions_item_description = 0x7f0a017c;
    public static final int guidedactions_item_icon = 0x7f0a017d;
    public static final int guidedactions_item_title = 0x7f0a017e;
    public static final int guidedactions_list = 0x7f0a017f;
    public static final int guidedactions_list2 = 0x7f0a0180;
    public static final int guidedactions_list_background = 0x7f0a0181;
    public static final int guidedactions_list_background2 = 0x7f0a0182;
    public static final int guidedactions_root = 0x7f0a0183;
    public static final int guidedactions_root2 = 0x7f0a0184;
    public static final int guidedactions_sub_list = 0x7f0a0185;
    public static final int guidedactions_sub_list_background = 0x7f0a0186;
    public static final int guidedstep_background = 0x7f0a0187;
    public static final int guidedstep_background_view_root = 0x7f0a0188;
    public static final int guidedstep_root = 0x7f0a0189;
    /**
     * home at 0x0194 comes after guidedstep_root (0x0189), leaving ten unused values, 0x018a to
     * 0x0193. home_top_bar then skips two more, to 0x0197.
     */
    public static final int home = 0x7f0a0194;
    public static final int home_top_bar = 0x7f0a0197;
    public static final int home_top_bar_button = 0x7f0a0198;
    public static final int horizontal = 0x7f0a0199;
    public static final int hovercard_panel = 0x7f0a019a;
    public static final int icon = 0x7f0a019b;
    public static final int icon_group = 0x7f0a019d;
    public static final int icon_url = 0x7f0a01a1;
    public static final int image = 0x7f0a01a3;
    public static final int imdb_img = 0x7f0a01a7;
    public static final int info = 0x7f0a01ac;
    public static final int infoOver = 0x7f0a01ad;
    public static final int infoUnder = 0x7f0a01ae;
    public static final int infoUnderWithExtra = 0x7f0a01af;
    public static final int info_field = 0x7f0a01b0;
    public static final int initial = 0x7f0a01b2;
    public static final int italic = 0x7f0a01b9;
    public static final int item_touch_helper_previous_elevation = 0x7f0a01ba;
    public static final int iv_block_hor = 0x7f0a01bd;
    public static final int iv_video_ad_bg = 0x7f0a01c2;
    public static final int iv_video_ad_poster = 0x7f0a01c3;
    public static final int key_ad_obj = 0x7f0a01c4;
    public static final int key_is_ad_location = 0x7f0a01c5;
    public static final int label = 0x7f0a01cb;
    public static final int labeled = 0x7f0a01d0;
    public static final int largeLabel = 0x7f0a01d1;
    /**
     * The lb_ names fill 0x01d2 to 0x01f1 with no gaps: 32 names (0x1f1 − 0x1d2 + 1). Within the
     * run the lb_control_ names sort alphabetically by their remaining letters, so
     * closed_captioning (0x01d3) precedes fast_forward (0x01d4).
     */
    public static final int lb_action_button = 0x7f0a01d2;
    public static final int lb_control_closed_captioning = 0x7f0a01d3;
    public static final int lb_control_fast_forward = 0x7f0a01d4;
    public static final int lb_control_fast_rewind = 0x7f0a01d5;
    public static final int lb_control_high_quality = 0x7f0a01d6;
    public static final int lb_control_more_actions = 0x7f0a01d7;
    public static final int lb_control_picture_in_picture = 0x7f0a01d8;
    public static final int lb_control_play_pause = 0x7f0a01d9;
    public static final int lb_control_repeat = 0x7f0a01da;
    public static final int lb_control_shuffle = 0x7f0a01db;
    public static final int lb_control_skip_next = 0x7f0a01dc;
    public static final int lb_control_skip_previous = 0x7f0a01dd;
    public static final int lb_control_thumbs_down = 0x7f0a01de;
    public static final int lb_control_thumbs_up = 0x7f0a01df;
    public static final int lb_details_description_body = 0x7f0a01e0;
    public static final int lb_details_description_subtitle = 0x7f0a01e1;
    public static final int lb_details_description_title = 0x7f0a01e2;
    public static final int lb_focus_animator = 0x7f0a01e3;
    public static final int lb_guidedstep_background = 0x7f0a01e4;
    public static final int lb_parallax_source = 0x7f0a01e5;
    public static final int lb_results_frame = 0x7f0a01e6;
    public static final int lb_row_container_header_dock = 0x7f0a01e7;
    public static final int lb_search_bar = 0x7f0a01e8;
    public static final int lb_search_bar_badge = 0x7f0a01e9;
    public static final int lb_search_bar_items = 0x7f0a01ea;
    public static final int lb_search_bar_speech_orb = 0x7f0a01eb;
    public static final int lb_search_frame = 0x7f0a01ec;
    public static final int lb_search_text_editor = 0x7f0a01ed;
    public static final int lb_shadow_focused = 0x7f0a01ee;
    public static final int lb_shadow_impl = 0x7f0a01ef;
    public static final int lb_shadow_normal = 0x7f0a01f0;
    public static final int lb_slide_transition_value = 0x7f0a01f1;
    public static final int left = 0x7f0a01f2;
    public static final int left_bottom_img = 0x7f0a01f3;
    public static final int left_top_img = 0x7f0a01f4;
    public static final int line1 = 0x7f0a01f7;
    public static final int line3 = 0x7f0a01f8;
    public static final int list = 0x7f0a01fa;
    public static final int listMode = 0x7f0a01fb;
    public static final int list_item = 0x7f0a01fc;
    public static final int list_root = 0x7f0a01fd;
    public static final int logo = 0x7f0a0206;
    public static final int main = 0x7f0a0209;
    public static final int mainOnly = 0x7f0a020a;
    public static final int main_icon = 0x7f0a020e;
    public static final int main_image = 0x7f0a020f;
    public static final int masked = 0x7f0a0212;
    /**
     * The mediaItem and mediaList/mediaRow names, with capitals after "media", sort before
     * media_actions. The reason is that every uppercase letter sorts before '_'. Their values
     * 0x0214 to 0x021c precede media_actions at 0x021d.
     */
    public static final int mediaItemActionsContainer = 0x7f0a0214;
    public static final int mediaItemDetails = 0x7f0a0215;
    public static final int mediaItemDuration = 0x7f0a0216;
    public static final int mediaItemName = 0x7f0a0217;
    public static final int mediaItemNumberViewFlipper = 0x7f0a0218;
    public static final int mediaItemRow = 0x7f0a0219;
    public static final int mediaListHeader = 0x7f0a021a;
    public static final int mediaRowSelector = 0x7f0a021b;
    public static final int mediaRowSeparator = 0x7f0a021c;
    public static final int media_actions = 0x7f0a021d;
    public static final int message = 0x7f0a0223;
    public static final int mini = 0x7f0a0227;
    public static final int more_actions_dock = 0x7f0a0230;
    public static final int mtrl_child_content_container = 0x7f0a0232;
    public static final int mtrl_internal_children_alpha_tag = 0x7f0a0233;
    public static final int multiply = 0x7f0a0234;
    public static final int navigation_header_container = 0x7f0a0237;
    public static final int navigator_container = 0x7f0a0238;
    public static final int none = 0x7f0a023c;
    public static final int normal = 0x7f0a023d;
    public static final int notification_background = 0x7f0a023e;
    public static final int notification_main_column = 0x7f0a023f;
    public static final int notification_main_column_container = 0x7f0a0240;
    public static final int notification_panel_background_circle = 0x7f0a0241;
    public static final int notification_panel_button = 0x7f0a0242;
    public static final int notification_panel_count = 0x7f0a0243;
    public static final int off = 0x7f0a0245;
    public static final int on = 0x7f0a0247;
    public static final int onboarding_fragment_root = 0x7f0a0248;
    public static final int outline = 0x7f0a0251;
    /**
     * Like class_name, this field is assigned in the static block. Its value 0x7f0a0252 fills the
     * single slot between outline (0x0251) and page_container (0x0253), so the run from 0x0251 to
     * 0x0254 has no gap even though one of its four values is set at run time.
     */
    public static final int package_name;
    public static final int page_container = 0x7f0a0253;
    public static final int page_indicator = 0x7f0a0254;
    public static final int parallax = 0x7f0a0258;
    public static final int parentPanel = 0x7f0a0259;
    public static final int parent_matrix = 0x7f0a025a;
    /**
     * paused at 0x0273 comes 25 past parent_matrix (0x025a). That leaves the 24 values 0x025b to
     * 0x0272 unused, the widest gap in the middle of the table.
     */
    public static final int paused = 0x7f0a0273;
    public static final int picker = 0x7f0a0279;
    public static final int pin = 0x7f0a027b;
    public static final int playback_controls_dock = 0x7f0a0283;
    public static final int playback_fragment_background = 0x7f0a0284;
    public static final int playback_fragment_root = 0x7f0a0285;
    public static final int playback_progress = 0x7f0a0286;
    public static final int playing = 0x7f0a028d;
    public static final int progress_circular = 0x7f0a02a1;
    public static final int progress_horizontal = 0x7f0a02a2;
    public static final int radio = 0x7f0a02a7;
    public static final int rating = 0x7f0a02a9;
    public static final int rating_layout = 0x7f0a02ab;
    public static final int right = 0x7f0a02b1;
    public static final int right_bottom_img = 0x7f0a02b2;
    public static final int right_icon = 0x7f0a02b4;
    public static final int right_side = 0x7f0a02b5;
    public static final int right_top_img = 0x7f0a02b6;
    public static final int row_container_header_dock = 0x7f0a02b8;
    public static final int row_content = 0x7f0a02b9;
    public static final int row_header = 0x7f0a02ba;
    public static final int row_header_description = 0x7f0a02bb;
    public static final int save_image_matrix = 0x7f0a02bd;
    public static final int save_non_transition_alpha = 0x7f0a02be;
    public static final int save_scale_type = 0x7f0a02bf;
    public static final int scale_frame = 0x7f0a02c0;
    public static final int screen = 0x7f0a02c1;
    public static final int scrollIndicatorDown = 0x7f0a02c3;
    public static final int scrollIndicatorUp = 0x7f0a02c4;
    public static final int scrollView = 0x7f0a02c5;
    public static final int scrollable = 0x7f0a02c6;
    public static final int search_badge = 0x7f0a02c7;
    public static final int search_bar = 0x7f0a02c8;
    public static final int search_button = 0x7f0a02cb;
    public static final int search_close_btn = 0x7f0a02cc;
    public static final int search_edit_frame = 0x7f0a02ce;
    public static final int search_go_btn = 0x7f0a02cf;
    public static final int search_mag_icon = 0x7f0a02d2;
    public static final int search_orb = 0x7f0a02d3;
    public static final int search_plate = 0x7f0a02d4;
    public static final int search_src_text = 0x7f0a02d6;
    public static final int search_voice_btn = 0x7f0a02d7;
    public static final int secondary_controls_dock = 0x7f0a02d8;
    public static final int select_dialog_listview = 0x7f0a02dc;
    public static final int selected = 0x7f0a02dd;
    public static final int separate_time = 0x7f0a02de;
    public static final int separator = 0x7f0a02df;
    public static final int settings = 0x7f0a02e0;
    public static final int shortcut = 0x7f0a02e5;
    public static final int smallLabel = 0x7f0a02e9;
    public static final int snackbar_action = 0x7f0a02ea;
    public static final int snackbar_text = 0x7f0a02eb;
    public static final int spacer = 0x7f0a02f6;
    public static final int split_action_bar = 0x7f0a02f9;
    public static final int src_atop = 0x7f0a02fa;
    public static final int src_in = 0x7f0a02fb;
    public static final int src_over = 0x7f0a02fc;
    public static final int start = 0x7f0a02fe;
    public static final int state_bg_img = 0x7f0a02ff;
    public static final int state_lav = 0x7f0a0300;
    public static final int status_bar_latest_event_content = 0x7f0a0302;
    public static final int stretch = 0x7f0a0309;
    public static final int submenuarrow = 0x7f0a030c;
    public static final int submit_area = 0x7f0a030d;
    public static final int sv_video_ad_play = 0x7f0a0311;
    public static final int tabMode = 0x7f0a0315;
    /**
     * The tag_ names occupy nine consecutive values, 0x0318 to 0x0320. text at 0x0321 continues
     * directly after them.
     */
    public static final int tag_accessibility_actions = 0x7f0a0318;
    public static final int tag_accessibility_clickable_spans = 0x7f0a0319;
    public static final int tag_accessibility_heading = 0x7f0a031a;
    public static final int tag_accessibility_pane_title = 0x7f0a031b;
    public static final int tag_image_view_target = 0x7f0a031c;
    public static final int tag_screen_reader_focusable = 0x7f0a031d;
    public static final int tag_transition_group = 0x7f0a031e;
    public static final int tag_unhandled_key_event_manager = 0x7f0a031f;
    public static final int tag_unhandled_key_listeners = 0x7f0a0320;
    public static final int text = 0x7f0a0321;
    public static final int text2 = 0x7f0a0322;
    public static final int textSpacerNoButtons = 0x7f0a0323;
    public static final int textSpacerNoTitle = 0x7f0a0324;
    public static final int text_input_password_toggle = 0x7f0a0326;
    public static final int text_view_title = 0x7f0a032e;
    public static final int textinput_counter = 0x7f0a0330;
    public static final int textinput_error = 0x7f0a0331;
    public static final int textinput_helper_text = 0x7f0a0332;
    public static final int thumbs_row = 0x7f0a0334;
    public static final int time = 0x7f0a0335;
    public static final int title = 0x7f0a0338;
    public static final int titleDividerNoCustom = 0x7f0a0339;
    public static final int title_badge = 0x7f0a033b;
    public static final int title_orb = 0x7f0a0342;
    public static final int title_template = 0x7f0a0343;
    public static final int title_text = 0x7f0a0344;
    public static final int top = 0x7f0a0347;
    public static final int topPanel = 0x7f0a0348;
    public static final int total_time = 0x7f0a034b;
    public static final int touch_outside = 0x7f0a034c;
    public static final int transitionPosition = 0x7f0a034d;
    public static final int transition_current_scene = 0x7f0a034e;
    public static final int transition_layout_save = 0x7f0a034f;
    public static final int transition_position = 0x7f0a0350;
    public static final int transition_scene_layoutid_cache = 0x7f0a0351;
    public static final int transition_transform = 0x7f0a0352;
    public static final int transport_row = 0x7f0a0353;
    /**
     * unchecked at 0x0363 follows transport_row (0x0353) after sixteen unused values, 0x0354 to
     * 0x0362.
     */
    public static final int unchecked = 0x7f0a0363;
    public static final int uniform = 0x7f0a0364;
    public static final int unlabeled = 0x7f0a0365;
    public static final int up = 0x7f0a0366;
    public static final int user_center = 0x7f0a0368;
    public static final int user_mode = 0x7f0a0369;
    /**
     * The four v_ names are blank finals, like class_name and package_name. The static block sets
     * them to 0x0372, 0x0376, 0x0378 and 0x0379. These lie between user_mode (0x0369) and vertical
     * (0x037b), so the ascending order still holds, with gaps at 0x036a to 0x0371, 0x0373 to
     * 0x0375, 0x0377 and 0x037a.
     */
    public static final int v_content;
    public static final int v_icon;
    public static final int v_tips;
    public static final int v_title;
    /**
     * vertical (0x037b) directly follows the last v_ value plus one unused slot, 0x037a. Names
     * starting "ve" sort after "v_" because 'e' (0x65) is above '_' (0x5f).
     */
    public static final int vertical = 0x7f0a037b;
    public static final int video_surface = 0x7f0a037d;
    public static final int video_surface_container = 0x7f0a037e;
    public static final int view_hold = 0x7f0a037f;
    public static final int view_image_url = 0x7f0a0380;
    public static final int view_item = 0x7f0a0381;
    public static final int view_offset_helper = 0x7f0a0382;
    public static final int visible = 0x7f0a0386;
    /**
     * This is the largest value in the class, 0x7f0a038b, or 2131362699 in decimal. From 0x000b to
     * 0x038b there are 897 possible low halves, and the 441 fields declared here take 441 of them.
     * That is fewer than half, so a value between two fields may belong to no name here.
     */
    public static final int wrap_content = 0x7f0a038b;

    static {
        // Runs once during class initialization. By then the constant fields already hold their
        // values, since they were fixed at compile time. Java requires each blank static final to
        // be assigned exactly once in this block: removing any of these six lines, or assigning
        // one twice, is a compile error. Because these six values are only set here, reading any
        // of them forces the JVM to initialize ResourceIds first. Reading a constant field such as
        // title never touches this class at run time, because its number is already inlined.
        class_name = 0x7f0a00ad;
        // 0x7f0a0252 keeps package_name between outline (0x0251) and page_container (0x0253) in
        // the ascending order. Any new value here must also fall between those neighbours to keep
        // the invariant.
        package_name = 0x7f0a0252;
        // The four v_ assignments must stay within 0x036a to 0x037a, between user_mode and
        // vertical, and must keep the order v_content < v_icon < v_tips < v_title that their names
        // imply.
        v_content = 0x7f0a0372;
        v_icon = 0x7f0a0376;
        v_tips = 0x7f0a0378;
        // 0x7f0a0379 is 2131362681 in decimal: 2131361792 plus 889. Two values below vertical at
        // 0x037b, it is the highest value set in this block.
        v_title = 0x7f0a0379;
    }
}
