/*
 * Holds a flat table of named int constants with no methods and no instance state. Most fields get
 * their value where they are declared, which makes them compile-time constants: other classes copy
 * those values into their own code when compiled. The rest are blank finals that get their values
 * in the static initializer at the end, so they are read from this class at run time, and the
 * first read triggers class initialization. Listed in declaration order, the values strictly
 * increase, so no two fields share a value. All fields are final, so nothing can reassign them
 * after initialization.
 */
package com.fenrerex.tvhome.ids;

/**
 * Declared final, so it cannot be subclassed. It declares no constructor, so the compiler supplies
 * a public no-argument one, but an instance would carry nothing because every field is static.
 */
public final class ViewIds {
    /**
     * An inline value like this one is a constant variable in the language's sense. It can serve
     * as a switch case label, and it is folded into any class that reads it. If the value changes
     * here, those readers keep the old number until they are recompiled.
     */
    public static final int accessibility_action_clickable_span = 2131361803;
    /**
     * The numbered entries sort by name as text, not by number, and the values follow that text
     * order. _0 is 2131361804 and _1 is 2131361805, then _10 through _19 take 2131361806 to
     * 2131361815. The index in a name therefore does not give its offset from _0, so code should
     * name the field rather than compute it from _0.
     */
    public static final int accessibility_custom_action_0 = 2131361804;
    public static final int accessibility_custom_action_1 = 2131361805;
    public static final int accessibility_custom_action_10 = 2131361806;
    public static final int accessibility_custom_action_11 = 2131361807;
    public static final int accessibility_custom_action_12 = 2131361808;
    public static final int accessibility_custom_action_13 = 2131361809;
    public static final int accessibility_custom_action_14 = 2131361810;
    public static final int accessibility_custom_action_15 = 2131361811;
    public static final int accessibility_custom_action_16 = 2131361812;
    public static final int accessibility_custom_action_17 = 2131361813;
    public static final int accessibility_custom_action_18 = 2131361814;
    public static final int accessibility_custom_action_19 = 2131361815;
    /**
     * Follows _19 because of the text ordering. Its value, 2131361816, is eleven above _1, not
     * one, which shows why adding an index to _0 gives the wrong field.
     */
    public static final int accessibility_custom_action_2 = 2131361816;
    public static final int accessibility_custom_action_20 = 2131361817;
    public static final int accessibility_custom_action_21 = 2131361818;
    public static final int accessibility_custom_action_22 = 2131361819;
    public static final int accessibility_custom_action_23 = 2131361820;
    public static final int accessibility_custom_action_24 = 2131361821;
    public static final int accessibility_custom_action_25 = 2131361822;
    public static final int accessibility_custom_action_26 = 2131361823;
    public static final int accessibility_custom_action_27 = 2131361824;
    public static final int accessibility_custom_action_28 = 2131361825;
    public static final int accessibility_custom_action_29 = 2131361826;
    /**
     * The same text ordering places _3 after _29: _29 is 2131361826 and _3 is 2131361827.
     */
    public static final int accessibility_custom_action_3 = 2131361827;
    public static final int accessibility_custom_action_30 = 2131361828;
    public static final int accessibility_custom_action_31 = 2131361829;
    public static final int accessibility_custom_action_4 = 2131361830;
    public static final int accessibility_custom_action_5 = 2131361831;
    public static final int accessibility_custom_action_6 = 2131361832;
    public static final int accessibility_custom_action_7 = 2131361833;
    public static final int accessibility_custom_action_8 = 2131361834;
    public static final int accessibility_custom_action_9 = 2131361835;
    /**
     * From accessibility_action_clickable_span through action_text, the values rise by exactly one
     * per field, from 2131361803 to 2131361857.
     */
    public static final int action0 = 2131361836;
    public static final int actionIcon = 2131361837;
    public static final int action_bar = 2131361838;
    public static final int action_bar_activity_content = 2131361839;
    public static final int action_bar_container = 2131361840;
    public static final int action_bar_root = 2131361841;
    public static final int action_bar_spinner = 2131361842;
    public static final int action_bar_subtitle = 2131361843;
    public static final int action_bar_title = 2131361844;
    public static final int action_container = 2131361845;
    public static final int action_context_bar = 2131361846;
    public static final int action_divider = 2131361847;
    public static final int action_fragment = 2131361848;
    public static final int action_fragment_background = 2131361849;
    public static final int action_fragment_root = 2131361850;
    public static final int action_image = 2131361851;
    public static final int action_menu_divider = 2131361852;
    public static final int action_menu_presenter = 2131361853;
    public static final int action_mode_bar = 2131361854;
    public static final int action_mode_bar_stub = 2131361855;
    public static final int action_mode_close_button = 2131361856;
    public static final int action_text = 2131361857;
    /**
     * The sequence skips 2131361858 here, going from action_text at 2131361857 to this field at
     * 2131361859. No field in this class holds the skipped number, so the values are not a dense
     * range, and one field's value plus one is not always another field.
     */
    public static final int actions = 2131361859;
    public static final int activated = 2131361860;
    public static final int activity_chooser_view_content = 2131361866;
    /**
     * This is the first blank final: it has no initializer, and the static block assigns it
     * 2131361870. That value fits between activity_chooser_view_content at 2131361866 and add at
     * 2131361878. Because it is not a constant variable, it cannot be a switch case label; compare
     * it with if statements instead.
     */
    public static final int ad_focus_effect;
    public static final int add = 2131361878;
    public static final int alertTitle = 2131361882;
    public static final int alignBounds = 2131361883;
    public static final int alignMargins = 2131361884;
    public static final int always = 2131361886;
    public static final int async = 2131361898;
    public static final int auto = 2131361901;
    public static final int background = 2131361905;
    public static final int background_container = 2131361906;
    /**
     * The three background_image and theme blank finals take 2131361907, 2131361908 and
     * 2131361909. They sit right after background_container at 2131361906 and before bar1 at
     * 2131361910, so inline and blank fields share one rising sequence.
     */
    public static final int background_imagein;
    public static final int background_imageout;
    public static final int background_theme;
    public static final int bar1 = 2131361910;
    public static final int bar2 = 2131361911;
    public static final int bar3 = 2131361912;
    /**
     * Blank final assigned 2131361914, which fills the single gap between bar3 at 2131361912 and
     * blocking at 2131361915.
     */
    public static final int block_content;
    public static final int blocking = 2131361915;
    public static final int bottom = 2131361916;
    public static final int bottom_spacer = 2131361917;
    /**
     * Blank final assigned 2131361919, between bottom_spacer at 2131361917 and
     * browse_container_dock at 2131361921.
     */
    public static final int break_img_align;
    public static final int browse_container_dock = 2131361921;
    public static final int browse_dummy = 2131361922;
    public static final int browse_frame = 2131361926;
    public static final int browse_grid = 2131361927;
    public static final int browse_grid_dock = 2131361928;
    public static final int browse_headers = 2131361929;
    public static final int browse_headers_dock = 2131361930;
    public static final int browse_headers_root = 2131361931;
    public static final int browse_title_group = 2131361934;
    public static final int button = 2131361938;
    public static final int buttonPanel = 2131361939;
    public static final int button_start = 2131361942;
    public static final int cancel_action = 2131361948;
    public static final int center = 2131361950;
    public static final int checkbox = 2131361962;
    public static final int checked = 2131361963;
    public static final int chronometer = 2131361964;
    public static final int class_name = 2131361965;
    public static final int column = 2131361978;
    public static final int container = 2131361980;
    /**
     * Blank final assigned 2131361981, one above container at 2131361980. It is a separate field
     * with its own value despite the shared prefix.
     */
    public static final int container_list;
    public static final int content = 2131361983;
    public static final int contentPanel = 2131361984;
    public static final int content_container = 2131361985;
    public static final int content_fragment = 2131361986;
    public static final int content_frame = 2131361987;
    public static final int content_text = 2131361988;
    public static final int control_bar = 2131361992;
    public static final int controls_card = 2131361993;
    public static final int controls_card_right_panel = 2131361994;
    public static final int controls_container = 2131361995;
    public static final int controls_dock = 2131361996;
    public static final int coordinator = 2131361997;
    public static final int corner_view = 2131361998;
    public static final int current_time = 2131362003;
    public static final int custom = 2131362004;
    public static final int customPanel = 2131362005;
    public static final int decor_content_parent = 2131362008;
    public static final int default_activity_button = 2131362011;
    public static final int description = 2131362014;
    public static final int description_dock = 2131362015;
    /**
     * From design_bottom_sheet to details_rows_dock, the inline values again step by one, from
     * 2131362016 to 2131362032.
     */
    public static final int design_bottom_sheet = 2131362016;
    public static final int design_menu_item_action_area = 2131362017;
    public static final int design_menu_item_action_area_stub = 2131362018;
    public static final int design_menu_item_text = 2131362019;
    public static final int design_navigation_view = 2131362020;
    public static final int detail_inner_player = 2131362021;
    public static final int details_background_view = 2131362022;
    public static final int details_fragment_root = 2131362023;
    public static final int details_frame = 2131362024;
    public static final int details_overview = 2131362025;
    public static final int details_overview_actions = 2131362026;
    public static final int details_overview_actions_background = 2131362027;
    public static final int details_overview_description = 2131362028;
    public static final int details_overview_image = 2131362029;
    public static final int details_overview_right_panel = 2131362030;
    public static final int details_root = 2131362031;
    public static final int details_rows_dock = 2131362032;
    /**
     * In the di_ group, most fields are blank finals. di_bottom_title, di_cp_img,
     * di_data_calculator and di_top_title are assigned inline, so only those four can be switch
     * case labels; the others need if comparisons.
     */
    public static final int di_avatar;
    public static final int di_base;
    public static final int di_bottom_rl;
    /**
     * One of the inline di_ fields. Its value, 2131362038, lies between di_bottom_rl at 2131362037
     * and di_break_img at 2131362039, so it keeps the same order as its blank-final neighbours.
     */
    public static final int di_bottom_title = 2131362038;
    public static final int di_break_img;
    public static final int di_cp_img = 2131362040;
    public static final int di_data_calculator = 2131362041;
    public static final int di_data_observable;
    public static final int di_des;
    public static final int di_focus_effect;
    public static final int di_free_hint;
    public static final int di_hint;
    public static final int di_icon;
    public static final int di_image_scale_type;
    public static final int di_img;
    /**
     * Blank final assigned 2131362057, which jumps five past di_img at 2131362051.
     */
    public static final int di_subtitle;
    public static final int di_text;
    public static final int di_title;
    /**
     * Inline value 2131362060, placed between di_title at 2131362059 and di_ui_type_id at
     * 2131362061, both of which are blank finals.
     */
    public static final int di_top_title = 2131362060;
    public static final int di_ui_type_id;
    public static final int di_use_item_ui_type;
    public static final int di_view_visibility;
    public static final int dummy = 2131362080;
    public static final int edit_query = 2131362081;
    public static final int end = 2131362084;
    public static final int end_padder = 2131362085;
    public static final int error_frame = 2131362090;
    public static final int expand_activities_button = 2131362117;
    public static final int expanded_menu = 2131362118;
    public static final int extra = 2131362120;
    public static final int extra_badge = 2131362121;
    public static final int fade_out_edge = 2131362122;
    public static final int fill = 2131362126;
    public static final int filled = 2131362129;
    public static final int fixed = 2131362139;
    public static final int focus_change_direction = 2131362143;
    /**
     * The three focus_ blank finals take 2131362145, 2131362146 and 2131362147, so
     * foreground_container at 2131362148 follows directly after them.
     */
    public static final int focus_rect;
    public static final int focus_res;
    public static final int focus_scale;
    public static final int foreground_container = 2131362148;
    public static final int forever = 2131362149;
    public static final int ghost_view = 2131362157;
    public static final int grid_frame = 2131362159;
    public static final int group_divider = 2131362160;
    /**
     * From guidance_breadcrumb to guidedstep_root, the values are consecutive, from 2131362161 to
     * 2131362185, across twenty-five fields.
     */
    public static final int guidance_breadcrumb = 2131362161;
    public static final int guidance_container = 2131362162;
    public static final int guidance_description = 2131362163;
    public static final int guidance_icon = 2131362164;
    public static final int guidance_title = 2131362165;
    public static final int guidedactions_activator_item = 2131362166;
    public static final int guidedactions_content = 2131362167;
    public static final int guidedactions_content2 = 2131362168;
    public static final int guidedactions_item_checkmark = 2131362169;
    public static final int guidedactions_item_chevron = 2131362170;
    public static final int guidedactions_item_content = 2131362171;
    public static final int guidedactions_item_description = 2131362172;
    public static final int guidedactions_item_icon = 2131362173;
    public static final int guidedactions_item_title = 2131362174;
    public static final int guidedactions_list = 2131362175;
    public static final int guidedactions_list2 = 2131362176;
    public static final int guidedactions_list_background = 2131362177;
    public static final int guidedactions_list_background2 = 2131362178;
    public static final int guidedactions_root = 2131362179;
    public static final int guidedactions_root2 = 2131362180;
    public static final int guidedactions_sub_list = 2131362181;
    public static final int guidedactions_sub_list_background = 2131362182;
    public static final int guidedstep_background = 2131362183;
    public static final int guidedstep_background_view_root = 2131362184;
    public static final int guidedstep_root = 2131362185;
    public static final int home = 2131362196;
    public static final int horizontal = 2131362201;
    public static final int hovercard_panel = 2131362202;
    public static final int icon = 2131362203;
    public static final int icon_group = 2131362205;
    public static final int icon_url = 2131362209;
    public static final int image = 2131362211;
    public static final int imdb_img = 2131362215;
    public static final int info = 2131362220;
    public static final int infoOver = 2131362221;
    public static final int infoUnder = 2131362222;
    public static final int infoUnderWithExtra = 2131362223;
    public static final int info_field = 2131362224;
    public static final int initial = 2131362226;
    public static final int italic = 2131362233;
    public static final int item_touch_helper_previous_elevation = 2131362234;
    /**
     * Blank final assigned 2131362237. The iv_video_ad fields below it take 2131362242 and
     * 2131362243, leaving a gap before key_ad_obj at 2131362244.
     */
    public static final int iv_block_hor;
    public static final int iv_video_ad_bg;
    public static final int iv_video_ad_poster;
    /**
     * These two key_ fields are inline constants at 2131362244 and 2131362245, right after the
     * blank iv_ fields.
     */
    public static final int key_ad_obj = 2131362244;
    public static final int key_is_ad_location = 2131362245;
    public static final int label = 2131362251;
    public static final int labeled = 2131362256;
    public static final int largeLabel = 2131362257;
    /**
     * From lb_action_button to lb_slide_transition_value, the values run consecutively from
     * 2131362258 to 2131362289. This includes the thirteen lb_control_ entries from 2131362259 to
     * 2131362271.
     */
    public static final int lb_action_button = 2131362258;
    public static final int lb_control_closed_captioning = 2131362259;
    public static final int lb_control_fast_forward = 2131362260;
    public static final int lb_control_fast_rewind = 2131362261;
    public static final int lb_control_high_quality = 2131362262;
    public static final int lb_control_more_actions = 2131362263;
    public static final int lb_control_picture_in_picture = 2131362264;
    public static final int lb_control_play_pause = 2131362265;
    public static final int lb_control_repeat = 2131362266;
    public static final int lb_control_shuffle = 2131362267;
    public static final int lb_control_skip_next = 2131362268;
    public static final int lb_control_skip_previous = 2131362269;
    public static final int lb_control_thumbs_down = 2131362270;
    public static final int lb_control_thumbs_up = 2131362271;
    public static final int lb_details_description_body = 2131362272;
    public static final int lb_details_description_subtitle = 2131362273;
    public static final int lb_details_description_title = 2131362274;
    public static final int lb_focus_animator = 2131362275;
    public static final int lb_guidedstep_background = 2131362276;
    public static final int lb_parallax_source = 2131362277;
    public static final int lb_results_frame = 2131362278;
    public static final int lb_row_container_header_dock = 2131362279;
    public static final int lb_search_bar = 2131362280;
    public static final int lb_search_bar_badge = 2131362281;
    public static final int lb_search_bar_items = 2131362282;
    public static final int lb_search_bar_speech_orb = 2131362283;
    public static final int lb_search_frame = 2131362284;
    public static final int lb_search_text_editor = 2131362285;
    public static final int lb_shadow_focused = 2131362286;
    public static final int lb_shadow_impl = 2131362287;
    public static final int lb_shadow_normal = 2131362288;
    public static final int lb_slide_transition_value = 2131362289;
    public static final int left = 2131362290;
    /**
     * Blank finals left_bottom_img and left_top_img are assigned 2131362291 and 2131362292,
     * directly after left at 2131362290.
     */
    public static final int left_bottom_img;
    public static final int left_top_img;
    public static final int line1 = 2131362295;
    public static final int line3 = 2131362296;
    /**
     * Blank final assigned 2131362298, while listMode right after it is the inline constant
     * 2131362299. Only listMode can be a switch case label.
     */
    public static final int list;
    public static final int listMode = 2131362299;
    public static final int list_item = 2131362300;
    public static final int list_root = 2131362301;
    public static final int logo = 2131362310;
    public static final int main = 2131362313;
    public static final int mainOnly = 2131362314;
    public static final int main_icon = 2131362318;
    public static final int main_image = 2131362319;
    public static final int masked = 2131362322;
    /**
     * The media-prefixed inline entries from mediaItemActionsContainer to media_actions step by
     * one, from 2131362324 to 2131362333.
     */
    public static final int mediaItemActionsContainer = 2131362324;
    public static final int mediaItemDetails = 2131362325;
    public static final int mediaItemDuration = 2131362326;
    public static final int mediaItemName = 2131362327;
    public static final int mediaItemNumberViewFlipper = 2131362328;
    public static final int mediaItemRow = 2131362329;
    public static final int mediaListHeader = 2131362330;
    public static final int mediaRowSelector = 2131362331;
    public static final int mediaRowSeparator = 2131362332;
    public static final int media_actions = 2131362333;
    public static final int message = 2131362339;
    public static final int mini = 2131362343;
    public static final int more_actions_dock = 2131362352;
    public static final int mtrl_child_content_container = 2131362354;
    public static final int mtrl_internal_children_alpha_tag = 2131362355;
    public static final int multiply = 2131362356;
    public static final int navigation_header_container = 2131362359;
    public static final int navigator_container = 2131362360;
    public static final int none = 2131362364;
    public static final int normal = 2131362365;
    public static final int notification_background = 2131362366;
    public static final int notification_main_column = 2131362367;
    public static final int notification_main_column_container = 2131362368;
    public static final int off = 2131362373;
    public static final int on = 2131362375;
    public static final int onboarding_fragment_root = 2131362376;
    public static final int outline = 2131362385;
    public static final int package_name = 2131362386;
    public static final int page_container = 2131362387;
    public static final int page_indicator = 2131362388;
    public static final int parallax = 2131362392;
    public static final int parentPanel = 2131362393;
    public static final int parent_matrix = 2131362394;
    public static final int paused = 2131362419;
    public static final int picker = 2131362425;
    public static final int pin = 2131362427;
    public static final int playback_controls_dock = 2131362435;
    public static final int playback_fragment_background = 2131362436;
    public static final int playback_fragment_root = 2131362437;
    public static final int playback_progress = 2131362438;
    public static final int playing = 2131362445;
    public static final int progress_circular = 2131362465;
    public static final int progress_horizontal = 2131362466;
    public static final int radio = 2131362471;
    /**
     * rating and rating_layout are blank finals with 2131362473 and 2131362475, which leaves
     * 2131362474 unused.
     */
    public static final int rating;
    public static final int rating_layout;
    public static final int right = 2131362481;
    public static final int right_bottom_img;
    public static final int right_icon = 2131362484;
    public static final int right_side = 2131362485;
    public static final int right_top_img;
    /**
     * Blank final assigned 2131362488. It is distinct from lb_row_container_header_dock, an inline
     * constant at 2131362279, even though the names end the same way.
     */
    public static final int row_container_header_dock;
    public static final int row_content = 2131362489;
    public static final int row_header = 2131362490;
    public static final int row_header_description = 2131362491;
    public static final int save_image_matrix = 2131362493;
    public static final int save_non_transition_alpha = 2131362494;
    public static final int save_scale_type = 2131362495;
    /**
     * Blank final assigned 2131362496, between save_scale_type at 2131362495 and screen at
     * 2131362497.
     */
    public static final int scale_frame;
    public static final int screen = 2131362497;
    public static final int scrollIndicatorDown = 2131362499;
    public static final int scrollIndicatorUp = 2131362500;
    public static final int scrollView = 2131362501;
    public static final int scrollable = 2131362502;
    public static final int search_badge = 2131362503;
    public static final int search_bar = 2131362504;
    public static final int search_button = 2131362507;
    public static final int search_close_btn = 2131362508;
    public static final int search_edit_frame = 2131362510;
    public static final int search_go_btn = 2131362511;
    public static final int search_mag_icon = 2131362514;
    public static final int search_orb = 2131362515;
    public static final int search_plate = 2131362516;
    public static final int search_src_text = 2131362518;
    public static final int search_voice_btn = 2131362519;
    public static final int secondary_controls_dock = 2131362520;
    public static final int select_dialog_listview = 2131362524;
    public static final int selected = 2131362525;
    public static final int separate_time = 2131362526;
    public static final int separator = 2131362527;
    public static final int shortcut = 2131362533;
    public static final int smallLabel = 2131362537;
    public static final int snackbar_action = 2131362538;
    public static final int snackbar_text = 2131362539;
    public static final int spacer = 2131362550;
    public static final int split_action_bar = 2131362553;
    public static final int src_atop = 2131362554;
    public static final int src_in = 2131362555;
    public static final int src_over = 2131362556;
    public static final int start = 2131362558;
    /**
     * state_bg_img and state_lav are blank finals with 2131362559 and 2131362560, following start
     * at 2131362558.
     */
    public static final int state_bg_img;
    public static final int state_lav;
    public static final int status_bar_latest_event_content = 2131362562;
    public static final int stretch = 2131362569;
    public static final int submenuarrow = 2131362572;
    public static final int submit_area = 2131362573;
    /**
     * Blank final assigned 2131362577, between submit_area at 2131362573 and tabMode at
     * 2131362581.
     */
    public static final int sv_video_ad_play;
    public static final int tabMode = 2131362581;
    public static final int tag_accessibility_actions = 2131362584;
    public static final int tag_accessibility_clickable_spans = 2131362585;
    public static final int tag_accessibility_heading = 2131362586;
    public static final int tag_accessibility_pane_title = 2131362587;
    public static final int tag_screen_reader_focusable = 2131362589;
    public static final int tag_transition_group = 2131362590;
    public static final int tag_unhandled_key_event_manager = 2131362591;
    public static final int tag_unhandled_key_listeners = 2131362592;
    public static final int text = 2131362593;
    public static final int text2 = 2131362594;
    public static final int textSpacerNoButtons = 2131362595;
    public static final int textSpacerNoTitle = 2131362596;
    public static final int text_input_password_toggle = 2131362598;
    /**
     * Blank final assigned 2131362606. It sits in the gap between text_input_password_toggle at
     * 2131362598 and textinput_counter at 2131362608.
     */
    public static final int text_view_title;
    public static final int textinput_counter = 2131362608;
    public static final int textinput_error = 2131362609;
    public static final int textinput_helper_text = 2131362610;
    public static final int thumbs_row = 2131362612;
    public static final int time = 2131362613;
    /**
     * Blank final assigned 2131362616, while the other title-prefixed fields around it are inline
     * constants. A switch over these ids can list titleDividerNoCustom or title_text as cases but
     * not title.
     */
    public static final int title;
    public static final int titleDividerNoCustom = 2131362617;
    public static final int title_badge = 2131362619;
    public static final int title_orb = 2131362626;
    public static final int title_template = 2131362627;
    public static final int title_text = 2131362628;
    public static final int top = 2131362631;
    public static final int topPanel = 2131362632;
    public static final int total_time = 2131362635;
    public static final int touch_outside = 2131362636;
    /**
     * From transitionPosition to transport_row, the values are consecutive, from 2131362637 to
     * 2131362643.
     */
    public static final int transitionPosition = 2131362637;
    public static final int transition_current_scene = 2131362638;
    public static final int transition_layout_save = 2131362639;
    public static final int transition_position = 2131362640;
    public static final int transition_scene_layoutid_cache = 2131362641;
    public static final int transition_transform = 2131362642;
    public static final int transport_row = 2131362643;
    public static final int unchecked = 2131362659;
    public static final int uniform = 2131362660;
    public static final int unlabeled = 2131362661;
    public static final int up = 2131362662;
    public static final int vertical = 2131362683;
    public static final int video_surface = 2131362685;
    public static final int video_surface_container = 2131362686;
    /**
     * view_hold, view_image_url and view_item are blank finals with 2131362687 to 2131362689. They
     * are followed directly by the inline view_offset_helper at 2131362690.
     */
    public static final int view_hold;
    public static final int view_image_url;
    public static final int view_item;
    public static final int view_offset_helper = 2131362690;
    public static final int visible = 2131362694;
    /**
     * At 2131362699, this is the highest value. Across the whole declaration list, values start at
     * 2131361803 and rise strictly to this one.
     */
    public static final int wrap_content = 2131362699;

    static {
        // This block runs once, when the class is initialized, and gives each blank final its
        // value. The language requires every blank static final to be assigned exactly once here,
        // so leaving one out or assigning one twice fails to compile. The assignments follow the
        // declarations' name order.
        ad_focus_effect = 2131361870;
        background_imagein = 2131361907;
        background_imageout = 2131361908;
        background_theme = 2131361909;
        block_content = 2131361914;
        break_img_align = 2131361919;
        container_list = 2131361981;
        // The di_ assignments continue the rising order. di_avatar, di_base and di_bottom_rl take
        // 2131362035, 2131362036 and 2131362037, just below the inline di_bottom_title.
        di_avatar = 2131362035;
        di_base = 2131362036;
        di_bottom_rl = 2131362037;
        di_break_img = 2131362039;
        di_data_observable = 2131362042;
        di_des = 2131362044;
        di_focus_effect = 2131362045;
        di_free_hint = 2131362047;
        di_hint = 2131362048;
        di_icon = 2131362049;
        di_image_scale_type = 2131362050;
        di_img = 2131362051;
        di_subtitle = 2131362057;
        di_text = 2131362058;
        di_title = 2131362059;
        di_ui_type_id = 2131362061;
        di_use_item_ui_type = 2131362062;
        di_view_visibility = 2131362063;
        // The focus_ values set here fill the gap between focus_change_direction at 2131362143 and
        // foreground_container at 2131362148, leaving only 2131362144 unused.
        focus_rect = 2131362145;
        focus_res = 2131362146;
        focus_scale = 2131362147;
        iv_block_hor = 2131362237;
        iv_video_ad_bg = 2131362242;
        iv_video_ad_poster = 2131362243;
        left_bottom_img = 2131362291;
        left_top_img = 2131362292;
        // This assignment to list is what gives the field its value. Code that reads list triggers
        // this block first if the class has not yet been initialized.
        list = 2131362298;
        rating = 2131362473;
        rating_layout = 2131362475;
        right_bottom_img = 2131362482;
        right_top_img = 2131362486;
        row_container_header_dock = 2131362488;
        scale_frame = 2131362496;
        state_bg_img = 2131362559;
        state_lav = 2131362560;
        sv_video_ad_play = 2131362577;
        text_view_title = 2131362606;
        // The value 2131362616 is assigned here, not at the declaration. That is why title is read
        // at run time and is not folded into other classes the way titleDividerNoCustom is.
        title = 2131362616;
        view_hold = 2131362687;
        view_image_url = 2131362688;
        // This is the last assignment, 2131362689, one below the inline view_offset_helper. When
        // this line finishes, every blank final in the class holds its value.
        view_item = 2131362689;
    }
}
