/*
 * Loads a font file and installs it by reflection into a static field of android.graphics.Typeface
 * named by the caller, so later reads of that field see the new font. The app's assets are tried
 * first, then the same relative path under /system/. Each font that loads is also kept in a map
 * under its family name.
 */
package com.fenrerex.tvhome.style;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;
import java.util.HashMap;

public class TypefaceLoader {
    private HashMap<String, Typeface> typefaces;

    public TypefaceLoader() {
        typefaces = new HashMap<>();
    }

    /**
     * Tries the asset first, then the file "/system/" plus resPath. On success, the Typeface static
     * field named family is replaced and the typeface is cached under family. If both attempts fail,
     * nothing changes.
     */
    public void loadFromAssets(String family, Context context, String resPath) {
        // Stays null if both attempts fail.
        Typeface newTypeface = null;
        try{
            newTypeface = Typeface.createFromAsset(context.getAssets(), resPath);
            if(newTypeface != null){
                registerTypeface(family, newTypeface);
                // Cached even when the reflective install failed, because registerTypeface reports
                // no outcome.
                typefaces.put(family, newTypeface);
                return;
            }
        }catch (RuntimeException e) {
            e.printStackTrace();
        }
        try{
            // Example: resPath "fonts/x.ttf" becomes "/system/fonts/x.ttf".
            newTypeface = Typeface.createFromFile("/system/" + resPath);
            if(newTypeface != null){
                registerTypeface(family, newTypeface);
                typefaces.put(family, newTypeface);
                return;
            }
        }catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void registerTypeface(String family, Typeface typeface){
        injectTypeface(family, typeface);
    }

    /**
     * getDeclaredField finds only fields declared on Typeface itself, and set with a null target
     * addresses a static field; any failure, such as an unknown name, is logged and leaves the
     * field as it was.
     */
    private void injectTypeface(String typefaceFamily, Object newTypeface) {

        try {
            Field declaredField = Typeface.class.getDeclaredField(typefaceFamily);
            declaredField.setAccessible(true);
            declaredField.set(null, newTypeface);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
