/*
 * Keeps one static, package-visible flag that setHideForAnim sets for the whole process.
 */
package com.fenrerex.tvhome.mitvui.view;

public class AnchorLayout {
    static boolean hideForAnim;

    /**
     * Set while views are hidden for their entrance animation.
     */
    public static void setHideForAnim(boolean hide) {
        hideForAnim = hide;
    }
}
