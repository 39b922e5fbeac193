/*
 * Holds int identifiers for string resources as named static constants, so that other code can
 * refer to each one by name.
 */
package app.ids;

/**
 * The class has only static fields. The public constructor allows instances, but an instance holds
 * nothing.
 */
public final class StringIds {


	/**
	 * Each field with an initializer is a compile-time constant, so javac copies its value into
	 * every class that reads it. After a value changes, those classes must be recompiled to see
	 * the new value.
	 */
	public static final int abc_action_bar_home_description = 2131820545;


	public static final int abc_action_bar_up_description = 2131820546;


	public static final int abc_action_menu_overflow_description = 2131820547;


	public static final int abc_action_mode_done = 2131820548;


	public static final int abc_activity_chooser_view_see_all = 2131820549;


	public static final int abc_activitychooserview_choose_application = 2131820550;


	public static final int abc_capital_off = 2131820551;


	public static final int abc_capital_on = 2131820552;


	public static final int abc_menu_alt_shortcut_label = 2131820553;


	public static final int abc_menu_ctrl_shortcut_label = 2131820554;


	public static final int abc_menu_delete_shortcut_label = 2131820555;


	public static final int abc_menu_enter_shortcut_label = 2131820556;


	public static final int abc_menu_function_shortcut_label = 2131820557;


	public static final int abc_menu_meta_shortcut_label = 2131820558;


	public static final int abc_menu_shift_shortcut_label = 2131820559;


	public static final int abc_menu_space_shortcut_label = 2131820560;


	public static final int abc_menu_sym_shortcut_label = 2131820561;


	public static final int abc_prepend_shortcut_label = 2131820562;


	public static final int abc_search_hint = 2131820563;


	public static final int abc_searchview_description_clear = 2131820564;


	public static final int abc_searchview_description_query = 2131820565;


	public static final int abc_searchview_description_search = 2131820566;


	public static final int abc_searchview_description_submit = 2131820567;


	public static final int abc_searchview_description_voice = 2131820568;


	public static final int abc_shareactionprovider_share_with = 2131820569;


	public static final int abc_shareactionprovider_share_with_application = 2131820570;


	public static final int abc_toolbar_collapse_description = 2131820571;


	/**
	 * Values rise in declaration order but are not contiguous, for example 2131820571 is followed
	 * by 2131820580.
	 */
	public static final int ad_logo = 2131820580;


	public static final int anim_alpha = 2131820586;


	public static final int anim_rotation_x = 2131820587;


	public static final int anim_rotation_y = 2131820588;


	public static final int anim_scale_x = 2131820589;


	public static final int anim_scale_y = 2131820590;


	public static final int anim_translation_x = 2131820591;


	public static final int anim_translation_y = 2131820592;


	/**
	 * A blank final that is assigned only in the static block below. It is not a constant
	 * expression, so readers fetch its value when the code runs, and it cannot appear as a switch
	 * case label.
	 */
	public static final int app_name;


	/**
	 * Unlike app_name, this one is an ordinary compile-time constant.
	 */
	public static final int app_name2 = 2131820598;


	public static final int appbar_scrolling_view_behavior = 2131820601;


	public static final int atv_content = 2131820603;


	public static final int atv_tittle = 2131820604;


	public static final int bottom_sheet_behavior = 2131820609;


	public static final int channel_added = 2131820612;


	public static final int character_counter_content_description = 2131820614;


	public static final int character_counter_pattern = 2131820615;


	public static final int fab_transformation_scrim_behavior = 2131820733;


	public static final int fab_transformation_sheet_behavior = 2131820734;


	public static final int hide_bottom_view_on_scroll_behavior = 2131820760;


	public static final int lb_control_display_fast_forward_multiplier = 2131820787;


	public static final int lb_control_display_rewind_multiplier = 2131820788;


	public static final int lb_guidedaction_continue_title = 2131820789;


	public static final int lb_guidedaction_finish_title = 2131820790;


	public static final int lb_media_player_error = 2131820791;


	public static final int lb_navigation_menu_contentDescription = 2131820792;


	public static final int lb_onboarding_accessibility_next = 2131820793;


	public static final int lb_onboarding_get_started = 2131820794;


	public static final int lb_playback_controls_closed_captioning_disable = 2131820795;


	public static final int lb_playback_controls_closed_captioning_enable = 2131820796;


	public static final int lb_playback_controls_fast_forward = 2131820797;


	public static final int lb_playback_controls_fast_forward_multiplier = 2131820798;


	public static final int lb_playback_controls_hidden = 2131820799;


	public static final int lb_playback_controls_high_quality_disable = 2131820800;


	public static final int lb_playback_controls_high_quality_enable = 2131820801;


	public static final int lb_playback_controls_more_actions = 2131820802;


	public static final int lb_playback_controls_pause = 2131820803;


	public static final int lb_playback_controls_picture_in_picture = 2131820804;


	public static final int lb_playback_controls_play = 2131820805;


	public static final int lb_playback_controls_repeat_all = 2131820806;


	public static final int lb_playback_controls_repeat_none = 2131820807;


	public static final int lb_playback_controls_repeat_one = 2131820808;


	public static final int lb_playback_controls_rewind = 2131820809;


	public static final int lb_playback_controls_rewind_multiplier = 2131820810;


	public static final int lb_playback_controls_shown = 2131820811;


	public static final int lb_playback_controls_shuffle_disable = 2131820812;


	public static final int lb_playback_controls_shuffle_enable = 2131820813;


	public static final int lb_playback_controls_skip_next = 2131820814;


	public static final int lb_playback_controls_skip_previous = 2131820815;


	public static final int lb_playback_controls_thumb_down = 2131820816;


	public static final int lb_playback_controls_thumb_down_outline = 2131820817;


	public static final int lb_playback_controls_thumb_up = 2131820818;


	public static final int lb_playback_controls_thumb_up_outline = 2131820819;


	public static final int lb_playback_time_separator = 2131820820;


	public static final int lb_search_bar_hint = 2131820821;


	public static final int lb_search_bar_hint_speech = 2131820822;


	public static final int lb_search_bar_hint_with_title = 2131820823;


	public static final int lb_search_bar_hint_with_title_speech = 2131820824;


	public static final int maybe_later = 2131820832;


	public static final int mtrl_chip_close_icon_content_description = 2131820844;


	public static final int notification_tips = 2131820862;


	public static final int number_format = 2131820863;


	public static final int orb_search_action = 2131820870;


	public static final int password_toggle_content_description = 2131820918;


	public static final int path_password_eye = 2131820923;


	public static final int path_password_eye_mask_strike_through = 2131820924;


	public static final int path_password_eye_mask_visible = 2131820925;


	public static final int path_password_strike_through = 2131820926;


	public static final int search_menu_title = 2131820970;


	public static final int select_theme_message = 2131820977;


	public static final int set_as_def_launcher_sub_title = 2131820982;


	public static final int set_as_def_launcher_title = 2131820983;


	public static final int status_bar_notification_info_overflow = 2131820986;


	public static final int sure = 2131820995;

	static {
		// This runs once, when the class is initialized. A blank final must be assigned exactly
		// once, so a second assignment anywhere would not compile.
		app_name = 2131820597;
	}
	/**
	 * No-argument constructor with an empty body.
	 */
	public StringIds() {}
}
