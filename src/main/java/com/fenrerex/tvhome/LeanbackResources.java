/*
 * Fixed integer ids for Leanback resources, referenced by name: header unselect alpha, rows scale,
 * four focus zoom factors, search orb zoom levels and active and dimmed view levels.
 */
package com.fenrerex.tvhome;

//CHECKSTYLE IGNORE ALLLINES
public final class LeanbackResources {
    public static final int lb_browse_header_unselect_alpha = 2131296256;
    public static final int lb_browse_rows_scale = 2131296257;
    public static final int lb_focus_zoom_factor_large = 2131296258;
    public static final int lb_focus_zoom_factor_medium = 2131296259;
    public static final int lb_focus_zoom_factor_small = 2131296260;
    public static final int lb_focus_zoom_factor_xsmall = 2131296261;
    public static final int lb_search_bar_speech_orb_max_level_zoom = 2131296262;
    public static final int lb_search_orb_focused_zoom = 2131296263;
    public static final int lb_view_active_level = 2131296264;
    public static final int lb_view_dimmed_level = 2131296265;
}
