/*
 * Picks the provider authority base when the class loads: com.fenrerex.tvhome.atv if that package
 * is installed, otherwise com.fenrerex.tvhome.ind. videoAuthority appends .video and is fixed once
 * computed, so ContextProxy must supply a context before any contract class is first touched.
 */
package com.fenrerex.tvhome.datastore.contract;

import android.content.pm.PackageManager;
import android.provider.BaseColumns;

import com.fenrerex.tvhome.utils.ContextProxy;

public abstract class AuthorityContract implements BaseColumns {
    public static final String videoAuthority = resolveAuthority() + ".video";

    public static String resolveAuthority(){
        PackageManager pm = ContextProxy.getAppContext().getPackageManager();
        try {
            pm.getPackageInfo("com.fenrerex.tvhome.atv", 0);
            return "com.fenrerex.tvhome.atv";
        } catch (PackageManager.NameNotFoundException e) {
            return "com.fenrerex.tvhome.ind";
        }
    }
}
