/*
 * Size and emptiness checks for collections that treat null as empty.
 */
package com.fenrerex.tvhome.utils;

import java.util.Collection;

public class ListUtils {

    /**
     * 0 for a null list.
     */
    public static int size(Collection<?> list) {
        return list == null ? 0 : list.size();
    }

    public static boolean isEmpty(Collection<?> list) {
        return size(list) == 0;
    }
}
