/*
 * Holds a flat table of public static final int constants that other code reads by field name;
 * there are no methods and no mutable state. Most fields get a literal in their declaration, which
 * makes them compile-time constants that javac copies into every class that reads them. The last
 * six are blank finals assigned in the static initializer, so reads of those go through the field
 * at run time and first make this class initialize. Sorted by name in character-code order, the
 * values rise strictly across the whole table, those six included, so no two names share a value.
 */
package app.ids;

/**
 * The final modifier stops subclassing. No constructor is declared, so the implicit public one
 * exists, but an instance carries nothing because every member is static.
 */
public final class Drawables {
  /**
   * A literal initializer on a static final int makes this a constant variable. Readers elsewhere
   * get the number copied in at their own compile time, reading it does not initialize this class,
   * and it can serve as a switch case label or an annotation value. Changing the number therefore
   * reaches other classes only when they are recompiled too.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;

  public static final int abc_action_bar_item_background_material = 2131230728;

  public static final int abc_btn_borderless_material = 2131230729;

  public static final int abc_btn_check_material = 2131230730;

  public static final int abc_btn_check_material_anim = 2131230731;

  public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;

  public static final int abc_btn_colored_material = 2131230734;

  public static final int abc_btn_default_mtrl_shape = 2131230735;

  public static final int abc_btn_radio_material = 2131230736;

  public static final int abc_btn_radio_material_anim = 2131230737;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;

  public static final int abc_cab_background_internal_bg = 2131230742;

  public static final int abc_cab_background_top_material = 2131230743;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230744;

  public static final int abc_control_background_material = 2131230745;

  public static final int abc_dialog_material_background = 2131230746;

  public static final int abc_edit_text_material = 2131230747;

  public static final int abc_ic_ab_back_material = 2131230748;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;

  public static final int abc_ic_clear_material = 2131230750;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;

  public static final int abc_ic_go_search_api_material = 2131230752;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;

  public static final int abc_ic_menu_overflow_material = 2131230755;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;

  public static final int abc_ic_search_api_material = 2131230759;

  public static final int abc_ic_star_black_16dp = 2131230760;

  public static final int abc_ic_star_black_36dp = 2131230761;

  public static final int abc_ic_star_black_48dp = 2131230762;

  public static final int abc_ic_star_half_black_16dp = 2131230763;

  public static final int abc_ic_star_half_black_36dp = 2131230764;

  public static final int abc_ic_star_half_black_48dp = 2131230765;

  public static final int abc_ic_voice_search_api_material = 2131230766;

  public static final int abc_item_background_holo_dark = 2131230767;

  public static final int abc_item_background_holo_light = 2131230768;

  public static final int abc_list_divider_material = 2131230769;

  public static final int abc_list_divider_mtrl_alpha = 2131230770;

  public static final int abc_list_focused_holo = 2131230771;

  public static final int abc_list_longpressed_holo = 2131230772;

  public static final int abc_list_pressed_holo_dark = 2131230773;

  public static final int abc_list_pressed_holo_light = 2131230774;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230775;

  public static final int abc_list_selector_background_transition_holo_light = 2131230776;

  public static final int abc_list_selector_disabled_holo_dark = 2131230777;

  public static final int abc_list_selector_disabled_holo_light = 2131230778;

  public static final int abc_list_selector_holo_dark = 2131230779;

  public static final int abc_list_selector_holo_light = 2131230780;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;

  public static final int abc_popup_background_mtrl_mult = 2131230782;

  public static final int abc_ratingbar_indicator_material = 2131230783;

  public static final int abc_ratingbar_material = 2131230784;

  public static final int abc_ratingbar_small_material = 2131230785;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230790;

  public static final int abc_seekbar_thumb_material = 2131230791;

  public static final int abc_seekbar_tick_mark_material = 2131230792;

  public static final int abc_seekbar_track_material = 2131230793;

  public static final int abc_spinner_mtrl_am_alpha = 2131230794;

  public static final int abc_spinner_textfield_background_material = 2131230795;

  public static final int abc_switch_thumb_material = 2131230796;

  public static final int abc_switch_track_mtrl_alpha = 2131230797;

  public static final int abc_tab_indicator_material = 2131230798;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230799;

  public static final int abc_text_cursor_material = 2131230800;

  public static final int abc_text_select_handle_left_mtrl_dark = 2131230801;

  public static final int abc_text_select_handle_left_mtrl_light = 2131230802;

  public static final int abc_text_select_handle_middle_mtrl_dark = 2131230803;

  public static final int abc_text_select_handle_middle_mtrl_light = 2131230804;

  public static final int abc_text_select_handle_right_mtrl_dark = 2131230805;

  public static final int abc_text_select_handle_right_mtrl_light = 2131230806;

  public static final int abc_textfield_activated_mtrl_alpha = 2131230807;

  public static final int abc_textfield_default_mtrl_alpha = 2131230808;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;

  public static final int abc_textfield_search_material = 2131230811;

  public static final int abc_vector_test = 2131230812;

  /**
   * The values are not consecutive. For example, abc_vector_test is 2131230812 and this one is
   * 2131230824, a step of 12, so no neighbour can be found by adding or subtracting an offset.
   */
  public static final int app_icon_item_bg = 2131230824;

  public static final int avd_hide_password = 2131230826;

  public static final int avd_show_password = 2131230827;

  public static final int background = 2131230828;

  public static final int background_in = 2131230829;

  public static final int background_layer = 2131230830;

  public static final int banner = 2131230832;

  public static final int bg_ad_tips = 2131230838;

  public static final int bg_celebrity_default = 2131230840;

  public static final int bg_celebrity_name = 2131230841;

  public static final int bg_celebrity_name_focus = 2131230842;

  public static final int bg_celebrity_name_normal = 2131230843;

  public static final int bill_def_bg = 2131230852;

  /**
   * The rising order holds inside this run too. btn_checkbox_checked_mtrl (2131230854) sorts
   * before btn_checkbox_checked_to_unchecked_mtrl_animation (2131230855) because "m" comes before
   * "t" after the shared prefix.
   */
  public static final int btn_checkbox_checked_mtrl = 2131230854;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230855;

  public static final int btn_checkbox_unchecked_mtrl = 2131230856;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230857;

  public static final int btn_radio_off_mtrl = 2131230858;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131230859;

  public static final int btn_radio_on_mtrl = 2131230860;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131230861;

  /**
   * Another gap: the previous value is 2131230861 and this one is 2131230916. A new entry would
   * need a value between its sorted neighbours to keep the rising order.
   */
  public static final int design_bottom_navigation_item_background = 2131230916;

  public static final int design_fab_background = 2131230917;

  public static final int design_ic_visibility = 2131230918;

  public static final int design_ic_visibility_off = 2131230919;

  public static final int design_password_eye = 2131230920;

  public static final int design_snackbar_background = 2131230921;

  public static final int download_dialog_bg_dark = 2131230931;

  public static final int download_dialog_bg_light = 2131230932;

  public static final int ethernet_focused = 2131230934;

  public static final int ethernet_normal = 2131230935;

  public static final int ethernet_select_in = 2131230936;

  public static final int ethernet_selector = 2131230937;

  public static final int ethernet_unselect_in = 2131230938;

  public static final int focus_app = 2131230983;

  public static final int focus_circle = 2131230984;

  public static final int focus_light = 2131230985;

  public static final int gray_shape_bg = 2131230995;

  public static final int home_background_overlay = 2131231002;

  public static final int home_button_bg = 2131231003;

  public static final int home_button_bg_in = 2131231004;

  public static final int home_select_in = 2131231005;

  public static final int home_unselect_in = 2131231007;

  public static final int ic_ethernet_network = 2131231029;

  public static final int ic_kids_focused = 2131231044;

  public static final int ic_kids_in = 2131231045;

  public static final int ic_kids_normal = 2131231047;

  public static final int ic_low_network_in = 2131231054;

  public static final int ic_medium_network_in = 2131231055;

  /**
   * ic_michannel is declared near the end of the class but still fits the sorted sequence here.
   * ic_medium_network_in is 2131231055, ic_michannel is 2131231056, and this field is 2131231057.
   */
  public static final int ic_mtrl_chip_checked_black = 2131231057;

  public static final int ic_mtrl_chip_checked_circle = 2131231058;

  public static final int ic_mtrl_chip_close_circle = 2131231059;

  public static final int ic_network_in = 2131231060;

  public static final int ic_no_network_in = 2131231062;

  public static final int ic_no_notification_in = 2131231063;

  public static final int ic_normal_mode_in = 2131231065;

  public static final int ic_rating_imdb_banner = 2131231087;

  public static final int ic_search_in = 2131231095;

  public static final int ic_settings_in = 2131231103;

  public static final int img_focus = 2131231141;

  public static final int img_focus_circle = 2131231143;

  public static final int input_bg_dark = 2131231152;

  public static final int input_bg_light = 2131231153;

  public static final int item_button = 2131231189;

  public static final int item_product_bg = 2131231192;

  public static final int item_vip_bg = 2131231193;

  public static final int item_vip_focus = 2131231194;

  public static final int kids_select_in = 2131231199;

  public static final int kids_selector = 2131231200;

  public static final int kids_unselect_in = 2131231202;

  public static final int launcher = 2131231203;

  /**
   * From here through lb_text_dot_two_small, fifty names take the unbroken range 2131231204 to
   * 2131231253 with no gaps (2131231253 − 2131231204 + 1 = 50).
   */
  public static final int lb_action_bg = 2131231204;

  public static final int lb_action_bg_focused = 2131231205;

  public static final int lb_background = 2131231206;

  public static final int lb_card_foreground = 2131231207;

  public static final int lb_card_shadow_focused = 2131231208;

  public static final int lb_card_shadow_normal = 2131231209;

  public static final int lb_control_button_primary = 2131231210;

  public static final int lb_control_button_secondary = 2131231211;

  public static final int lb_headers_right_fading = 2131231212;

  public static final int lb_ic_actions_right_arrow = 2131231213;

  public static final int lb_ic_cc = 2131231214;

  public static final int lb_ic_fast_forward = 2131231215;

  public static final int lb_ic_fast_rewind = 2131231216;

  public static final int lb_ic_guidedactions_item_chevron = 2131231217;

  public static final int lb_ic_hq = 2131231218;

  public static final int lb_ic_in_app_search = 2131231219;

  public static final int lb_ic_loop = 2131231220;

  public static final int lb_ic_loop_one = 2131231221;

  public static final int lb_ic_more = 2131231222;

  public static final int lb_ic_nav_arrow = 2131231223;

  public static final int lb_ic_pause = 2131231224;

  public static final int lb_ic_pip = 2131231225;

  public static final int lb_ic_play = 2131231226;

  public static final int lb_ic_play_fit = 2131231227;

  public static final int lb_ic_playback_loop = 2131231228;

  public static final int lb_ic_replay = 2131231229;

  public static final int lb_ic_sad_cloud = 2131231230;

  public static final int lb_ic_search_mic = 2131231231;

  public static final int lb_ic_search_mic_out = 2131231232;

  public static final int lb_ic_shuffle = 2131231233;

  public static final int lb_ic_skip_next = 2131231234;

  public static final int lb_ic_skip_previous = 2131231235;

  public static final int lb_ic_stop = 2131231236;

  public static final int lb_ic_thumb_down = 2131231237;

  public static final int lb_ic_thumb_down_outline = 2131231238;

  public static final int lb_ic_thumb_up = 2131231239;

  public static final int lb_ic_thumb_up_outline = 2131231240;

  public static final int lb_in_app_search_bg = 2131231241;

  public static final int lb_in_app_search_shadow_focused = 2131231242;

  public static final int lb_in_app_search_shadow_normal = 2131231243;

  public static final int lb_onboarding_start_button_background = 2131231244;

  public static final int lb_playback_now_playing_bar = 2131231245;

  public static final int lb_playback_progress_bar = 2131231246;

  public static final int lb_search_orb = 2131231247;

  public static final int lb_selectable_item_rounded_rect = 2131231248;

  public static final int lb_speech_orb = 2131231249;

  public static final int lb_text_dot_one = 2131231250;

  public static final int lb_text_dot_one_small = 2131231251;

  public static final int lb_text_dot_two = 2131231252;

  public static final int lb_text_dot_two_small = 2131231253;

  /**
   * The run before this ends at 2131231253 and this value is 2131231261, so consecutive numbering
   * stops here.
   */
  public static final int loading_circle = 2131231261;

  public static final int loading_rotate = 2131231262;

  public static final int low_wifi_select_in = 2131231265;

  public static final int low_wifi_unselect_in = 2131231266;

  public static final int main_bg_mask = 2131231268;

  public static final int man = 2131231272;

  public static final int medium_wifi_select_in = 2131231280;

  public static final int medium_wifi_unselect_in = 2131231281;

  public static final int msg_focused = 2131231318;

  public static final int msg_normal = 2131231319;

  public static final int mtrl_snackbar_background = 2131231320;

  public static final int mtrl_tabs_default_indicator = 2131231321;

  public static final int navigation_empty_icon = 2131231322;

  public static final int no_connection_focused = 2131231324;

  public static final int no_connection_focused_in = 2131231325;

  public static final int no_connection_normal = 2131231326;

  public static final int no_connection_normal_in = 2131231327;

  public static final int no_connection_selector = 2131231328;

  public static final int no_connection_selector_in = 2131231329;

  public static final int no_wifi_select_in = 2131231332;

  public static final int no_wifi_unselect_in = 2131231333;

  public static final int notification_action_background = 2131231334;

  public static final int notification_bg = 2131231335;

  public static final int notification_bg_low = 2131231336;

  public static final int notification_bg_low_normal = 2131231337;

  public static final int notification_bg_low_pressed = 2131231338;

  public static final int notification_bg_normal = 2131231339;

  public static final int notification_bg_normal_pressed = 2131231340;

  public static final int notification_icon_background = 2131231341;

  public static final int notification_select_in = 2131231342;

  public static final int notification_template_icon_bg = 2131231343;

  public static final int notification_template_icon_low_bg = 2131231344;

  public static final int notification_tile_bg = 2131231345;

  public static final int notification_unselect_in = 2131231346;

  /**
   * The value just below this one, 2131231347, belongs to notification_wrapper, which gets its
   * number in the static initializer rather than here.
   */
  public static final int notify_panel_notification_icon_bg = 2131231348;

  public static final int pp_btn_normal_dark = 2131231368;

  public static final int pp_btn_normal_light = 2131231369;

  public static final int pp_btn_selected = 2131231370;

  public static final int pp_dialog_btn_bg_dark = 2131231372;

  public static final int pp_dialog_btn_bg_dark_t = 2131231373;

  public static final int pp_dialog_btn_bg_light = 2131231374;

  public static final int pp_dialog_btn_bg_light_t = 2131231375;

  public static final int qr_bg = 2131231383;

  public static final int search_select_in = 2131231435;

  public static final int search_unselect_in = 2131231437;

  public static final int set_as_def_image_dark = 2131231450;

  public static final int set_as_def_image_light = 2131231451;

  public static final int setting_select_in = 2131231454;

  public static final int setting_unselect_in = 2131231455;

  public static final int shape_bg_notification = 2131231457;

  public static final int stat_sys_certificate_info = 2131231466;

  public static final int tooltip_frame_dark = 2131231475;

  public static final int tooltip_frame_light = 2131231476;

  public static final int tvplus_playing_bg = 2131231481;

  public static final int vip_text_bg = 2131231485;

  /**
   * Digits sort before the underscore in character codes ('3' is 51, '_' is 95). That is why
   * wifi3_selector (2131231502) precedes wifi_select_in (2131231503) in both name order and value.
   */
  public static final int wifi0_focused = 2131231491;

  public static final int wifi0_normal = 2131231492;

  public static final int wifi0_selector = 2131231493;

  public static final int wifi1_focused = 2131231494;

  public static final int wifi1_normal = 2131231495;

  public static final int wifi1_selector = 2131231496;

  public static final int wifi2_focused = 2131231497;

  public static final int wifi2_normal = 2131231498;

  public static final int wifi2_selector = 2131231499;

  public static final int wifi3_focused = 2131231500;

  public static final int wifi3_normal = 2131231501;

  public static final int wifi3_selector = 2131231502;

  public static final int wifi_select_in = 2131231503;

  public static final int wifi_unselect_in = 2131231504;

  /**
   * This and the next five fields have no initializer, so they are blank finals rather than
   * constant variables. Each read from another class happens at run time and first triggers class
   * initialization. None of them can be used as a switch case label or an annotation value.
   */
  public static final int mitv_icon_all_apps;
  
  /**
   * Assigned 2131231301 in the static initializer, exactly one above mitv_icon_all_apps at
   * 2131231300. Both sit between msg values and medium_wifi values in the sorted sequence.
   */
  public static final int mitv_icon_all_apps_spain;
  
  /**
   * Gets 2131231264 in the static initializer. That places it between loading_rotate (2131231262)
   * and low_wifi_select_in (2131231265), since "logo" sorts before "low_".
   */
  public static final int logo;

  /**
   * Gets 2131231064 in the static initializer, between ic_no_notification_in (2131231063) and
   * ic_normal_mode_in (2131231065). Under character codes, "ic_no_" < "ic_noi" < "ic_nor".
   */
  public static final int ic_noification;

  /**
   * Gets 2131231056 in the static initializer. Its place in the sorted sequence is noted beside
   * ic_mtrl_chip_checked_black.
   */
  public static final int ic_michannel;

  /**
   * Gets 2131231347 in the static initializer. This fills the one-step gap between
   * notification_unselect_in (2131231346) and notify_panel_notification_icon_bg (2131231348).
   */
  public static final int notification_wrapper;

  static {
    // This block runs once, when the class initializes; reading only the literal-initialized
    // fields from elsewhere never triggers it. Each blank final must be assigned exactly once
    // here, so a dropped or repeated assignment fails compilation. The statements follow name
    // order instead of declaration order, which has no effect because each one stores an
    // independent literal.
    ic_michannel = 2131231056;
    ic_noification = 2131231064;
    logo = 2131231264;
    mitv_icon_all_apps = 2131231300;
    mitv_icon_all_apps_spain = 2131231301;
    notification_wrapper = 2131231347;
  }
}
