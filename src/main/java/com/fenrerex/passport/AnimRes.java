/*
 * Lists int IDs as constants, one per named animation. Every field but anim_rotate_loading has a
 * constant initializer, so javac copies those values into each class that reads them, and changing
 * one means recompiling those classes. anim_rotate_loading is set in the static block instead, so
 * it is read from this class at run time and cannot serve as a switch case label.
 */
package com.fenrerex.passport;

public final class AnimRes {

    public static final int abc_fade_in = 2130771968;

    public static final int abc_fade_out = 2130771969;

    public static final int abc_grow_fade_in_from_bottom = 2130771970;

    public static final int abc_popup_enter = 2130771971;

    public static final int abc_popup_exit = 2130771972;

    public static final int abc_shrink_fade_out_from_bottom = 2130771973;

    public static final int abc_slide_in_bottom = 2130771974;

    public static final int abc_slide_in_top = 2130771975;

    public static final int abc_slide_out_bottom = 2130771976;

    public static final int abc_slide_out_top = 2130771977;

    public static final int abc_tooltip_enter = 2130771978;

    public static final int abc_tooltip_exit = 2130771979;

    /**
     * Values rise by one in field order, so this field's 2130771980 fills the step between
     * abc_tooltip_exit and anim_top_in.
     */
    public static final int anim_rotate_loading;

    public static final int anim_top_in = 2130771981;

    public static final int anim_top_out = 2130771982;

    /**
     * 2130771983 is skipped here, so no field in this class holds it.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771984;

    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771985;

    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771986;

    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771987;

    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771988;

    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771989;

    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771990;

    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771991;

    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771992;

    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771993;

    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771994;

    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771995;

    public static final int design_bottom_sheet_slide_in = 2130771996;

    public static final int design_bottom_sheet_slide_out = 2130771997;

    public static final int design_snackbar_in = 2130771998;

    public static final int design_snackbar_out = 2130771999;

    public static final int dialog_enter = 2130772000;

    public static final int dialog_exit = 2130772001;

    /**
     * Values jump from 2130772001 to 2130772007, and the IDs in between belong to no field here.
     */
    public static final int lb_decelerator_2 = 2130772007;

    public static final int lb_decelerator_4 = 2130772008;

    static {
        anim_rotate_loading = 2130771980;
    }
}
