package com.fenrerex.tvhome.model.utils;

import android.view.KeyEvent;

import java.lang.reflect.Field;

public class Tools {

    /**
     * Rewrites the key code of the event itself; KeyEvent has no setter for it.
     */
    public static void setKeyCode(KeyEvent event, int keyCode) {
        try {
            Field field = KeyEvent.class.getDeclaredField("mKeyCode");
            field.setAccessible(true);
            field.setInt(event, keyCode);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }
}
