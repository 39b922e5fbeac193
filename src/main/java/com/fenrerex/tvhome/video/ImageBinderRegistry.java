/*
 * Holds a single process-wide ItemImageBinder that bindItemImage forwards each context, item,
 * position and ImageView to. register replaces any earlier binder, and while none is registered,
 * or after unregister, bindItemImage does nothing.
 */
package com.fenrerex.tvhome.video;

import android.content.Context;
import android.widget.ImageView;

import com.fenrerex.tvhome.model.DisplayItem;

public class ImageBinderRegistry {
    private static ItemImageBinder binder;

    public interface ItemImageBinder{
        void bind(Context context, DisplayItem item, int position, ImageView imageView);
    }

    public static void register(ItemImageBinder binder){
        ImageBinderRegistry.binder = binder;
    }

    public static void unregister(){
        ImageBinderRegistry.binder = null;
    }

    public static void bindItemImage(Context context, DisplayItem item, int position, ImageView imageView) {
        if (binder != null) {
            binder.bind(context, item, position, imageView);
        }
    }
}
